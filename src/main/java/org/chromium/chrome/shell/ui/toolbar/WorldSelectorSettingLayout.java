/*
 * A settings panel for choosing which of eight numbered actions a named gesture ("world")
 * triggers, or, for "WorldFullScreenShowBall", for toggling a fullscreen switch and a ball switch.
 * showWorld chooses which child layout to show, loads the stored action index or switch states,
 * highlights the current row and slides the panel in. A row click maps the row id to an index from
 * 1 to 8 and saves it through AppHelper under selectedWorld. It then re-highlights, reports the
 * new label to the registered WorldSelectorTextUpdater and slides the panel out. showWorld has to
 * run before any row click, because onClick writes under the world it set.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.widget.ChromeSwitchCompat;
import org.chromium.chrome.shell.ui.TabManager;

public class WorldSelectorSettingLayout extends FrameLayout implements View.OnClickListener {

    /**
     * showWorld sets this, and it is the key under which onClick stores the chosen action. It is
     * null until showWorld has run.
     */
    String selectedWorld;
    /**
     * This is optional, and onClick only notifies it when it is non-null.
     */
    WorldSelectorTextUpdater listener = null;

    /**
     * Both colours are resolved from resources when the view is constructed, before
     * onFinishInflate runs.
     */
    private int checkTextColor = getResources().getColor(R.color.world_selector_setting_check_text_color);
    private int normalTextColor = getResources().getColor(R.color.wrench_pager_menu_item_text_color);

    /**
     * Each image here pairs with the text view of the same name, and each pair stands for one
     * action index from 1 to 8.
     */
    private ImageView notActionImg;
    private ImageView pageDownImg;
    private ImageView backHomeImg;
    private ImageView focusAddressBarImg;
    private ImageView bookmarkImg;
    private ImageView bookmarkListImg;
    private ImageView scrollTopImg;
    private ImageView customSettingImg;

    private TextView notActionText;
    private TextView pageDownText;
    private TextView backHomeText;
    private TextView focusAddressBarText;
    private TextView bookmarkText;
    private TextView bookmarkListText;
    private TextView scrollTopText;
    private TextView customSettingText;

    /**
     * These switches live in childLayout1 and are driven by their own checked-change listeners,
     * not by onClick.
     */
    private ChromeSwitchCompat fullscreenSwitch;
    private ChromeSwitchCompat showBallSwitch;

    /**
     * childLayout1 holds the two switches and childLayout2 the eight action rows; showWorld makes
     * exactly one of them visible.
     */
    private View childLayout1;
    private View childLayout2;

    private Context context;
    /**
     * This holds the action index currently shown, either loaded by showWorld or set by a row
     * click.
     */
    private int selectedIndex;

    public WorldSelectorSettingLayout(Context context) {
        this(context, null);
    }

    public WorldSelectorSettingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldSelectorSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The context is cached here for the later AppHelper and AppUtils calls.
        context = getContext();

        notActionText = (TextView) findViewById(R.id.world_selector_setting_not_action_text);
        pageDownText = (TextView) findViewById(R.id.world_selector_setting_page_down_text);
        backHomeText = (TextView) findViewById(R.id.world_selector_setting_back_home_text);
        focusAddressBarText = (TextView) findViewById(R.id.world_selector_setting_focus_to_address_bar_text);
        bookmarkText = (TextView) findViewById(R.id.world_selector_setting_bookmark_text);
        bookmarkListText = (TextView) findViewById(R.id.world_selector_setting_bookmark_list_text);
        scrollTopText = (TextView) findViewById(R.id.world_selector_setting_scroll_top_text);
        customSettingText = (TextView) findViewById(R.id.world_selector_setting_cuttom_setting_text);

        notActionImg = (ImageView) findViewById(R.id.world_selector_setting_not_action_img);
        pageDownImg = (ImageView) findViewById(R.id.world_selector_setting_page_down_img);
        backHomeImg = (ImageView) findViewById(R.id.world_selector_setting_back_home_img);
        focusAddressBarImg = (ImageView) findViewById(R.id.world_selector_setting_focus_to_address_bar_img);
        bookmarkImg = (ImageView) findViewById(R.id.world_selector_setting_bookmark_img);
        bookmarkListImg = (ImageView) findViewById(R.id.world_selector_setting_bookmark_list_img);
        scrollTopImg = (ImageView) findViewById(R.id.world_selector_setting_scroll_top_img);
        customSettingImg = (ImageView) findViewById(R.id.world_selector_setting_custom_setting_img);

        // The global tab manager is read once at inflation time and handed to both switch
        // listeners.
        TabManager tabManager = android.support.design.AppHelper.tabManager;
        fullscreenSwitch = (ChromeSwitchCompat) findViewById(R.id.world_selector_setting_fullscreen_switchcompat);
        showBallSwitch = (ChromeSwitchCompat) findViewById(R.id.world_selector_setting_show_ball_switchcompat);

        fullscreenSwitch.setOnCheckedChangeListener(new FullScreenSwitchListener(this, tabManager));
        showBallSwitch.setOnCheckedChangeListener(new HideBallSwitchListener(this, tabManager));

        childLayout1 = findViewById(R.id.world_selector_setting_child_layout1);
        childLayout2 = findViewById(R.id.world_selector_setting_child_layout2);

        // All eight action rows share this view as their click listener, and onClick tells them
        // apart by id.
        findViewById(R.id.world_selector_setting_not_action_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_page_down_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_back_home_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_focus_to_address_bar_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_bookmark_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_bookmark_list_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_scroll_top_layout).setOnClickListener(this);
        findViewById(R.id.world_selector_setting_custom_setting_layout).setOnClickListener(this);
    }

    public final void showWorld(String worldName) {
        selectedWorld = worldName;
        // Only this exact name shows the switches; every other name shows the action list.
        // worldName must be non-null, because equals is called on it.
        if (selectedWorld.equals("WorldFullScreenShowBall")) {
            childLayout1.setVisibility(View.VISIBLE);
            childLayout2.setVisibility(View.GONE);
            // Both switch states default to false when they were never stored.
            boolean ballVisible = android.support.design.widget.AppUtils.getBoolean(context, "WorldFullScreenShowBall", false);
            boolean isFullscreen = android.support.design.widget.AppUtils.getBoolean(getContext(), "fullscreen_switch", false);
            fullscreenSwitch.setChecked(isFullscreen);
            showBallSwitch.setChecked(ballVisible);
        } else {
            childLayout1.setVisibility(View.GONE);
            childLayout2.setVisibility(View.VISIBLE);
            // The stored index is highlighted as it comes back. A value outside 1 to 8 leaves
            // every row unhighlighted.
            selectedIndex = android.support.design.AppHelper.getGestureAction(context, selectedWorld);
            this.highlightItem(selectedIndex);
        }
        // The slide-in animation starts before the panel is made visible. hide does the reverse,
        // starting right_out and then setting the panel to GONE.
        final Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        startAnimation(inAnimation);
        this.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        final Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_out);
        startAnimation(outAnimation);
        setVisibility(GONE);
    }

    /**
     * Every row is first reset to the normal colour with its image hidden, and then at most one
     * row is marked. For example, index 3 colours the back-home text and shows its image, while 0
     * or 9 leaves all rows normal.
     */
    private void highlightItem(int index) {
        notActionText.setTextColor(normalTextColor);
        pageDownText.setTextColor(normalTextColor);
        backHomeText.setTextColor(normalTextColor);
        focusAddressBarText.setTextColor(normalTextColor);
        bookmarkText.setTextColor(normalTextColor);
        bookmarkListText.setTextColor(normalTextColor);
        scrollTopText.setTextColor(normalTextColor);
        customSettingText.setTextColor(normalTextColor);

        notActionImg.setVisibility(View.GONE);
        pageDownImg.setVisibility(View.GONE);
        backHomeImg.setVisibility(View.GONE);
        focusAddressBarImg.setVisibility(View.GONE);
        bookmarkImg.setVisibility(View.GONE);
        bookmarkListImg.setVisibility(View.GONE);
        scrollTopImg.setVisibility(View.GONE);
        customSettingImg.setVisibility(View.GONE);

        switch (index) {
            case 1:
                notActionText.setTextColor(checkTextColor);
                notActionImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                pageDownText.setTextColor(checkTextColor);
                pageDownImg.setVisibility(View.VISIBLE);
                break;
            case 3:
                backHomeText.setTextColor(checkTextColor);
                backHomeImg.setVisibility(View.VISIBLE);
                break;
            case 4:
                focusAddressBarText.setTextColor(checkTextColor);
                focusAddressBarImg.setVisibility(View.VISIBLE);
                break;
            case 5:
                bookmarkText.setTextColor(checkTextColor);
                bookmarkImg.setVisibility(View.VISIBLE);
                break;
            case 6:
                bookmarkListText.setTextColor(checkTextColor);
                bookmarkListImg.setVisibility(View.VISIBLE);
                break;
            case 7:
                scrollTopText.setTextColor(checkTextColor);
                scrollTopImg.setVisibility(View.VISIBLE);
                break;
            case 8:
                customSettingText.setTextColor(checkTextColor);
                customSettingImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The stored index for any world is read without changing selectedIndex or the shown world.
     * For example, a stored 7 yields the scroll-top label, and an unknown index yields the
     * not-action label.
     */
    public final String getWorldLabel(String worldName) {
        int index = android.support.design.AppHelper.getGestureAction(context, worldName);
        return getLabelForIndex(index);
    }

    public final void setOnWorldSelectedListener(WorldSelectorTextUpdater updater) {
        this.listener = updater;
    }

    @Override
    public void onClick(View v) {
        TabManager tab = android.support.design.AppHelper.tabManager;
        // The case order differs from the numbering (scroll top, 7, comes before bookmark, 5), but
        // each id maps to the same index that highlightItem and getLabelForIndex use. An unmatched
        // id leaves selectedIndex unchanged, so the previous index is saved again.
        int index = 0;
        switch (v.getId()) {
            case R.id.world_selector_setting_not_action_layout:
                index = 1;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_page_down_layout:
                index = 2;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_back_home_layout:
                index = 3;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_focus_to_address_bar_layout:
                index = 4;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_scroll_top_layout:
                index = 7;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_bookmark_layout:
                index = 5;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_bookmark_list_layout:
                index = 6;
                selectedIndex = index;
                break;
            case R.id.world_selector_setting_custom_setting_layout:
                index = 8;
                selectedIndex = index;
                break;
            default:
                break;
        }
        // A click that carries either switch id changes nothing and leaves the panel open.
        if (v.getId() == R.id.world_selector_setting_fullscreen_switchcompat
                || v.getId() == R.id.world_selector_setting_show_ball_switchcompat) {
            return;
        } else {
            // The gesture flag for the world is set to true, and then the chosen index is stored
            // under the same world name.
            android.support.design.AppHelper.setGestureFlag(getContext(), selectedWorld, true);
            android.support.design.AppHelper.setGestureAction(context, selectedWorld, selectedIndex);
            highlightItem(selectedIndex);
            if (listener != null) {
                // The listener receives the world name together with the label for the new index,
                // not the index itself.
                String name = getLabelForIndex(selectedIndex);
                listener.onSettingChanged(selectedWorld, name);
            }
            hide();
        }
    }

    /**
     * Indices 1 to 8 map to labels in the same order that highlightItem uses. Any other index, 0
     * for example, falls back to the not-action label, the same one as index 1.
     */
    private String getLabelForIndex(int index) {
        String name;
        switch (index) {
            case 1:
                name = getResources().getString(R.string.world_selector_not_action);
                break;
            case 2:
                name = getResources().getString(R.string.world_selector_page_down);
                break;
            case 3:
                name = getResources().getString(R.string.world_selector_back_home);
                break;
            case 4:
                name = getResources().getString(R.string.world_selector_focus_to_address_bar);
                break;
            case 5:
                name = getResources().getString(R.string.world_selector_bookmark);
                break;
            case 6:
                name = getResources().getString(R.string.world_selector_bookmark_list);
                break;
            case 7:
                name = getResources().getString(R.string.world_selector_scroll_top);
                break;
            case 8:
                name = getResources().getString(R.string.world_selector_custom_settings);
                break;
            default:
                name = getResources().getString(R.string.world_selector_not_action);
                break;
        }
        return name;
    }

}
