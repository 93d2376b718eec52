// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): TabModel helpers.
package org.chromium.chrome.browser.tabmodel;

public class TabModelUtils {
    /** Selects the tab at index as a user's choice. */
    public static void setIndex(TabModel model, int index) {
        model.setIndex(index, TabModel.TabSelectionType.FROM_USER);
    }
}
