/*
 * Minimal TabModelDelegate for a selector that uses regular tabs only. Model lookups go to the
 * owning TabModelSelectorImpl, selecting the incognito model trips an assertion, and requests to
 * show a tab do nothing. It always reports that no session restore is in progress and that
 * overview mode is off, and it returns false for close-all requests.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabSelectionType;
import org.chromium.chrome.browser.tabmodel.TabModelDelegate;

final class TabModelDelegateImpl implements TabModelDelegate {
    private TabModelSelectorImpl selector;

    TabModelDelegateImpl(TabModelSelectorImpl selector) {
        this.selector = selector;
    }

    @Override
    public final void selectModel(boolean incognito) {
        assert !incognito;
    }

    @Override
    public final TabModel getCurrentModel() {
        return selector.getCurrentModel();
    }

    @Override
    public final TabModel getModel(boolean incognito) {
        return selector.getModel(incognito);
    }

    @Override
    public final boolean isSessionRestoreInProgress() {
        return false;
    }

    @Override
    public final void requestToShowTab(Tab tab, TabModel.TabSelectionType type) {}

    @Override
    public final boolean closeAllTabsRequest(boolean incognito) {
        return false;
    }

    @Override
    public final boolean isInOverviewMode() {
        return false;
    }
}
