/*
 * Notified with the raw tab URL and its drawable whenever a non-null snapshot is stored.
 */
package org.chromium.chrome.shell.ui.widget.tabgallery;

import android.graphics.drawable.Drawable;

public interface SnapshotLoadedListener {

    public abstract void onSnapshotLoaded(String s, Drawable drawable);
}
