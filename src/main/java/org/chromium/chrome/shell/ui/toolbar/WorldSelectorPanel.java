/*
 * Builds and runs the world selector screen inside a supplied container. Five colour icons choose
 * a joystick style for the home button, and five rows open the shared WorldSelectorSettingLayout
 * for one gesture type or for the ball setting. A WorldSelectorTextUpdater registered on that
 * layout refreshes the panel's labels by writing into its package-visible text views. show
 * attaches the root view and resets scroll and toolbar offsets, while hide either steps back from
 * a setting to the list or removes everything. The chosen style index is stored in default shared
 * preferences and read back through getStyleIndex.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.content.Context;
import android.support.design.widget.AppUtils;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.TabManager;

public final class WorldSelectorPanel implements View.OnClickListener{

    /**
     * Icon ids in style order; an id's position here is the style index that is saved and looked
     * up in JOYSTICK_DRAWABLES.
     */
    private static final int SELECTOR_IDS[] = {
            R.id.world_selector_ic1,
            R.id.world_selector_ic2,
            R.id.world_selector_ic3,
            R.id.world_selector_ic4,
            R.id.world_selector_ic5,
    };

    /**
     * Home-button drawable for each style index, in the same order and of the same length as
     * SELECTOR_IDS.
     */
    private static final int JOYSTICK_DRAWABLES[] = {
            R.drawable.world_joystick, R.drawable.world_joystick02, R.drawable.world_joystick03,
            R.drawable.world_joystick04, R.drawable.world_joystick05,
    };


    // views
    private View rootView;
    private FrameLayout container;
    private ScrollView scrollView;

    private TextView backText;
    /**
     * Package-visible so WorldSelectorTextUpdater can rewrite them when a setting changes.
     */
    TextView upText;
    TextView singleTapText;
    TextView doubleTapText;
    TextView longPressText;
    TextView showBallText;
    private WorldSelectorSettingLayout settingLayout;

    /**
     * The icon now marked selected, kept so its highlight can be cleared when another icon is
     * clicked.
     */
    private View selectedIcon;
    final Context context;
    /**
     * Created in a field initializer, so it exists before the constructor calls initView, which
     * registers it on the setting layout.
     */
    private WorldSelectorTextUpdater settingListener = new WorldSelectorTextUpdater(this);
    private final TabManager tabManager;

    public WorldSelectorPanel(Context context, TabManager tabManager, FrameLayout container) {
        this.context = context;
        this.tabManager = tabManager;
        this.container = container;

        initView();
    }

    /**
     * Inflates the layout without a parent, so nothing is attached until show adds it to the
     * container. Each gesture label starts from the setting layout's label for its preference key,
     * and the ball label from the saved WorldFullScreenShowBall flag, which defaults to the hide
     * wording.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.world_selector_layout, null);
        scrollView = (ScrollView) rootView.findViewById(R.id.world_selector_layout_scrollview);

        settingLayout = (WorldSelectorSettingLayout) rootView.findViewById(R.id.world_selector_setting_layout);
        settingLayout.setOnWorldSelectedListener(settingListener);
        settingLayout.setVisibility(View.GONE);

        backText = (TextView) rootView.findViewById(R.id.world_selector_back_textview);
        setTitle(R.string.world_selector_title);

        upText = (TextView) rootView.findViewById(R.id.world_selector_text_up);
        upText.setText(settingLayout.getWorldLabel("WorldDragUp"));

        singleTapText = (TextView) rootView.findViewById(R.id.world_selector_text_single_tap);
        singleTapText.setText(settingLayout.getWorldLabel("WorldSingleTap"));

        doubleTapText = (TextView) rootView.findViewById(R.id.world_selector_text_double_tap);
        doubleTapText.setText(settingLayout.getWorldLabel("WorldDoubleTap"));

        longPressText = (TextView) rootView.findViewById(R.id.world_selector_text_long_press);
        longPressText.setText(settingLayout.getWorldLabel("WorldLongPressed"));

        showBallText = (TextView) rootView.findViewById(R.id.world_selector_text_show_ball);
        String showBallTextSring = "";
        boolean showBall = AppUtils.getBoolean(context, "WorldFullScreenShowBall", false);
        if (showBall) {
            showBallTextSring = context.getResources().getString(R.string.world_selector_fullscreen_show_ball);
        } else {
            showBallTextSring = context.getResources().getString(R.string.world_selector_fullscreen_hide_ball);
        }
        showBallText.setText(showBallTextSring);

        // The panel is the click listener for every icon, row and the title bar, and onClick tells
        // them apart by view id.
        rootView.findViewById(R.id.world_selector_ic1).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_ic2).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_ic3).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_ic4).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_ic5).setOnClickListener(this);

        rootView.findViewById(R.id.world_selector_layout_up).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_layout_single_tap).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_layout_double_tap).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_layout_long_press).setOnClickListener(this);
        rootView.findViewById(R.id.world_selector_layout_show_ball).setOnClickListener(this);

        rootView.findViewById(R.id.world_selector_title_layout).setOnClickListener(this);

        // Only the icon at the saved index is marked selected; an index outside the array leaves
        // every icon unselected.
        int selectedIndex = getStyleIndex(context);
        for (int i = 0, count = SELECTOR_IDS.length; i < count; i++) {
            int id = SELECTOR_IDS[i];
            if (i == selectedIndex) {
                selectedIcon = rootView.findViewById(id);
                selectedIcon.setSelected(true);
            } else {
                rootView.findViewById(id).setSelected(false);
            }
        }
    }

    /**
     * Clears the container and removes rootView from any other parent, so addView is not given a
     * view that already has a parent.
     */
    public final void show() {
        container.removeAllViewsInLayout();
        if (rootView == null) {
            initView();
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (container.getChildCount() == 0) {
            container.addView(rootView);
        }

        container.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // Each show puts the title back to the list title and scrolls to the top.
        setTitle(R.string.world_selector_title);

        scrollView.scrollTo(0, 0);
        
		// Sets the vertical translation of the URL bar, its shadow, the toolbar and the home
		// button to zero, so they sit in their normal place while the panel shows.
		if (tabManager != null) {
            tabManager.getUrlBar().setTranslationY(0.0F);
            tabManager.getUrlBarShadow().setTranslationY(0.0F);
            tabManager.getToolbar().setTranslationY(0.0F);
            tabManager.getHomeButton().setTranslationY(0.0F);
		}
    }

    /**
     * With goBack false and a setting open, only the setting closes and the title returns to the
     * list title. In every other case the panel is hidden and its views are removed, so the next
     * show must add rootView again.
     */
    public final void hide(boolean goBack) {
        if (container != null) {
            if (settingLayout.getVisibility() == View.VISIBLE && !goBack) {
                setTitle(R.string.world_selector_title);
                settingLayout.hide();
            } else {
                container.setVisibility(View.GONE);
                settingLayout.setVisibility(View.GONE);
                container.removeAllViews();
            }
        }
    }

    public final boolean isShowing() {
        if (container != null && container.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * A title-bar click calls hide(false): from a setting it returns to the list, and from the
     * list it closes the panel. Each row opens the setting layout for its preference key under a
     * matching title.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.world_selector_title_layout:
                hide(false);
                break;
            case R.id.world_selector_layout_single_tap:
                selectOption(R.string.world_selector_single_tap, "WorldSingleTap");
                break;
            case R.id.world_selector_layout_double_tap:
                selectOption(R.string.world_selector_double_tap, "WorldDoubleTap");
                break;
            case R.id.world_selector_layout_up:
                selectOption(R.string.world_selector_up, "WorldDragUp");
                break;
            case R.id.world_selector_layout_long_press:
                selectOption(R.string.world_selector_long_press, "WorldLongPressed");
                break;
            case R.id.world_selector_layout_show_ball:
                AppUtils.trackEvent(tabManager.getContext(), "world_show_ball");
                selectOption(R.string.world_selector_show_ball, "WorldFullScreenShowBall");
                break;
            default:
                // Any other id is looked up in SELECTOR_IDS, and an id not found there does
                // nothing.
                for (int i = 0, count = SELECTOR_IDS.length; i < count; i++) {
                    if (SELECTOR_IDS[i] == id) {
                        if (selectedIcon != null) {
                            selectedIcon.setSelected(false);
                        }
                        view.setSelected(true);
                        selectedIcon = view;


                        int drawables[] = JOYSTICK_DRAWABLES;
                        if (i >= 0 && i <= drawables.length) {
                            int selectorDrawable = drawables[i];

                            // In night mode the home button image is left unchanged, but the index
                            // is still stored.
                            if (!AppUtils.getBoolean(tabManager.getContext(), "isNightMode", false)) {
                                ((ImageView) tabManager.getHomeButton()).setImageResource(selectorDrawable);
                            }

                            // Saved under WorldStyleIndex_new, the key getStyleIndex reads.
                            PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putInt("WorldStyleIndex_new", i)
                                    .commit();
                        }
                        AppUtils.trackEvent(tabManager.getContext(), "world_change_color");
                    }
                }
                break;
        }
    }

    /**
     * Retitles the panel and shows the setting layout for one preference key; hide(false) later
     * reverses both.
     */
    private void selectOption(int title, String type) {
        setTitle(title);
        settingLayout.showWorld(type);
    }

    /**
     * Maps the stored style index to its joystick drawable and falls back to the first style's
     * drawable for an index outside the table, such as 7.
     */
    public static final int getStyleDrawable(Context context) {
        int index = getStyleIndex(context);
        return index >= 0 && index < JOYSTICK_DRAWABLES.length ? JOYSTICK_DRAWABLES[index] : R.drawable.world_joystick;
    }

    /**
     * Reads the saved index, defaulting to 0, and may replace it once for users who never chose a
     * style.
     */
    private static int getStyleIndex(Context context) {
        int styleIndex = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("WorldStyleIndex_new", 0);

        // Installs from before version 31000 that never picked a style get one derived from the single-tap action.
        boolean isOldUserNotSetStyle = false;
        // The number before the first underscore is taken as the version code; for example,
        // "30500_2" gives 30500.
        String versionStrings = AppUtils.getString(context, "version_code_combine", null);
        String versonStringArray[] = versionStrings.split("_");
        int versionCode = Integer.valueOf(versonStringArray[0]).intValue();
        if (versionCode < 31000 && !android.support.design.AppHelper.isFreshInstall(context)
                && !AppUtils.getBoolean(context, "WorldHasSetStyle", false)) {
            isOldUserNotSetStyle = true;
        }

        // Such users get style 0 when the single-tap gesture action is 3 and style 1 otherwise.
        // The result is saved together with a WorldHasSetStyle marker, so later calls skip this
        // branch.
        if (isOldUserNotSetStyle) {
            if (android.support.design.AppHelper.getGestureAction(context, "WorldSingleTap") != 3) {
                styleIndex = 1;
            }
            AppUtils.putBoolean(context, "WorldHasSetStyle", true);
            AppUtils.putInt(context, "WorldStyleIndex_new", styleIndex);
        }
        return styleIndex;
    }

    /**
     * Returns the same drawable whatever style index is stored.
     */
    public static final int getNightDrawable() {
        return R.drawable.world_joystick_night;
    }

    /**
     * Switches the header between the list title and the title of the open setting.
     */
    private void setTitle(int title) {
        backText.setText(context.getResources().getString(title));
    }
}
