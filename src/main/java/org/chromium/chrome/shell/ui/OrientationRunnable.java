/*
 * Runnable that sets the requested screen orientation on the TabManager's context only when that
 * context is an Activity; otherwise it does nothing.
 */
package org.chromium.chrome.shell.ui;

import android.app.Activity;
import android.content.Context;

final class OrientationRunnable implements Runnable {
  private TabManager tabManager;

  OrientationRunnable(TabManager manager) {
    tabManager = manager;
  }

  @Override
  public final void run() {
    Context context = tabManager.getContext();
    if (context instanceof Activity) {
      ((Activity) context).setRequestedOrientation(2);
    }
  }
}
