// Stand-in for the Chromium engine (org.chromium.chrome.browser): one find-in-page result.
package org.chromium.chrome.browser;

/**
 * An immutable find-in-page result that holds the match count, the active match ordinal and
 * whether this is the final update.
 */
public class FindNotificationDetails {
    public final int numberOfMatches;
    public final int activeMatchOrdinal;
    public final boolean finalUpdate;

    public FindNotificationDetails(int numberOfMatches, int activeMatchOrdinal, boolean finalUpdate) {
        this.numberOfMatches = numberOfMatches;
        this.activeMatchOrdinal = activeMatchOrdinal;
        this.finalUpdate = finalUpdate;
    }
}
