package com.garsatro.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The waveform of a recorded voice message.
 */
public class Waveform {

    /**
     * One bar per recorded amplitude sample, scaled to the tallest; the part already played (the
     * progress, 0 to 1) is drawn in blue, the rest in grey.
     */
    public static class SeekBarWaveformView extends View {

        public byte[] waveform = new byte[0];
        public float progress;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public SeekBarWaveformView(Context context) {
            super(context);
        }

        public void setWaveform(byte[] waveform) {
            this.waveform = waveform != null ? waveform : new byte[0];
            invalidate();
        }

        public void setProgress(float progress) {
            this.progress = Math.max(0f, Math.min(1f, progress));
            invalidate();
        }

        /** The progress as a percentage, 0 to 100. */
        public void setProgress(int progress) {
            setProgress(progress / 100f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = waveform.length;
            if (count == 0) {
                return;
            }
            int max = 1;
            for (byte b : waveform) {
                max = Math.max(max, Math.abs((int) b));
            }
            float density = getResources().getDisplayMetrics().density;
            float barWidth = Math.max(1f, 2 * density);
            float gap = density;
            int bars = Math.max(1, (int) (getWidth() / (barWidth + gap)));
            float height = getHeight();
            for (int i = 0; i < bars; i++) {
                int sample = Math.abs((int) waveform[i * count / bars]);
                float barHeight = Math.max(2 * density, height * sample / max);
                float x = i * (barWidth + gap);
                paint.setColor(i < bars * progress ? Color.parseColor("#1E88E5") : Color.parseColor("#BBBBBB"));
                canvas.drawRect(x, (height - barHeight) / 2f, x + barWidth, (height + barHeight) / 2f, paint);
            }
        }
    }
}
