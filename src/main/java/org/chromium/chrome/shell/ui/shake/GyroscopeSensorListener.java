/*
 * Listens to the gyroscope and, once two readings have all three axes at zero, marks the gyroscope
 * unsupported in preferences and in MelsaVioActivity, queues its own removal and re-registers
 * whichever shake detectors are running.
 */
package org.chromium.chrome.shell.ui.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

final class GyroscopeSensorListener implements SensorEventListener {
	private GyroscopeChecker owner;
	
	GyroscopeSensorListener(GyroscopeChecker checker) {
		owner = checker;
	}
	
    public final void onSensorChanged(SensorEvent event) {
        synchronized (owner.lock) {
    		float x = event.values[SensorManager.DATA_X];
    		float y = event.values[SensorManager.DATA_Y];
    		float z = event.values[SensorManager.DATA_Z];
        	// Readings with zero axes count against a working gyroscope
        	if (Math.abs(x) > 0 || Math.abs(y) > 0 || Math.abs(z) > 0) {
        		// Any non-zero axis leaves gyroCount unchanged, so the zero readings need not be
        		// consecutive.
        		return;
        	}
        	++owner.gyroCount;
        	if (owner.gyroCount >= 2) {
            	android.support.design.widget.AppUtils.putBoolean(owner.context, "ShakeIsGyroscope", false);
            	MelsaVioActivity.sGyroscopeSupported = false;
            	// Removing before posting keeps a single pending unregister task when more zero
            	// readings arrive after the second one.
            	owner.handler.removeCallbacks(owner.unregisterTask);
            	owner.handler.post(owner.unregisterTask);
            	// With sGyroscopeSupported now false, ShakeDetector.registerSensor picks the
            	// accelerometer.
            	if (ShakeDetector.running) {
            		ShakeDetector.registerSensor();
            	}
            	if (ShakeDetector2.listening) {
            		ShakeDetector2.register();
            	}
        	}
        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
