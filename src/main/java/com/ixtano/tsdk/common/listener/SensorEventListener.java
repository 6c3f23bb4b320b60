/*
 * Watches the accelerometer and calls the shake listener whenever a reading's total acceleration,
 * in units of g, exceeds 2.5. getInstance returns a new object on each call, so the instance that
 * was started must be kept, because stop only unregisters that instance. On a device with no
 * accelerometer, start does nothing.
 */
package com.ixtano.tsdk.common.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 描述：摇一摇. A shake is an acceleration beyond 2.5 g on the accelerometer.
 */
public class SensorEventListener implements android.hardware.SensorEventListener {
    private static final float SHAKE_G = 2.5f;
    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;

    public interface OnShakeListener {
        void onShake();
    }

    private SensorEventListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static SensorEventListener getInstance(Context context) {
        return new SensorEventListener(context);
    }

    public SensorEventListener setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
        return this;
    }

    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is divided by standard gravity, so a device at rest totals about 1 g and only
        // a sharp jolt passes the threshold.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Axes of 2, 1.5 and 0.5 g give sqrt(6.5), about 2.55, which fires; every event above the
        // threshold fires again.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G && mOnShakeListener != null) {
            mOnShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
