/*
 * Bridges the end of the drop animation back to the gallery. When the snapshot finishes sliding
 * into place, it posts a RestoreViewRunnable 10 ms later, which finishes the drag for the hidden
 * child.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.animation.Animator;
import android.view.View;

final class DragAnimationListener implements Animator.AnimatorListener{
	final ReorderableTabGallery owner;
	final View view;

	DragAnimationListener(ReorderableTabGallery gallery, View view) {
		owner = gallery;
		this.view = view;
	}

	@Override
	public final void onAnimationCancel(Animator arg0) {
	}

	@Override
	public final void onAnimationEnd(Animator arg0) {
		owner.postDelayed(new RestoreViewRunnable(this), 10);
	}

	@Override
	public final void onAnimationRepeat(Animator arg0) {
	}

	@Override
	public final void onAnimationStart(Animator arg0) {
	}
}
