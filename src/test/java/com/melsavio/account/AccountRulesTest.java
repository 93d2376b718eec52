package com.melsavio.account;

import static org.chromium.chrome.shell.ui.TestSupport.await;
import static org.chromium.chrome.shell.ui.TestSupport.startPageServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melsavio.account.avatar.AccountHelper;
import com.melsavio.account.bind.LoginView;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;

import com.sun.net.httpserver.HttpServer;

import org.chromium.chrome.shell.ui.toolbar.UserCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules of the account pages' input checks and of the session's lifetime. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A user name: not empty, no emoji or dingbats, at most 16 GBK bytes (8 Chinese characters). */
    @Test
    public void userNameRefusesEmptySymbolsAndMoreThan16GbkBytes() {
        refused(AccountHelper.validateUsername(app, ""), R.string.input_username_hint);
        refused(AccountHelper.validateUsername(app, "Neo\uD83D\uDE00"), R.string.username_not_support_symbol);
        refused(AccountHelper.validateUsername(app, "sun\u2600"), R.string.username_not_support_symbol);
        refused(AccountHelper.validateUsername(app, "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d"), R.string.username_length_limit);
        refused(AccountHelper.validateUsername(app, "abcdefghijklmnopq"), R.string.username_length_limit);
        assertTrue(AccountHelper.validateUsername(app, "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b"));
        assertTrue(AccountHelper.validateUsername(app, "abcdefghijklmnop"));
    }

    /** Phone: 8 characters or more; e-mail: a word@word.tld in it; password: 6 to 24 characters. */
    @Test
    public void phoneEmailAndPasswordEachShowTheirOwnToast() {
        refused(AccountHelper.validatePhone(app, ""), R.string.input_phone_hint);
        refused(AccountHelper.validatePhone(app, "1380000"), R.string.input_phone_fail);
        assertTrue(AccountHelper.validatePhone(app, "13800000"));

        refused(AccountHelper.validateEmail(app, ""), R.string.edit_email_hint);
        refused(AccountHelper.validateEmail(app, "tester@example"), R.string.input_email_fail);
        assertTrue(AccountHelper.validateEmail(app, "tester@example.org"));

        refused(AccountHelper.validatePassword(app, ""), R.string.input_field_cant_empty);
        refused(AccountHelper.validatePassword(app, "12345"), R.string.password_length_limit);
        refused(AccountHelper.validatePassword(app, "1234567890123456789012345"), R.string.password_length_limit);
        assertTrue(AccountHelper.validatePassword(app, "123456"));
        assertTrue(AccountHelper.validatePassword(app, "123456789012345678901234"));
    }

    /** expireTime is in seconds after loginTimeMillis; the user center reloads the token once it has passed. */
    @Test
    public void sessionExpiresOnlyAfterExpireTimeSeconds() {
        UserInfo user = new UserInfo();
        user.expireTime = 3600;
        user.loginTimeMillis = System.currentTimeMillis() - 3599 * 1000L;
        assertFalse(user.isExpired());
        user.loginTimeMillis = System.currentTimeMillis() - 3601 * 1000L;
        assertTrue(user.isExpired());
    }

    /** A sign-in the server can't be reached for, or that gets a reply that isn't JSON, tells the user so and stays on the login page. */
    @Test
    public void unreachableOrGarbledServerRepliesAreToldApart() throws Exception {
        View page = loginPage();
        page.findViewById(R.id.login_btn).performClick();
        waitForToast(R.string.post_info_error);

        HttpServer server = startPageServer(8089, "busy"); // pages, not JSON
        try {
            page.findViewById(R.id.login_btn).performClick();
            waitForToast(R.string.connect_request_error);
            ViewGroup pages = (ViewGroup) ((ViewGroup) page).getChildAt(0);
            assertTrue(pages.getChildAt(pages.getChildCount() - 1) instanceof LoginView);
        } finally {
            server.stop(0);
        }
    }

    /** The login page of the user center, filled in (the API server is R.string.api_base_url, port 8089). */
    private View loginPage() {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        View page = LoginManager.getInstance().getOverlay(activity);
        ((EditText) page.findViewById(R.id.login_account)).setText("13800001111");
        ((EditText) page.findViewById(R.id.login_password)).setText("secret1");
        return page;
    }

    private void waitForToast(int text) throws Exception {
        await(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void refused(boolean accepted, int toast) {
        assertFalse(app.getString(toast), accepted);
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }
}
