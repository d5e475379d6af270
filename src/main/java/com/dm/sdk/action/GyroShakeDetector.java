/*
 * Registers for gyroscope events in start and turns each reading into an angular speed. The first
 * reading at or above the threshold unregisters the listener and fires the callback, so one start
 * gives at most one onShake. The owner must pair start and stop, and calling start again after a
 * shake re-arms the detector.
 */
package com.dm.sdk.action;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.dm.sdk.util.Logger;

/**
 * Shake-to-open: listens to the gyroscope while started and calls back once when the phone turns
 * faster than the threshold (in tenths of a radian per second).
 */
public class GyroShakeDetector implements SensorEventListener {

    public interface ShakeCallback {
        void onShake();
    }

    private final SensorManager sensorManager;
    /**
     * Compared against ten times the rotation magnitude, so 20 means 2.0 rad/s.
     */
    private final int threshold;
    private final String tag;
    private final ShakeCallback callback;
    /**
     * True only while the listener is registered, so stop does nothing when start failed or found
     * no gyroscope.
     */
    private boolean started;

    public GyroShakeDetector(Context context, int threshold, String tag, ShakeCallback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.threshold = threshold;
        this.tag = tag;
        this.callback = callback;
    }

    public void start() {
        // With no sensor service or no gyroscope, this logs and stays stopped, and the callback
        // can never fire.
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            Logger.logPlatformError(tag + "设备没有陀螺仪");
            return;
        }
        // registerListener returns false when registration fails, which leaves started false.
        started = sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (started) {
            sensorManager.unregisterListener(this);
            started = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Length of the angular velocity vector times ten: a reading of (1.2, 1.6, 0) rad/s gives
        // sqrt(1.44 + 2.56) = 2, so 20, which meets a threshold of 20.
        double speed = Math.sqrt(x * x + y * y + z * z) * 10;
        // The started check drops events that were already queued when stop ran. stop runs before
        // the callback, so a second fast reading cannot fire the callback again.
        if (started && speed >= threshold) {
            stop();
            Logger.logWarning(tag + "摇一摇触发, speed = " + speed);
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
