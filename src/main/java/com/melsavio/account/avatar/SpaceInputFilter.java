/*
 * Drops an insertion that is exactly one space, so pasted "a b" still passes; returning null keeps
 * other input unchanged.
 */
package com.melsavio.account.avatar;

import android.text.InputFilter;
import android.text.Spanned;

final class SpaceInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) return "";
        return null;
    }
}
