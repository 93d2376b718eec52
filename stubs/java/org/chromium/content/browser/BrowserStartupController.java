// Stand-in for the Chromium engine (org.chromium.content.browser): "starts the browser process",
// i.e. runs the application's initializeLibraryDependencies() once and reports success.
package org.chromium.content.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.chrome.browser.ChromeApplication;

public class BrowserStartupController {
    public interface StartupCallback {
        void onSuccess(boolean alreadyStarted);

        void onFailure();
    }

    private static BrowserStartupController sInstance;
    private final Context mApplication;
    private boolean mStarted;

    private BrowserStartupController(Context application) {
        mApplication = application;
    }

    /** One controller per application (a new application, e.g. in a new test, starts afresh). */
    public static BrowserStartupController get(Context context, int processType) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mApplication != app) {
            sInstance = new BrowserStartupController(app);
        }
        return sInstance;
    }

    public void startBrowserProcessesSync(boolean singleProcess) throws ProcessInitException {
        try {
            start();
        } catch (RuntimeException e) {
            throw new ProcessInitException(e.toString());
        }
    }

    /** Starts on the main looper and then calls the callback there. */
    public void startBrowserProcessesAsync(final StartupCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean alreadyStarted = mStarted;
                try {
                    start();
                } catch (RuntimeException e) {
                    callback.onFailure();
                    return;
                }
                callback.onSuccess(alreadyStarted);
            }
        });
    }

    private void start() {
        if (mStarted) return;
        if (mApplication instanceof ChromeApplication) {
            ((ChromeApplication) mApplication).initializeLibraryDependenciesOnce();
        }
        mStarted = true;
    }
}
