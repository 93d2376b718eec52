/*
 * Receives a loaded thumbnail, or null when no snapshot could be produced.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    public abstract void onDrawableLoaded(Drawable drawable);
}
