/*
 * Runs 50 ms after finishDrag, letting the parent intercept touches again and preparing the
 * overlay for the next drag.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

final class ResetDragRunnable implements Runnable {
	private ReorderableTabGallery owner;

	ResetDragRunnable(ReorderableTabGallery gallery) {
		owner = gallery;
	}

	@Override
	public final void run() {
		owner.getParent().requestDisallowInterceptTouchEvent(false);
		owner.dragView.prepare();
	}
}
