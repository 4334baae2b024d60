package unnamed;

import android.media.AudioManager;

/**
 * The stream a call screen plays on (ring, then the call): the volume keys turn it up and down,
 * and the ringer mode can silence it and give back the volume it had.
 */
public class AudioStreamController {

    public final AudioManager audioManager;
    /** AudioManager.STREAM_*: 3 (music) while ringing, 0 (voice call) while talking. */
    public int streamType = AudioManager.STREAM_MUSIC;
    public int savedVolume = -1;
    /** AudioManager.FLAG_* passed with each volume step. */
    public int flags = AudioManager.FLAG_SHOW_UI;

    public AudioStreamController(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAudioMode(int mode) {
        audioManager.setMode(mode);
    }

    /** Silences the stream, keeping its volume for {@link #restoreRingerVolume()}. */
    public void muteRingerVolume() {
        if (savedVolume < 0) {
            savedVolume = audioManager.getStreamVolume(streamType);
        }
        audioManager.setStreamVolume(streamType, 0, 0);
    }

    public void restoreRingerVolume() {
        if (savedVolume >= 0) {
            audioManager.setStreamVolume(streamType, savedVolume, 0);
            savedVolume = -1;
        }
    }

    public void increaseVolume() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
    }

    public void decreaseVolume() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);
    }
}
