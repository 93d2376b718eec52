/*
 * Application subclass that, at startup, stores a static application context, installs a crash
 * handler, initialises login and adds a default renderer-process-limit switch to the browser
 * command line. It supplies the locale paks and resource names used for library loading. Every
 * sendBroadcast passes through a list of guards. Browsing-data clearing, file opening and the
 * settings screen are routed to the shell's own classes.
 */
package org.chromium.chrome.shell;

import android.content.Context;
import android.content.Intent;
import android.support.v4.b.BroadcastGuard;

import com.melsavio.account.entry.LoginManager;
import com.melsavio.browser_phone.R;
import com.melsavio.statistics.crashhandler.CrashHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.chromium.base.CommandLine;
import org.chromium.base.PathUtils;
import org.chromium.base.ResourceExtractor;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.shell.preferences.ChromeShellPreferences;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.BrowsingDataDialog;
import org.chromium.ui.base.ResourceBundle;

public class MelsaVioApplication extends ChromeApplication {
    private static final String[] resourceNames = new String[]{"prepopulated_urls"};
    /**
     * Null until this application's onCreate has run.
     */
    private static Context appContext;
    /**
     * Created empty in onCreate; with no guards, the loop in sendBroadcast runs zero times and
     * every broadcast is sent.
     */
    private ArrayList broadcastGuards;

    public void onCreate() {
        super.onCreate();

        appContext = this;

        CrashHandler.getInstance(this).init();
        // Every server request needs the SDK, and startup uses it before the tab manager runs.
        LoginManager.init();

        broadcastGuards = new ArrayList();

        initCommandLine();
    }

    public static Context getAppContext() {
        return appContext;
    }

    protected void initializeLibraryDependencies() {
        ResourceBundle.initializeLocalePaks(this, R.array.locale_paks);
        ResourceBundle.initializeResources(this, resourceNames);
        ResourceExtractor.setResourcesToExtract(ResourceBundle.getActiveLocaleResources());
        PathUtils.setPrivateDataDirectorySuffix("chromeshell", this);
    }

    /**
     * If any guard refuses, the intent is dropped without notice, and the &= form still calls
     * canSend on the remaining guards.
     */
    public void sendBroadcast(Intent intent) {
        // every guard is asked; the broadcast is sent only if all of them allow it
        boolean canSend = true;
        Iterator iterator = this.broadcastGuards.iterator();

        while (iterator.hasNext()) {
            BroadcastGuard guard = (BroadcastGuard) iterator.next();
            canSend &= guard.canSend();
        }

        if (canSend) {
            super.sendBroadcast(intent);
        }

    }

    /**
     * Acts only when no command line exists yet. It then initialises one without arguments and
     * adds renderer-process-limit=1 unless a switch of that name is already present, which is kept
     * as it is.
     */
    public void initCommandLine() {
        if (!CommandLine.isInitialized()) {
            CommandLine.init((String[]) null);
            if (!CommandLine.getInstance().hasSwitch("renderer-process-limit")) {
                CommandLine.getInstance().appendSwitchWithValue("renderer-process-limit", String.valueOf(1));
            }
        }

    }

    protected boolean areParentalControlsEnabled() {
        return false;
    }

    /**
     * A null tab opens nothing; otherwise the dialog is shown with the context of the tab's view.
     */
    protected void openClearBrowsingData(Tab tab) {
        if (tab != null) {
            BrowsingDataDialog.show(tab.getView().getContext(), null);
        }

    }

    protected void openFile(String downloadFilePath) {
        CommonUtils.openFile(this, downloadFilePath);
    }

    /**
     * Returns the preferences activity's class name as the settings screen to open.
     */
    public String getSettingsActivityName() {
        return ChromeShellPreferences.class.getName();
    }
}
