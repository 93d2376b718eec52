/*
 * Opens the system app-details settings screen for whichever browser DefaultBrowserHelper reports
 * as the default; SettingsNativePage attaches it to its remove-default-browser row. When no
 * default browser is found, the click does nothing. If no activity can handle the intent, the
 * ActivityNotFoundException is reported as a warning instead of propagating.
 */
package org.chromium.chrome.shell.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.DefaultBrowserHelper;

final class AppDetailsClickListener implements View.OnClickListener {
    private SettingsNativePage page;

    AppDetailsClickListener(SettingsNativePage settingsNativePage) {
        this.page = settingsNativePage;
    }

    @Override
    public final void onClick(View view) {
        ActivityInfo defaultBrowser = DefaultBrowserHelper.getInstance().findDefaultBrowser(page.getContext());
        if (defaultBrowser != null) {
            DefaultBrowserHelper defaultBrowserHelper = DefaultBrowserHelper.getInstance();
            Context context = page.getContext();
            String packageName = defaultBrowser.packageName;
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The "package" scheme URI names the app whose details page opens, for example
            // package:<packageName> built from the default browser's activity info.
            intent.setData(Uri.fromParts("package", packageName, null));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                CommonUtils.reportWarning(e);
            }
        }
    }
}
