/*
 * Ends a gyroscope check: adds one to the stored ShakeCheckGyroscopeCount and unregisters the
 * owner's gyroscope listener, so owner.sensorManager must already be set.
 */
package org.chromium.chrome.shell.ui.shake;

final class GyroscopeCheckTask implements Runnable {
	private GyroscopeChecker owner;
	
	GyroscopeCheckTask(GyroscopeChecker checker) {
		owner = checker;
	}
	
	public final void run() {
		int count = android.support.design.widget.AppUtils.getInt(owner.context, "ShakeCheckGyroscopeCount", 0);
		android.support.design.widget.AppUtils.putInt(owner.context, "ShakeCheckGyroscopeCount", count + 1);
		owner.sensorManager.unregisterListener(owner.gyroListener);	
	}
}
