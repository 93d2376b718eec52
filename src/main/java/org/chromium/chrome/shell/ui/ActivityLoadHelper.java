/*
 * Prepares the activity's first page load: it syncs the image-loading setting, remembers the tab
 * that was current, lets a web-search intent go through the activity's own intent handling, and
 * settles on a pending URL. Depending on the flag and that URL, it opens a new tab through the
 * static TabManager, then loads any shared text into the current tab. All the state it reads and
 * writes lives on the MelsaVioActivity passed in.
 */
package org.chromium.chrome.shell.ui;

import android.content.Intent;
import android.text.TextUtils;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content_public.browser.LoadUrlParams;

class ActivityLoadHelper {

    final MelsaVioActivity activity;
    final String url;

    ActivityLoadHelper(MelsaVioActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void loadInitialUrl(boolean ignoredForNow) {
        CommonUtils.syncImageLoadSetting(activity);
        // mTabManager is a static that may be null, so each use below checks it again.
        if (MelsaVioActivity.mTabManager != null) {
            activity.mPreviousTab = MelsaVioActivity.mTabManager.getCurrentTab();
        }

        Intent intent = activity.getIntent();
        String action = intent != null ? intent.getAction() : null;
        // A web-search intent goes through onNewIntent before mPendingUrl is read, so any state
        // that handler sets is in place for the checks below.
        if (TextUtils.equals(action, "android.intent.action.WEB_SEARCH")) {
            activity.onNewIntent(intent);
        }

        // The constructor's URL is only a fallback; a pending URL already set on the activity
        // takes precedence.
        if (TextUtils.isEmpty(activity.mPendingUrl)) {
            activity.mPendingUrl = url;
        }

        boolean isHome = TextUtils.equals(activity.mPendingUrl, "chrome-native://newtab/");
        boolean shouldCreate = ignoredForNow && !isHome;

        // An existing mExternalLaunchTab stops a second tab from being opened.
        if ((!ignoredForNow || shouldCreate) && activity.mExternalLaunchTab == null) {
            if (!TextUtils.isEmpty(activity.mPendingUrl) && MelsaVioActivity.mTabManager != null) {
                if (MelsaVioActivity.mTabManager.isGalleryShowing()) {
                    MelsaVioActivity.mTabManager.setGalleryNightMode(false);
                }
                if (MelsaVioActivity.mTabManager.isWorldSelectorVisible()) {
                    MelsaVioActivity.mTabManager.updateWorldSelector(true);
                }
                if (activity.isFullscreenActive()) {
                    activity.exitFullscreenIfActive();
                }

                LoadUrlParams params = new LoadUrlParams(activity.mPendingUrl, 6);
                boolean incognito = MelsaVioActivity.isIncognitoEnabled(activity);
                ShellTab tab = MelsaVioActivity.mTabManager.createTabFromParams(params, TabModel.TabLaunchType.FROM_NEWTAB, null, incognito);
                // The new-tab page is opened but not stored as mExternalLaunchTab, so it does not
                // block a later call.
                if (!isHome) {
                    activity.mExternalLaunchTab = tab;
                }
            }
        }

        if (!TextUtils.isEmpty(activity.mSharedText) && MelsaVioActivity.mTabManager != null) {
            MelsaVioActivity.mTabManager.loadCurrentTab(activity.mSharedText);
            // The shared text is cleared after it is loaded, so a later call does not load the
            // same text again.
            MelsaVioActivity.setSharedText(activity, null);
        }
    }
}
