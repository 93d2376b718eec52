/*
 * Touch handler on suggestion rows that hides the soft keyboard on any touch. It returns false, so
 * the row still gets its normal touch and click handling.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.view.MotionEvent;
import android.view.View;

import org.chromium.chrome.shell.translate.CommonUtils;

final class SuggestionTouchListener implements View.OnTouchListener {
    private OmniboxSuggestionController omnibox;

    SuggestionTouchListener(OmniboxSuggestionController controller) {
        omnibox = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        CommonUtils.hideSoftInput(omnibox.context);
        return false;
    }
}
