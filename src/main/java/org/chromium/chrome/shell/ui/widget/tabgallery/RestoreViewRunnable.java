/*
 * Calls finishDrag on the gallery with the view held by its listener, once the drop animation has
 * ended.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

final class RestoreViewRunnable implements Runnable {
	private DragAnimationListener listener;

	RestoreViewRunnable(DragAnimationListener animationListener) {
		listener = animationListener;
	}

	@Override
	public final void run() {
		listener.owner.finishDrag(listener.view);
	}
}
