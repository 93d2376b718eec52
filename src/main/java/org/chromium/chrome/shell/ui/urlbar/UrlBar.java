/*
 * A browser toolbar view that holds the URL field, the stop/reload, home, delete and cancel
 * buttons, a security icon and a progress bar. setTabManager must run first because it looks up
 * the child views and creates the search-query extractor, and initViews must follow it to connect
 * the field's suggestions and apply the colour mode. setTab tracks the current tab and moves the
 * tab observer to it. enterEditMode and exitEditMode swap the buttons and switch the field between
 * the tab title and the URL or search keyword, and setUrlText replaces the text with the search
 * query when the URL matches a search rule.
 */
package org.chromium.chrome.shell.ui.urlbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.TabObserver;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.widget.FaviconImageView;
import org.chromium.content_public.browser.LoadUrlParams;

public class UrlBar extends FrameLayout
        implements View.OnClickListener, SuggestionCallbacks {
    private ImageButton stopReloadButton;
    private ImageButton homeButton;
    private FaviconImageView securityIcon;
    private ImageView divider;
    /**
     * Holds the text enterEditMode placed in the field when editing began.
     */
    public String inputText;
    private View contentLayout;

    TabManager tabManager;
    private SearchQueryExtractor rewriter;
    ShellTab tab;

    UrlField urlField;
    ImageButton deleteButton;
    private Button cancelButton;

    UrlProgressView progressView;

    /**
     * Gates the keyboard helpers, dismissEditing and both mode transitions, so each transition
     * runs only once per change of state.
     */
    boolean editing;

    private final OnTouchListener touchListener = new UrlBarTouchListener(this);
    /**
     * Created at construction and attached to whichever tab setTab installs.
     */
    final TabObserver tabObserver = new UrlBarTabObserver(this);

    public UrlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every other method relies on the views and the rewriter assigned here, so this must be
     * called before them.
     */
    public final void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
        getContext();

        rewriter = new SearchQueryExtractor();

        stopReloadButton = (ImageButton) findViewById(R.id.toolbar_stop_reload);
        homeButton = (ImageButton) findViewById(R.id.urlbar_home);
        homeButton.setOnClickListener(this);
        stopReloadButton.setOnClickListener(this);
        // Stays disabled until updateReloadButton runs for a tab.
        stopReloadButton.setEnabled(false);

        securityIcon = (FaviconImageView) findViewById(R.id.toolbar_security);
        divider = (ImageView) findViewById(R.id.divider);

        urlField = (UrlField) findViewById(R.id.toolbar_url);
        urlField.setTabManager(this.tabManager);
        urlField.addTextChangedListener(new UrlBarTextWatcher(this));
        urlField.setOnFocusChangeListener(new UrlBarFocusListener(this));
        urlField.setOnTouchListener(touchListener);

        deleteButton = (ImageButton) findViewById(R.id.urlbar_delete);
        deleteButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.urlbar_cancel);
        cancelButton.setOnClickListener(this);

        progressView = (UrlProgressView) findViewById(R.id.progress);
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs the tabManager from setTabManager, because setUrlBarListener builds the suggestion
     * controller from it; before this call, applyNightMode does nothing because contentLayout is
     * still null.
     */
    public final void initViews() {
        urlField.setUrlBarListener(this);

        contentLayout = findViewById(R.id.urlbar_content_layout);
        boolean nightMode = android.support.design.widget.AppUtils.getBoolean(getContext(), "isNightMode", false);
        applyNightMode(nightMode);
    }

    public final void applyNightMode(boolean nightMode) {
        if (null == contentLayout || null == urlField) return;
        if (nightMode) {
            contentLayout.setBackgroundColor(
                    getContext().getResources().getColor(R.color.urlbar_content_layout_bg_night));
            urlField.setTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_night));
            urlField.setHintTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_night));
            divider.setImageResource(R.drawable.toolbar_line_nightly);
            cancelButton.setTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_night));
        } else {
            contentLayout.setBackgroundColor(
                    getContext().getResources().getColor(R.color.urlbar_content_layout_bg_day));
            urlField.setTextColor(
                    getContext().getResources().getColor(R.color.url_field_title_color_day));
            urlField.setHintTextColor(
                    getContext().getResources().getColor(R.color.urlbar_hint_text_color_day));
            divider.setImageResource(R.drawable.toolbar_line);
            cancelButton.setTextColor(
                    getContext().getResources().getColor(R.color.text_color_black));
        }
        // The night flag is passed to the field, which forwards it to the suggestion controller's
        // setNightMode.
        urlField.setSuggestionsEnabled(nightMode);
        urlField.refreshEmphasis();
    }

    // Show keyboard.
    public final void showKeyboard() {
        if (!editing) return;
        CommonUtils.toggleSoftInput(tabManager.getContext(), urlField, true);
    }

    // Hide keyboard.
    public final void hideKeyboard() {
        if (!editing) return;
        try {
            InputMethodManager imm =
                    (InputMethodManager) tabManager.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(urlField.getWindowToken(), 0);
        } catch (Exception e) {
            CommonUtils.reportWarning(e);
        }
    }

    // Dismiss editing.
    public final boolean dismissEditing() {
        // Returns true only when edit mode was actually left, so callers can tell whether anything
        // was dismissed.
        boolean dismissEditMode = false;
        if (editing) {
            exitEditMode();
            dismissEditMode = true;
        }
        return dismissEditMode;
    }

    public final void hideProgress() {
        if (progressView != null) {
            progressView.animateFinish();
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs tab to be set. On a native page other than the new tab page, the button is enabled and
     * shows the reload icon.
     */
    final void updateReloadButton() {
        if (null == tab) return;
        // For web pages, the stop icon appears only while isStopAvailable holds and the page is
        // loading; in every other case the reload icon is shown.
        if (tab.isNativePage()) {
            if (tab.getUrl().equals("chrome-native://newtab/")) {
                stopReloadButton.setEnabled(false);
                stopReloadButton.setImageResource(R.drawable.toolbar_reload_disabled);
            } else {
                stopReloadButton.setEnabled(true);
                stopReloadButton.setImageResource(R.drawable.toolbar_reload_normal);
            }
        } else {
            stopReloadButton.setEnabled(true);
            if (isStopAvailable()) {
                if (tab.getWebContents() != null && tab.getWebContents().isLoading()) {
                    stopReloadButton.setImageResource(R.drawable.toolbar_stop_normal);
                } else {
                    stopReloadButton.setImageResource(R.drawable.toolbar_reload_normal);
                }
            } else {
                stopReloadButton.setImageResource(R.drawable.toolbar_reload_normal);
            }
        }
    }

    /**
     * The observer callbacks may report events for any tab, so the tab comparison below is needed.
     */
    public final void onTabFullscreenChanged(Tab tab, boolean fullscreen) {
        if (this.tab == tab) {
            // The bar hides while this tab is fullscreen. Events for other tabs are ignored.
            this.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
    }

    public final void onTabSwitched(Tab tab) {
        // The tab is installed first because the reload and security updates read this.tab;
        // setUrlText may then replace the title with an extracted query.
        setTab((ShellTab) tab);
        updateReloadButton();
        updateSecurityIcon();
        setUrlText(tab.getUrl());
        tabManager.updateContentLayout();
    }

    @Override
    public final void onUrlTypeChanged(boolean isUrl) {
        // The incognito icon takes precedence over the URL-or-search icon.
        if (!applyIncognitoIcon()) {
            securityIcon.setImageResource(isUrl ? R.drawable.toolbar_security1
                    : R.drawable.toolbar_search_normal);
        }
    }

    @Override
    public final void loadUrl(final LoadUrlParams loadUrlParams) {
        // The load runs 150 ms later on tabManager, while edit mode is left right away.
        tabManager.postDelayed(new LoadUrlRunnable(this, loadUrlParams), 150);
        android.support.design.widget.AppUtils.trackEvent(getContext(), "urlbar_navigate");
        exitEditMode();
    }

    final void updateSecurityIcon() {
        if (!applyIncognitoIcon()) {
            if (null == tab || tab.isNativePage() ||
                    TextUtils.equals(tab.getUrl(), "chrome://history/")) {
                // Cancelling stops a favicon load started for an earlier page from later replacing
                // the search icon.
                securityIcon.cancelPendingLoad();
                securityIcon.setImageResource(R.drawable.toolbar_search_normal);
            } else {
                securityIcon.loadFavicon(
                        tabManager.getFaviconHelper(), tab.getUrl(), R.drawable.toolbar_security1);
            }
        }
    }

    public final void resetTranslation() {
        // Clears the vertical offsets of the bar, its shadow and the toolbar, so all three are
        // fully shown before editing starts.
        setTranslationY(0);
        tabManager.getUrlBarShadow().setTranslationY(0);
        tabManager.getToolbar().setTranslationY(0);
        tabManager.updateContentLayout();

        // Enter edit mode.
        enterEditMode();
    }

    public final void setTab(ShellTab tab) {
        // Moving the observer keeps only the current tab notifying this bar; a null tab is allowed
        // and simply leaves no observer attached.
        if (this.tab != null) {
            this.tab.removeObserver(tabObserver);
        }
        this.tab = tab;
        if (this.tab != null) {
            this.tab.addObserver(tabObserver);
        }
        urlField.setTab(tab);
        updateHomeButton(tab);
    }

    /**
     * The home button is disabled and dimmed to alpha 0.4 when the tab already shows the home URL.
     * The context must be a MelsaVioActivity.
     */
    final void updateHomeButton(Tab tab) {
        if (tab == null || homeButton == null) return;
        String newUrl = "chrome-native://newtab/";
        // The home URL is the new-tab page unless the activity's mBotEnabled flag is set, in which
        // case it is the fixed http start page.
        if (((MelsaVioActivity) getContext()).mBotEnabled) {
            newUrl = "http://homepage.example/start/index.html";
        }

        if (TextUtils.equals(tab.getUrl(), newUrl)) {
            homeButton.setEnabled(false);
            homeButton.setAlpha(0.4f);
        } else {
            homeButton.setEnabled(true);
            homeButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.urlbar_delete:
                urlField.setText("");
                break;
            case R.id.toolbar_stop_reload:
                if (tab != null) {
                    android.support.design.widget.AppUtils.trackEvent(getContext(), "urlbar_reload");
                    // Native pages reload through the tab; web pages stop if still loading and
                    // otherwise reload through the navigation controller.
                    if (tab.isNativePage()) {
                        tab.reload();
                    } else if (null != tab.getWebContents()) {
                        if (tab.getWebContents().isLoading()) {
                            tab.getWebContents().stop();
                        } else {
                            tab.getWebContents().getNavigationController().reload(true);
                        }
                    }
                }
                break;
            case R.id.urlbar_home:
                // Returning here also skips the tracking event at the end of this case.
                if (tabManager == null) return;

                // With mBotEnabled the start page is always loaded; otherwise the new-tab page is
                // loaded only when it is not already current, yet the event below is tracked
                // either way.
                if (((MelsaVioActivity) getContext()).mBotEnabled) {
                    LoadUrlParams loadUrlParams = new LoadUrlParams(
                            "http://homepage.example/start/index.html", 67108864);
                    tabManager.loadUrlInCurrentTab(loadUrlParams);
                } else {
                    String newUrl = "chrome-native://newtab/";
                    String currentUrl = null;
                    if (tabManager.getCurrentTab() != null) {
                        currentUrl = tabManager.getCurrentTab().getUrl();
                    }
                    if (!TextUtils.equals(newUrl, currentUrl)) {
                        LoadUrlParams loadUrlParams =
                                new LoadUrlParams(newUrl, 67108864);
                        tabManager.loadUrlInCurrentTab(loadUrlParams);
                    }
                }

                android.support.design.widget.AppUtils.trackEvent(getContext(), "urlbar_back_home");
                break;
            case R.id.urlbar_cancel:
                dismissEditing();
                break;
        }
    }

    public final boolean isEditing() {
        return editing;
    }

    final void enterEditMode() {
        // Field text on entry decides what is shown: empty stays empty, and for a non-chrome tab
        // the field shows either the search keyword for the tab's URL or the URL itself.
        String inputStr = "";
        if (!editing) {
            editing = true;
            urlField.requestFocus();
            CommonUtils.toggleSoftInput(getContext(), urlField, true);

            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            stopReloadButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            applyIncognitoIcon();

            String userText = urlField.getText().toString();
            // Case: No Input.
            if (TextUtils.isEmpty(userText)) {
                deleteButton.setVisibility(View.GONE);
                inputStr = "";
                urlField.setText(inputStr);

            // Case: Query Input; Origin URL; Keyword.
            } else {
                inputStr = userText;
                boolean matched = false;
                // For a null tab or a chrome URL, inputStr stays as the user's text.
                if (tab != null && !UrlField.isChromeUrl(tab.getUrl())) {
                    String url = tab.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        String keyword = android.support.design.AppHelper.getSearchKeyword(url);
                        if (null != keyword) {
                            if (TextUtils.equals(keyword, userText)) {
                                matched = true;
                            } else {
                                // A title matches the keyword when it equals it or continues with
                                // " -", "_" or a non-breaking space and "-", and at least three
                                // characters must follow the keyword. For example, with keyword
                                // "cats" and text "cats - Search", the length check is 13 - 2 = 11
                                // > 4, the text starts with "cats" and the tail " -" matches, so
                                // the field shows "cats".
                                if (userText.length() - 2 > keyword.length() &&
                                        userText.startsWith(keyword)) {
                                    String tailStr = (String) userText.subSequence(
                                            keyword.length(), keyword.length() + 2);
                                    if (tailStr.startsWith(" -") ||
                                            tailStr.startsWith("_") ||
                                            tailStr.startsWith("\u00a0-")) {
                                        matched = true;
                                    }
                                }
                            }
                        }
                        if (matched) {
                            inputStr = keyword;
                        } else {
                            inputStr = tab.getUrl();
                        }
                    } else {
                        inputStr = tab.getUrl();
                    }
                }
                deleteButton.setVisibility(View.VISIBLE);
                urlField.setText(inputStr);
                // The selection is applied now and again 200 ms later through SelectAllRunnable.
                urlField.selectAll();
                urlField.postDelayed(new SelectAllRunnable(this), 200);
            }
            inputText = inputStr;
        }
    }

    public final void exitEditMode() {
        if (editing) {
            editing = false;

            divider.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            stopReloadButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            CommonUtils.toggleSoftInput(getContext(), urlField, false);
            urlField.dismissSuggestions();

            // A non-chrome page goes back to showing its title and a chrome page to an empty
            // field; setUrlText may then replace either with the extracted search query.
            if (null != tab) {
                String url = tab.getUrl();
                if (!UrlField.isChromeUrl(url)) {
                    urlField.setTextSafely(tab.getTitle());
                } else {
                    // Restore default mode, show empty.
                    urlField.setTextSafely("");
                }
                tab.requestFocus();
                updateSecurityIcon();
                setUrlText(url);
            }
        }
    }

    final void setUrlText(String url) {
        // The field is changed only when a non-empty query is found; it uses setText rather than
        // setTextSafely, so UrlField's programmaticChange flag is not raised.
        SuggestionModel model = rewriter.extractQuery(url);
        if (model != null && !TextUtils.isEmpty(model.description)) {
            urlField.setText(model.description);
        }
    }

    final boolean isStopAvailable() {
        // Requires a non-null tab; it is true when navigation is locked or there is no forward
        // history.
        return tab.isNavigationLocked() || !tab.canGoForward();
    }

    private boolean applyIncognitoIcon() {
        // Callers skip setting their own icon when this returns true, so the incognito icon is not
        // overwritten.
        boolean incognito = tabManager.getCurrentModel().isIncognito();
        if (incognito) {
            securityIcon.setImageResource(R.drawable.url_incognito_icon);
        }
        return incognito;
    }

}
