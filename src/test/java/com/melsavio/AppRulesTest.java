package com.melsavio;

import static org.chromium.chrome.shell.ui.TestSupport.await;
import static org.chromium.chrome.shell.ui.TestSupport.forget;
import static org.chromium.chrome.shell.ui.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.melsavio.api.BackgroundThread;
import com.melsavio.appupdate.UpdateDialogController;
import com.melsavio.appupdate.UpdateManager;
import com.melsavio.browser_phone.R;
import com.melsavio.statistics.StatsManager;
import com.melsavio.statistics.StatsSink;

import org.chromium.chrome.shell.dialog.ProgressHolder;
import org.chromium.chrome.shell.ui.NewFeedbackActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Rules of the app services: the update check's ignored version, the statistics upload, the feedback form's checks. */
@RunWith(RobolectricTestRunner.class)
public class AppRulesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        app = RuntimeEnvironment.getApplication();
        forget(UpdateManager.class, "sInstance");
        forget(StatsManager.class, "instance", "fileSink");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** A version the user chose to ignore is not offered by the automatic check, but is by a check the user asks for. */
    @Test
    public void ignoredVersionIsOfferedOnlyWhenTheUserAsks() throws Exception {
        server = StubServer.start(8089, data);
        File apk = new File(data, "updates/2_2.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[3000]);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_update_ignored_version_code", 2).commit();
        UpdateManager manager = UpdateManager.getInstance(app);
        manager.setListener(new UpdateDialogController(new ProgressHolder(app), manager, app));
        manager.checkForUpdate(false);
        String ignored = app.getString(R.string.app_update_tip_error_version_ignored);
        await(() -> ignored.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());

        manager.setListener(new UpdateDialogController(new ProgressHolder(app), manager, app));
        manager.checkForUpdate(true);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** Events stay stored until an upload succeeds; after one, the next waits 8 hours (by the stored time) unless on Wi-Fi. */
    @Test
    public void eventsStayUntilUploadedAndUploadsWaitEightHoursOffWifi() throws Exception {
        StatsSink sink = StatsManager.getSink(app, 3);
        StatsManager stats = StatsManager.getInstance(app);
        wifi(false);
        sink.track("first", "click", "", 1);
        sink.flush();
        stats.maybeUpload(); // no server: the upload fails
        drainBackground();
        assertTrue(sink.read().contains("\"e_c\":\"first\""));

        server = StubServer.start(8089, data);
        stats.maybeUpload(); // never uploaded before: goes at once
        drainBackground();
        assertTrue(read(new File(data, "track.log")).contains("\"e_c\":\"first\""));
        assertTrue(sink.read() == null || sink.read().isEmpty());

        sink.track("second", "click", "", 1);
        sink.flush();
        stats.maybeUpload(); // uploaded moments ago, off Wi-Fi: waits
        drainBackground();
        assertTrue(sink.read().contains("\"e_c\":\"second\""));
        wifi(true);
        stats.maybeUpload();
        drainBackground();
        assertTrue(read(new File(data, "track.log")).contains("\"e_c\":\"second\""));

        sink.track("third", "click", "", 1);
        sink.flush();
        wifi(false);
        sink.saveLastUploadTime(System.currentTimeMillis() - 9 * 3600 * 1000L);
        forget(StatsManager.class, "instance"); // the app started again, 9 h after its last upload
        StatsManager.getInstance(app).maybeUpload();
        drainBackground();
        assertTrue(read(new File(data, "track.log")).contains("\"e_c\":\"third\""));
    }

    /** The description needs more than 4 characters once trimmed; the contact must be an e-mail (a full-width at sign counts) or a 5-11 digit number not starting with 0. */
    @Test
    public void feedbackFormChecksDescriptionAndContact() throws Exception {
        NewFeedbackActivity activity = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        submit(activity, "abcd", "tester@example");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_description_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_contact_information_error).getVisibility());
        assertEquals(app.getString(R.string.submit_toast), ShadowToast.getTextOfLatestToast());
        submit(activity, "  hello ", "tester\uFF20example.org");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_description_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_contact_information_error).getVisibility());
        submit(activity, "  hello ", "01234");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_contact_information_error).getVisibility());
        submit(activity, "  hello ", "12345");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_contact_information_error).getVisibility());
        submit(activity, "  hello ", "a@mail.example.org");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_contact_information_error).getVisibility());
    }

    /** A failed submission is stored, and the next launch (which reads it back from disk as a new string) shows the error page again. */
    @Test
    public void storedFailureIsShownOnTheNextLaunch() {
        app.getSharedPreferences("my_data", 0).edit().putString("error", new String("error")).commit();
        NewFeedbackActivity activity = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_main_submit_over_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_submit).getVisibility());
    }

    /** Types the form (the problem type stays unchosen, so nothing is sent) and presses submit a second after the last press. */
    private static void submit(NewFeedbackActivity activity, String description, String contact) throws Exception {
        ((EditText) activity.findViewById(R.id.et_textcount)).setText(description);
        ((EditText) activity.findViewById(R.id.et_contact_information)).setText(contact);
        Thread.sleep(1100); // the button takes one press a second, by the wall clock
        activity.findViewById(R.id.bt_submit).performClick();
    }

    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** Waits until the background thread has run what was posted to it (the upload). */
    private static void drainBackground() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundThread.getHandler().post(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }
}
