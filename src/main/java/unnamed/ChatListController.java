package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Keeps the screen as a screen that plays voice needs it: on while playing, off and routed to the
 * earpiece while the phone is held to the ear (proximity sensor), back to the speaker otherwise.
 */
public class ChatListController implements SensorEventListener {

    public Activity activity;
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public AudioManager audioManager;
    public PowerManager.WakeLock wakeLock;
    public boolean sensorEnabled;
    public boolean registered;
    /**
     * True while nothing is playing.
     */
    public boolean animating = true;
    public boolean playing;
    public boolean visible;

    public ChatListController(Activity activity) {
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "im:ChatListController");
            wakeLock.setReferenceCounted(false);
        }
    }

    public void setKeepScreenOn(boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        setKeepScreenOn(false);
    }

    public void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
        if (enabled) {
            register();
        } else {
            unregister();
        }
    }

    public void resume() {
        register();
    }

    public void pause() {
        unregister();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animating) {
            speakerOn();
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        setKeepScreenOn(playing);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        setKeepScreenOn(visible);
    }

    public final void register() {
        if (!registered && sensorManager != null && proximitySensor != null) {
            registered = sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public final void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }

    public final void speakerOn() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        if (near && (!animating || sensorEnabled)) {
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            acquireWakeLock();
        } else {
            speakerOn();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
