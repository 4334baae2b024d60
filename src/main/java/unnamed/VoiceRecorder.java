package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records microphone audio as AMR-NB to a timestamped file. It pauses other playback through
 * transient audio focus and reports a level every 100 ms.
 */
public class VoiceRecorder {

    public AudioManager audioManager;
    public MediaRecorder recorder;
    public String filePath;
    public RecorderListener listener;
    public long startTime;
    public boolean recording;
    public boolean pausedMusic = false; // 录音时是否暂停播放音乐
    public final Handler handler = new Handler();

    /**
     * Order matters: the source goes before the output format, the format before the encoder, and
     * all before prepare. Failures are only logged, leaving start() to throw in startRecording.
     */
    public final void prepareRecorder() {
        if (recorder == null) {
            initRecorder();
        }

        try {
            filePath = createOutputPath();

            Logger.warnWithTag("MediaRecorderManager", " mVoiceFilePath = " + filePath);

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // With infoListener attached by initRecorder, reaching this 61000 ms cap calls
            // stopRecording.
            recorder.setMaxDuration(61 * 1000); // 超时自动停止
            recorder.setOutputFile(filePath);

            recorder.prepare(); // 预期准备
        } catch (IllegalStateException e) {
            Logger.warnWithTag("MediaRecorderManager", " prepare() IllegalStateException : " + e.getMessage());
        } catch (IOException e) {
            Logger.warnWithTag("MediaRecorderManager", " prepare() IOException : " + e.getMessage());
        }
    }

    public boolean startRecording() {
        if (recorder == null) {
            initRecorder();
        }
        // 1. 检查音乐并监听
        if (audioManager != null && audioManager.isMusicActive()) {
            // Focus is taken only while music plays, and pausedMusic records that so
            // abandonAudioFocus releases only focus taken here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT); // 申请焦点
            pausedMusic = true;
        }
        // 2.开始录音
        if (listener != null) {
            // The listener hears onPrepare before the recorder is configured.
            listener.onPrepare();
        }
        prepareRecorder();

        recording = true;
        try {          // 开始录音
            recorder.start();
        } catch (RuntimeException e) {
            // A failed start drops the recorder so the next call builds a new one.
            recorder.release();
            recorder = null;
            recording = false;
            abandonAudioFocus();
            Logger.warnWithTag("MediaRecorderManager", "<--------startRecord_failure------>" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        // Timing starts after start() succeeds, so setup time is left out of durations and
        // amplitude timestamps.
        startTime = System.currentTimeMillis();
        updateAmplitude();
        return true;
    }

    public final void abandonAudioFocus() {
        if (audioManager != null && pausedMusic) {
            audioManager.abandonAudioFocus(null);
            pausedMusic = false;
        }
    }

    public final void initRecorder() {
        recorder = new MediaRecorder();
        recorder.setOnErrorListener(errorListener);
        recorder.setOnInfoListener(infoListener);
        recording = false;
    }

    public VoiceRecorder(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initRecorder();
    }

    /**
     * 停止录音 完整的录音
     */
    public void stopRecording() {
        try {
            if (recorder == null) {
                Logger.warnWithTag("MediaRecorderManager", " MediaRecorder is null ! ");
                return;
            }
            recording = false;
            // Whole seconds, truncated: 4999 ms gives 4.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            try {
                recorder.stop();
                // Called after stop(), so the file is complete, and before release.
                if (listener != null) {
                    listener.onRecordFinished(Math.round(duration), filePath);
                }
            } finally {
                recorder.release();
                recorder = null;
                abandonAudioFocus();
            }
        } catch (IllegalStateException e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() IllegalStateException : " + e.getMessage());
        } catch (RuntimeException e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() RuntimeException : " + e.getMessage());
        } catch (Exception e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() Exception : " + e.getMessage());
        }
    }

    /**
     * 读取当前振幅并回调,每100毫秒重复一次
     */
    public final void updateAmplitude() {
        // Reposts itself every 100 ms while recorder is non-null, so nulling recorder in stop or
        // cancel ends the loop.
        if (recorder != null) {
            double ratio = (double) recorder.getMaxAmplitude() / 1;
            if (ratio >= 0) {
                Math.log10(ratio);
                if (listener != null) {
                    // The level is (int)(20*log10(max/500)) / 5, clamped to 0..4, so 1000 gives
                    // 6/5 = 1 and 5000 gives 20/5 = 4. Below 500 the int quotient is 0, log10
                    // gives negative infinity, and the clamp yields 0.
                    int amount = (int) (20 * Math.log10(Math.abs((int) (ratio / 500)))) / 5;
                    if (amount < 0) {
                        amount = 0;
                    }
                    if (amount >= 4) {
                        amount = 4;
                    }
                    listener.onAmplitude(amount, System.currentTimeMillis() - startTime);
                }
            }
            handler.postDelayed(amplitudeTask, 100);
        }
    }


    public Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };

    public MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Unknown errors notify the listener and then cancel, which deletes the file.
            switch (what) {
                case MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN:
                    Logger.warnWithTag("MediaRecorderManager", " ~ERROR UNKNOWN~ ");
                    if (null != listener) {
                        listener.onError2();
                    }
                    cancelRecording();
                    break;
                // For what == 100 the recorder is stopped, released and replaced with a freshly
                // configured one. The listener is not told and the file is kept.
                case 100:
                    if (recorder != null) {
                        try {
                            recorder.stop();
                            recorder.release();
                        } catch (IllegalStateException e) {

                        }
                        recorder = null;
                    }
                    initRecorder();
                    break;
                default:
                    break;
            }
        }
    };

    public interface RecorderListener {

        void onPrepare();

        void onError2();

        void onAmplitude(double amplitude, long duration);

        void onRecordFinished(int recordTime, String path);
    }

    public void setOnMediaRecorderListener(RecorderListener l) {
        this.listener = l;
    }

    public MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) { // 时间到
                Logger.warnWithTag("MediaRecorderManager", " MAX_DURATION ");
                stopRecording();
            }
        }
    };

    /**
     * 取消录音并删除录音文件
     */
    public void cancelRecording() {
        try {
            if (recorder != null) {
                // A started recorder is stopped and released; one never started is only reset.
                if (recording) {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        Logger.warnWithTag("MediaRecorderManager", " stop() RuntimeException : " + e.getMessage());
                    }
                    recorder.release();
                } else {
                    recorder.reset();
                }
                recorder = null;
            }
            recording = false;
            abandonAudioFocus();
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                filePath = "";
            }
        } catch (IllegalStateException e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() IllegalStateException : " + e.getMessage());
        } catch (RuntimeException e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() RuntimeException : " + e.getMessage());
        } catch (Exception e) {
            Logger.warnWithTag("MediaRecorderManager", " stop() Exception : " + e.getMessage());
        }
    }

    /**
     * The name is the current time in milliseconds plus .amr, inside the voice cache directory.
     */
    public final String createOutputPath() {
        String filename = System.currentTimeMillis() + "";
        return new File(ImageCacheManager.getInstance().getVoiceDir(), filename + ".amr")
                .getAbsolutePath();
    }
}
