/*
 * Turns accelerometer or gyroscope readings into page-forward and page-back calls on a
 * ShakeCallback. initAndRegister builds one static instance, and registerSensor reloads the
 * settings from preferences (page-check switch, axis choice, threshold, back-paging) before
 * registering the listener again. Gyroscope readings are compared directly against the threshold
 * on one axis, while accelerometer readings go through detectShake, which looks for a swing in one
 * direction that then reverses. Accepted shakes are more than THOLD_TIME ms apart and each one
 * acquires a wake lock, which unregisterSensor and reset release.
 */
package org.chromium.chrome.shell.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import java.util.ArrayList;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

public final class ShakeDetector implements SensorEventListener {
	/**
	 * Replaced by every initAndRegister call and cleared by reset.
	 */
	private static ShakeDetector instance = null;
	private static SensorManager sensorManager = null;
	private static Context appContext = null;

	/**
	 * Both are loaded from the ShakeHasSetValue preference in registerSensor; with no stored value
	 * they become false and 4.
	 */
	private static boolean reverseAxis = true;
	private static float threshold = 0f;
	
	/**
	 * Mirrors ShakePageCheck; while false, registerSensor registers nothing and onSensorChanged
	 * ignores events.
	 */
	private static boolean pageChecked = false;
	private static boolean supportPrevious = true;

	public static boolean running = false;

	private ShakeCallback callback;
	private Object lock;

	/**
	 * One swing's samples: onSensorChanged passes (y, z), so xValues holds y readings and yValues
	 * holds z readings, index for index.
	 */
	private ArrayList xValues = new ArrayList();
	private ArrayList yValues = new ArrayList();
	/**
	 * Direction of the current swing, fixed by its second sample; true when values rise.
	 */
	private boolean directionUp = false;
	/**
	 * Time of the current swing's first sample, not of the latest one.
	 */
	private long lastSampleTime = 0;
	private long lastShakeTime = 0;

	private ShakeDetector(ShakeCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("Shake listener must not be null");
		}
		this.callback = callback;
		lock = new Object();
	}

	/**
	 * The context must be non-null, and a null callback makes the constructor throw; the sensor
	 * manager is fetched once and kept, while the context and instance are replaced on every call.
	 */
	public static boolean initAndRegister(Context context, ShakeCallback callback) {
		if(context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}
		if (sensorManager == null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}
		appContext = context;
		instance = new ShakeDetector(callback);
		return registerSensor();
	}
	
	public static void setSupportPrevious(boolean support) {
		supportPrevious = support;
	}

	/**
	 * Returns false when no context is set, the ShakePageCheck switch is off, or the listener
	 * cannot be registered.
	 */
	public static boolean registerSensor() {
		if (appContext != null) {
			Context context = appContext;
			pageChecked = android.support.design.widget.AppUtils.getBoolean(context,
					"ShakePageCheck", false);
			String result = android.support.design.widget.AppUtils.getString(context, "ShakeHasSetValue", null);
			// An empty or missing value falls back to the x axis and a threshold of 4.
			if (!TextUtils.isEmpty(result)) {
				reverseAxis = WakeLockHelper.isEnabled(result);
				threshold = WakeLockHelper.parseFloatValue(result);
			} else {
				reverseAxis = false;
				threshold = 4f;
			}
			supportPrevious = android.support.design.widget.AppUtils.getBoolean(appContext, "ShakeSupportPreviousPager", false);
			boolean result1 = false;
			if (sensorManager != null && instance != null && pageChecked) {
				// Unregistering first stops the same instance from being added twice.
				unregisterSensor();
				running = true;
				// Only while MelsaVioActivity.sGyroscopeSupported is true is the gyroscope used;
				// GyroscopeSensorListener clears that flag after repeated all-zero readings.
				int cate = MelsaVioActivity.sGyroscopeSupported ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER;
		        Sensor mAccelerometer = sensorManager.getDefaultSensor(cate);
		        result1 = sensorManager.registerListener(instance, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);  
			}
			return result1;
		}
		return false;
	}

	public static void unregisterSensor() {
		if (sensorManager != null) {
			// running is cleared only when a sensor manager exists, but the wake lock is released
			// either way.
			running = false;
			sensorManager.unregisterListener(instance);
		}
		WakeLockHelper.releaseWakeLock(appContext);
	}

	public static void reset() {
		// After this, registerSensor returns false until initAndRegister runs again.
		sensorManager = null;
		instance = null;
		appContext = null;
		WakeLockHelper.releaseWakeLock(null);
	}

	public final void onAccuracyChanged(Sensor s, int accuracy) {
	}

	// core variables
	private static final float ASSET = 0.3f;
	private static final float DENSITY = 2f;
	/**
	 * Minimum gap in ms between two accepted shakes.
	 */
	private static final long THOLD_TIME = 1000;
	private static final float VALUE_RANGE = 2f;

	public final void onSensorChanged(SensorEvent event) {
		synchronized (lock) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			if (pageChecked) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					if (detectShake(y, z)) {
						// A shake inside this gap is dropped, though detectShake has already
						// emptied its buffers for it.
						if (System.currentTimeMillis() - lastShakeTime > THOLD_TIME) {
							android.support.design.widget.AppUtils.trackEvent(appContext, "shake_success_count");
							// An upward swing pages back only when supportPrevious is on. Every
							// other accepted shake pages forward.
							if (supportPrevious && directionUp) {
								callback.previousPage();
								WakeLockHelper.acquireWakeLock(appContext);
							} else {
								callback.nextPage();
								WakeLockHelper.acquireWakeLock(appContext);
							}
							lastShakeTime = System.currentTimeMillis();
						}
					}
				} else {		
					// 1 pages back, -1 pages forward, 0 means the reading stayed within plus or
					// minus threshold. Example: threshold 4, x = 5 with supportPrevious off gives
					// -1, so forward.
					int action = 0;
					if (reverseAxis) {
						// A positive reading pages back only when supportPrevious is on.
						// Otherwise both directions page forward.
						if (y > threshold) {
							action = supportPrevious ? 1 : -1;
						} else if (y < -threshold) {
							action = -1;
						}
					} else {
						if (x > threshold) {
							action = supportPrevious ? 1 : -1;
						} else if (x < -threshold) {
							action = -1;
						}
					}
					if (action != 0) {
						if (System.currentTimeMillis() - lastShakeTime > THOLD_TIME) {
							android.support.design.widget.AppUtils.trackEvent(appContext, "shake_success_count");
							if (action > 0) {
								callback.previousPage();
								WakeLockHelper.acquireWakeLock(appContext);
							} else if (action < 0){
								callback.nextPage();
								WakeLockHelper.acquireWakeLock(appContext);
							}
							lastShakeTime = System.currentTimeMillis();
						}
					}
				}
			}
		}
	}

	/**
	 * Feeds one sample into the swing buffers and returns true only when a swing of at least five
	 * samples reverses after spanning more than threshold; each continue reruns the loop with
	 * empty buffers so the current sample starts a new swing.
	 */
	private boolean detectShake(float x, float y) {
		while (true) {
			int cnt = xValues.size();
			if (cnt == 0) {
				xValues.add(x);
				yValues.add(y);
				lastSampleTime = System.currentTimeMillis();
				return false;
			}
			float last = ((Float) xValues.get(cnt - 1)).floatValue();
			float abs = Math.abs(last - x);
			// A change below ASSET is ignored and not stored, so slow drift never builds a swing.
			if (abs < ASSET) {
				return false;
			}
			// Since lastSampleTime marks the swing's first sample, the whole swing must finish
			// within about a second.
			if (System.currentTimeMillis() - lastSampleTime > 1000) {
				xValues.clear();
				yValues.clear();
				// The loop runs again with empty buffers and stores this sample as the first of a
				// new swing.
				continue;
			}
			if (cnt == 1) {
				directionUp = (x - last) > 0;
				xValues.add(x);
				yValues.add(y);
				return false;
			}
			// Samples two to five must keep the direction; reversing this early discards the
			// swing.
			if (cnt <= 4) {
				boolean up = x - last> 0;
				if (up != directionUp) {
					xValues.clear();
					yValues.clear();
					continue;
				}
				xValues.add(x);
				yValues.add(y);
				return false;
			}
			boolean up = (x - last) > 0;
			if (up == directionUp) {
				xValues.add(x);
				yValues.add(y);
				return false;
			}
			// A reversal after five or more samples ends the swing. It counts if the span from
			// first to last exceeds threshold, some sample's magnitude exceeds DENSITY, and the
			// other axis ranges by at least VALUE_RANGE. Example: threshold 4, samples 0, 1, 2, 3,
			// 4.5, then 3.9 reverses; span 4.5 is over 4 and 4.5 is over 2, so only the z range
			// decides.
			boolean flag = Math.abs(last - ((Float) xValues.get(0))
					.floatValue()) > threshold;
			if (flag) {
				boolean dense = false;
				float max = 0f;
				float min = 0f;
				for (int i = 0; i < xValues.size(); i++) {
					float xv = ((Float) xValues.get(i)).floatValue();
					float yv = ((Float) yValues.get(i)).floatValue();
					if (!dense && Math.abs(xv) > DENSITY) {
						dense = true;
					}
					if (i == 0) {
						max = yv;
						min = yv;
					} else if (yv > max) {
						max = yv;
					} else if (yv < min) {
						min = yv;
					}
				}
				flag = dense && Math.abs(max - min) >= VALUE_RANGE;
			}
			if (flag) {
				xValues.clear();
				yValues.clear();
				return true;
			}
			// A rejected swing is dropped and the reversing sample starts a fresh one.
			xValues.clear();
			yValues.clear();
			continue;
		}
	}
}
