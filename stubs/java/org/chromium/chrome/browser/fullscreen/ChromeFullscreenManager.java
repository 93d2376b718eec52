// Stand-in for the Chromium engine (org.chromium.chrome.browser.fullscreen): the top-controls
// manager. The stand-in page never scrolls, so the controls stay fully shown: both offsets are the
// control container's height.
package org.chromium.chrome.browser.fullscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import org.chromium.base.ObserverList;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;

public class ChromeFullscreenManager extends FullscreenManager {
    public interface FullscreenListener {
        void onContentOffsetChanged(float offset);

        void onVisibleContentOffsetChanged(float offset);

        void onToggleOverlayVideoMode(boolean enabled);
    }

    private final ObserverList<FullscreenListener> mListeners = new ObserverList<FullscreenListener>();
    private final float mControlHeight;
    private ValueAnimator.AnimatorUpdateListener mAnimUpdateListener;

    public ChromeFullscreenManager(Activity activity, View controlContainer,
            TabModelSelector modelSelector, int resControlContainerHeight,
            boolean supportsBrowserOverride) {
        mControlHeight = activity.getResources().getDimensionPixelSize(resControlContainerHeight);
    }

    /** The controls are never hidden here, so there is nothing to reveal. */
    public void showControlsTransient() {
    }

    public float getContentOffset() {
        return mControlHeight;
    }

    public float getVisibleContentOffset() {
        return mControlHeight;
    }

    public void addListener(FullscreenListener listener) {
        mListeners.addObserver(listener);
    }

    public void removeListener(FullscreenListener listener) {
        mListeners.removeObserver(listener);
    }

    /** Would get each frame of a show/hide animation; none runs here. */
    public void setAnimUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mAnimUpdateListener = listener;
    }
}
