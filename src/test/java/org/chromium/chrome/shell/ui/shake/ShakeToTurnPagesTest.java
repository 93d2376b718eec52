package org.chromium.chrome.shell.ui.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.AppUtils;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J24: calibrate the shake in ShakeSettingActivity, then shakes of that strength turn pages. */
@RunWith(RobolectricTestRunner.class)
public class ShakeToTurnPagesTest {
    private final List<String> pages = new ArrayList<String>();
    private SensorManager sensorManager;
    private Sensor gyroscope;

    @Test // J24
    public void calibratedShakesTurnPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensorManager).addSensor(gyroscope);
        MelsaVioActivity.sGyroscopeSupported = true;
        // The shake's wake lock (a normal permission, granted at install) is still held when
        // calibration closes.
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        ShakeDetector.reset();
        ShakeDetector2.reset();

        // The browser sets up its detector at start; shake paging is still off.
        ShakeDetector.initAndRegister(app, new ShakeCallback(null) {
            @Override
            public void previousPage() {
                pages.add("up");
            }

            @Override
            public void nextPage() {
                pages.add("down");
            }
        });
        assertFalse(ShakeDetector.running);

        // First setting: play the experience, shake once (strength 5), open and set, finish.
        ActivityController<ShakeSettingActivity> controller =
                Robolectric.buildActivity(ShakeSettingActivity.class).setup();
        ShakeSettingActivity settings = controller.get();
        settings.findViewById(R.id.shake_settings_first_play).performClick();
        shake(5f);
        assertEquals(5f, settings.sensitivity, 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the scroll demo ends
        assertTrue(settings.findViewById(R.id.shake_settings_next_try_btn).isShown());
        settings.findViewById(R.id.shake_settings_open_and_set_btn).performClick();
        assertTrue(settings.findViewById(R.id.shake_settings_finish_btn).isShown());
        settings.findViewById(R.id.shake_settings_finish_btn).performClick();
        settings.findViewById(R.id.shake_setting_success_finish).performClick();
        assertTrue(settings.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(AppUtils.getBoolean(app, "ShakePageCheck", false));
        assertFalse(AppUtils.getBoolean(app, "ShakeFirstSetting", true));
        assertTrue(ShakeDetector.running);

        shake(3f); // weaker than set: no page
        assertEquals(Collections.emptyList(), pages);
        aSecondLater();
        shake(6f);
        assertEquals(Arrays.asList("down"), pages);

        // "Support previous page" on (the settings switch): one direction pages up.
        AppUtils.putBoolean(app, "ShakeSupportPreviousPager", true);
        ShakeDetector.setSupportPrevious(true);
        aSecondLater();
        shake(6f);
        aSecondLater();
        shake(-6f);
        assertEquals(Arrays.asList("down", "up", "down"), pages);
    }

    /** One swing on the gyroscope's first axis: readings climb to the peak, then turn back. */
    private void shake(float peak) {
        for (int i = 0; i <= 5; i++) send(peak * i / 5);
        send(peak * 4 / 5);
    }

    private void send(float x) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyroscope).setValues(new float[] {x, 0f, 0f})
                .setTimestamp(System.nanoTime()).build());
    }

    /** Shakes less than a second apart count once. */
    private static void aSecondLater() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(1100);
    }
}
