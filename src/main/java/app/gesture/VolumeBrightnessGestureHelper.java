/*
 * Turns one scroll drag into a volume, brightness or seek change. Call beginGesture at the start
 * of each drag. It resets the mode and records the starting volume, window brightness, width and
 * progress, and onScroll offsets from these. The first onScroll after that only picks the mode.
 * Later calls take the total displacement between the down event and the current event, apply the
 * result to AudioManager or the window attributes, and report it to the listener. The chosen mode
 * lasts until the next beginGesture.
 */
package app.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class VolumeBrightnessGestureHelper {

    /**
     * Mode codes stored in gestureMode; 0 means the mode is not yet decided.
     */
    private static final int MODE_BRIGHTNESS = 2;
    private static final int MODE_VOLUME = 1;
    private static final int MODE_SEEK = 3;

    public int gestureMode = 0;
    public Window window;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Window brightness on the 0–1 scale at drag start; beginGesture replaces -1 with the system
     * value.
     */
    public float startBrightness = 1.0f;
    public AudioManager audioManager;
    public int maxVolume = 0;
    public int startVolume = 0;
    /**
     * Horizontal travel, in pixels, beyond which a new drag becomes a seek.
     */
    public int touchSlop = 20;
    /**
     * Scales each drag displacement before it is applied, so a full-height drag changes brightness
     * by only 0.3.
     */
    public float sensitivity = .3f;
    public ContentResolver contentResolver;
    /**
     * A value of 1 inverts the brightness drag direction, the clamping range and the reported
     * value. It stays 0 when the setting is absent.
     */
    public int brightnessReversal = 0;
    public GestureListener listener;
    public int screenWidth;
    public int startProgress;
    public int seekProgress;

    public VolumeBrightnessGestureHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
            layoutParams = window.getAttributes();
            startBrightness = layoutParams.screenBrightness;
        }
        contentResolver = context.getContentResolver();
        try {
            // getInt throws when the setting does not exist, and the catch keeps the default 0.
            brightnessReversal = Settings.Global.getInt(contentResolver, "brightness_reversal");
        } catch (Exception e) {
            // ignore
        }
    }

    public void onScroll(int height, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (gestureMode) {
            case 0:
                // Horizontal movement seeks; otherwise the left third controls brightness, the right third volume
                if (Math.abs(e1.getX() - e2.getX()) > touchSlop) {
                    gestureMode = MODE_SEEK;
                } else {
                    // A start point in the middle third leaves gestureMode at 0, so the next
                    // onScroll decides again. Width 1080 gives thirdWidth 360: brightness below
                    // 360, volume above 720.
                    int thirdWidth = screenWidth / 3;
                    float x = e1.getX();
                    if (x < thirdWidth) {
                        gestureMode = MODE_BRIGHTNESS;
                    } else if (x > 2 * thirdWidth) {
                        gestureMode = MODE_VOLUME;
                    }
                }
                break;
            case MODE_VOLUME:
                // Pixels per volume step. Height 1500 and maxVolume 15 give 100; a 400 px upward
                // drag gives 400/100*0.3 = 1.2, then *0.25 = 0.3, and start 5 truncates to 5.
                float divide = (float) height / maxVolume;
                double volumeDiff = (e1.getY() - e2.getY()) / divide * sensitivity;
                int volume = (int) (startVolume + volumeDiff * 0.25);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                // Reported volume is a percentage of maxVolume, computed from the value just set.
                float percent = ((float) volume / maxVolume) * 100f;
                if (listener != null) {
                    listener.onVolumeChanged(percent);
                }
                break;
            case MODE_BRIGHTNESS:
                float brightDiff = 0f;
                // A zero height leaves the offset at 0 instead of dividing by it.
                if (height != 0) {
                    float dragY = e1.getY() - e2.getY();
                    if (brightnessReversal == 1) {
                        dragY = -dragY;
                    }
                    // Height 2000 and a 500 px upward drag give 500/2000*0.3 = 0.075 added to
                    // startBrightness, so 0.5 becomes 0.575.
                    brightDiff = dragY / height * sensitivity;
                }
                float currentBrightness = brightDiff + startBrightness;
                float finalLight = currentBrightness;
                // Reversed mode clamps to 0–0.9, normal mode to 0.1–1.
                if (brightnessReversal == 1) {
                    if (currentBrightness < 0) {
                        finalLight = 0;
                    } else {
                        if (currentBrightness > .9f) {
                            finalLight = .9f;
                        }
                    }
                } else {
                    if (currentBrightness < .1f) {
                        finalLight = .1f;
                    } else {
                        if (currentBrightness > 1f) {
                            finalLight = 1f;
                        }
                    }
                }
                if (layoutParams != null) {
                    layoutParams.screenBrightness = finalLight;
                }
                if (window != null) {
                    window.setAttributes(layoutParams);
                }
                if (listener != null) {
                    // In reversed mode the listener gets 1 minus the window value, so its reading
                    // follows the inverted scale.
                    if (brightnessReversal == 1) {
                        listener.onBrightnessChanged(1.0f - finalLight);
                    } else {
                        listener.onBrightnessChanged(finalLight);
                    }
                }
                break;

            case MODE_SEEK:
                // Width 1000 and a 250 px rightward drag give 25 points added to startProgress, so
                // 40 becomes 65. The result is not clamped.
                float moved = e2.getX() - e1.getX();
                float percentMoved = moved / screenWidth;
                seekProgress = (int) (startProgress + percentMoved * 100f);
                if (listener != null) {
                    listener.onSeek(seekProgress);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the system brightness setting, or 255 when the setting is missing or there is no
     * resolver. beginGesture divides by 255, so 128 maps to about 0.502.
     */
    public final int getSystemBrightness() {
        return contentResolver != null
                ? Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
                : 255;
    }

    public void beginGesture(int width, int height, int progress) {
        // Mode and seek result are reset so a new drag starts undecided.
        this.seekProgress = 0;
        this.screenWidth = width;
        gestureMode = 0;
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = layoutParams.screenBrightness;
        // -1 means the window follows the system brightness
        if (startBrightness == -1) {
            startBrightness = getSystemBrightness() / 255f;
        }
        this.startProgress = progress;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * onBrightnessChanged receives a 0–1 fraction rather than a 0–100 value, while onVolumeChanged
     * receives 0–100 of maxVolume.
     */
    public interface GestureListener {

        void onVolumeChanged(float percent);

        void onBrightnessChanged(float percent);

        void onSeek(int progress);
    }

}
