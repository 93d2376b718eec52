// Stand-in for the Chromium engine (org.chromium.base): the application context, set by
// ChromeApplication when it is created.
package org.chromium.base;

import android.content.Context;

public class ContextUtils {
    private static Context sApplicationContext;

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void initApplicationContext(Context appContext) {
        sApplicationContext = appContext;
    }
}
