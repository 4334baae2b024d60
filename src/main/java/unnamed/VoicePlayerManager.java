package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.garsatro.im.RioApplication;

/** Routes the playback of voice messages to the earpiece (headset plugged) or the speaker. */
public class VoicePlayerManager {

    public static VoicePlayerManager instance;

    public final AudioManager audioManager;

    public VoicePlayerManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized VoicePlayerManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayerManager(RioApplication.getAppContext());
        }
        return instance;
    }

    public void switchToEarpiece() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void switchToSpeaker() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }
}
