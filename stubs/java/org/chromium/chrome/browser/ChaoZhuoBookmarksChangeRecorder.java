// Stands in for the Chromium engine layer's bookmark sync change log (the maker's account
// service): there is no sync server here, so it only keeps whether the user is signed in.
package org.chromium.chrome.browser;

import android.content.Context;

public class ChaoZhuoBookmarksChangeRecorder {
    private static ChaoZhuoBookmarksChangeRecorder sInstance;
    private boolean mLoggedIn;

    public static ChaoZhuoBookmarksChangeRecorder getInstance(Context context,
            BookmarksBridge bridge) {
        if (sInstance == null) sInstance = new ChaoZhuoBookmarksChangeRecorder();
        return sInstance;
    }

    public void updateLoginState(boolean loggedIn) {
        mLoggedIn = loggedIn;
    }
}
