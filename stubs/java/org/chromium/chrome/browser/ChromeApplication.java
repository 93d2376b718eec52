// Stand-in for the Chromium engine (org.chromium.chrome.browser): the base Application. It makes
// itself the ContextUtils application context when created; BrowserStartupController runs
// initializeLibraryDependencies() once when the engine starts.
package org.chromium.chrome.browser;

import android.app.Application;

import org.chromium.base.CommandLine;
import org.chromium.base.ContextUtils;

public class ChromeApplication extends Application {
    private boolean mLibraryDependenciesInitialized;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.initApplicationContext(this);
    }

    /** Called by BrowserStartupController when the engine starts. */
    public final void initializeLibraryDependenciesOnce() {
        if (mLibraryDependenciesInitialized) return;
        mLibraryDependenciesInitialized = true;
        initializeLibraryDependencies();
    }

    protected void initializeLibraryDependencies() {}

    public void initCommandLine() {
        if (!CommandLine.isInitialized()) CommandLine.init(null);
    }

    protected boolean areParentalControlsEnabled() {
        return false;
    }

    protected void openClearBrowsingData(Tab tab) {}

    protected void openFile(String downloadFilePath) {}

    public String getSettingsActivityName() {
        return null;
    }
}
