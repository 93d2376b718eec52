/*
 * Hosts the account screen. onCreate moves the LoginManager singleton's shared overlay into this
 * activity's container and inflates the account view, which holds the bookmark auto-sync switch,
 * the last-sync time and the manual-sync row. It then registers that view, a login delegate and a
 * closer on LoginManager. If AppHelper has no stored user it installs a login listener; otherwise
 * it checks the login and refreshes a stale profile. onDestroy clears those LoginManager fields
 * only while they still point at this instance's view, so a newer instance's registration is left
 * alone.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsavio.account.entry.ActivityCloser;
import com.melsavio.account.entry.LoginManager;
import com.melsavio.account.entry.UserCenterLoginDelegate;
import com.melsavio.account.model.UserInfo;
import com.melsavio.browser_phone.R;
import com.melsavio.ui.common.layout.CommonListRow1;

import org.chromium.chrome.browser.bookmark.BookmarksNetUpdateHelper;
import org.chromium.chrome.shell.ui.TabManager;

/**
 * Account center: login overlay, bookmark auto-sync switch and manual sync.
 */
public class UserCenterActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * These views are filled in onCreate from the inflated account layout and stay null until
     * then.
     */
    ProgressBar syncProgress;
    TextView manualSyncView;
    TextView lastSyncTimeView;
    /**
     * This is copied from AppHelper in onCreate, and onBackPressed ignores the back key while it
     * is null.
     */
    TabManager tabManager;

    /**
     * showLogoutDialog builds this lazily and then reuses it for the activity's lifetime, so its
     * listeners are attached only once.
     */
    LogoutDialog dialog = null;

    private View accountView;
    private ViewGroup container;
    /**
     * The listener is built along with the activity, and onDestroy detaches it from the tab
     * manager's bookmarks update helper.
     */
    BookmarksNetUpdateHelper.BookmarksCheckListener bookmarksCheckListener = new BookmarkSyncResultListener(this);

    /**
     * The method returns without showing anything when AppHelper has no user info. Otherwise it
     * passes both the stored user and the caller's info to the logout click listener.
     */
    public static void showLogoutDialog(final UserCenterActivity ctx, final UserInfo info) {
        LoginManager manager = LoginManager.getInstance();
        UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo(ctx);
        if ( userInfo == null) {
            return;
        }
        // Listeners are only attached when the dialog is first built. Later calls reuse the same
        // listener instances, which still hold the userInfo and info captured on the first call.
        if (ctx.dialog == null) {
            ctx.dialog = new LogoutDialog(ctx);
            BookmarkCheckListener checklistener = new BookmarkCheckListener(ctx);
            ctx.dialog.setCheckedChangeListener(checklistener);
            LogoutClickListener listener = new LogoutClickListener(ctx, userInfo, info);
            ctx.dialog.setLeftClickListener(listener);
            ctx.dialog.setRightClickListener(listener);
            ctx.dialog.setOnKeyListener(new LogoutKeyListener(ctx));
        }
        // Set default
        android.support.design.widget.AppUtils.putBoolean(ctx, "keep_bookmark_after_logout", false);
        // The keep-bookmark preference is reset before every show, so each showing starts from
        // false rather than from the previous choice.
        ctx.dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When AppHelper has no tab manager the activity is finished, and the same null field
        // later makes onBackPressed a no-op.
        this.tabManager = android.support.design.AppHelper.tabManager;
        if (this.tabManager == null) {
            finish();
        }

        setContentView(R.layout.user_center_container);
        container = (ViewGroup) findViewById(R.id.container);

        LoginManager mgr = LoginManager.getInstance();
        // Detach the shared login overlay from any previous parent before adding it here
        ViewGroup view = container;
        FrameLayout overlay = mgr.getOverlay(this);
        // Children left from an earlier host are cleared before the overlay is reattached.
        overlay.removeAllViews();
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        view.addView(overlay);

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.account_custom_layout, null, false);

        CommonListRow1 bookmarkSwitch = (CommonListRow1) rootView.findViewById(R.id.account_autosync_bookmark);

        bookmarkSwitch.setBackgroundResource(R.drawable.preference_switch_bg);
        bookmarkSwitch.getTitleView().setTextColor(getResources().getColor(R.color.text_color_normal_light));
        bookmarkSwitch.setTitleResource(R.string.bookmark_and_newtab);

        // The switch is inflated on its own and placed as the row's right view. Its state comes
        // from "autosync_bookmark", which defaults to true when it was never stored.
        final SwitchCompat autosyncBookmarkSwitch = (SwitchCompat) inflater.from(rootView.getContext()).inflate(R.layout.preference_switch, null);
        autosyncBookmarkSwitch.setChecked(android.support.design.widget.AppUtils.getBoolean(this, "autosync_bookmark", true));
        bookmarkSwitch.setRightView(autosyncBookmarkSwitch);
        // The click listener is on the whole row, not on the switch, and it receives both the
        // switch and this activity.
        bookmarkSwitch.setOnClickListener(new BookmarkSwitchListener(this, autosyncBookmarkSwitch, this));


        lastSyncTimeView = (TextView) rootView.findViewById(R.id.account_last_sync_time);
        // The last check time from the bookmarks helper is formatted into the string resource
        // template.
        String lastSyncTime = getString(R.string.account_last_sync_time, BookmarksNetUpdateHelper.getLastCheckTimeBookmark(this));
        lastSyncTimeView.setText(lastSyncTime);
        syncProgress = (ProgressBar) rootView.findViewById(R.id.account_manual_sync_progress);
        manualSyncView = (TextView) rootView.findViewById(R.id.account_manual_sync);
        manualSyncView.setOnClickListener(new ManualSyncClickListener(this));

        accountView = rootView;

        LoginManager loginManager = LoginManager.getInstance();
        UserInfo userInfo = (UserInfo) android.support.design.AppHelper.getUserInfo( this );
        // With no user, a login listener is installed. With a user, the user center opens (after a
        // token refresh when expired) and a stale profile is refreshed.
        if ( userInfo == null) {
            // The two branches record different tracking events, one for no user and one for a
            // logged-in user.
            android.support.design.widget.AppUtils.trackEvent(this,"menu_unregister_head_portrait");
            loginManager.setListener(this, new AccountLoginListener(this));
        } else {
            android.support.design.widget.AppUtils.trackEvent(this,"menu_register_head_portrait");
            userInfo.checkLogin(this);
            userInfo.refreshIfStale(this);
        }

        // onDestroy compares contentView with accountView to decide whether this instance still
        // owns these three fields.
        LoginManager.getInstance().contentView = accountView;
        LoginManager.getInstance().userCenter = new UserCenterLoginDelegate(this);
        LoginManager.getInstance().finisher = new ActivityCloser(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to a registered pick handler, and super.onActivityResult is not called.
        if( LoginManager.getInstance().pickResultHandler != null ) {
            LoginManager.getInstance().pickResultHandler.onActivityResult( requestCode, resultCode, data );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the tab manager and its update helper are checked for null before the listener is
        // removed.
        if( android.support.design.AppHelper.tabManager != null
                && android.support.design.AppHelper.tabManager.getBookmarksUpdateHelper() != null ) {
            android.support.design.AppHelper.tabManager.getBookmarksUpdateHelper().removeListener( bookmarksCheckListener );
        }
        LoginManager loginManager = LoginManager.getInstance();
        if ( loginManager.contentView == accountView ) {
            loginManager.listener = null;
            loginManager.contentView = null;
            loginManager.userCenter = null;
            loginManager.finisher = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // When there is no tab manager, returning without calling super makes the back key do
        // nothing.
        if( tabManager == null ) {
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        // The login flow may consume the back key itself
        if ( loginManager.statusChecker == null || !loginManager.statusChecker.isSessionValid() ) {
            // The default back handling runs only when there is no status checker or its session
            // is invalid; with a valid session the key is swallowed here.
            super.onBackPressed();
        }
    }
}
