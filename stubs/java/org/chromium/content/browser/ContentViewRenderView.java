// Stand-in for the Chromium engine (org.chromium.content.browser): the compositor surface under
// the tab views. Nothing is composited; the view calls onReadyToRender() once it is attached to a
// window and the engine is loaded (onNativeLibraryLoaded), and onCompositorLayout() after each
// layout.
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.chromium.ui.base.WindowAndroid;

public class ContentViewRenderView extends FrameLayout {
    private final SurfaceView mSurfaceView;
    private boolean mNativeLoaded;
    private boolean mReady;

    public ContentViewRenderView(Context context) {
        super(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onNativeLibraryLoaded(WindowAndroid rootWindow) {
        mNativeLoaded = true;
        maybeReady();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        maybeReady();
    }

    private void maybeReady() {
        if (mReady || !mNativeLoaded || !isAttachedToWindow()) return;
        mReady = true;
        // Posted like the surface-created callback it stands for, so the caller finishes first.
        post(new Runnable() {
            @Override
            public void run() {
                if (mNativeLoaded) onReadyToRender();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        onCompositorLayout();
    }

    protected void onReadyToRender() {}

    protected void onCompositorLayout() {}

    public void setCurrentContentViewCore(ContentViewCore contentViewCore) {
        if (contentViewCore != null && this instanceof ContentViewCore.MotionEventOffsetDelegate) {
            contentViewCore.mOffsetDelegate = (ContentViewCore.MotionEventOffsetDelegate) this;
        }
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public void setSurfaceViewBackgroundColor(int color) {
        mSurfaceView.setBackgroundColor(color);
    }

    public void setOverlayVideoMode(boolean enabled) {
        mSurfaceView.setZOrderMediaOverlay(enabled);
    }

    public void setNightMode(boolean night) {
        mSurfaceView.setBackgroundColor(night ? Color.BLACK : Color.TRANSPARENT);
    }

    /** Would move the composited toolbar layer; no layer is drawn here. */
    public void updateToolbarLayer(float offset) {
    }

    public void destroy() {
        mNativeLoaded = false;
    }
}
