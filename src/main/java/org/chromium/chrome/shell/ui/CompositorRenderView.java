/*
 * Keeps the toolbar layer and touch coordinates in step with the fullscreen manager's visible
 * content offset. Once a tab manager is set, its fullscreen manager drives a
 * ToolbarAnimationListener. That listener calls onCompositorLayout on each animation frame, so the
 * toolbar layer follows the animated offset. The same offset is applied to the content view as a
 * negative vertical motion-event offset.
 */
package org.chromium.chrome.shell.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;

import org.chromium.content.browser.ContentViewCore;
import org.chromium.content.browser.ContentViewRenderView;
import org.chromium.content.browser.SPenSupport;

public class CompositorRenderView extends ContentViewRenderView
        implements ContentViewCore.MotionEventOffsetDelegate {

    /**
     * Created with the view and handed to the fullscreen manager in setTabManager; each animation
     * update re-runs onCompositorLayout.
     */
    private ValueAnimator.AnimatorUpdateListener animUpdateListener =
            new ToolbarAnimationListener(this);

    private TabManager tabManager;

    public CompositorRenderView(Context context) {
        super(context);
    }

    /**
     * The listener is registered only when the manager and its fullscreen manager both exist;
     * passing null just clears the field.
     */
    public final void setTabManager(TabManager tabmanager) {
        tabManager = tabmanager;
        if (tabManager != null && tabManager.getFullscreenManager() != null) {
            tabManager.getFullscreenManager().setAnimUpdateListener(animUpdateListener);
        }
    }

    @Override
    protected void onCompositorLayout() {
        // Without a manager or fullscreen manager, the toolbar layer is laid out at offset 0.
        if (tabManager != null && tabManager.getFullscreenManager() != null) {
            updateToolbarLayer(tabManager.getFullscreenManager().getVisibleContentOffset());
        } else {
            updateToolbarLayer(0);
        }
    }

    @Override
    public void setContentViewMotionEventOffsets(
            ContentViewCore cvc, MotionEvent event, boolean handleGestureHideTopShow) {
        // When any input is missing, the content view's current offsets are left unchanged.
        if (tabManager == null) return;
        if (cvc == null) return;
        if (event == null) return;

        int action = event.getActionMasked();
        // S Pen actions are converted first so that they reach the same cases as ordinary touch
        // actions.
        if (SPenSupport.isSPenSupported(getContext())) {
            action = SPenSupport.convertSPenEventAction(action);
        }
        // Offsets are set only at gesture boundaries (down, up, cancel, hover enter and exit), not
        // on moves, so one gesture keeps one offset throughout.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_HOVER_EXIT:
                if (tabManager.getFullscreenManager() != null) {
                    // Example: a visible content offset of 48 gives a y offset of -48, while
                    // handleGestureHideTopShow set to true gives 0.
                    cvc.setCurrentMotionEventOffsets(0, handleGestureHideTopShow
                                    ? 0
                                    : -tabManager.getFullscreenManager()
                                               .getVisibleContentOffset());
                } else {
                    cvc.setCurrentMotionEventOffsets(0, 0);
                }
                break;
            default:
                break;
        }
    }
}
