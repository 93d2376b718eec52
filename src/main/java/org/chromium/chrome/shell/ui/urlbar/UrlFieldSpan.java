/*
 * Span object holding a text and hint for the URL field; clearSpan detaches it from the field's
 * text and drops both values.
 */
package org.chromium.chrome.shell.ui.urlbar;

final class UrlFieldSpan {
    CharSequence hint;
    CharSequence text;
    final UrlField urlField;

    UrlFieldSpan(UrlField urlField) {
        this.urlField = urlField;
    }

    public final void clearSpan() {
        urlField.getText().removeSpan(this);
        text = null;
        hint = null;
    }
}
