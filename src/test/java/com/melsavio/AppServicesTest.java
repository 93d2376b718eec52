/*
 * Runs end-to-end tests of the app's network services under Robolectric, each against a stub HTTP
 * server that serves files from a fresh temporary folder. Each test starts the server over that
 * folder in setUp and stops it in tearDown. Files a test writes into the folder before triggering
 * a request are what the server answers with. Logs that appear there afterwards (feedback.log,
 * track.log) are what the test inspects. Cached singletons are cleared before every test so each
 * manager is built against the current Application. Asynchronous results are waited for with await
 * on a condition rather than with fixed sleeps.
 */
package com.melsavio;

import static org.chromium.chrome.shell.ui.TestSupport.await;
import static org.chromium.chrome.shell.ui.TestSupport.forget;
import static org.chromium.chrome.shell.ui.TestSupport.read;
import static org.chromium.chrome.shell.ui.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.feedback.client.conversation.Reply;
import com.melsavio.aboutpage.views.GridViewForScroll;
import com.melsavio.appupdate.NewUpdateDetectedActivity;
import com.melsavio.appupdate.UpdateDialogController;
import com.melsavio.appupdate.UpdateManager;
import com.melsavio.browser_phone.R;
import com.melsavio.config.CachedConfigFile;
import com.melsavio.config.ConfigManager;
import com.melsavio.statistics.StatsManager;
import com.melsavio.statistics.StatsSink;
import com.melsavio.statistics.crashhandler.CrashDetectedActivity;
import com.melsavio.statistics.crashhandler.CrashHandler;
import com.melsavio.statistics.crashhandler.StatisticsManager;

import org.chromium.chrome.shell.CrashHandlerBridge;
import org.chromium.chrome.shell.config.ConfigHelper;
import org.chromium.chrome.shell.dialog.ProgressHolder;
import org.chromium.chrome.shell.translate.StringFormatUtils;
import org.chromium.chrome.shell.ui.AboutActivity;
import org.chromium.chrome.shell.ui.FeedbackActivity;
import org.chromium.chrome.shell.ui.NewFeedbackActivity;
import org.chromium.chrome.shell.ui.PromoteInfoManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import stubserver.StubServer;

/** J36-J42: the app services against the stubs server on port 8089 (R.string.api_base_url). */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
    /**
     * A new folder per test, so served files and stored logs never carry over from one test to the
     * next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        // The feedback type list is copied in before the server starts serving the folder, so the
        // form can load its problem types.
        Files.copy(new File("stubs/data/feedback-types.json").toPath(), new File(data, "feedback-types.json").toPath());
        server = StubServer.start(8089, data);
        app = RuntimeEnvironment.getApplication(); // MelsaVioApplication: it has built MelsavioSdk
        // Robolectric makes a new Application for each test, but statics stay: the app's singletons
        // would keep an earlier test's Application (its files, clock times and started activities).
        forget(CrashHandler.class, "instance");
        forget(UpdateManager.class, "sInstance");
        forget(StatisticsManager.class, "instance");
        // The stats sink is cleared along with the manager, so getSink builds one for this test's
        // Application.
        forget(StatsManager.class, "instance", "fileSink");
    }

    @After
    public void tearDown() {
        // Stopping the server frees its fixed port, so the next test's setUp can start a new
        // server on it.
        server.stop();
    }

    @Test // J36
    public void j36FeedbackWarnsOnEmptyTextAndStoresValidOne() throws Exception {
        // An empty description must show its error and send nothing. The later valid submission
        // must reach the server's feedback log with the chosen type's key.
        NewFeedbackActivity activity = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        TextView type = activity.findViewById(R.id.qts_type_spinner);
        type.performClick();
        // The type text is filled only after the list has been fetched, so the check waits for it
        // instead of reading it at once.
        await(() -> type.getText().length() > 0);
        assertEquals("Crash or freeze", type.getText().toString());
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_description_error).getVisibility());

        ((EditText) activity.findViewById(R.id.et_textcount)).setText("Pages stay blank after loading");
        ((EditText) activity.findViewById(R.id.et_contact_information)).setText("tester@example.org");
        Thread.sleep(1100); // the submit button takes one click a second
        activity.findViewById(R.id.bt_submit).performClick();
        // The completion panel is shown after the server has answered, so the log can be read
        // right after it appears.
        await(() -> activity.findViewById(R.id.rl_main_submit_over).getVisibility() == View.VISIBLE);
        String stored = read(new File(data, "feedback.log"));
        // The log holds JSON: the shown type "Crash or freeze" is expected to be stored under the
        // key crash.
        assertTrue(stored, stored.contains("\"content\":\"Pages stay blank after loading\""));
        assertTrue(stored, stored.contains("\"feedback_type\":\"crash\""));
    }

    @Test // J37
    public void j37LegacyFeedbackShowsTheSentMessage() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.fb_send_content);
        input.setText("Is there a night mode?");
        activity.findViewById(R.id.fb_send_btn).performClick();
        // Running the main looper's queued work lets the send update the reply list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.fb_reply_list);
        // The sent text must be the last reply in the list, and the input must be cleared after
        // sending.
        Reply last = (Reply) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("Is there a night mode?", last.content);
        assertEquals("", input.getText().toString());
    }

    @Test // J38
    public void j38UpdateCheckDownloadsVerifiesAndInstallsNewerApk() throws Exception {
        UpdateManager manager = UpdateManager.getInstance(app);
        manager.setListener(new UpdateDialogController(new ProgressHolder(app), manager, app));
        // No APK is served yet, so a check the user asks for must end with the up-to-date toast.
        manager.checkForUpdate(true);
        String upToDate = app.getString(R.string.app_update_tip_already_up_to_date);
        await(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));

        // The file name gives version code 2 and name 2.0, and its 3000 bytes are the size the
        // update screen must show.
        File apk = new File(data, "updates/2_2.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[3000]);
        manager.setListener(new UpdateDialogController(new ProgressHolder(app), manager, app));
        manager.checkForUpdate(true);
        // A newer version starts the update screen rather than showing a toast.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        NewUpdateDetectedActivity screen = Robolectric.buildActivity(NewUpdateDetectedActivity.class, intent).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.app_update_dlg_version_name_and_data_size)).getText().toString();
        assertTrue(shown, shown.contains("2.0") && shown.contains(StringFormatUtils.formatSize(3000)));

        PackageInfo downloadsApp = new PackageInfo(); // the device's DownloadManager, which the screen asks for
        downloadsApp.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloadsApp);
        // As on a device, public Download/ lies in external storage (FileProvider's external-path).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache"); // it keeps the roots an earlier test read
        roots.setAccessible(true);
        roots.set(null, new HashMap<>());
        // Accepted, a download whose MD5 isn't full.md5 is refused; the served APK goes to the installer.
        download(screen, true);
        // This record file exists once the first download has been handled, and no installer may
        // have been started for the refused file.
        File done = new File(app.getFilesDir(), "app_update_last_update_record.dat");
        await(done::exists);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A second check and download, this time of the served bytes, must end in a VIEW intent
        // whose content URI comes from the app's FileProvider update root.
        manager.checkForUpdate(true);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        download(Robolectric.buildActivity(NewUpdateDetectedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get(), false);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.melsavio.browser_phone.FileProvider/app_update/"));
    }

    /** J38: taps "update now"; as DownloadManager would, stores the served file (or junk) and reports it done. */
    private void download(NewUpdateDetectedActivity screen, boolean junk) throws Exception {
        screen.findViewById(R.id.app_update_dlg_btn_update_now).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request just made by the tap is the last one, so its id is the count minus one.
        long id = downloads.getRequestCount() - 1; // ids count from 0
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        // The junk is a single byte, so its digest can't match; otherwise the bytes are fetched
        // from the request's own URL, just as the stub serves them.
        Files.copy(junk ? new ByteArrayInputStream(new byte[1]) : new URL(request.getUri().toString()).openStream(),
                new File(request.getDestination().getPath()).toPath());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the request id, so the screen's receiver can find and
        // check the stored file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Test // J39
    public void j39RemoteConfigBringsTheBannerAndAdBlockLevel() throws Exception {
        // The key and version are taken from the file name, so the cached entry must report
        // version 2.
        File config = new File(data, "config/promote_info_#_2.config");
        config.getParentFile().mkdirs();
        // The banner's image URL points at the stub server, which serves the PNG written just
        // below.
        Files.write(config.toPath(), "{\"enable\":true,\"link\":\"http://promo.example/\",\"img\":\"http://localhost:8089/files/banner.png\"}"
                .getBytes(StandardCharsets.UTF_8));
        writePng(new File(data, "banner.png"));
        // Keys the app listens for without asking for them are delivered too.
        Files.write(new File(data, "config/adblockswitch_#_5.config").toPath(), "2".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "config/uploadwarnings_#_1.config").toPath(), "off".getBytes(StandardCharsets.UTF_8));
        ConfigHelper.initConfig(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(9)); // past the 8-hour check throttle
        ConfigManager.getInstance().checkForUpdate();
        // The update runs in the background; the cached entry appears only once the config has
        // been fetched and stored.
        await(() -> CachedConfigFile.find("promote_info", false) != null);
        CachedConfigFile cached = CachedConfigFile.find("promote_info", false);
        assertEquals(2, cached.version);
        // As the new tab page does: load the config until its image is downloaded.
        PromoteInfoManager banner = new PromoteInfoManager(app);
        await(() -> banner.loadConfig(new File(cached.path), false));
        assertNotNull(banner.getBitmap());
        // The click-through link is expected to gain a ref parameter that names the app's package.
        assertEquals("http://promo.example/?ref=com.melsavio.browser_phone", banner.getLink());
        // The served ad block switch value is expected to become the engine's ad filter level.
        await(() -> app.getSharedPreferences("engine_prefs", 0).getInt("adfilter.adfilter_level", -1) == 2);
        // Other keys are cached as raw text that can be read back by key name.
        assertEquals("off", ConfigHelper.readCacheFile("uploadwarnings"));
    }

    @Test // J40
    public void j40TrackedEventsReachTheServer() throws Exception {
        StatsSink sink = StatsManager.getSink(app, 3);
        sink.track("about_open", "click", "", 1);
        sink.flush();
        // Idling the main looper runs whatever track and flush queued before the upload starts.
        shadowOf(Looper.getMainLooper()).idle();
        StatisticsManager.getInstance(app).start();
        File log = new File(data, "track.log");
        await(() -> log.exists() && read(log).contains("\"e_c\":\"about_open\""));
        // A successful upload clears the events kept on the device.
        await(() -> sink.read() == null || sink.read().isEmpty());
    }

    @Test // J41
    public void j41ThrownExceptionOpensTheCrashScreen() throws Exception {
        // Init installs the handler for uncaught exceptions, so the exception thrown on the new
        // thread reaches it.
        CrashHandler.getInstance(app).init();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash for J41");
        });
        thread.start();
        // Joining makes sure the handler has finished starting the crash screen before its intent
        // is read.
        thread.join();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashDetectedActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra(CrashHandlerBridge.crashLogFilepathKey());
        // The intent carries the path of a crash log that was written to disk, and the crash
        // screen must show that path in its message.
        assertTrue(path, new File(path).isFile());
        CrashDetectedActivity screen = Robolectric.buildActivity(CrashDetectedActivity.class, intent).setup().get();
        assertTrue(((TextView) screen.findViewById(android.R.id.message)).getText().toString().contains(path));
    }

    @Test // J42
    public void j42AboutPageShowsAppGridAndOpensLinks() {
        android.support.design.AppHelper.tabManager = null; // no browser window: links open through a VIEW intent
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        GridViewForScroll grid = activity.findViewById(R.id.gridview_other_melsavio_app);
        // The browser itself is left out of the grid; a tap is tracked under the app it shows.
        View first = grid.getAdapter().getView(0, null, grid);
        first.findViewById(R.id.button_in_gridview_item).performClick();
        assertEquals("http://www.example.com/filemanager", shadowOf(app).getNextStartedActivity().getDataString());
        StatsSink sink = StatsManager.getSink(app, 1);
        // The click event is flushed and the looper idled, so the event is in the sink before it
        // is read.
        sink.flush();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sink.read(), sink.read().contains("ABOUT:DOWNLOAD:FILEMANAGER"));
        activity.findViewById(R.id.about_license_agreement).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.license_agreement_scroller).getVisibility());
        // Back on the license page returns to the about page rather than closing the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_scroller).getVisibility());
        // The right-hand button is expected to open the forum page through a VIEW intent.
        activity.findViewById(R.id.about_btn_right).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://bbs.forum.example/", opened.getDataString());
    }
}
