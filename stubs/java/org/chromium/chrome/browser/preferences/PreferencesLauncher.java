// Stands in for the Chromium engine's settings launcher: opens the application's settings
// activity, optionally on a given preference fragment.
package org.chromium.chrome.browser.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.chromium.chrome.browser.ChromeApplication;

public class PreferencesLauncher {
    public static void launchSettingsPage(Context context, String fragmentName) {
        Intent intent = new Intent();
        intent.setClassName(context,
                ((ChromeApplication) context.getApplicationContext()).getSettingsActivityName());
        if (fragmentName != null) intent.putExtra(Preferences.EXTRA_SHOW_FRAGMENT, fragmentName);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
