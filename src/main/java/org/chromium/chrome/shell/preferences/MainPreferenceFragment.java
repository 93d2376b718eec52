package org.chromium.chrome.shell.preferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.melsavio.browser_phone.R;

/**
 * Fragment for holding all of Top-Level Settings related preferences.
 */
public class MainPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole top-level screen comes from this XML resource; entries are added there, not in
        // code.
        addPreferencesFromResource(R.xml.chrome_shell_main_preferences);
    }
}
