/*
 * Runs the tab switcher screen. It shows the tabs of either the normal or the incognito TabModel
 * as a card gallery or as a RecyclerView list, and it turns clicks, gallery callbacks and list
 * taps into model calls that add, close, restore or select tabs. A TabModelObserver feeds model
 * changes back into the static onTabAdded and onTabClosed helpers, which refresh the adapter,
 * strip indicator, radio labels and selection. applyModeTheme swaps currentModel, currentGallery
 * and currentAdapter together and moves the observer, and the rest of the code acts only through
 * those current fields. Closed normal tabs go onto a static stack that restore pops, and
 * switchToTab ends the screen by setting busy, after which most methods return early.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.Tab;
import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.browser.tabmodel.TabModelObserver;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.MelsaVioActivity;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.TabManager;
import org.chromium.chrome.shell.ui.TaggedLoadUrlParams;
import org.chromium.chrome.shell.ui.newbieguide.GuideConfig;
import org.chromium.chrome.shell.ui.newbieguide.Highlight;
import org.chromium.chrome.shell.ui.newbieguide.HighlightShape;
import org.chromium.chrome.shell.ui.newbieguide.NewbieGuide;
import org.chromium.chrome.shell.ui.pagelist.OnItemClickListener;
import org.chromium.chrome.shell.ui.pagelist.PageInfo;
import org.chromium.chrome.shell.ui.pagelist.PageListAdapter;
import org.chromium.chrome.shell.ui.widget.tabgallery.MelsaVioGallery;
import org.chromium.chrome.shell.ui.widget.tabgallery.GalleryItemClickListener;
import org.chromium.chrome.shell.ui.widget.tabgallery.GalleryItemSelectListener;
import org.chromium.chrome.shell.ui.widget.tabgallery.SnapshotLoadedListener;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabPositionStripIndicator;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabSnapshotCache;
import org.chromium.chrome.shell.ui.widget.tabgallery.TabView;
import org.chromium.content_public.browser.LoadUrlParams;

public final class TabContainer implements View.OnClickListener, OnItemClickListener, SnapshotLoadedListener, GalleryItemClickListener, GalleryItemSelectListener {
    /**
     * Shared by every instance. It holds PageInfo entries for closed normal-mode tabs, with the
     * newest on top, and the restore button pops from it. It is a raw Stack, so popped values must
     * be cast to PageInfo.
     */
    static final Stack recentlyClosedTabs = new Stack();

    /**
     * Static mirror of the persisted isIncognitoMode preference, read in the constructor. It
     * decides whether closed tabs are recorded and which mode new tabs are created in.
     */
    static boolean incognitoMode;
    private final View rootView;
    private final TabModel incognitoModel;
    /**
     * Model of the visible mode. It is first set in the constructor and then replaced only
     * together with currentGallery and currentAdapter in applyModeTheme.
     */
    TabModel currentModel;
    private final TabModel normalModel;
    final TabManager tabManager;
    private final MelsaVioGallery normalGallery;
    private final MelsaVioGallery incognitoGallery;
    /**
     * Assigned by applyModeTheme during construction. Both galleries exist at all times, but only
     * this one is shown.
     */
    MelsaVioGallery currentGallery;
    private TabGalleryAdapter normalAdapter;
    private TabGalleryAdapter incognitoAdapter;
    TabGalleryAdapter currentAdapter;
    final Context context;
    private RadioGroup tabTypeGroup;
    RadioButton normalRadio;
    RadioButton incognitoRadio;
    RecyclerView pageList;
    private RadioGroup styleGroup;
    RadioButton cardRadio;
    RadioButton listRadio;
    final TabPositionStripIndicator stripIndicator;
    private LinearLayout controllerLayout;
    private View emptyLayout;
    private View verticalLine;
    private View verticalLine2;
    private TextView closeAllButton;
    private TextView addButton;
    private TextView restoreButton;
    PageListAdapter pageListAdapter;
    LinearLayoutManager pageListLayoutManager;

    /**
     * -1 means no selection is recorded. onTabClosed compares it with closedIndex to tell whether
     * the closed tab was the selected one.
     */
    int selectedIndex = -1;
    /**
     * Set by closeTabAt to the position being closed and reset to -1 by onTabClosed. It therefore
     * links one close call with the observer callback that follows it.
     */
    int closedIndex = -1;
    /**
     * Index of the current tab as the list sees it. List mode uses it in place of the gallery
     * selection, and onTabClosed resyncs it with the model index after each close.
     */
    int tabPosition = 0;
    /**
     * First visible list row saved by the last switchToTab under tab_list_pos and read back at
     * construction. updateListHeight scrolls back to it when the current tab lies within the
     * visible rows.
     */
    int savedPosition = 0;
    /**
     * Non-empty while a restore is in flight. Through hasPendingUrl it blocks add, restore and
     * close-all clicks. It is cleared when the restored tab arrives in onTabAdded or when the tab
     * limit is hit.
     */
    String pendingUrl = "";
    /**
     * Last entry popped for restore. addTabAt reuses its title only if its URL still equals
     * pendingUrl.
     */
    private PageInfo restoredEntry;
    /**
     * Set by switchToTab once the transition starts. From then on, add, close, switch, count
     * updates and preloading all return at once, and onClick ignores input.
     */
    private boolean busy = false;
    boolean cardStyle = false;
    private boolean centerOnSelect = false;
    private boolean nightMode = false;
    /**
     * Raw list of ShellTab shared with pageListAdapter, so edits here show in the list after a
     * notify call. It is expected to mirror currentModel in order.
     */
    private List tabItems = new ArrayList();
    /**
     * Bound to the main looper. showEmptyState sends code 1, card-mode addTab sends code 2, and
     * switchToTab sends code 3 with the tab in obj and animIn in arg1. onItemClick also posts a
     * delayed runnable here.
     */
    final Handler handler = new MessageHandler(this, Looper.getMainLooper());

    /**
     * Attached to only one model at a time by applyModeTheme, and removed from both models when
     * switchToTab hands off.
     */
    private final TabModelObserver modelObserver = new TabListObserver(this);
    /**
     * Gate for list delete taps. onItemClick clears it before a close, so further delete taps are
     * ignored until it is set again.
     */
    boolean canRemove = true;

    // Refreshes counts and the gallery for a tab that appeared; home pages are opened right away.
    static void onTabAdded(TabContainer container, Tab tab) {
        // Counts are refreshed first so the radio labels match the model even when this method
        // switches away. A tab counts as a home page when its URL is the native new tab page, or
        // also the custom home address when the activity's customHomeEnabled flag is set.
        container.updateTabCounts();
        boolean isNewTabPage = tab.getUrl().equals("chrome-native://newtab/");
        boolean isHomePage = ((MelsaVioActivity) container.tabManager.getContext()).customHomeEnabled
                ? isNewTabPage || tab.getUrl().equals("http://start.example/home/index.html") : isNewTabPage;
        // A fresh home tab with no restore pending is opened straight away. While the gallery is
        // animating out, the tab is left alone and only night mode is set on the showing gallery.
        if (TextUtils.isEmpty(container.pendingUrl) && isHomePage) {
            if (container.currentGallery.isAnimatingOut()) {
                if (container.tabManager.isGalleryShowing()) {
                    container.tabManager.setGalleryNightMode(true);
                }
            } else {
                container.switchToTab(tab, true);
            }
        } else {
            // Any other tab, including a restored one, stays in the switcher: the adapter reloads
            // and the indicator count animates to the new size.
            TabModel model = container.currentModel;
            container.currentAdapter.reloadTabs();
            container.stripIndicator.setTabCountAnimated(model.getCount());
            // Only a tab whose URL matches pendingUrl ends the restore. The indicator, the gallery
            // selection and the pending scale all point at its model index, and then pendingUrl is
            // cleared so the buttons work again.
            if (!TextUtils.isEmpty(container.pendingUrl) && tab.getUrl().equals(container.pendingUrl)) {
                int index = model.indexOf(tab);
                container.stripIndicator.setSelectedIndexAnimated(index);
                container.currentGallery.setSelection(index);
                container.currentGallery.setPendingScaleIndex(index);
                container.pendingUrl = "";
            }
        }
    }

    static void openTab(TabContainer container, Tab tab, boolean animIn) {
        // Static entry that runs switchToTab; it does nothing while busy or while the gallery is
        // still scrolling, in which case the call is re-sent later.
        container.switchToTab(tab, animIn);
    }

    static boolean enableRemove(TabContainer container, boolean enabled) {
        // Reopens the list delete gate used by onItemClick and reports true.
        container.canRemove = true;
        return true;
    }

    // Refreshes counts, indicator and selection after a tab was removed.
    static void onTabClosed(TabContainer container, Tab tab) {
        // While the gallery animates out, only an emptied model is handled here, by updating
        // counts and showing the empty state.
        if (container.currentGallery.isAnimatingOut()) {
            if (container.currentModel.getCount() <= 0) {
                container.updateTabCounts();
                container.showEmptyState();
            }
        } else {
            TabModel model = container.currentModel;
            // The close counts as tracked when the position recorded by closeTabAt equals
            // selectedIndex. A tracked close uses that recorded position; any other close asks the
            // model with indexOf.
            boolean closedTracked = container.closedIndex == container.selectedIndex;
            int closedPosition;
            if (closedTracked) {
                closedPosition = container.closedIndex;
            } else {
                closedPosition = model.indexOf(tab);
            }
            // Reset before the branches below, so a later close that does not go through
            // closeTabAt is not mistaken for this one.
            container.closedIndex = -1;
            if (model.getCount() > 0) {
                container.currentAdapter.reloadTabs();
                container.stripIndicator.setTabCountAnimated(model.getCount());
                if (closedTracked) {
                    // In card mode, or in list mode when the closed tab was the current one, the
                    // selection moves one step left. Closing index 3 selects 2 and tells the
                    // gallery to animate from 3; closing index 0 stays on 0.
                    if (container.cardStyle || container.selectedIndex == container.tabPosition) {
                        int newPosition = Math.max(0, closedPosition - 1);
                        container.stripIndicator.setSelectedIndex(newPosition, true);
                        container.currentGallery.setSelection(newPosition);
                        container.currentGallery.setPendingLeftIndex(closedPosition);
                    }
                } else {
                    int selectedPosition = container.currentGallery.getSelectedItemPosition();
                    // For a close the container did not track, a tab at or before the selection
                    // moves both indicator and gallery to selectedPosition - 1, never below 0.
                    // With 1 closed and 4 selected, 3 is selected.
                    if (closedPosition <= selectedPosition) {
                        selectedPosition = Math.max(0, selectedPosition - 1);
                        container.stripIndicator.setSelectedIndex(selectedPosition, true);
                        MelsaVioGallery gallery = container.currentGallery;
                        gallery.setSelection(selectedPosition);
                    }
                }
                container.updateTabCounts();
            } else {
                // When the last tab is gone the adapter still reloads, so the gallery drops the
                // stale card before the empty state shows.
                container.currentAdapter.reloadTabs();
                container.updateTabCounts();
                container.showEmptyState();
            }
        }
        // Runs in every branch so that list mode's tabPosition follows whatever index the model
        // settled on after the close.
        container.tabPosition = container.currentModel.index();
    }

    // Cross-fades between the card gallery and the page list.
    static void animateStyleSwitch(TabContainer container) {
        ViewPropertyAnimator animator;
        // cardStyle already holds the newly chosen style. The view for that style fades to full
        // alpha over 500 ms while the other fades to zero.
        if (container.cardStyle) {
            animator = container.currentGallery.animate().alphaBy(0.0F).alpha(1.0F).setDuration(500L);
            container.pageList.animate().alphaBy(1.0F).alpha(0.0F).setDuration(500L).start();
        } else {
            container.pageList.animate().alphaBy(0.0F).alpha(1.0F).setDuration(500L).start();
            animator = container.currentGallery.animate().alphaBy(1.0F).alpha(0.0F).setDuration(500L);
        }
        // The listener goes on the gallery's animator only. That animator is not given start(); a
        // ViewPropertyAnimator starts on its own on the next frame.
        animator.setListener(new ToggleAnimatorListener(container));
        // The list height is recomputed so the list is sized for its rows when it fades in.
        container.updateListHeight();
    }

    public final void setGalleryEnabled(boolean b) {
        // Forwards the flag unchanged to setTouchLocked. It is a no-op before a current gallery
        // exists.
        if (this.currentGallery != null) {
            this.currentGallery.setTouchLocked(b);
        }
    }

    public static void pushRecentlyClosed(String title, String url) {
        // Skipped in incognito mode so private tabs are not kept for restore.
        if (!TabContainer.incognitoMode) {
            recentlyClosedTabs.push(new PageInfo(title, url));
        }
    }

    public final View getContainerView() {
        return this.rootView;
    }

    public TabContainer(Context context, TabManager tabManager, ViewGroup parent) {
        this.context = context;
        this.tabManager = tabManager;
        // Both models are fetched first because the mode read from preferences picks one of them
        // as currentModel before any view exists.
        this.normalModel = tabManager.getModel(false);
        this.incognitoModel = tabManager.getModel(true);

        // Reads the persisted mode and list scroll row. applyModeTheme later writes
        // isIncognitoMode back with the same value.
        incognitoMode = android.support.design.widget.AppUtils.getBoolean(this.context, "isIncognitoMode", false);
        this.savedPosition = android.support.design.widget.AppUtils.getInt(this.context, "tab_list_pos", 0);
        this.currentModel = incognitoMode ? this.incognitoModel : this.normalModel;
        this.tabPosition = this.currentModel.index();

        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.tab_container, parent, false);

        this.addButton = (TextView) this.rootView.findViewById(R.id.btn_add_container);
        this.addButton.setOnClickListener(this);

        this.closeAllButton = (TextView) this.rootView.findViewById(R.id.btn_close_all_container);
        this.closeAllButton.setOnClickListener(this);

        this.restoreButton = (TextView) this.rootView.findViewById(R.id.tab_restore_container);
        this.restoreButton.setOnClickListener(this);

        this.normalGallery = (MelsaVioGallery) this.rootView.findViewById(R.id.fancyCoverFlow);
        this.normalGallery.setPendingFlag(false);
        // refreshTask is already built at this point, since field initializers run before the
        // constructor body.
        this.normalGallery.setPendingRunnable(this.refreshTask);
        this.normalGallery.setSwitchListener((GalleryItemClickListener) this);
        this.normalGallery.setDragListener((GalleryItemSelectListener) this);
        // Each gallery gets its own adapter bound to one model and starts on that model's current
        // index.
        this.normalAdapter = new TabGalleryAdapter(this.context, this.tabManager, false);
        this.normalAdapter.setGallery(this.normalGallery);
        this.normalGallery.setAdapter(this.normalAdapter);
        this.normalGallery.setSelection(this.normalModel.index());

        this.incognitoGallery = (MelsaVioGallery) this.rootView.findViewById(R.id.fancyCoverFlow_incognito);
        this.incognitoGallery.setPendingFlag(true);
        this.incognitoGallery.setPendingRunnable(this.refreshTask);
        this.incognitoGallery.setSwitchListener((GalleryItemClickListener) this);
        this.incognitoGallery.setDragListener((GalleryItemSelectListener) this);
        this.incognitoAdapter = new TabGalleryAdapter(this.context, this.tabManager, true);
        this.incognitoAdapter.setGallery(this.incognitoGallery);
        this.incognitoGallery.setAdapter(this.incognitoAdapter);
        this.incognitoGallery.setSelection(this.incognitoModel.index());

        this.tabTypeGroup = (RadioGroup) this.rootView.findViewById(R.id.id_tab_type);
        this.normalRadio = (RadioButton) this.rootView.findViewById(R.id.id_rb_normal);
        this.incognitoRadio = (RadioButton) this.rootView.findViewById(R.id.id_rb_incognito);

        this.pageList = (RecyclerView) this.rootView.findViewById(R.id.id_page_list);

        this.styleGroup = (RadioGroup) this.rootView.findViewById(R.id.id_tab_style);
        this.cardRadio = (RadioButton) this.rootView.findViewById(R.id.id_rb_style_card);
        this.listRadio = (RadioButton) this.rootView.findViewById(R.id.id_rb_style_list);

        TabPositionStripIndicator indicator = (TabPositionStripIndicator) this.rootView.findViewById(R.id.indicator);
        // The indicator starts with normal-mode counts and is attached to the normal gallery only.
        indicator.setTabCount(this.normalAdapter.getCount(), false);
        indicator.setSelectedIndex(this.tabPosition, false);
        this.normalGallery.setIndicator(indicator);
        this.stripIndicator = indicator;

        this.controllerLayout = (LinearLayout) this.rootView.findViewById(R.id.tab_controller);
        this.controllerLayout.getLayoutParams();

        this.emptyLayout = this.rootView.findViewById(R.id.tab_container_incognito_empty_layout);

        this.verticalLine = this.rootView.findViewById(R.id.tab_container_vertical_line);
        this.verticalLine2 = this.rootView.findViewById(R.id.tab_container_vertical_line2);

        this.nightMode = android.support.design.widget.AppUtils.getBoolean(this.context, "isNightMode", false);
        // Card style is the default when tab_page_style was never stored.
        this.cardStyle = android.support.design.widget.AppUtils.getBoolean(this.context, "tab_page_style", true);

        // The order matters. updateTabCounts needs the radio buttons. applyModeTheme needs
        // cardStyle and currentModel, and it sets currentGallery and currentAdapter.
        // refreshTabItems must fill tabItems from the chosen model before the list adapter wraps
        // it.
        this.updateTabCounts();
        this.applyModeTheme(incognitoMode);
        this.refreshTabItems();
        this.pageListAdapter = new PageListAdapter(this.context, this.tabItems, R.layout.item_page_list, this.tabManager);
        this.pageListLayoutManager = new LinearLayoutManager(this.context);
        this.pageList.setLayoutManager(pageListLayoutManager);
        this.pageList.setAdapter(pageListAdapter);
        // The list highlights tabPosition and sends its taps to onItemClick through this listener.
        this.pageListAdapter.setSelectedPosition(this.tabPosition);
        this.pageListAdapter.listener = this;

        // Radio states are set before the change listeners are attached, so these initial checks
        // do not reach PageModeListener or PageStyleListener.
        if (incognitoMode) {
            this.normalRadio.setChecked(false);
            this.incognitoRadio.setChecked(true);
        } else {
            this.normalRadio.setChecked(true);
            this.incognitoRadio.setChecked(false);
        }
        if (this.cardStyle) {
            this.cardRadio.setChecked(true);
            this.listRadio.setChecked(false);
        } else {
            this.cardRadio.setChecked(false);
            this.listRadio.setChecked(true);
        }

        this.tabTypeGroup.setOnCheckedChangeListener(
                new PageModeListener(this));
        this.styleGroup.setOnCheckedChangeListener(new PageStyleListener(this)
        );

        // Snapshot callbacks go to onSnapshotLoaded until switchToTab clears the listener.
        TabSnapshotCache.getInstance(this.context).setListener((SnapshotLoadedListener) this);

        this.updateListHeight();
        // Unless isFreshInstall reports true, a guide highlights the style radio group with a
        // rounded rectangle of radius 72, using guaid_layout for its content.
        if (!android.support.design.AppHelper.isFreshInstall(this.context)) {
            Activity activity = (Activity) this.context;
            GuideConfig guideConfig = new GuideConfig(activity);
            HighlightShape shape = HighlightShape.ROUND_RECTANGLE;
            Highlight highlight = new Highlight(this.styleGroup, shape);
            highlight.radius = 72;
            guideConfig.highlights.add(highlight);
            guideConfig.title = "show";
            int[] highlightIds = new int[0];
            guideConfig.layoutResId = R.layout.guaid_layout;
            guideConfig.highlightIds = highlightIds;
            guideConfig.alwaysShow = false;
            if (TextUtils.isEmpty(guideConfig.title)) {
                throw new IllegalArgumentException("缺少必要参数：label,通过setLabel()方法设置");
            }
            new NewbieGuide(guideConfig).show();
        }
    }

    public final void setCenterOnSelect(boolean centerOnSelect) {
        // Must be called after construction, since it needs currentGallery. switchToTab reads the
        // flag to decide whether to refresh the gallery layout on an animated exit.
        this.centerOnSelect = centerOnSelect;
        this.currentGallery.setPendingLayoutAnimation(this.centerOnSelect);
    }

    @Override
    public final void onClick(View v) {
        // Clicks are dropped during a transition or while the gallery blocks interaction.
        if (this.busy || this.currentGallery.isInteractionBlocked()) {
            return;
        }

        TabModel tabModel;
        boolean flag;

        switch (v.getId()) {
            case R.id.tab_restore_container:
                android.support.design.widget.AppUtils.trackEvent(this.context, "tab_restore");
                // A restore pops the newest entry and loads its URL as pendingUrl. In card mode
                // addTab returns true and the tab arrives later through onTabAdded.
                if (!this.hasPendingUrl()) {
                    if (!recentlyClosedTabs.empty()) {
                        this.restoredEntry = (PageInfo) recentlyClosedTabs.pop();
                        this.pendingUrl = this.restoredEntry.url;
                        flag = this.addTab();
                        // In incognito mode a failed add puts the URL back on the stack without
                        // its title and clears pendingUrl.
                        if (incognitoMode && !flag) {
                            recentlyClosedTabs.push(new PageInfo("", this.pendingUrl));
                            this.pendingUrl = "";
                        }
                    } else {
                        Toast.makeText(this.context, R.string.no_recently_closed_tabs, Toast.LENGTH_SHORT).show();
                    }
                }
                // List mode resizes at once, since addTabAt has already put the row into tabItems.
                if (!this.cardStyle) {
                    this.updateListHeight();
                }
                break;
            case R.id.btn_close_all_container:
                android.support.design.widget.AppUtils.trackEvent(this.context, "tab_close_all");
                tabModel = this.currentModel;
                // The button does nothing when there is nothing to close or a restore is still
                // waiting.
                if (tabModel.getCount() == 0 || this.hasPendingUrl()) {
                    break;
                }
                // Card mode starts the gallery's animation instead of closing here. List mode
                // closes the model, empties the shared list and redraws it.
                if (this.cardStyle) {
                    this.currentGallery.startAnimateIn();
                } else {
                    this.closeAllTabs();
                    this.tabItems.clear();
                    this.pageListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_add_container:
                android.support.design.widget.AppUtils.trackEvent(this.context, "tab_new");
                if (!this.hasPendingUrl()) {
                    this.addTab();
                }
                break;
            default:
                break;
        }
    }

    final boolean addTab() {
        // Returns true only when card mode accepted the request. List mode and a refused add both
        // return false, which onClick uses to undo an incognito restore.
        boolean ret = false;

        if (!this.busy) {
            // At the tab limit, any restore in progress is dropped by clearing pendingUrl, so the
            // buttons are not left blocked.
            if (android.support.design.AppHelper.isTabLimitReached(this.tabManager, true, this.currentModel.getCount())) {
                this.pendingUrl = "";
            } else {
                if (!this.cardStyle) {
                    // List mode
                    this.addTabAt(this.tabPosition);
                } else {
                    // Card mode
                    MelsaVioGallery gallery = this.currentGallery;

                    // Card mode waits out any scroll to the selected card. With 120 ms left,
                    // message 2 is sent after 120 ms; with nothing left, the gallery animation
                    // starts on the selected card now.
                    long remainingDelay = gallery.scrollToSelectedRemaining();
                    if (remainingDelay > 0) {
                        this.handler.sendMessageDelayed(Message.obtain(this.handler, 2), remainingDelay);
                    } else {
                        gallery.animateRemoveAt(gallery.getSelectedItemPosition());
                    }
                    ret = true;
                }
            }
        }

        return ret;
    }

    public final void openTabOrAdd(boolean z) {
        // An empty model gets a new tab instead, since there is no selection to open.
        if (this.currentModel.getCount() == 0) {
            this.addTab();
        } else {
            this.switchToTab(null, z);
        }
    }

    private boolean hasPendingUrl() {
        return !TextUtils.isEmpty(this.pendingUrl);
    }

    @Override
    public final void onTabSwitched() {
        // Gallery switch callback; it opens the selected card with animation.
        android.support.design.widget.AppUtils.trackEvent(this.context, "tab_switch");
        this.switchToTab(null, true);
    }

    private void switchToTab(Tab tab, boolean animIn) {
        // Ignored once a transition has begun.
        if (busy == true) {
            return;
        }

        final MelsaVioGallery gallery = this.currentGallery;

        // A gallery that is still scrolling defers the call. Message 3 carries the tab, with
        // animIn as 1 or 0 in arg1, and is sent after the remaining scroll time.
        final long delay = gallery.scrollToSelectedRemaining();
        if (delay > 0) {
            Message message = Message.obtain(this.handler, 3, tab);
            message.arg1 = animIn ? 1 : 0;
            this.handler.sendMessageDelayed(message, delay);
        } else {
            // Snapshot updates stop here, because the screen is about to be left.
            TabSnapshotCache.getInstance(this.context).setListener((SnapshotLoadedListener) null);

            final TabModel newModel = this.currentModel;

            // With no tab given, the model selects the chosen entry: tabPosition in list mode, or
            // the gallery selection in card mode. The event records the offset, for example
            // index:3 when the model was on 2 and 5 was chosen.
            if (tab == null) {
                int curPos = newModel.index();
                int selectedPos;
                if (!this.cardStyle) {
                    selectedPos = this.tabPosition;
                } else {
                    selectedPos = gallery.getSelectedItemPosition();
                }
                android.support.design.widget.AppUtils.trackEvent(this.context, "tab_list_operation", "tab_list_operation", "index:" + (selectedPos - curPos), 0.0f);
                newModel.setIndex(selectedPos, TabModel.TabSelectionType.FROM_USER);
            } else {
                // When a tab is passed in, the model index is not changed here.
                android.support.design.widget.AppUtils.trackEvent(this.context, "tab_list_operation", "tab_list_operation", "operation_add_new_tab", 0.0f);
            }

            // The first visible list row is saved so the next container can scroll back near it
            // through savedPosition.
            android.support.design.widget.AppUtils.putInt(this.context, "tab_list_pos", this.pageListLayoutManager.findFirstVisibleItemPosition());
            Drawable draw = null;
            // A thumbnail for the transition is looked up only for animated card-mode exits. It
            // comes from the snapshot cache for a given tab, or otherwise from the selected
            // TabView.
            if (animIn && this.cardStyle) {
                if (tab != null) {
                    draw = TabSnapshotCache.getInstance(this.context).getCachedDrawable(tab);
                } else {
                    if (gallery.getSelectedView() != null
                            && (gallery.getSelectedView() instanceof TabView)) {
                        TabView selectedView = (TabView) gallery.getSelectedView();
                        if (selectedView != null) {
                            draw = selectedView.getThumbnail();
                        }
                    }
                }
            }

            // The second argument tells the manager whether a specific tab was given.
            this.tabManager.showTabTransition(draw, tab != null, animIn);

            if (animIn && this.centerOnSelect && this.cardStyle) {
                gallery.animateLayoutRefresh();
            }
            // Both models drop the observer and busy is set, so later model events and calls no
            // longer reach this container's updates.
            this.normalModel.removeObserver(this.modelObserver);
            this.incognitoModel.removeObserver(this.modelObserver);

            this.busy = true;
        }
    }

    @Override
    public final void closeTabAt(int position) {
        // Ignored during a transition.
        if (this.busy) {
            return;
        }

        final TabModel currentModel = this.currentModel;
        final Tab tab = currentModel.getTabAt(position);

        // The model index moves before the close. List mode steps back one only if the closed tab
        // is the current one, and closing 0 stays at 0. Card mode selects the tab being closed.
        if (!this.cardStyle) {
            if (this.tabPosition == position) {
                currentModel.setIndex(Math.max(0, (position - 1)), TabModel.TabSelectionType.FROM_USER);
            }
        } else {
            currentModel.setIndex(position, TabModel.TabSelectionType.FROM_USER);
        }

        // Recorded for onTabClosed, which the observer runs when the model reports the removal.
        this.closedIndex = position;

        // Title and URL are read before closeTab, so the entry is taken while the tab is still in
        // the model.
        if (!incognitoMode && null != tab) {
            recentlyClosedTabs.push(new PageInfo(tab.getTitle(), tab.getUrl()));
        }

        currentModel.closeTab(tab);
    }

    @Override
    public final void closeAllTabs() {
        if (this.busy) {
            return;
        }

        final TabModel model = this.currentModel;

        // Entries are pushed in index order, so the last tab sits on top and is restored first.
        if (!incognitoMode) {
            for (int i = 0, n = model.getCount(); i < n; i++) {
                recentlyClosedTabs.push(new PageInfo(model.getTabAt(i).getTitle(), model.getTabAt(i).getUrl()));
            }
        }

        model.closeAllTabs();
        // The reload keeps the card adapter in step with the emptied model.
        this.currentAdapter.reloadTabs();
    }

    @Override
    public final void addTabAt(int position) {
        if (this.busy) {
            return;
        }

        LoadUrlParams params;
        TabModel.TabLaunchType launchType;
        // A pending restore URL opens as FROM_RESTORE, with the title from restoredEntry if that
        // entry still matches. Otherwise a blank native new tab page opens as FROM_LINK.
        if (!TextUtils.isEmpty(this.pendingUrl)) {
            launchType = TabModel.TabLaunchType.FROM_RESTORE;
            String title = "";

            if (null != this.restoredEntry
                    && this.restoredEntry.url.equals(this.pendingUrl)) {
                title = this.restoredEntry.title;
            }

            params = new TaggedLoadUrlParams(title,
                    this.pendingUrl, 6);
        } else {
            launchType = TabModel.TabLaunchType.FROM_LINK;
            params = new LoadUrlParams("chrome-native://newtab/", 6);
        }

        this.currentModel.setIndex(position, TabModel.TabSelectionType.FROM_USER);
        ShellTab tab = this.tabManager.createTabFromParams(params, launchType, null, incognitoMode);

        // The local list inserts after tabPosition, or at it when the list is empty, clamped to
        // the range 0 to size. tabPosition 2 with 5 items gives 3; tabPosition 6 with 5 items
        // gives 5.
        int pos;
        if (this.tabItems.isEmpty()) {
            pos = this.tabPosition;
        } else {
            pos = 1 + this.tabPosition;
        }
        if (pos < 0) {
            pos = 0;
        } else if (pos > tabItems.size()) {
            pos = tabItems.size();
        }

        this.tabItems.add(pos, tab);
        this.pageListAdapter.notifyItemInserted(pos);
        // Redrawing every row after the insert keeps the highlight and positions of the rows that
        // follow current.
        this.pageListAdapter.notifyDataSetChanged();
    }

    public final void refreshAdapter() {
        // Lets the current adapter preload around the selection, except during a transition.
        if (!busy)
            this.currentAdapter.preloadAround();
    }

    final void showEmptyState() {
        // Incognito mode shows the empty layout and hides close-all and restore. Normal mode
        // leaves the reaction to message 1 on the handler.
        if (currentModel.isIncognito()) {
            emptyLayout.setVisibility(View.VISIBLE);
            closeAllButton.setVisibility(View.INVISIBLE);
            restoreButton.setVisibility(View.INVISIBLE);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    final void updateTabCounts() {
        if (this.busy) {
            return;
        }
        // Counts always come from both models, so both radio labels stay right whichever mode is
        // shown.
        int number = this.tabManager.getModel(false).getCount();
        int number2 = this.tabManager.getModel(true).getCount();

        String normal = String.format(this.context.getResources().getString(R.string.tab_container_normal), number);
        String incognito = String.format(this.context.getResources().getString(R.string.tab_container_incognito), number2);

        // With zero tabs, the last three characters of the formatted label are cut, so the label
        // must be at least three characters long. A 10-character label shows its first 7.
        if (number2 == 0) {
            int len = incognito.length();
            this.incognitoRadio.setText(incognito.subSequence(0, len - 3));
        } else {
            this.incognitoRadio.setText(incognito);
        }

        if (number == 0) {
            int len = normal.length();
            this.normalRadio.setText(normal.subSequence(0, len - 3));
        } else {
            this.normalRadio.setText(normal);
        }
    }

    @Override
    public final void onSnapshotLoaded(String url, Drawable drawable) {
        // Empty URLs and null drawables are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (drawable == null) {
            return;
        }

        TabModel tabModel = this.currentModel;

        MelsaVioGallery gallery = this.currentGallery;
        int childCount = gallery.getChildCount();

        // Gallery child i shows model index first-visible plus i. Every visible card whose tab URL
        // matches gets the thumbnail, so duplicates of one URL all update. Each child is cast to
        // TabView.
        if (childCount > 0) {
            int index = gallery.getFirstVisiblePosition();

            int childIndex = 0;
            while (childIndex < childCount) {
                Tab tab = tabModel.getTabAt(index + childIndex);
                if ((tab != null) && (url.equals(tab.getUrl()))) {
                    TabView tabView = (TabView) gallery.getChildAt(childIndex);

                    tabView.applyThumbnail(drawable, false);
                }
                childIndex++;
            }
        }
    }

    /**
     * Although declared here, this is built by field initialization before the constructor runs,
     * and the constructor hands it to both galleries as their pending runnable.
     */
    private Runnable refreshTask = new PostMessageRunnable(this);

    final void updateListHeight() {
        // The list is sized to fit every row: 56 dp per tab plus 8 dp. Five tabs at 2 px per dp
        // give 5*112 + 16 = 576 px. The params are cast to RelativeLayout's, so the list must sit
        // in a RelativeLayout.
        int listHeight = CommonUtils.dpToPx(context, 56.0F) * tabItems.size() + CommonUtils.dpToPx(context, 8.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pageList.getLayoutParams();
        params.height = listHeight;
        pageList.setLayoutParams(params);
        // Scrolls to the current tab when it lies before the saved row or past the last visible
        // row, and otherwise back to the saved row. With no laid-out rows,
        // findLastVisibleItemPosition returns -1, so any non-negative tabPosition wins.
        if (tabPosition < savedPosition || tabPosition > pageListLayoutManager.findLastVisibleItemPosition()) {
            pageList.scrollToPosition(tabPosition);
        } else {
            pageList.scrollToPosition(savedPosition);
        }
    }

    final void refreshTabItems() {
        // Rebuilds the shared list from scratch in model order. The adapter is not notified here.
        this.tabItems.clear();
        int tabCount = this.currentModel.getCount();
        int index = 0;
        while (index < tabCount) {
            this.tabItems.add((ShellTab) this.currentModel.getTabAt(index));
            ++index;
        }

    }

    final void applyModeTheme(boolean incognito) {
        // The chosen mode is saved first, so the next construction starts in it.
        android.support.design.widget.AppUtils.putBoolean(this.context, "isIncognitoMode", incognito);
        Resources resources = this.context.getResources();
        if (incognito) {
            if (!this.cardStyle) {
                pageList.setVisibility(View.VISIBLE);
                incognitoGallery.setVisibility(View.GONE);
            } else {
                incognitoGallery.setVisibility(View.VISIBLE);
                pageList.setVisibility(View.GONE);
            }

            normalGallery.setVisibility(View.INVISIBLE);
            // The manager's tab observer is unregistered around selectModel and registered again.
            // Then this container's observer moves from the old model to the new one, which is why
            // currentModel must already be set.
            tabManager.unregisterTabObserver();
            tabManager.getTabModelSelector().selectModel(true);
            tabManager.registerTabObserver();
            currentModel.removeObserver(modelObserver);
            currentModel = incognitoModel;
            currentModel.addObserver(modelObserver);
            currentGallery = this.incognitoGallery;
            currentAdapter = this.incognitoAdapter;
            this.updateTabCounts();
            this.restoreButton.setVisibility(View.INVISIBLE);
            // Incognito mode never offers restore. With no incognito tabs, the empty layout
            // replaces close-all.
            if (this.incognitoModel.getCount() == 0) {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.closeAllButton.setVisibility(View.INVISIBLE);
                this.restoreButton.setVisibility(View.INVISIBLE);
            } else {
                this.emptyLayout.setVisibility(View.GONE);
                this.closeAllButton.setVisibility(View.VISIBLE);
                this.restoreButton.setVisibility(View.GONE);
            }

            int lineColor = resources.getColor(R.color.tab_container_line_color_incognito);
            int bgColor = resources.getColor(R.color.tab_container_bg_incognito);
            int textColor = resources.getColor(R.color.tab_content_tab_text_color_incognito);
            this.verticalLine2.setBackgroundColor(lineColor);
            this.verticalLine.setBackgroundColor(lineColor);
            ((MelsaVioActivity) this.context).getContentView().setBackgroundColor(bgColor);
            this.rootView.setBackgroundColor(bgColor);
            this.normalRadio.setTextColor(textColor);
            this.incognitoRadio.setTextColor(resources.getColor(R.color.tab_container_incognito_selected_textcolor));
            resources.getDrawable(R.drawable.tab_content_incognito_icon_incognito);
            this.closeAllButton.setTextColor(textColor);
            this.addButton.setTextColor(textColor);
            this.restoreButton.setTextColor(textColor);
            Drawable drawable = resources.getDrawable(R.drawable.tab_content_close_all_btn_incognito);
            this.closeAllButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, drawable, null, null);
            drawable = resources.getDrawable(R.drawable.tab_content_add_btn_incognito);
            this.addButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null);
            drawable = resources.getDrawable(R.drawable.tab_content_restore_btn_incognito);
            this.restoreButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);
            this.tabTypeGroup.setBackgroundResource(R.drawable.bg_radio_button_night);
            this.styleGroup.setBackgroundResource(R.drawable.bg_radio_button_night);
        } else {
            if (!this.cardStyle) {
                pageList.setVisibility(View.VISIBLE);
                normalGallery.setVisibility(View.GONE);
            } else {
                normalGallery.setVisibility(View.VISIBLE);
                pageList.setVisibility(View.GONE);
            }

            incognitoGallery.setVisibility(View.GONE);
            tabManager.unregisterTabObserver();
            tabManager.getTabModelSelector().selectModel(false);
            tabManager.registerTabObserver();
            currentModel.removeObserver(modelObserver);
            currentModel = normalModel;
            currentModel.addObserver(modelObserver);
            currentGallery = this.normalGallery;
            currentAdapter = this.normalAdapter;
            this.updateTabCounts();
            // Normal mode always shows restore and close-all, even with no tabs.
            this.restoreButton.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            this.closeAllButton.setVisibility(View.VISIBLE);
            int lineColor = resources.getColor(R.color.tab_container_line_color);
            int bgColor = resources.getColor(R.color.tab_container_bg);
            int textColor = resources.getColor(R.color.tab_container_action_btn_color);
            this.verticalLine2.setBackgroundColor(lineColor);
            this.verticalLine.setBackgroundColor(lineColor);
            ((MelsaVioActivity) this.context).getContentView().setBackgroundColor(bgColor);
            this.rootView.setBackgroundColor(bgColor);
            int blueColor = this.context.getResources().getColor(R.color.tab_content_tab_text_blue_color);
            int grayColor = this.context.getResources().getColor(R.color.tab_content_tab_text_gray_color);
            this.normalRadio.setTextColor(blueColor);
            this.incognitoRadio.setTextColor(grayColor);
            resources.getDrawable(R.drawable.tab_content_incognito_icon);
            this.closeAllButton.setTextColor(textColor);
            this.addButton.setTextColor(textColor);
            this.restoreButton.setTextColor(textColor);
            Drawable drawable = resources.getDrawable(R.drawable.tab_content_close_all_btn);
            this.closeAllButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, drawable, null, null);
            drawable = resources.getDrawable(R.drawable.tab_content_add_btn);
            this.addButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable,
                    null, null);
            drawable = resources.getDrawable(R.drawable.tab_content_restore_btn);
            this.restoreButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    drawable, null, null);
            this.nightMode = this.nightMode;
            Resources res = this.context.getResources();
            int themeBlueColor = this.context.getResources().getColor(R.color.tab_content_tab_text_blue_color);
            int themeGrayColor = this.context.getResources().getColor(R.color.tab_content_tab_text_gray_color);
            // In night mode, normal mode takes the incognito palette and overrides the colours set
            // just above; only the normal radio keeps its blue text.
            if (this.nightMode) {
                int nightLineColor = res.getColor(R.color.tab_container_line_color_incognito);
                int nightBgColor = res.getColor(R.color.tab_container_bg_incognito);
                int nightTextColor = res.getColor(R.color.tab_content_tab_text_color_incognito);
                this.verticalLine2.setBackgroundColor(nightLineColor);
                this.verticalLine.setBackgroundColor(nightLineColor);
                ((MelsaVioActivity) this.context).getContentView()
                        .setBackgroundColor(nightBgColor);
                this.rootView.setBackgroundColor(nightBgColor);
                this.normalRadio.setTextColor(themeBlueColor);
                this.incognitoRadio.setTextColor(nightTextColor);
                res.getDrawable(R.drawable.tab_content_incognito_icon);
                this.closeAllButton.setTextColor(nightTextColor);
                this.addButton.setTextColor(nightTextColor);
                this.restoreButton.setTextColor(nightTextColor);
                Drawable nightDrawable = res.getDrawable(R.drawable.tab_content_close_all_btn_incognito);
                this.closeAllButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, nightDrawable, null, null);
                nightDrawable = res.getDrawable(R.drawable.tab_content_add_btn_incognito);
                this.addButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        nightDrawable, null, null);
                nightDrawable = res.getDrawable(R.drawable.tab_content_restore_btn_incognito);
                this.restoreButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        nightDrawable, null, null);
                this.tabTypeGroup.setBackgroundResource(R.drawable.bg_radio_button_night);
                this.styleGroup.setBackgroundResource(R.drawable.bg_radio_button_night);
            } else {
                int colorLine = res.getColor(R.color.tab_container_line_color);
                int colorBg = res.getColor(R.color.tab_container_bg);
                int grayTextColor = res.getColor(R.color.tab_container_action_btn_color);
                this.verticalLine2.setBackgroundColor(colorLine);
                this.verticalLine.setBackgroundColor(colorLine);
                ((MelsaVioActivity) this.context).getContentView()
                        .setBackgroundColor(colorBg);
                this.rootView.setBackgroundColor(colorBg);
                this.normalRadio.setTextColor(themeBlueColor);
                this.incognitoRadio.setTextColor(themeGrayColor);
                res.getDrawable(R.drawable.tab_content_incognito_icon);
                this.closeAllButton.setTextColor(grayTextColor);
                this.addButton.setTextColor(grayTextColor);
                this.restoreButton.setTextColor(grayTextColor);
                Drawable dayDrawable = res.getDrawable(R.drawable.tab_content_close_all_btn);
                this.closeAllButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, dayDrawable, null, null);
                dayDrawable = res.getDrawable(R.drawable.tab_content_add_btn);
                this.addButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        dayDrawable, null, null);
                dayDrawable = res.getDrawable(R.drawable.tab_content_restore_btn);
                this.restoreButton.setCompoundDrawablesWithIntrinsicBounds(null,
                        dayDrawable, null, null);
                this.tabTypeGroup.setBackgroundResource(R.drawable.bg_radio_button);
                this.styleGroup.setBackgroundResource(R.drawable.bg_radio_button);
            }
        }

    }

    @Override
    public final void onItemClick(View v, int position) {
        // Title taps open the tab at that position. Delete taps close it in the model and drop its
        // row from the local list at once.
        if (position < 0 || position > tabItems.size()) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_item_page_tv_title:
                this.tabPosition = position;
                this.switchToTab(null, true);
                break;
            case R.id.id_item_page_iv_delete:
                if (canRemove) {
                    canRemove = false;
                    Log.v("jdoe", "" + tabPosition + position);
                    this.closeTabAt(position);
                    // The row is removed here because onTabClosed reloads the gallery adapter, not
                    // the list.
                    tabItems.remove(position);
                    pageListAdapter.notifyItemRemoved(position);
                    // RefreshRunnable runs 300 ms later with the removed position.
                    handler.postDelayed(new RefreshRunnable(this, position), 300);
                }
                break;
            default:
                break;
        }
    }
}
