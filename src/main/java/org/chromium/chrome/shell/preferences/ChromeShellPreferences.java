/*
 * Settings activity that starts the browser process synchronously and opens MainPreferenceFragment
 * as its top-level screen.
 */
package org.chromium.chrome.shell.preferences;

import org.chromium.base.library_loader.LibraryProcessType;
import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.chrome.browser.preferences.Preferences;
import org.chromium.content.browser.BrowserStartupController;

/**
 * The Settings screen with preferences the user can use to customize their Chrome experience.
 */
public class ChromeShellPreferences extends Preferences {

    @Override
    protected void startBrowserProcessSync() throws ProcessInitException {
        // Blocks until the browser-type native process has started; a failed start reaches the
        // caller as ProcessInitException.
        BrowserStartupController.get(this, LibraryProcessType.PROCESS_BROWSER)
                .startBrowserProcessesSync(false);
    }

    @Override
    protected String getTopLevelFragmentName() {
        return MainPreferenceFragment.class.getName();
    }
}
