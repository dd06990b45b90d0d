/*
 * Switches the camera torch from light-sensor readings. start remembers the CameraManager and the
 * lux threshold and registers this listener for the default light sensor. Each reading at or below
 * the threshold turns the torch on, and any higher reading turns it off. stop unregisters the
 * listener and drops the CameraManager, so readings delivered afterwards change nothing.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.camera.CameraManager;

/**
 * 按环境光自动开关闪光灯：光照（lux）不高于阀值时开，高于时关。
 */
public final class AmbientLightManager implements SensorEventListener {

	private final Context context;
	private CameraManager cameraManager;
	private double threshold;
	private Sensor lightSensor;

	public AmbientLightManager(Context context) {
		this.context = context;
	}

	public void start(CameraManager cameraManager, double threshold) {
		// Calling stop first means a repeated start never leaves an earlier registration or
		// CameraManager behind.
		stop();
		this.cameraManager = cameraManager;
		this.threshold = threshold;
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// On a device without a light sensor no readings arrive, so the torch is never switched
		// from here.
		if (lightSensor != null) {
			sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stop() {
		if (lightSensor != null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			sensorManager.unregisterListener(this);
			lightSensor = null;
		}
		// Cleared even when no sensor was registered, because onSensorChanged only acts while this
		// is non-null.
		cameraManager = null;
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// For a light sensor values[0] is the illuminance in lux. With a threshold of 10, a
		// reading of 10 turns the torch on and 10.5 turns it off.
		float ambientLightLux = sensorEvent.values[0];
		if (cameraManager != null) {
			if (ambientLightLux <= threshold) {
				cameraManager.startFlashLight();
			} else {
				cameraManager.closeFlashLight();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing
	}
}
