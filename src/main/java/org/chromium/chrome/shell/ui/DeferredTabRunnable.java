/*
 * Closes the current tab once, first recording its title and URL in the recently-closed list. It
 * shares the pendingGalleryClose guard with TabGalleryThumbnailListener, so whichever of the two
 * runs first closes the tab, and the other does nothing until the flag is cleared.
 */
package org.chromium.chrome.shell.ui;

import org.chromium.chrome.shell.ui.toolbar.TabContainer;

final class DeferredTabRunnable implements Runnable {
  private TabManager tabManager;

  DeferredTabRunnable(TabManager manager) {
    tabManager = manager;
  }

  @Override
  public final void run() {
    if (!tabManager.pendingGalleryClose) {
      tabManager.pendingGalleryClose = true;
      ShellTab tab = tabManager.getCurrentTab();
      if (tab != null) {
        TabContainer.pushRecentlyClosed(tab.getTitle(), tab.getUrl());
        tabManager.closeTab(tab);
      }
    }
  }
}
