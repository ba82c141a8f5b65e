/*
 * The accelerometer for the game: its latest x and y, listening only while enabled and resumed.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

// Accelerometer reader; keeps the latest x and y.
public class DeviceSensor implements SensorEventListener {
    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    /**
     * Holds the game's wish to listen, so onPause and onResume toggle listening only when the game
     * has it enabled.
     */
    private boolean mEnabled = false;
    private float mX = 0;
    private float mY = 0;

    public DeviceSensor(Activity activity) {
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is null when there is no sensor service or no accelerometer; start then does
        // nothing.
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean isSensorAvailable() {
        return mSensor != null;
    }

    public void setSensorEnabled(boolean enabled) {
        mEnabled = enabled;
        if (enabled) {
            start();
        } else {
            stop();
        }
    }

    public void onPause() {
        if (mEnabled) {
            // Pausing stops listening but keeps mEnabled, so onResume starts it again.
            stop();
        }
    }

    public void onResume() {
        if (mEnabled) {
            start();
        }
    }

    public float getRotationX() {
        return mX;
    }

    public float getRotationY() {
        return mY;
    }

    private void start() {
        if (mSensor != null) {
            // Uses the game rate, SENSOR_DELAY_GAME.
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void stop() {
        if (mSensorManager != null) {
            // Unregisters this listener from all sensors at once.
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only x and y are kept; the z value, values[2], is dropped.
        mX = event.values[0];
        mY = event.values[1];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
