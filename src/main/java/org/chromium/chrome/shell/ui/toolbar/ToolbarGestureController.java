/*
 * Owns the gesture and drag state for the toolbar image and turns recognized gestures into browser
 * actions. The constructor wires a GestureDetector with WorldGestureListener and installs
 * DragTouchListener on the view. Those listeners and DragAnimatorListener read and write the
 * package-private fields here during a touch. Gestures end in dispatchAction, which looks up the
 * action stored for a gesture name and runs it against the TabManager.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.content_public.browser.LoadUrlParams;

public final class ToolbarGestureController {
    final GestureDetector gestureDetector;
    /**
     * Minimum travel in pixels that counts as a drag or cancels a tap: 50 dp, for example 150 px
     * at density 3.
     */
    final int swipeThreshold;
    final ImageView toolbarView;
    final TabManager tabManager;
    ToolbarScrollHelper scrollHelper;
    final Runnable pressCallback;
    /**
     * Bounds, touch y values and translation saved on the down event; the animator restores the
     * view to them, and the gesture listener compares lastTouchY with downTouchY.
     */
    int dragLeft = 0;
    int dragTop = 0;
    int dragWidth = 0;
    int dragHeight = 0;
    int lastTouchY = 0;
    int initialViewY = 0;
    int downTouchY = 0;
    int initialTranslationY = 0;
    /**
     * Set by a recognized long press so that moves are ignored until the next down or up.
     */
    boolean longPressed = false;
    /**
     * Field initializers run before the constructor body, so this listener exists when the
     * GestureDetector is built from it.
     */
    private final GestureDetector.OnGestureListener gestureListener = new WorldGestureListener(this);
    private final View.OnTouchListener touchListener = new DragTouchListener(this);
    boolean animating = false;
    final Animator.AnimatorListener animatorListener = new DragAnimatorListener(this);

    public ToolbarGestureController(TabManager tabManager, ImageView toolbarView, Runnable pressCallback) {
        super();
        swipeThreshold = CommonUtils.dpToPx(tabManager.getContext(), 50.0f);
        this.toolbarView = toolbarView;
        this.tabManager = tabManager;
        this.pressCallback = pressCallback;
        gestureDetector = new GestureDetector(tabManager.getContext(), gestureListener);
        this.toolbarView.setOnTouchListener(touchListener);
    }

    /**
     * Clears the gesture's flag, then runs the action number stored for actionName; numbers not
     * listed do nothing. Actions 2 and 7 need scrollHelper and return early without it.
     */
    public final void dispatchAction(String actionName) {
        android.support.design.AppHelper.setGestureFlag(tabManager.getContext(), actionName, false);

        switch (android.support.design.AppHelper.getGestureAction(tabManager.getContext(), actionName)) {
            default: {
                break;
            }
            case 3: {
                MelsaVioActivity activity = (MelsaVioActivity)tabManager.getContext();
                if (activity.mBotEnabled) {
                    String url = "http://helper.example/xmlkey/index.html";
                    LoadUrlParams inputData = new LoadUrlParams(url, 67108864);
                    tabManager.loadUrlInCurrentTab(inputData);
                    break;
                }
                // Without mBotEnabled, this action loads the new tab page in the current tab, or
                // shows only a toast when the tab is already on it.
                String url = tabManager.getCurrentTab() != null ? tabManager.getCurrentTab().getUrl() : null;
                if (TextUtils.equals("chrome-native://newtab/", url)) {
                    Context context = tabManager.getContext();
                    int resid = R.string.have_back_home_tip;
                    Toast.makeText(context, resid, Toast.LENGTH_SHORT).show();
                } else {
                    url = "chrome-native://newtab/";
                    LoadUrlParams inputData = new LoadUrlParams(url, 67108864);
                    tabManager.loadUrlInCurrentTab(inputData);
                }
                break;
            }
            case 2: {
                if (scrollHelper == null)
                    return;
                scrollHelper.triggerToolbarAction();
                break;
            }
            case 6: {
                tabManager.getToolbar().openNewTab();
                return;
            }
            case 7: {
                if (scrollHelper == null)
                    return;
                scrollHelper.scrollPageToTop();
                break;
            }
            case 4: {
                tabManager.getUrlBar().resetTranslation();
                break;
            }
            case 5: {
                // Reload is skipped when there is no current tab or the tab shows a native page.
                if ((tabManager.getCurrentTab() != null) && (!tabManager.getCurrentTab().isNativePage())) {
                    final Toolbar toolbar = tabManager.getToolbar();
                    tabManager.getContext();
                    toolbar.reloadPage();
                }
                break;
            }
            case 8: {
                tabManager.showWorldSelector();
                break;
            }
        }
    }
}
