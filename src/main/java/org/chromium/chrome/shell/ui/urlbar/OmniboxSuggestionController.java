/*
 * Drives the URL field's suggestion dropdown. Text edits arrive through the TextWatcher callbacks,
 * which record whether the edit was a tab paste or a deletion and then schedule a delayed
 * AutocompleteRequestRunnable. Results come back in onSuggestionsReceived, which filters them,
 * binds them to reused or inflated row views, and shows the container and the copy-paste strip.
 * Key moves, editor actions and row clicks read the shared suggestions list and selectedIndex to
 * fill the field or load a URL through the callbacks. pendingRequest is shared with the request
 * runnable, which clears it when it fires, and hideSuggestions undoes the visibility set on show.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.chromium.chrome.browser.UrlUtilities;
import org.chromium.chrome.browser.omnibox.AutocompleteController;
import org.chromium.chrome.browser.omnibox.OmniboxSuggestion;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.ntp.NewTabNativePage;
import org.chromium.content_public.browser.LoadUrlParams;

public class OmniboxSuggestionController implements TextWatcher, TextView.OnEditorActionListener,
        AutocompleteController.OnSuggestionsReceivedListener {
    /**
     * True when assertions are off for this class; scheduleAutocomplete checks for a single
     * in-flight request only when this is false.
     */
    private static boolean assertionsDisabled = !OmniboxSuggestionController.class.desiredAssertionStatus();
    final TabManager tabManager;
    final UrlField urlField;
    final Context context;
    ViewGroup container;
    /**
     * Filtered results in display order; entry i matches the i-th row of suggestionList, and
     * selectedIndex points into this list.
     */
    final List suggestions = new ArrayList();
    private boolean nightMode = false;
    final AutocompleteController autocompleteController;
    /**
     * The request waiting on its delay, or null. scheduleAutocomplete sets it; the runnable clears
     * it when it fires, and so does the next text change.
     */
    Runnable pendingRequest;
    /**
     * Both flags are reset in beforeTextChanged and set in onTextChanged, so they describe only
     * the most recent edit.
     */
    private boolean pastedText;
    private boolean deleting;
    /**
     * Keeps the copy-paste strip's slide-in from restarting on every result batch. It is cleared
     * when the strip is hidden by a batch or by hideSuggestions.
     */
    private boolean animationStarted = false;
    /**
     * Once this is true, the autocomplete session is reset only on the first edit; no code in this
     * class sets it back to false.
     */
    private boolean sessionActive;
    private LinearLayout suggestionList;
    private int selectedIndex;
    /**
     * Set when the edit still carries a composing span; afterTextChanged then skips the whole
     * autocomplete step for that edit.
     */
    private boolean ignoreChanges = false;
    private final View.OnTouchListener touchListener = new SuggestionTouchListener(this);
    private final Runnable autocompleteRunnable = new ShowAutocompleteRunnable(this);
    private final SuggestionCallbacks listener;
    /**
     * Set when a batch makes the container visible and cleared by hideSuggestions;
     * isSuggestionListShown depends on it.
     */
    private boolean showRequested = false;

    /**
     * Registers itself as the field's text watcher and editor-action listener, so the field must
     * already exist. The night-mode flag is read from stored preferences at creation.
     */
    public OmniboxSuggestionController(TabManager tabManager, UrlField urlField, SuggestionCallbacks callback) {
        this.tabManager = tabManager;
        this.urlField = urlField;
        context = this.tabManager.getContext();
        this.urlField.addTextChangedListener(this);
        this.urlField.setOnEditorActionListener(this);
        autocompleteController = new AutocompleteController(Profile.getLastUsedProfile(), this);
        listener = callback;
        setNightMode(android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false));
    }

    /**
     * Recolors the container when it exists, then drops all rows and cached suggestions so the
     * next result batch inflates fresh rows. Before the first results arrive, only the flag is
     * stored.
     */
    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (container != null) {
            if (this.nightMode) {
                container.setBackgroundColor(context.getResources().getColor(R.color.nativepage_bg_color_night));
            } else {
                container.setBackgroundColor(context.getResources().getColor(R.color.nativepage_bg_color));
            }
            if (suggestionList != null) {
                suggestionList.removeAllViews();
                suggestions.clear();
            }
        }
    }

    @Override
    public void onSuggestionsReceived(List results, String inlineAutocompleteText) {
        if (urlField.isFocused()) {
            NewTabNativePage newtabView;
            int i;
            OmniboxSuggestion suggestion;
            boolean exists;
            Iterator iterator;
            SuggestionItem itemView;
            nightMode = android.support.design.widget.AppUtils.getBoolean(context, "isNightMode", false);
            if (container != null) {
                if (nightMode) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.nativepage_bg_color_night));
                } else {
                    container.setBackgroundColor(context.getResources().getColor(R.color.nativepage_bg_color));
                }
            }
            // The layout is fetched only once; later calls reuse container and suggestionList.
            if (container == null) {
                container = tabManager.getSuggestLayout();
                suggestionList = (LinearLayout) container.findViewById(R.id.suggestion_list);
            }
            String userText = urlField.getEditableText().toString();
            if (TextUtils.isEmpty(userText) && !TextUtils.isEmpty(null)) {
                suggestion = autocompleteController.classify(null);
                if (suggestion != null && suggestion.isUrlSuggestion()) {
                    suggestion.setCustomType(1);
                    results.add(0, suggestion);
                }
            }
            // The list is rebuilt from scratch for each batch, and null entries are dropped.
            suggestions.clear();
            int count = results.size();
            i = 0;
            while (i < count) {
                suggestion = (OmniboxSuggestion) results.get(i);
                if (suggestion != null) {
                    exists = false;
                    // Skip search suggestions whose text already appears in another result's URL
                    if (suggestion.getType() == OmniboxSuggestion.Type.SEARCH_SUGGEST) {
                        String displayText = suggestion.getDisplayText();
                        iterator = results.iterator();
                        while (iterator.hasNext()) {
                            OmniboxSuggestion other = (OmniboxSuggestion) iterator.next();
                            if (other != suggestion && other.getUrl().contains(displayText)) {
                                exists = true;
                                break;
                            }
                        }
                    }
                    if (!exists) {
                        suggestions.add(suggestion);
                    }
                }
                i++;
            }
            // Each new batch resets the highlight to the first row.
            selectedIndex = 0;
            if (TemplateUrlService.getInstance().isLoaded()) {
                TemplateUrlService.getInstance().getDefaultSearchEngineTemplateUrl();
            }
            urlField.getEditableText().toString();
            i = 0;
            // Existing rows are rebound in place and only the shortfall is inflated, rather than
            // rebuilding the whole list.
            while (i < suggestions.size()) {
                if (i < suggestionList.getChildCount()) {
                    itemView = (SuggestionItem) suggestionList.getChildAt(i);
                    itemView.bind((OmniboxSuggestion) suggestions.get(i), tabManager.getFaviconHelper(), this);
                } else {
                    itemView = (SuggestionItem) LayoutInflater.from(context).inflate(R.layout.suggestion_item, suggestionList, false);
                    itemView.bind((OmniboxSuggestion) suggestions.get(i), tabManager.getFaviconHelper(), this);
                    suggestionList.addView(itemView);
                }
                suggestionList.getChildAt(i).setSelected(selectedIndex == i);
                itemView.setOnTouchListener(touchListener);
                i++;
            }
            // Trims rows left over from a longer earlier batch; for example, with 3 suggestions
            // and 5 rows, the last 2 are removed.
            while (suggestionList.getChildCount() > suggestions.size()) {
                suggestionList.removeViewAt(suggestionList.getChildCount() - 1);
            }
            // Only the literal string true, in any case, schedules inline completion. A repeat
            // within 150 ms replaces the earlier post rather than stacking with it.
            if (inlineAutocompleteText != null && inlineAutocompleteText.equalsIgnoreCase("true")) {
                tabManager.removeCallbacks(autocompleteRunnable);
                tabManager.postDelayed(autocompleteRunnable, 150);
            }
            newtabView = tabManager.getSecondaryNtpView(false);
            View view = newtabView.getView();
            view.clearAnimation();
            newtabView.getCopyPasteLayout();
            // The strip hides when the field holds non-empty text that differs from the bar's
            // inputText. It shows when the field is empty or still equals inputText.
            if ((tabManager.getUrlBar() == null || tabManager.getUrlBar().inputText == null || !tabManager.getUrlBar().inputText.equals(userText)) && !TextUtils.isEmpty(userText)) {
                animationStarted = false;
                view.animate().cancel();
                view.clearAnimation();
                view.setVisibility(View.GONE);
            } else {
                tabManager.getSecondaryNtpView(true);
                View copyBtn = newtabView.getCopyUrlView();
                // An empty field leaves nothing to copy, so the button is disabled and dimmed to
                // half opacity.
                if (TextUtils.isEmpty(userText)) {
                    copyBtn.setEnabled(false);
                    copyBtn.setAlpha(0.5f);
                } else {
                    copyBtn.setEnabled(true);
                    copyBtn.setAlpha(1.0f);
                }
                // The strip slides down from one strip-height above, after a 200 ms delay, over
                // 300 ms; animationStarted stops later batches from restarting the slide.
                if (!animationStarted) {
                    animationStarted = true;
                    view.setVisibility(View.VISIBLE);
                    view.setTranslationY((float) (-context.getResources().getDimensionPixelOffset(R.dimen.suggestion_copy_paste_layout)));
                    view.animate().translationY(0.0f).setStartDelay(200).setDuration(300).setListener(null).start();
                }
            }
            // Showing the container hides the URL bar shadow; hideSuggestions restores it.
            if (container != null) {
                container.setVisibility(View.VISIBLE);
                tabManager.setUrlBarShadowVisible(false);
                showRequested = true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!ignoreChanges && !urlField.consumeProgrammaticChange() && urlField.hasFocus()) {
            // A typed tab is stripped from the field and treated as a move to the next suggestion
            // instead of a query; the return skips scheduling for this edit.
            if (pastedText) {
                String current = urlField.getText().toString();
                if (current.contains("\t")) {
                    current = current.replace("\t", "");
                    urlField.setTextSafely(current);
                    urlField.setSelection(urlField.length());
                    moveSelection(61);
                    return;
                }
            }
            if (!sessionActive) {
                autocompleteController.resetSession();
                sessionActive = true;
            }
            // The previous query is stopped and the pending slot cleared before a new request is
            // scheduled, so the assertion in scheduleAutocomplete holds.
            if (autocompleteController != null) {
                autocompleteController.stop(false);
            }
            if (pendingRequest != null) {
                pendingRequest = null;
            }
            String text = s.toString();
            // Empty text is passed as null, which the request turns into a zero-suggest query.
            if (TextUtils.isEmpty(text)) {
                scheduleAutocomplete(null);
            } else {
                scheduleAutocomplete(text);
            }
            // Empty text reports not-a-URL. For other text, the callback fires only when classify
            // returns a suggestion.
            if (TextUtils.isEmpty(text)) {
                if (listener != null) {
                    listener.onUrlTypeChanged(false);
                }
            } else {
                OmniboxSuggestion suggestion = autocompleteController.classify(text);
                if (suggestion != null) {
                    OmniboxSuggestion.Type type = suggestion.getType();
                    if (listener != null) {
                        listener.onUrlTypeChanged(type.isUrl());
                    }
                }
            }
        }
    }

    /**
     * Wraps the text and the current deleting flag in a request and posts it 30 ms later on a new
     * Handler bound to the calling thread's looper. The deleting flag becomes preventInline, so
     * deletions get no inline completion.
     */
    private void scheduleAutocomplete(String text) {
        if (!assertionsDisabled) {
            if (!(pendingRequest == null)) {
                throw new AssertionError("Multiple omnibox requests in flight.");
            }
        }
        AutocompleteRequestRunnable request = new AutocompleteRequestRunnable(this, text, deleting);
        pendingRequest = request;

        new Handler().postDelayed(pendingRequest, 30);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        pendingRequest = null;
        pastedText = false;
        deleting = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: typing one tab character gives count 1 at start, so pastedText is true; a
        // backspace gives count 0 and before 1, so deleting is true.
        pastedText = count == 1 && s.charAt(start) == '\t';
        deleting = count == 0 && before > 0;
        ignoreChanges = false;
        // The span scan is skipped when the default input method matches the compared name, so for
        // that input method, edits are never ignored here.
        if (!Settings.Secure.getString(context.getContentResolver(), "default_input_method").equals("com.sec.android.inputmethod/.SamsungKeypad") && (s instanceof Spannable)) {
            Spannable spannable = (Spannable) s;
            Object[] urlSpans = spannable.getSpans(0, spannable.length(), Object.class);
            if (urlSpans != null) {
                // Ignore changes while the input method still has a composing span
                for (int i = urlSpans.length - 1; i >= 0; i--) {
                    if ((spannable.getSpanFlags(urlSpans[i]) & 256) != 0) {
                        ignoreChanges = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the list is shown and non-empty. Codes 20 and 61 step forward and 19
     * steps back, wrapping with modulo; any other code keeps the index and only refills the field.
     * Example: with 4 suggestions at index 0, code 19 gives (0 - 1 + 4) % 4 = 3. The chosen URL
     * replaces the field text, with the cursor placed at its end.
     */
    public final void moveSelection(int direction) {
        if (isSuggestionListShown() && !suggestions.isEmpty()) {
            int previousSelection = selectedIndex;
            if (direction == 20 || direction == 61) {
                selectedIndex++;
            } else if (direction == 19) {
                selectedIndex--;
                selectedIndex += suggestions.size();
            }
            selectedIndex %= suggestions.size();
            suggestionList.getChildAt(previousSelection).setSelected(false);
            suggestionList.getChildAt(selectedIndex).setSelected(true);
            String selectedSuggestion = ((OmniboxSuggestion) suggestions.get(selectedIndex)).getUrl();
            urlField.setTextSafely(selectedSuggestion);
            urlField.setSelection(selectedSuggestion.length());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String url;
        if (actionId == 2 || (event != null && event.getKeyCode() == 66 && event.getAction() == 0)) {
            url = UrlUtilities.fixupUrl(urlField.getText().toString());
            if (isSuggestionListShown() && selectedIndex < suggestions.size()) {
                url = ((OmniboxSuggestion) suggestions.get(selectedIndex)).getUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                LoadUrlParams params = new LoadUrlParams(url, 1);
                if (this.listener != null) {
                    this.listener.loadUrl(params);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the suggestion's URL with the suggestion's own transition type; a null suggestion or
     * an empty URL is ignored.
     */
    public final void openSuggestion(OmniboxSuggestion suggestion) {
        if (suggestion != null) {
            String url = suggestion.getUrl();
            if (!TextUtils.isEmpty(url)) {
                LoadUrlParams params = new LoadUrlParams(url, suggestion.getTransition());
                if (listener != null) {
                    listener.loadUrl(params);
                }
            }
        }
    }

    /**
     * On the new-tab page with an empty field, slides the strip up one strip-height over 300 ms
     * and lets SuggestionHideAnimatorListener hide the container at the end. Otherwise it hides
     * the container and restores the shadow at once.
     */
    public final void hideSuggestions() {
        showRequested = false;
        animationStarted = false;
        if (container != null) {
            if (tabManager.getCurrentTab() != null && tabManager.getCurrentTab().getUrl().equalsIgnoreCase("chrome-native://newtab/") && TextUtils.isEmpty(urlField.getText().toString())) {
                NewTabNativePage secondaryView = tabManager.getSecondaryNtpView(false);
                View toBeHide = secondaryView.getView();
                toBeHide.clearAnimation();
                toBeHide.animate().translationY((float) (-context.getResources().getDimensionPixelOffset(R.dimen.suggestion_copy_paste_layout))).setDuration(300).setListener(new SuggestionHideAnimatorListener(this)).start();
            } else {
                container.setVisibility(View.GONE);
                tabManager.setUrlBarShadowVisible(true);
            }
        }
    }

    /**
     * True only between a batch showing the container and the next hideSuggestions call.
     */
    public final boolean isSuggestionListShown() {
        if (container == null || !showRequested) {
            return false;
        }
        return true;
    }
}
