package com.melsavio.sharesdk.share.core.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.melsavio.sharesdk.share.core.Platform;
import com.melsavio.sharesdk.share.core.ShareConfig;
import com.melsavio.sharesdk.share.core.ShareContext;
import com.melsavio.sharesdk.share.core.channel.ShareChannel;
import com.melsavio.sharesdk.share.core.exception.ConfigException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * Shared base for the QQ channels. It reads the app id once, keeps one Tencent instance for the
 * process, and checks that QQ is installed before each share.
 */
public abstract class QqShareBase extends ShareChannel {

    /**
     * Static, so every QQ and Qzone channel uses one instance. It is built with the first appId
     * and never replaced.
     */
    protected static Tencent tencent;
    /**
     * Per channel, so SDK results go to this channel's callback and platform.
     */
    protected final IUiListener uiListener = new QqUiListener(this);
    private static String appId;

    public QqShareBase(Activity activity, ShareContext central) {
        super(activity, central);
    }

    @Override
    protected final void checkConfig() throws ConfigException {
        // appId is static and kept after the first success, so later config changes are not picked
        // up. QQ settings are tried first, then QZONE; either one is enough.
        if (TextUtils.isEmpty(appId)) {
            Map<String, String> qqInfo = ShareConfig.getPlatformInfo(Platform.QQ);
            if (qqInfo == null || qqInfo.isEmpty()) {
                qqInfo = ShareConfig.getPlatformInfo(Platform.QZONE);
            }
            if (qqInfo == null || qqInfo.isEmpty()) {
                throw new ConfigException("Please set QQ platform dev info.");
            }
            appId = qqInfo.get("appId");
            if (TextUtils.isEmpty(appId)) {
                throw new ConfigException("Please set QQ platform dev info.");
            }
        }

    }

    @Override
    protected final void initSdk() {
        if (tencent == null) {
            // Must run after checkConfig has set appId. Using the application context keeps the
            // shared instance from holding on to an activity.
            tencent = Tencent.createInstance(appId, getActivity().getApplicationContext());
        }
    }

    protected abstract void shareToPlatform(Activity activity, Tencent tencent, Bundle bundle, IUiListener uiListener);

    /**
     * The share is posted as a task rather than run here; the task checks for the QQ client before
     * calling shareToPlatform.
     */
    protected final void doShare(Activity activity, Bundle bundle) {
        post(new QqShareTask(this, activity, bundle));
    }

    @Override
    protected final boolean isDirectShare() {
        return true;
    }


    /**
     * True only when QQ is installed at version 4.1 or later. A missing package is logged and
     * gives false.
     */
    final boolean isQqInstalled(Context context) {
        boolean isQQClientAvailable = false;
        PackageManager pm = context.getPackageManager();
        try {
            // QQ 4.1 or later is required
            if (QqShareBase.compareVersion(pm.getPackageInfo("com.tencent.mobileqq", 0).versionName, "4.1") >= 0) {
                isQQClientAvailable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("openSDK_LOG.Util", "NameNotFoundException", e);
        }
        return isQQClientAvailable;
    }

    /**
     * Compare two version strings.
     * <p/>
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     * Falls back to String.compareTo() when a part is not a number.
     *
     * @param version1 A string of the form "a.b.c.d..." where a, b..
     *                 are
     *                 integers.
     * @param version2 A string of the form "w.x.y.z..." where w, x..
     *                 are
     *                 integers.
     * @return The result returns an integer < 0 if version1 is less than
     * version2. 0 if they are equal, and > 0 if version1 is greater.
     */

    private static int compareVersion(String version1,
                                      String version2) {
        // A null version sorts below any non-null one.
        if (version1 == null && version2 == null) {
            return 0;
        } else if (version1 != null && version2 == null) {
            return 1;
        } else if (version1 == null && version2 != null) {
            return -1;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        try {
            // Only the parts both strings share are compared, so "4.1" equals "4.1.0" and "4.10"
            // is above "4.9". A non-numeric part switches to a whole-string compare; "4.1-beta"
            // against "4.1" gives a positive result.
            for (int i = 0;
                 i < version1Array.length && i < version2Array.length; i++) {
                int value1 = Integer.parseInt(version1Array[i]);
                int value2 = Integer.parseInt(version2Array[i]);
                if (value1 < value2) {
                    return -1;
                } else if (value1 > value2) {
                    return 1;
                }
            }
        } catch (NumberFormatException e) {
            return version1.compareTo(version2);
        }
        return 0;
    }


}
