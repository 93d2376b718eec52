/*
 * Checks whether some app, or this app, is the default handler for web links. Both methods resolve
 * a VIEW intent for an http URL in the BROWSABLE category through PackageManager.
 * findDefaultBrowser looks for a resolved package whose preferred-activity filters match browsing.
 * isDefaultBrowser ranks the resolved candidates and, when several tie at the top, checks the
 * given ActivityInfo against this app's MelsaVioActivity. getInstance returns a lazily created
 * singleton.
 */
package org.chromium.chrome.shell.translate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.shell.ui.MelsaVioActivity;

public final class DefaultBrowserHelper {
    private static DefaultBrowserHelper instance;

    private DefaultBrowserHelper() {
    }

    public static DefaultBrowserHelper getInstance() {
        if (instance == null) {
            instance = new DefaultBrowserHelper();
        }
        return instance;
    }

    public static ActivityInfo findDefaultBrowser(Context context) {
        try {
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse("http://www.vendor-site.example/browser"));
            i.addCategory("android.intent.category.BROWSABLE");
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which an
            // implicit startActivity requires.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo != null) {
                    List<IntentFilter> filters = new ArrayList<>();
                    List<ComponentName> prefActs = new ArrayList<>();
                    // Fills filters with the preferred-activity filters recorded for this package;
                    // an empty list means the package has no preferred activities set.
                    pm.getPreferredActivities(filters, prefActs, info.activityInfo.packageName);
                    for (IntentFilter filter : filters) {
                        // A filter qualifies if it is BROWSABLE, or if it is DEFAULT and handles
                        // the http scheme. The first qualifying package, in resolver order, wins.
                        if (filter.hasCategory("android.intent.category.BROWSABLE")
                                || (filter.hasCategory("android.intent.category.DEFAULT")
                                && filter.hasDataScheme("http"))) {
                            return info.activityInfo;
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
        // Null when no package qualified or a lookup threw.
        return null;
    }

    public final boolean isDefaultBrowser(Context context, ActivityInfo activityInfo) {

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(Uri.parse("http://www.vendor-site.example/browser"));
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isSelf = false;

        ResolveInfo first = list.get(0);
        // Counts the results with the same priority and default flag as the first. Example: three
        // results, two differing, give 1, and then true is returned only when the top result is this app.
        int pfCount = list.size();
        for (ResolveInfo ri : list) {
            if ((first.priority == ri.priority) && (first.isDefault == ri.isDefault)) {
                continue;
            } else {
                pfCount--;
            }
        }

        // With one top-ranked result, only that result's package decides, and the activityInfo
        // argument is not consulted.
        if (pfCount == 1) {
            return first.activityInfo != null
                    && TextUtils.equals(first.activityInfo.packageName, context.getPackageName());
        } else {

            // With several equal candidates, true only when activityInfo names this app's
            // MelsaVioActivity.
            if (activityInfo == null) return false;

            // Both the class name and the package must match, so another activity in this package
            // does not count.
            if (TextUtils.equals(activityInfo.name, MelsaVioActivity.class.getName())
                    && TextUtils.equals(activityInfo.packageName, context.getPackageName())) {
                isSelf = true;
            }
        }

        return isSelf;
    }
}
