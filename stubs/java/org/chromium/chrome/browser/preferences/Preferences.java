// Stands in for the Chromium engine's settings activity: starts the engine, then shows the
// subclass's top-level preference fragment (or the one named by the launcher).
package org.chromium.chrome.browser.preferences;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import org.chromium.base.library_loader.ProcessInitException;

public abstract class Preferences extends Activity {
    static final String EXTRA_SHOW_FRAGMENT = "show_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startBrowserProcessSync();
        } catch (ProcessInitException e) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
            getFragmentManager().beginTransaction().replace(android.R.id.content,
                    Fragment.instantiate(this, name != null ? name : getTopLevelFragmentName()))
                    .commit();
        }
    }

    protected abstract void startBrowserProcessSync() throws ProcessInitException;

    protected abstract String getTopLevelFragmentName();
}
