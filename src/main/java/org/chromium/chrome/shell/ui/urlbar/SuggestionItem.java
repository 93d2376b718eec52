/*
 * A row view in the omnibox suggestion list that shows one OmniboxSuggestion as a title, an
 * optional URL line and an icon. onFinishInflate caches the child views, records their default
 * text colours and installs the click listener. bind then stores the suggestion and controller,
 * picks the title text, icon fallback and second-line visibility from the suggestion's custom type
 * or type, and finally applies night or day colours. The view tag holds the last bound suggestion
 * so that rebinding the same URL does no work.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.favicon.FaviconHelper;
import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;

public class SuggestionItem extends LinearLayout {
    /**
     * Package-visible so the click listener created in onFinishInflate can read the bound
     * suggestion and controller.
     */
    OmniboxSuggestion suggestion;
    OmniboxSuggestionController controller;

    private TextView titleView;
    private TextView urlView;
    private FaviconImageView icon;
    private View secondLine;

    /**
     * Read from the "isNightMode" app setting at construction and read again on every bind, so a
     * mode change since inflation is picked up.
     */
    private boolean nightMode;

    /**
     * The layout's original colours are captured so day mode can restore them after night colours
     * have overwritten them.
     */
    private ColorStateList defaultUrlColors;
    private ColorStateList defaultTitleColors;

    public SuggestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        nightMode = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
    }

    @Override protected void onFinishInflate() {
        findViewById(R.id.firstline);
        secondLine = findViewById(R.id.secondline);

        icon = (FaviconImageView) findViewById(R.id.suggestion_item_icon);

        urlView = (TextView) findViewById(R.id.suggestion_item_url);
        titleView = (TextView) findViewById(R.id.suggestion_item_title);
        defaultUrlColors = urlView.getTextColors();
        defaultTitleColors = titleView.getTextColors();

        // The listener receives this row and reads the suggestion and controller stored by bind.
        this.setOnClickListener(new SuggestionClickListener(this));
    }

    public final void bind(
            OmniboxSuggestion suggestion, FaviconHelper faviconHelper,
            OmniboxSuggestionController controller) {
        this.controller = controller;
        this.suggestion = suggestion;
        // A null suggestion still replaces the stored suggestion and controller, but the tag and
        // the views are left as they were.
        if (this.suggestion == null) return;

        nightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);

        OmniboxSuggestion currentSuggestion = (OmniboxSuggestion) getTag();
        if (currentSuggestion != null && suggestion != null) {
            // A row already showing a suggestion with the same URL returns here, which also skips
            // the colour step at the end, so it keeps its previous colours.
            if (TextUtils.equals(currentSuggestion.getUrl(), suggestion.getUrl())) return;
        }
        setTag(suggestion);

        // Case: custom suggestion type.
        if (this.suggestion.getCustomType() == 1) {
            if (suggestion.isUrlSuggestion()) {
                String prefix = getContext().getString(R.string.suggestion_desp_url);
                titleView.setText(prefix + " " + suggestion.getUrl());
                icon.loadFavicon(faviconHelper, this.suggestion.getUrl(),
                                 R.drawable.toolbar_security1);
            } else {
                String prefix = getContext().getString(R.string.suggestion_desp_search);
                titleView.setText(prefix + " " + suggestion.getDisplayText());
                icon.loadFavicon(faviconHelper, this.suggestion.getUrl(),
                                 R.drawable.toolbar_search_normal);
            }
            // Only the last branch below sets urlView, so every other branch hides the second line
            // to keep stale URL text from earlier binds out of view.
            secondLine.setVisibility(View.GONE);

        // Case: Search Type, e.g. WHAT_YOU_TYPED, SEARCH_SUGGEST, SEARCH_HISTORY.
        } else if (this.suggestion.getType() == OmniboxSuggestion.Type.SEARCH_WHAT_YOU_TYPED ||
                this.suggestion.getType() == OmniboxSuggestion.Type.SEARCH_SUGGEST ||
                this.suggestion.getType() == OmniboxSuggestion.Type.SEARCH_HISTORY) {
            String prefix = getContext().getString(R.string.string_search);
            String searchStr = prefix + " " + this.suggestion.getDisplayText();
            titleView.setText(searchStr);
            icon.loadFavicon(faviconHelper, this.suggestion.getUrl(), R.drawable.toolbar_search_normal);
            secondLine.setVisibility(View.GONE);

        // Case: URL Type, e.g. WHAT_YOU_TYPED
        } else if (this.suggestion.getType() == OmniboxSuggestion.Type.URL_WHAT_YOU_TYPED) {
            String prefix = getContext().getString(R.string.suggestion_desp_url);
            titleView.setText(prefix + " " + suggestion.getUrl());
            icon.loadFavicon(faviconHelper, this.suggestion.getUrl(), R.drawable.toolbar_security1);
            secondLine.setVisibility(View.GONE);

        // Case: Others.
        } else {
            String title = this.suggestion.getDescription();
            // With no description, the row falls back to the single-line URL form; otherwise the
            // title shows the description and the URL appears on the second line.
            if (TextUtils.isEmpty(title)) {
                String prefix = getContext().getString(R.string.suggestion_desp_url);
                titleView.setText(prefix + " " + this.suggestion.getUrl());
                icon.loadFavicon(
                        faviconHelper, this.suggestion.getUrl(), R.drawable.toolbar_security1);
                secondLine.setVisibility(View.GONE);
            } else {
                urlView.setText(this.suggestion.getUrl());
                titleView.setText(title);
                icon.loadFavicon(
                        faviconHelper, this.suggestion.getUrl(), R.drawable.toolbar_security1);
                secondLine.setVisibility(View.VISIBLE);
            }
        }

        // Common processing.
        if (nightMode) {
            urlView.setTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_night));
            titleView.setTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_night));
            setBackgroundResource(R.drawable.list_item_bg_selector_selected_night);
        } else {
            urlView.setTextColor(defaultUrlColors);
            titleView.setTextColor(defaultTitleColors);
            setBackgroundResource(R.drawable.list_item_bg_selector_selected);
        }
    }

}
