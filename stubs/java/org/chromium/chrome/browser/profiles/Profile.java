// Stands in for the Chromium engine's browser profile: one opaque token handed to the bridges.
package org.chromium.chrome.browser.profiles;

public class Profile {
    private static final Profile sLastUsed = new Profile();

    public static Profile getLastUsedProfile() {
        return sLastUsed;
    }
}
