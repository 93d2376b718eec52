/*
 * Holds the four child views of one grid item so that AppGridAdapter.getView can refill a recycled
 * row without looking its children up again; the constructor takes nothing from the adapter
 * argument.
 */
package com.melsavio.aboutpage.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

public final class AppGridViewHolder {
    ImageView icon;
    TextView introduce;
    Button actionButton;
    TextView title;

    public AppGridViewHolder(AppGridAdapter adapter, View view) {
        this.icon = (ImageView) view.findViewById(R.id.image_in_gridview_item);
        this.title = (TextView) view.findViewById(R.id.title_in_gridview_item);
        this.introduce = (TextView) view.findViewById(R.id.introduce_in_gridview_item);
        this.actionButton = (Button) view.findViewById(R.id.button_in_gridview_item);
    }
}
