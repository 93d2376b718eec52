/*
 * Drives the user center's account pages end to end against a stub server on port 8089, whose data
 * starts from a new temporary folder in each test. Every test first registers PHONE as NAME, then
 * goes through login, password reset, renaming, avatar changes, password change, e-mail binding,
 * logout or bookmark sync. The helpers find the topmost page of the overlay's page container, type
 * into and click its views, and poll with waitFor. waitFor sleeps the test thread so the server
 * and background work can run, and advances the main looper's clock so delayed posts fire.
 * Verification codes are read back with AccountService.lastCode.
 */
package com.melsavio.account;

import static org.chromium.chrome.shell.ui.TestSupport.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.AppHelper;
import android.support.design.widget.AppUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melsavio.account.bind.AccountRepeatDialog;
import com.melsavio.account.bind.BindSummaryView;
import com.melsavio.account.bind.IdentifyCodeView;
import com.melsavio.account.bind.LoginView;
import com.melsavio.account.bind.NoteDialog;
import com.melsavio.account.bind.ResetView;
import com.melsavio.account.bind.UserCenterView;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.BookmarksBridge;
import org.chromium.chrome.browser.bookmark.BookmarksNetUpdateHelper;
import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.toolbar.UserCenterActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.AccountService;
import stubserver.StubServer;

/** J29-J35 and J14: the account pages of UserCenterActivity against the stubs server (port 8089). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Eleven digits, so it passes the eight-character phone check; the registration test expects
     * country code "86" to be stored with it.
     */
    private static final String PHONE = "13800001111";
    private static final String EMAIL = "tester@example.org";
    private static final String NAME = "Tester";
    /**
     * Seven characters, inside the 6 to 24 range the password check accepts.
     */
    private static final String PASSWORD = "secret1";

    /**
     * A new folder per test gives the server fresh data, so each test can register the same PHONE
     * without reaching the repeat-account dialog.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private Application app;
    /**
     * Replaced on every open(); top(), the logout check and the avatar results act on the most
     * recent activity.
     */
    private UserCenterActivity userCenter;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(8089, tmp.newFolder("data"));
        app = RuntimeEnvironment.getApplication();
        // The running browser: its TabManager (AppHelper.tabManager) builds MelsavioSdk and the sync helper at native init.
        Robolectric.buildActivity(MelsaVioActivity.class).setup();
        // Waits until the static tab manager is the one published in AppHelper and its bookmarks
        // update helper exists, which the logout and sync tests use.
        waitFor(() -> AppHelper.tabManager == MelsaVioActivity.mTabManager && AppHelper.tabManager.getBookmarksUpdateHelper() != null);
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can bind port 8089 again.
        server.stop();
    }

    @Test // J29
    public void j29WrongPasswordIsRefusedThenLoginOpensUserCenter() throws Exception {
        register();
        logout(false);
        login(PHONE, "wrongpass");
        // The refusal is matched as literal toast text, not as a string resource, and the login
        // page must stay on top.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof LoginView);
        type(R.id.login_password, PASSWORD);
        click(R.id.login_btn);
        waitFor(() -> top() instanceof UserCenterView);
        assertEquals(NAME, text(R.id.user_center_username_textview));
        // A new UserCenterActivity is built, and because the session is still held, its overlay
        // shows the user center instead of the login page.
        open(); // a signed-in user goes straight to the user center
        waitFor(() -> top() instanceof UserCenterView);
    }

    @Test // J30
    public void j30RegisterByPhoneWithThePrintedCode() throws Exception {
        register();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.register_success)));
        assertEquals(NAME, text(R.id.user_center_username_textview));
        assertEquals(PHONE, user().mobile);
        assertEquals("86", user().countryCode);
        // The same phone again offers login or reset instead.
        logout(false);
        open();
        click(R.id.register_btn);
        type(R.id.register_phone_username, NAME);
        type(R.id.register_phone_num_edit, PHONE);
        click(R.id.register_phone_send_identify_code);
        clickDialog(R.id.varify_dialog_right_btn);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountRepeatDialog);
    }

    @Test // J31
    public void j31ResetForgottenPasswordThenLogInWithIt() throws Exception {
        register();
        logout(false);
        open();
        // The reset flow reuses the phone field id and the code-and-password pages of
        // registration, and ends signed in on the user center.
        click(R.id.login_forget_password);
        type(R.id.register_phone_num_edit, PHONE);
        codeAndPassword(R.id.register_phone_send_identify_code, PHONE, "newpass1");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.reset_password_success)));
        // Reset leaves the user signed in, so a logout is needed before logging in with the new
        // password.
        logout(false);
        login(PHONE, "newpass1");
        waitFor(() -> top() instanceof UserCenterView);
    }

    @Test // J32
    public void j32RenameAndChangeAvatarFromCameraAndAlbum() throws Exception {
        register();
        click(R.id.user_center_edit_username_layout);
        type(R.id.user_center_username_edittext, "Neo");
        click(R.id.user_center_edit_username_action);
        waitFor(() -> "Neo".equals(text(R.id.user_center_username_textview)));
        assertEquals("Neo", user().userName);

        // Gives the camera and the image-picking intents a handler in Robolectric's package
        // manager, so both choices of the photo dialog can start an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), resolver("camera"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), resolver("gallery"));
        // Camera: the photo lands in the file behind the FileProvider uri.
        click(R.id.user_center_head_photo_img);
        click(R.id.take_photo_from_camera);
        ShadowActivity.IntentForResult camera = shadowOf(userCenter).getNextStartedActivityForResult();
        // The result must come back with this same request code for the avatar code to treat it as
        // a camera photo.
        assertEquals(1045, camera.requestCode);
        // The PNG has to exist at this path under the activity's files directory before the result
        // is delivered, standing where the camera would have written it.
        writePng(new File(userCenter.getFilesDir(), "images/TakeEditUserPhoto.jpg"));
        shadowOf(userCenter).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The stored head URL must end in _1.png after this first change and in _2.png after the
        // album change below.
        waitFor(() -> user().userHeadUrl.endsWith("_1.png"));
        // Album: the picked image comes back as the result's data.
        click(R.id.user_center_head_photo_img);
        click(R.id.take_photo_from_album);
        ShadowActivity.IntentForResult album = shadowOf(userCenter).getNextStartedActivityForResult();
        File picked = new File(app.getCacheDir(), "picked.png");
        writePng(picked);
        // The album result carries the picked file's uri as its data, unlike the camera result,
        // which has none.
        shadowOf(userCenter).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> user().userHeadUrl.endsWith("_2.png"));
    }

    @Test // J33
    public void j33ChangePasswordThenLogInWithTheNewOne() throws Exception {
        register();
        click(R.id.user_center_alter_password_btn);
        type(R.id.alter_password_fragment_input_old_pw, PASSWORD);
        type(R.id.alter_password_fragment_input_new_pw, "changed1");
        type(R.id.alter_password_fragment_input_confirm_new_pw, "changed1");
        ((EditText) view(R.id.alter_password_fragment_input_confirm_new_pw)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoteDialog && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(R.id.varify_dialog_right_btn);
        // Confirming the note dialog must leave the user center on top before the logout.
        assertTrue(top() instanceof UserCenterView);
        logout(false);
        login(PHONE, "changed1");
        waitFor(() -> top() instanceof UserCenterView);
    }

    @Test // J34
    public void j34BindAnEmailWithItsCode() throws Exception {
        register();
        click(R.id.user_center_bind_settings_btn);
        click(R.id.bind_fragment_email_button);
        type(R.id.bind_detail_fragment_email_edit, EMAIL);
        click(R.id.bind_detail_fragment_email_send_identify_code);
        clickDialog(R.id.varify_dialog_right_btn);
        waitFor(() -> top() instanceof IdentifyCodeView);
        // The code is the one the stub recorded for this e-mail address, not for the phone.
        type(R.id.identify_code_edittext, AccountService.lastCode(EMAIL));
        click(R.id.identify_code_next_step_btn);
        waitFor(() -> top() instanceof BindSummaryView);
        assertEquals(EMAIL, text(R.id.bind_fragment_email_summary));
        assertEquals(EMAIL, user().email);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.bind_success)));
    }

    @Test // J35
    public void j35LogOutKeepingBookmarks() throws Exception {
        register();
        BookmarksBridge bookmarks = AppHelper.tabManager.getBookmarksBridge();
        // A bookmark made while signed in, to check that logout(true) leaves it in place.
        bookmarks.addBookmark(bookmarks.getMobileFolderId(), 0, "Example", "http://example.org/");
        logout(true);
        // After the logout the user center finishes, the stored user info is gone, the
        // keep-bookmarks flag is saved as true and the bookmark still exists.
        assertTrue(userCenter.isFinishing());
        assertNull(AppHelper.getUserInfo(app));
        assertTrue(AppUtils.getBoolean(app, "keep_bookmark_after_logout", false));
        assertNotNull(bookmarks.getBookmarkByURL("http://example.org/"));
    }

    @Test // J14
    public void j14ManualSyncShowsResultAndTimeAndSwitchTurnsAutoSyncOff() throws Exception {
        register();
        // Clears earlier toasts so the sync success check can't be met by toasts from
        // registration.
        ShadowToast.reset();
        click(R.id.account_manual_sync);
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.account_manual_sync_success)));
        String time = BookmarksNetUpdateHelper.getLastCheckTimeBookmark(app);
        // A completed sync must have recorded a non-empty time, and the label must show that same
        // time formatted into its string.
        assertFalse(time.isEmpty());
        assertEquals(app.getString(R.string.account_last_sync_time, time), text(R.id.account_last_sync_time));
        assertEquals(View.VISIBLE, view(R.id.account_manual_sync).getVisibility());
        click(R.id.account_autosync_bookmark);
        // The default here is true, so a missing key fails; only a stored false passes.
        assertFalse(AppUtils.getBoolean(app, "autosync_bookmark", true));
    }

    // ---- the user's steps ----

    private void open() {
        userCenter = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
    }

    /** Registers PHONE as NAME with PASSWORD, typing the code the server printed; ends in the user center. */
    private void register() throws Exception {
        open();
        click(R.id.register_btn);
        type(R.id.register_phone_username, NAME);
        type(R.id.register_phone_num_edit, PHONE);
        codeAndPassword(R.id.register_phone_send_identify_code, PHONE, PASSWORD);
    }

    /**
     * Shared by registration and reset: send a code, confirm the dialog, enter the recorded code,
     * then type the password twice and submit.
     */
    private void codeAndPassword(int sendButton, String account, String password) throws Exception {
        click(sendButton);
        clickDialog(R.id.varify_dialog_right_btn);
        waitFor(() -> top() instanceof IdentifyCodeView);
        type(R.id.identify_code_edittext, AccountService.lastCode(account));
        click(R.id.identify_code_next_step_btn);
        waitFor(() -> top() instanceof ResetView);
        type(R.id.login_password, password);
        type(R.id.confirm_edit, password);
        click(R.id.reset_submit);
        waitFor(() -> top() instanceof UserCenterView);
        // A fixed 20 rounds, about 0.4 s of real sleep and 1 s of looper time, with no condition
        // to wait on.
        settle(); // the user center's quiet profile reload and the sync started by the login
    }

    private void login(String account, String password) {
        open();
        type(R.id.login_account, account);
        type(R.id.login_password, password);
        click(R.id.login_btn);
    }

    private void logout(boolean keepBookmarks) {
        click(R.id.user_center_logout_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkbox_common_ll_content)).setChecked(keepBookmarks);
        dialog.findViewById(R.id.btn_right).performClick();
        // Runs the work posted by the confirm button, so callers can check the result right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- reading and touching the screen ----

    /** The account page on top: the overlay holds one page container, the last child shows. */
    private View top() {
        // Pages are stacked in child 0 of the overlay, so the last child is the one shown.
        ViewGroup pages = (ViewGroup) LoginManager.getInstance().getOverlay(userCenter).getChildAt(0);
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    private View view(int id) {
        return top().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        // Runs the posted UI work of the click; replies from the server still need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int id) {
        // Does not run the looper, so callers follow it with waitFor or with a click that does.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private UserInfo user() {
        return (UserInfo) AppHelper.getUserInfo(app);
    }

    private static ResolveInfo resolver(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // The application's package name must match the activity's for the resolver entry to be
        // whole.
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        return info;
    }

    /** Lets the server and background tasks work and the main looper run (delays included), for up to 15 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 20 ms sleep plus 50 ms of looper time: about 6 s real and 15 s
        // simulated. The condition is checked before each round.
        for (int i = 0; i < 300 && !test(done); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", test(done));
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean test(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (Exception e) {
            // An exception, such as a cast or null error while the awaited page isn't shown yet,
            // counts as not done and keeps the polling going.
            return false;
        }
    }
}
