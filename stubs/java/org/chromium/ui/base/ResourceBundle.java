// Stand-in for the Chromium engine (org.chromium.ui.base): resource pak bookkeeping.
package org.chromium.ui.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceBundle {
    private static String[] sLocalePaks = new String[0];
    private static String[] sResources = new String[0];

    /** Remembers the locale paks named by the string-array resource. */
    public static void initializeLocalePaks(Context context, int arrayResId) {
        sLocalePaks = context.getResources().getStringArray(arrayResId);
    }

    public static void initializeResources(Context context, String[] resourceNames) {
        sResources = resourceNames == null ? new String[0] : resourceNames.clone();
    }

    /** The locale paks followed by the named resources. */
    public static String[] getActiveLocaleResources() {
        List<String> all = new ArrayList<String>(Arrays.asList(sLocalePaks));
        all.addAll(Arrays.asList(sResources));
        return all.toArray(new String[all.size()]);
    }
}
