package com.garsatro.im.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The progress of a playing voice message. start() begins a one-second count over the voice
 * length (seconds): each second the bar moves on and the listener gets the seconds left; at the end
 * the bar goes back to 0 and the listener hears onComplete. pause() holds the count, stop() resets it.
 */
public class VoiceSeekBar extends SeekBar {

    public interface IVoiceListener {
        void onComplete();

        void onSurplusTime(int surplusTime);
    }

    public static final int MAX = 1000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public IVoiceListener listener;
    public int voiceTimeLength;
    public int elapsed;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            elapsed++;
            if (voiceTimeLength <= 0 || elapsed >= voiceTimeLength) {
                running = false;
                elapsed = 0;
                setProgress(0);
                if (listener != null) {
                    listener.onSurplusTime(0);
                    listener.onComplete();
                }
                return;
            }
            setProgress(elapsed * MAX / voiceTimeLength);
            if (listener != null) {
                listener.onSurplusTime(voiceTimeLength - elapsed);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public VoiceSeekBar(Context context) {
        super(context);
        setMax(MAX);
    }

    public VoiceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX);
    }

    public VoiceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(MAX);
    }

    public void setListener(IVoiceListener listener) {
        this.listener = listener;
    }

    public void setVoiceTimeLength(int seconds) {
        this.voiceTimeLength = seconds;
    }

    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
        elapsed = 0;
        setProgress(0);
    }
}
