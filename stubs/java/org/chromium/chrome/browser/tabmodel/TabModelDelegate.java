// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): what a TabModel asks of
// its selector.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;

public interface TabModelDelegate {
    void requestToShowTab(Tab tab, TabModel.TabSelectionType type);

    boolean isSessionRestoreInProgress();

    boolean isInOverviewMode();

    TabModel getCurrentModel();

    TabModel getModel(boolean incognito);

    void selectModel(boolean incognito);

    boolean closeAllTabsRequest(boolean incognito);
}
