/*
 * Compositor view that marks the TabManager's tab model ready when rendering can start. It calls
 * restoreTabs only if no tab is current yet, so an existing current tab is left in place.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;

final class TabManagerRenderView extends CompositorRenderView {

  private TabManager tabManager;

  TabManagerRenderView(TabManager manager, Context context) {
    super(context);
    tabManager = manager;
  }

  @Override
  protected final void onReadyToRender() {
    tabManager.tabModelReady = true;
    if (tabManager.currentTab == null) {
      tabManager.restoreTabs();
    }
  }
}
