/*
 * Caches a download row's three text views. setTextOrHide sets the text and makes the view visible
 * again, even when the text is empty.
 */
package org.chromium.chrome.shell.ui.download;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
    TextView summaryView;
    TextView titleView;
    TextView statusView;

    static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        if(textView.getVisibility() != View.VISIBLE)
            textView.setVisibility(View.VISIBLE);
    }
}
