// Stand-in for the Chromium engine (org.chromium.base): the process switch map.
package org.chromium.base;

import java.util.HashMap;
import java.util.Map;

public class CommandLine {
    private static CommandLine sInstance;
    private final Map<String, String> mSwitches = new HashMap<String, String>();

    public static boolean isInitialized() {
        return sInstance != null;
    }

    /** Starts a line from the given switches ("--name=value" or "--name"); null gives none. */
    public static void init(String[] args) {
        sInstance = new CommandLine();
        if (args == null) return;
        for (String arg : args) {
            if (!arg.startsWith("--")) continue;
            int eq = arg.indexOf('=');
            sInstance.mSwitches.put(eq < 0 ? arg.substring(2) : arg.substring(2, eq),
                    eq < 0 ? "" : arg.substring(eq + 1));
        }
    }

    public static CommandLine getInstance() {
        return sInstance;
    }

    public boolean hasSwitch(String name) {
        return mSwitches.containsKey(name);
    }

    public void appendSwitchWithValue(String name, String value) {
        mSwitches.put(name, value);
    }
}
