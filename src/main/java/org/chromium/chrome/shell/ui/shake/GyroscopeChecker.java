/*
 * Shared state for one gyroscope check: the listener counts all-zero readings in gyroCount under
 * lock, and unregisterTask, posted on handler, detaches it through sensorManager, which starts
 * null.
 */
package org.chromium.chrome.shell.ui.shake;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public final class GyroscopeChecker {
	public Context context;
	
	public SensorManager sensorManager = null;
	public Handler handler = new Handler();
	int gyroCount;
	Object lock = new Object();
	
	public Runnable unregisterTask = new GyroscopeCheckTask(this);

	public final SensorEventListener gyroListener = new GyroscopeSensorListener(this);
}
