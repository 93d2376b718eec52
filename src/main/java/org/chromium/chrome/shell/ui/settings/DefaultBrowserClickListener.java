/*
 * Handles the settings row for becoming the default browser. When no default browser is found, it
 * fires a VIEW intent for a web URL at the platform resolver activity so that one can be picked.
 * If a default already exists, the click does nothing. Any failure to start the chooser ends in a
 * toast and a reported warning.
 */
package org.chromium.chrome.shell.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.translate.DefaultBrowserHelper;

final class DefaultBrowserClickListener implements View.OnClickListener {

    private SettingsNativePage settingsFragment;

    DefaultBrowserClickListener(SettingsNativePage settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View v) {
        DefaultBrowserHelper.getInstance();
        ActivityInfo defaultBrowser = DefaultBrowserHelper.findDefaultBrowser(settingsFragment.getContext());
        if (defaultBrowser == null) {
            DefaultBrowserHelper.getInstance();
            Context context = settingsFragment.getContext();
            // opens the system chooser so that a default browser can be picked
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.browser-vendor.example/browser"));
                intent.putExtra("DefaultBrowser", true);
                // The BROWSABLE category limits matches to activities that accept links opened
                // from the web.
                intent.addCategory("android.intent.category.BROWSABLE");
                // Naming the resolver class explicitly sends the intent to the platform chooser
                // instead of normal resolution. If that class cannot be started, startActivity
                // throws and the catch below handles it.
                intent.setClassName("android", "com.android.internal.app.ResolverActivity");
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure shows a short toast and is reported as a
                // warning.
                Toast.makeText(context, R.string.default_browser_set_fail, Toast.LENGTH_SHORT).show();
                CommonUtils.reportWarning(e);
            }
        }
    }
}
