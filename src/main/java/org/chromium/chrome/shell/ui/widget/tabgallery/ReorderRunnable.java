/*
 * Runs as the delayed step of a hover during a drag, moving the item from the current gap to the
 * hovered index.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

final class ReorderRunnable implements Runnable {
	private ReorderableTabGallery owner;
	private int targetIndex;
	private int touchX;
	private int touchY;

	ReorderRunnable(ReorderableTabGallery gallery, int targetIndex, int x, int y) {
		owner = gallery;
		this.targetIndex = targetIndex;
		touchX = x;
		touchY = y;
	}

	@Override
	public final void run() {
		owner.moveItem(owner.gapIndex, targetIndex);
		int finalTarget = owner.findChildAt(targetIndex, touchX, touchY);
		// If no child is found at the touch point after the move, both the gap and the hover
		// follow the target index.
		if (finalTarget == -1) {
			owner.gapIndex = owner.hoverIndex = targetIndex;
		}
	}
}
