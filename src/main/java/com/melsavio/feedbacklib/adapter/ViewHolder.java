/*
 * Holds a row's TextView as the view's tag, so a recycled row can skip findViewById.
 */
package com.melsavio.feedbacklib.adapter;

import android.widget.TextView;

public final class ViewHolder {

    public TextView label;

    public ViewHolder(TextView label) {
        this.label = label;
    }
}
