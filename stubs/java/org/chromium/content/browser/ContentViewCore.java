// Stand-in for the Chromium engine (org.chromium.content.browser): the page view of a tab. The
// view is a plain, empty FrameLayout (nothing is rendered); its touches are reported to the
// GestureStateListeners as taps, scrolls and flings.
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.chromium.base.ObserverList;
import org.chromium.content_public.browser.GestureStateListener;

public class ContentViewCore {
    /** Lets the render view shift touch coordinates before the page sees them. */
    public interface MotionEventOffsetDelegate {
        void setContentViewMotionEventOffsets(ContentViewCore cvc, MotionEvent event,
                boolean handleGestureHideTopShow);
    }

    private final ObserverList<GestureStateListener> mGestureListeners =
            new ObserverList<GestureStateListener>();
    private final ViewGroup mContainerView;
    private final GestureDetector mDetector;
    private ContentViewClient mContentViewClient = new ContentViewClient();
    MotionEventOffsetDelegate mOffsetDelegate;
    private float mOffsetX;
    private float mOffsetY;
    private boolean mScrolling;

    public ContentViewCore(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (GestureStateListener l : mGestureListeners) {
                    // The first argument, whether the page consumed the tap, is always false here,
                    // because no page handles it.
                    l.onSingleTap(false, (int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!mScrolling) {
                    mScrolling = true;
                    // The offset is always 0 and the extent is the view's height here, since no
                    // page scrolls; Chromium reports the page's real scroll offset and extent.
                    for (GestureStateListener l : mGestureListeners) l.onScrollStarted(0, extent());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The empty page has nothing to move, so the fling ends as it starts.
                for (GestureStateListener l : mGestureListeners) {
                    l.onFlingStartGesture((int) vx, (int) vy, 0, extent());
                    l.onFlingEndGesture(0, extent());
                }
                return true;
            }
        });
        // The core builds its own container here; in Chromium the embedder hands the container
        // view to the core when it initializes it.
        mContainerView = new FrameLayout(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return handleTouch(event);
            }
        };
        mContainerView.setBackgroundColor(Color.WHITE);
    }

    private int extent() {
        return mContainerView.getHeight();
    }

    private boolean handleTouch(MotionEvent event) {
        if (mOffsetDelegate != null) {
            mOffsetDelegate.setContentViewMotionEventOffsets(this, event, false);
        }
        MotionEvent offset = MotionEvent.obtain(event);
        offset.offsetLocation(mOffsetX, mOffsetY);
        mDetector.onTouchEvent(offset);
        offset.recycle();
        int action = event.getActionMasked();
        if (mScrolling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mScrolling = false;
            for (GestureStateListener l : mGestureListeners) l.onScrollEnded(0, extent());
        }
        return true;
    }

    public ViewGroup getContainerView() {
        return mContainerView;
    }

    public void addGestureStateListener(GestureStateListener listener) {
        mGestureListeners.addObserver(listener);
    }

    /** The tab's page is shown again: the plain page has nothing to resume, it just gets focus. */
    public void onShow() {
        mContainerView.requestFocus();
    }

    public boolean isScrollInProgress() {
        return mScrolling;
    }

    public ContentViewClient getContentViewClient() {
        return mContentViewClient;
    }

    public void setContentViewClient(ContentViewClient client) {
        mContentViewClient = client;
    }

    public void setCurrentMotionEventOffsets(float dx, float dy) {
        mOffsetX = dx;
        mOffsetY = dy;
    }
}
