/*
 * An EditText for the URL bar that shows the tab title or URL, owns the suggestion controller and
 * keeps an inline-autocomplete span. setTabManager must precede setUrlBarListener, which creates
 * the controller. setTextSafely changes the text while raising a one-shot programmatic flag, drops
 * the autocomplete span when the text no longer fits it, and defers scrolling to the next
 * pre-draw. When the field is neither focused nor editing, applyEmphasis styles the text with
 * OmniboxUrlEmphasizer; otherwise it only sets the text colour.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.melsavio.browser_phone.R;

import java.net.URI;

import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.browser.omnibox.OmniboxUrlEmphasizer;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;

public class UrlField extends EditText {
    private TabManager tabManager;
    private OmniboxSuggestionController autocompleteController;

    private final UrlFieldSpan spanTracker = new UrlFieldSpan(this);
    /**
     * Raised by setTextSafely and cleared by the first consumeProgrammaticChange call, so each
     * programmatic change is reported only once.
     */
    private boolean programmaticChange;
    /**
     * While set, bringPointIntoView does nothing; onPreDraw clears it and scrolls once to the
     * selection start.
     */
    private boolean scrollPending;

    public UrlField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
        programmaticChange = false;
    }

    public final void setUrlBarListener(SuggestionCallbacks listener) {
        autocompleteController = new OmniboxSuggestionController(tabManager, this, listener);
    }

    public final boolean consumeProgrammaticChange() {
        boolean programmatic = programmaticChange;
        if (programmaticChange) {
            programmaticChange = false;
        }
        return programmatic;
    }

    /**
     * A null tab is ignored. Because applyEmphasis is passed true, only the text colour is updated
     * and no emphasis spans are applied.
     */
    public final void setTab(ShellTab tab) {
        if (null != tab) {
            if (autocompleteController != null) {
                autocompleteController.hideSuggestions();
            }
            if (isChromeUrl(tab.getUrl())) {
                this.setTextSafely("");
            } else {
                this.setTextSafely(tab.getTitle());
            }
            tab.requestFocus();
            applyEmphasis(true);
        }
    }

    /**
     * Does nothing while the suggestion list is shown or before the controller exists, so an open
     * list keeps the user's text; spans are applied only when editing is false and the field is
     * unfocused.
     */
    public final void setTabWithEdit(ShellTab tab, boolean editing) {
        if (tab != null && autocompleteController != null &&
                !autocompleteController.isSuggestionListShown()) {
            if (isChromeUrl(tab.getUrl())) {
                this.setTextSafely("");
            } else {
                this.setTextSafely(tab.getTitle());
            }
            tab.requestFocus();
            applyEmphasis(editing);
        }
    }

    public static boolean isChromeUrl(String url) {
        return (url.startsWith("chrome://") || url.startsWith("chrome-native://"));
    }

    public final void dismissSuggestions() {
        if (autocompleteController != null) {
            autocompleteController.hideSuggestions();
        }
    }

    /**
     * Forwards the value to the controller's setNightMode, and does nothing before
     * setUrlBarListener.
     */
    public final void setSuggestionsEnabled(boolean nightMode) {
        if (autocompleteController != null) {
            autocompleteController.setNightMode(nightMode);
        }
    }

    public final void refreshEmphasis() {
        applyEmphasis(true);
    }

    private void applyEmphasis(boolean editing) {
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);
        // Any exception leaves the defaults: title text such as "My Page" fails URI parsing, so
        // isInternalPage stays false while the security level already read is kept.
        if (!isFocused() && !editing) {
            SpannableStringBuilder text = new SpannableStringBuilder(this.getText().toString());
            ShellTab nowTab = tabManager.getCurrentTab();
            int securityState = 0;
            boolean isInternalPage = false;
            try {
                securityState = nowTab != null ? nowTab.getSecurityLevel() : 0;
                isInternalPage = UrlUtilities.isInternalScheme(new URI(this.getText().toString()));
            } catch(Exception e) {
            }
            OmniboxUrlEmphasizer.emphasizeUrl(text, getResources(), Profile.getLastUsedProfile(),
                    securityState, isInternalPage, !nightMode, true);
            // setTextSafely raises the programmatic flag, so restyling is not taken for user
            // input.
            setTextSafely(text);
        } else {
            if (!nightMode) {
                this.setTextColor(getResources().getColor(R.color.text_color_normal_light));
            } else {
                this.setTextColor(getResources().getColor(R.color.urlbar_hint_text_color_night));
            }
        }
    }

    @Override
    public boolean bringPointIntoView(int offset) {
        return scrollPending ? false : super.bringPointIntoView(offset);
    }

    @Override
    public boolean onPreDraw() {
        boolean result = super.onPreDraw();
        if (scrollPending) {
            scrollPending = false;
            bringPointIntoView(getSelectionStart());
            result = true;
        }
        return result;
    }

    public final void setTextSafely(CharSequence text) {
        programmaticChange = true;
        scrollPending = false;
        try {
            super.setText(text);
        } catch (Exception exception) {
            CommonUtils.reportWarning(exception);
        }
        // The span is kept only if the text still starts with the typed part, directly followed by
        // the hint. For example, with text "goo" and hint "gle.com", the field needs at least 10
        // characters, "goo" at index 0 and "gle.com" at index 3.
        if (spanTracker != null && spanTracker.text != null && spanTracker.hint != null) {
            if (getText().getSpanStart(spanTracker) < 0) {
                spanTracker.clearSpan();
            } else {
                Editable current = getEditableText();
                CharSequence text0 = spanTracker.text;
                CharSequence hint = spanTracker.hint;
                if (current.length() < text0.length() + hint.length() ||
                        0 != TextUtils.indexOf(getText(), text0) ||
                        text0.length() != TextUtils.indexOf(getText(), hint)) {
                    spanTracker.clearSpan();
                }
            }
        }
        scrollPending = true;
    }

    /**
     * An empty hint removes the span; otherwise the span runs from the end of the typed text to
     * the end of the field, so the field must be at least text.length() long.
     */
    public final void setInlineAutocomplete(String text, String hint) {
        if (TextUtils.isEmpty(hint)) {
            spanTracker.clearSpan();
            return;
        }
        UrlFieldSpan span = spanTracker;
        Editable text2 = span.urlField.getText();
        text2.removeSpan(span);
        span.hint = hint;
        span.text = text;
        text2.setSpan(span, text.length(), text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Up, down and tab move the selection in an open suggestion list and are consumed;
        // otherwise execution falls through to the default handling.
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_TAB:
        case KeyEvent.KEYCODE_DPAD_UP: {
            if (autocompleteController != null && autocompleteController.isSuggestionListShown()) {
                autocompleteController.moveSelection(keyCode);
                return true;
            }
        }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Releases of the same keys are consumed while the list is shown, matching onKeyDown.
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_TAB:
        case KeyEvent.KEYCODE_DPAD_UP: {
            if (autocompleteController != null && autocompleteController.isSuggestionListShown()) {
                return true;
            }
        }
        default:
            return super.onKeyUp(keyCode, event);
        }
    }

}
