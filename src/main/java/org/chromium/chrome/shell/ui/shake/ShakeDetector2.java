/*
 * Turns one sensor stream into shake reports for a ShakeCallback2 through a single static
 * instance. start must run first to store the context, load the SensorManager and build the
 * instance. register subscribes it at game rate, and each detected shake unregisters it before the
 * callback, so the next shake needs another register. Accelerometer events go to a two-axis
 * detector and gyroscope events to a single-axis one. Each looks for a one-way run of at least
 * five samples that reverses within one second of its start. reset releases the wake lock and
 * clears the static state.
 */
package org.chromium.chrome.shell.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

public final class ShakeDetector2 implements SensorEventListener
{
    /**
     * Single-axis samples, oldest first; emptied on every timeout, failed reversal or detection.
     */
    private ArrayList shakeHistory;
    /**
     * Set only when a history is empty, so the one-second timeout counts from the first sample of
     * the run, not from the latest one.
     */
    private long lastShakeTime;
    /**
     * Direction set by the first two samples of a run; later samples must keep it until the
     * reversal that ends the run.
     */
    private boolean ascending;

    private Object lock;                // Guards sensor event processing.
    private ShakeCallback2 listener;
    /**
     * The detector that register and unregister act on; each start call replaces it.
     */
    private static ShakeDetector2 instance;
    private static SensorManager sensorManager;
    private static Context context;
    /**
     * Parallel to yHistory for the two-axis detector; both are added to and cleared together, so
     * they always have equal length.
     */
    private ArrayList xHistory;
    private ArrayList yHistory;

    public static boolean start(Context targetContext, ShakeCallback2 shakeCallback)
    {
        if (targetContext == null) {

            // No context provided. Programming error.
            throw new IllegalArgumentException("Context must not be null");
        }
        context = targetContext;

        // Load a sensor manager if we haven't one.
        if (sensorManager == null) {

            sensorManager = (SensorManager) targetContext.getSystemService(Context.SENSOR_SERVICE);
        }
        // The previous instance stops receiving events before it is replaced.
        unregister();
        instance = new ShakeDetector2(shakeCallback);
        return true;
    }

    public static boolean register()
    {
        // Stays false if start has not run or reset has cleared the statics; otherwise it is the
        // result of registerListener.
        boolean result = false;

        if (sensorManager != null && instance != null) {
            // Auto unregister first if necessary.
            unregister();

            listening = true;

            // The gyroscope is used when MelsaVioActivity.sGyroscopeSupported is set, so this
            // sensor may not be the accelerometer. onSensorChanged picks the detector by sensor
            // type.
            Sensor accelerometer = sensorManager.getDefaultSensor(MelsaVioActivity.sGyroscopeSupported
                    ? Sensor.TYPE_GYROSCOPE : Sensor.TYPE_ACCELEROMETER);
            result = sensorManager.registerListener(instance, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        return result;
    }

    public static void unregister()
    {
        if (sensorManager != null) {

            listening = false;
            sensorManager.unregisterListener(instance);
        }
    }

    public static void reset()
    {
        // After reset, register does nothing until start runs again.
        WakeLockHelper.releaseWakeLock(context);
        unregister();
        sensorManager = null;
        instance = null;
        context = null;
    }

    private ShakeDetector2(ShakeCallback2 shakeListener)
    {

        if (shakeListener == null) {

            // No listener provided. Programming error.
            throw new IllegalArgumentException("Shake listener must not be null");
        }

        // Remember the listener.
        listener = shakeListener;

        lock = new Object();

        ascending = false;  // Start on the descent.
        shakeHistory = new ArrayList();
        lastShakeTime = 0;
        xHistory = new ArrayList();
        yHistory = new ArrayList();
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        // Both detectors change the histories, timer and direction, so each event is handled whole
        // under the instance lock.
        synchronized(lock) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
                // The accelerometer's second and third values serve as the detector's first and
                // second axis; its first value is not used.
                detectTwoAxisShake(y, z);
            } else if( event.sensor.getType() == Sensor.TYPE_GYROSCOPE ) {
                // Only the gyroscope's first value is used.
                detectSingleAxisShake(x);
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    private boolean detectSingleAxisShake(float x)
    {
        boolean result = false;

        // The loop repeats only after the history was cleared, and an empty history always stores
        // the sample and breaks, so each event passes through at most twice.
        while(true) {

            {
                int historySize = shakeHistory.size();                 // How many samples do we already have?

                if (historySize == 0) {

                    shakeHistory.add(Float.valueOf(x));
                    lastShakeTime = System.currentTimeMillis();
                    break;
                }
                // A sample that differs from the last stored one by less than 0.3 is dropped and
                // changes neither the history nor the timer.
                float previousForce = ((Float)shakeHistory.get(historySize - 1)).floatValue();

                // Ignore changes that are too small.
                if (Math.abs(previousForce - x) < 0.3) {

                    break;
                }
                // A run must finish within 250 × 4 = 1000 ms of its first sample; an older run is
                // dropped and the current sample starts a new one.
                long timeElapsed = System.currentTimeMillis() - lastShakeTime;
                if (timeElapsed > ((250) * 4)) {

                    // Have we timed out?
                    shakeHistory.clear();       // Start over.
                    continue;                  // go to start of detection loop
                }
                else if (historySize == 1) {

                    ascending = x - previousForce > 0.0f;       // Direction of travel.
                    shakeHistory.add(Float.valueOf(x));

                    break;
                }
                else if (historySize <= 4) {

                    // Need at least 5 data points.
                    if ((x - previousForce > 0.0f) != ascending) {    // Have the samples changed direction?

                        // A reversal before five samples are stored is not a shake; the run starts
                        // over from the current sample.
                        shakeHistory.clear();
                        continue;
                    }
                    shakeHistory.add(Float.valueOf(x));
                    break;
                }
                else if ((x - previousForce > 0.0f) != ascending) {    // Have the samples changed direction?

                    // Example: inputs 0, 1, 2, 3, 4 form a rising run of five. A next input of 2.5
                    // reverses with |2.5| >= 2, so the listener receives |4| = 4. A reversal to
                    // 1.5 instead is too weak and starts a new run from 1.5.
                    float force = Math.abs(x);
                    if (force < 2.0f) {
                        shakeHistory.clear();
                        continue;
                    }
                    shakeHistory.clear();

                    // The detector stops itself before the callback, so the callback decides
                    // whether to listen again.
                    unregister();

                    if (listener != null) {

                        // Fire a callback.
                        force = Math.abs(previousForce);
                        listener.onShake(force);

                        // After each reported shake, WakeLockHelper keeps the screen on for one
                        // screen-off timeout.
                        WakeLockHelper.acquireWakeLock(context);
                    }

                    result = true;

                    // done
                    break;
                }
                // A sample that keeps the run's direction after five samples just extends the run.
                shakeHistory.add(Float.valueOf(x));
                break;
            }
        }

        return result;
    }

    /**
     * Uses the same run, timeout and direction rules as the single-axis detector on the first
     * argument, and stores the second alongside it; at the reversal both axes must pass range
     * checks before a shake is reported.
     */
    private boolean detectTwoAxisShake(float x, float y)
    {
        boolean result = false;

        while(true) {

            {
                int historySize = xHistory.size();                 // How many samples do we already have?

                if (historySize == 0) {

                    xHistory.add(Float.valueOf(x));
                    yHistory.add(Float.valueOf(y));
                    lastShakeTime = System.currentTimeMillis();
                    break;
                }
                float previousForce = ((Float)xHistory.get(historySize - 1)).floatValue();

                // Ignore changes that are too small.
                if (Math.abs(previousForce - x) < 0.3) {

                    break;
                }
                long timeElapsed = System.currentTimeMillis() - lastShakeTime;
                if (timeElapsed > 1000) {

                    // Have we timed out?
                    xHistory.clear();       // Start over.
                    yHistory.clear();
                    continue;                  // go to start of detection loop
                }
                else if (historySize == 1) {

                    ascending = x - previousForce > 0.0f;       // Direction of travel.
                    xHistory.add(Float.valueOf(x));
                    yHistory.add(Float.valueOf(y));

                    break;
                }
                else if (historySize <= 4) {

                    // Need at least 5 data points.
                    if ((x - previousForce > 0.0f) != ascending) {    // Have the samples changed direction?

                        xHistory.clear();
                        yHistory.clear();
                        continue;
                    }
                    xHistory.add(Float.valueOf(x));
                    yHistory.add(Float.valueOf(y));
                    break;
                }
                else if ((x - previousForce > 0.0f) != ascending) {    // Have the samples changed direction?
                    // check x-axis
                    boolean isShake = false;
                    // The first axis must have moved more than 2 between the run's first sample
                    // and its last one before the reversal: a run 0, 1, 2, 3, 4 then 3 gives |4 -
                    // 0| = 4.
                    float horizontallDelta = Math.abs(previousForce - ((Float)xHistory.get(0)).floatValue());
                    if (horizontallDelta > 2.0f) {
                        isShake = true;
                    }

                    // check y-axis
                    if (isShake) {
                        boolean yMovedSignificantly = false;
                        float yMinValue = 0;
                        float yMaxValue = 0;

                        // Scans the stored pairs for the second axis's minimum and maximum;
                        // else-if is enough because both start at the first value. Second-axis
                        // values 0, 0.5, 1, 2, 2.5 give a range of 2.5.
                        for (int i = 0; i < xHistory.size(); i++) {
                            float x1 = ((Float)xHistory.get(i)).floatValue();
                            float y1 = ((Float)yHistory.get(i)).floatValue();

                            if (!yMovedSignificantly) {
                                if (Math.abs(x1) > 2.0f) {
                                    yMovedSignificantly = true;
                                }
                            }

                            if (i == 0) {
                                yMinValue = y1;
                                yMaxValue = y1;
                            } else {
                                // check max value
                                if (y1 > yMaxValue) {
                                    yMaxValue = y1;
                                }
                                // check min value
                                else if (y1  < yMinValue) {
                                    yMinValue = y1;
                                }
                            }
                        }

                        isShake = yMovedSignificantly;
                        if (yMovedSignificantly) {
                            // A y-axis range below 2 is not counted as a shake.
                            float yRange = Math.abs(yMaxValue - yMinValue);
                            if (yRange < 2.0) {
                                isShake = false;
                            }
                        }
                    }

                    if (!isShake) {
                        // A reversal that fails the range checks starts a new run from the current
                        // sample, as a timeout does.
                        xHistory.clear();
                        yHistory.clear();
                        continue;
                    }
                    xHistory.clear();
                    yHistory.clear();

                    // Shake detected, stop listening.
                    unregister();

                    if (listener != null) {

                        // Fire a callback.
                        float force = Math.abs(previousForce);
                        listener.onShake(force);

                        WakeLockHelper.acquireWakeLock(context);
                    }

                    result = true;

                    // done
                    break;
                }
                xHistory.add(Float.valueOf(x));
                yHistory.add(Float.valueOf(y));
                break;
            }
        }

        return result;
    }

    // Whether the detector is registered for sensor events.
    public static boolean listening = false;
}
