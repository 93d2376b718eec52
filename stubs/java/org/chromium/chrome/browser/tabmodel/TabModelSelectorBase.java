// Stand-in for the Chromium engine (org.chromium.chrome.browser.tabmodel): holds the models (regular,
// incognito, ...) and which one is current.
package org.chromium.chrome.browser.tabmodel;

import org.chromium.chrome.browser.Tab;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;

import java.util.Arrays;
import java.util.List;

public abstract class TabModelSelectorBase implements TabModelSelector {
    private List<TabModel> mModels;
    private int mActiveModelIndex;

    /** models: the regular model first, then the incognito one. */
    public void initialize(boolean startIncognito, TabModel... models) {
        mModels = Arrays.asList(models);
        mActiveModelIndex = startIncognito ? 1 : 0;
    }

    /** Tabs are usable from the start here; nothing waits on this. */
    public void markTabStateInitialized() {
    }

    public abstract Tab openNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type,
            Tab parent, boolean incognito);

    public abstract Tab openNewTab(WebContents webContents, TabModel.TabLaunchType type,
            Tab parent, boolean incognito);

    @Override
    public TabModel getModel(boolean incognito) {
        return mModels.get(incognito ? 1 : 0);
    }

    @Override
    public TabModel getCurrentModel() {
        return mModels == null ? null : mModels.get(mActiveModelIndex);
    }

    @Override
    public Tab getCurrentTab() {
        TabModel model = getCurrentModel();
        return model == null ? null : model.getTabAt(model.index());
    }

    @Override
    public Tab getTabById(int id) {
        for (TabModel model : mModels) {
            for (int i = 0; i < model.getCount(); i++) {
                if (model.getTabAt(i).getId() == id) return model.getTabAt(i);
            }
        }
        return null;
    }

    @Override
    public void selectModel(boolean incognito) {
        // Only records which model is current; Chromium's selector also tells its observers that
        // the selected model changed.
        mActiveModelIndex = incognito ? 1 : 0;
    }

    @Override
    public boolean isIncognitoSelected() {
        return mActiveModelIndex == 1;
    }
}
