/*
 * Tab model selector that builds ShellTab objects and puts them into one of two NullTabModel
 * instances, one regular and one incognito, which share one order controller and one delegate.
 * Both openNewTab overloads route to public helpers. These build the tab, ask the order controller
 * for an insertion index and add the tab there, while restoreTab appends at the end instead. The
 * helpers and restoreTab assert that the tab is not incognito.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabState;
import org.chromium.chrome.browser.tabmodel.EmptyTabModel;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.browser.tabmodel.TabModelOrderController;
import org.chromium.chrome.browser.tabmodel.TabModelSelectorBase;
import org.chromium.content.browser.ContentVideoViewClient;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

class TabModelSelectorImpl extends TabModelSelectorBase {
    /**
     * The context, window and video client are handed to every ShellTab built here.
     */
    private final Context context;

    private final TabModelOrderController orderController;

    private final WindowAndroid windowAndroid;

    private final ContentVideoViewClient videoViewClient;
    private TabManager tabManager;

    @Override
    public Tab openNewTab(LoadUrlParams loadUrlParams, TabModel.TabLaunchType type, Tab parent,
            boolean incognito) {
        return openTabFromParams(loadUrlParams, type, parent, incognito);
    }

    @Override
    public Tab openNewTab(WebContents webContents, TabModel.TabLaunchType type, Tab parent,
            boolean incognito) {
        return openTabFromContents(webContents, type, parent, incognito);
    }

    /**
     * Builds a {@link org.chromium.chrome.browser.tabmodel.TabModelSelector} holding the
     * regular and incognito tab models.
     *
     * @param windowAndroid The owning window.
     */
    public TabModelSelectorImpl(WindowAndroid windowAndroid, ContentVideoViewClient client,
            Context context, TabManager tabManager) {
        this.windowAndroid = windowAndroid;
        videoViewClient = client;
        this.context = context;
        // A single order controller decides insertion positions for both models.
        orderController = new TabModelOrderController(this);
        this.tabManager = tabManager;
        // A single delegate is shared by both models and forwards model lookups back to this
        // selector.
        TabModelDelegateImpl tabModelDelegate = new TabModelDelegateImpl(this);

        TabModel regularModel = new NullTabModel(false, orderController, tabModelDelegate);
        TabModel incognitoModel = new NullTabModel(true, orderController, tabModelDelegate);

        // Registers the two NullTabModel instances together with EmptyTabModel's shared instance;
        // the first argument comes from isIncognitoEnabled for this context.
        initialize(MelsaVioActivity.isIncognitoEnabled(context), regularModel, incognitoModel,
                EmptyTabModel.getInstance());
        // Tab state is marked initialized at construction; this class has no separate loading
        // step.
        markTabStateInitialized();
    }

    /**
     * Builds a ShellTab from load parameters and inserts it where the order controller says, then
     * returns that same tab. Without a parent, the parent id is -1.
     */
    public final ShellTab openTabFromParams(LoadUrlParams params, TabModel.TabLaunchType type,
            Tab parent, boolean incognito) {
        assert !incognito;
        return addTabToModel(new ShellTab(parent == null ? -1 : parent.getId(), context,
                        params, windowAndroid, videoViewClient, tabManager, incognito),
                type, incognito);
    }

    /**
     * Same as openTabFromParams, but the tab wraps existing web contents instead of loading
     * parameters.
     */
    public final ShellTab openTabFromContents(WebContents webContents, TabModel.TabLaunchType type,
            Tab parent, boolean incognito) {
        assert !incognito;
        return addTabToModel(new ShellTab(parent == null ? -1 : parent.getId(),
                        context, webContents, windowAndroid, videoViewClient, tabManager,
                        incognito), type, incognito);
    }

    /**
     * Recreates a tab from saved state under its saved id and appends it after the last tab, with
     * launch type FROM_RESTORE. For example, it goes at index 3 when the model holds three tabs,
     * and the order controller is not consulted.
     */
    public final ShellTab restoreTab(TabState state, int id, boolean isIncognito) {
        assert !isIncognito;
        ShellTab tab = new ShellTab(id, context, windowAndroid, videoViewClient, state, tabManager,
                isIncognito);
        TabModel model = getModel(isIncognito);
        model.addTab(tab, model.getCount(), TabModel.TabLaunchType.FROM_RESTORE);
        return tab;
    }

    /**
     * Gets a position from the order controller based on the launch type and tab, adds the tab to
     * the regular or incognito model at that position, and returns the tab.
     */
    private ShellTab addTabToModel(ShellTab tab, TabModel.TabLaunchType type, boolean isIncognito) {
        int index = orderController.determineInsertionIndex(type, tab);
        TabModel model = getModel(isIncognito);
        model.addTab(tab, index, type);

        return tab;
    }
}
