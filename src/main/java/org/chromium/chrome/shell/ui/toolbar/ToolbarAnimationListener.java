/*
 * Animation callbacks for the toolbar menu: the popup container's background is cleared when the
 * animation starts, the share grid is hidden when it ends, and repeats do nothing.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.view.View;
import android.view.animation.Animation;

final class ToolbarAnimationListener implements Animation.AnimationListener {
	private ToolbarMenu listener;
	
    ToolbarAnimationListener(ToolbarMenu toolbarMenu) {
        listener = toolbarMenu;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        listener.shareGrid.setVisibility(View.GONE);
	}

    @Override
    public final void onAnimationRepeat(Animation animation) {
	}
    
    @Override
    public final void onAnimationStart(Animation animation) {
        listener.popupContainer.setBackground(null);
    } 
}
