// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): the regular and the
// incognito TabModel, one of them current.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;

public interface TabModelSelector {
    TabModel getModel(boolean incognito);

    TabModel getCurrentModel();

    Tab getCurrentTab();

    Tab getTabById(int id);

    void selectModel(boolean incognito);

    boolean isIncognitoSelected();
}
