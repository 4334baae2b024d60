package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio routing of a call: puts the phone in communication mode with the audio focus while a call
 * screen listens, switches between earpiece and speaker, mutes the microphone, and puts back what
 * it found when the call ends. Listeners hear the device in use and the devices available.
 */
public class CallAudioManager {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE
    }

    public interface AudioDeviceListener {
        void onAudioDevicesChanged(AudioDevice selectedDevice, Set<AudioDevice> availableDevices);
    }

    private static CallAudioManager instance;

    public final Context context;
    public final AudioManager audioManager;
    public final CopyOnWriteArrayList<AudioDeviceListener> listeners = new CopyOnWriteArrayList<>();
    public boolean started;
    public int savedAudioMode = AudioManager.MODE_INVALID;
    public boolean savedSpeakerphoneOn;
    public boolean savedMicrophoneMute;
    public AudioDevice selectedDevice = AudioDevice.NONE;

    private CallAudioManager(Context context) {
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized CallAudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallAudioManager(context);
        }
        return instance;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Starts call audio on the first listener, then tells the listener the devices.
     */
    public void addDeviceListener(AudioDeviceListener listener) {
        listeners.add(listener);
        if (!started) {
            started = true;
            savedAudioMode = audioManager.getMode();
            savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            savedMicrophoneMute = audioManager.isMicrophoneMute();
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        updateDevices();
    }

    public void setSpeakerOn(boolean on) {
        if (audioManager.isSpeakerphoneOn() != on) {
            audioManager.setSpeakerphoneOn(on);
        }
        updateDevices();
    }

    public void setMicMuted(boolean muted) {
        if (audioManager.isMicrophoneMute() != muted) {
            audioManager.setMicrophoneMute(muted);
        }
    }

    /**
     * Puts back the mode, speaker and microphone found at the start and gives up the focus.
     */
    public void release() {
        listeners.clear();
        if (!started) {
            return;
        }
        started = false;
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMicrophoneMute(savedMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        selectedDevice = AudioDevice.NONE;
    }

    public final Set<AudioDevice> availableDevices() {
        Set<AudioDevice> devices = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            devices.add(AudioDevice.EARPIECE);
        }
        return devices;
    }

    public final void updateDevices() {
        if (!started) {
            return;
        }
        Set<AudioDevice> available = availableDevices();
        AudioDevice selected;
        if (audioManager.isSpeakerphoneOn()) {
            selected = AudioDevice.SPEAKER_PHONE;
        } else if (available.contains(AudioDevice.WIRED_HEADSET)) {
            selected = AudioDevice.WIRED_HEADSET;
        } else if (available.contains(AudioDevice.EARPIECE)) {
            selected = AudioDevice.EARPIECE;
        } else {
            selected = AudioDevice.SPEAKER_PHONE;
        }
        selectedDevice = selected;
        Set<AudioDevice> devices = Collections.unmodifiableSet(available);
        for (AudioDeviceListener listener : listeners) {
            listener.onAudioDevicesChanged(selected, devices);
        }
    }
}
