/*
 * Plain holder for one suggestion's type, icon, URL, fill text, description and answer.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.graphics.Bitmap;

/**
 * 地址输入框建议项的model
 */
public final class SuggestionModel {
    private int type;
    private Bitmap icon;
    public String url;
    public String description;
    public String answer;
    private String fillText;

    /**
     * The parameter order puts fillText before desc, unlike the field order, so callers must pass
     * them in that order.
     */
    public SuggestionModel(int type, Bitmap icon, String url, String fillText, String desc, String answer) {
        this.type = type;
        this.icon = icon;
        this.url = url;
        description = desc;
        this.answer = answer;
        this.fillText = fillText;
    }

    /**
     * Copies each field by reference, so the copy shares the same icon bitmap as the source.
     */
    public SuggestionModel(SuggestionModel model) {
        type = model.type;
        icon = model.icon;
        url = model.url;
        description = model.description;
        answer = model.answer;
        fillText = model.fillText;
    }
}
