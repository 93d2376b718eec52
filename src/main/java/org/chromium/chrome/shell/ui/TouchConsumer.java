/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and they go no further.
 */
package org.chromium.chrome.shell.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
  TouchConsumer(TabManager manager) {
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
