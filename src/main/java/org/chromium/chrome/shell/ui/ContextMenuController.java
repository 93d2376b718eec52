/*
 * Shows a popup context menu for web content and runs the chosen action. showContextMenu stores
 * the params and helper, lazily inflates one layout with link, selection and image groups, reveals
 * the group matching the target and positions the popup near the touch point. Each button reports
 * to onClick, which reads the stored params to copy to the clipboard, open tabs through the
 * TabManager, start an image download or load an image. Every click then dismisses the popup. Tabs
 * opened in the background get a snackbar whose action switches to them.
 */
package org.chromium.chrome.shell.ui;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.contextmenu.ContextMenuHelper;
import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.chrome.browser.contextmenu.ContextMenuPopulator;
import org.chromium.chrome.browser.search_engines.TemplateUrlService;
import org.chromium.chrome.browser.tabmodel.TabModel.TabLaunchType;
import org.chromium.chrome.shell.translate.CommonUtils;
import org.chromium.chrome.shell.ui.dialog.PopupController;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.ui.base.Clipboard;

public final class ContextMenuController implements View.OnClickListener, ContextMenuPopulator {
    /**
     * These come from the latest showContextMenu call, and onClick reads them, so clicks only make
     * sense after a menu has been shown.
     */
    private ContextMenuParams contextMenuParams;
    private ContextMenuHelper contextMenuHelper;
    /**
     * Inflated once and reused for every menu; the three groups below are found inside it.
     */
    private View menuView;
    private ViewGroup linkGroup;
    private ViewGroup selectionGroup;
    private ViewGroup imageGroup;
    private PopupController popupWindow;
    private final Clipboard clipboard;
    private final Context context;
    final TabManager tabManager;

    /**
     * The tab argument is not kept; the context comes from the manager.
     */
    public ContextMenuController(ShellTab tab, TabManager manager) {
        this.tabManager = manager;
        this.context = manager.getContext();
        this.clipboard = new Clipboard(context);
    }

    @Override
    public void showContextMenu(ContextMenuHelper helper, View parent, ContextMenuParams params) {
        boolean visible = false;
        contextMenuParams = params;
        contextMenuHelper = helper;
        // The popup controller and the view tree are built on first use only, so click listeners
        // are attached just once.
        if (popupWindow == null) {
            popupWindow = new PopupController();
        }
        if (menuView == null) {
            menuView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contextmenu_webpage_layout, null);
            linkGroup = (ViewGroup) menuView.findViewById(R.id.contextmenu_webpage_link);
            selectionGroup = (ViewGroup) menuView.findViewById(R.id.contextmenu_webpage_selection);
            imageGroup = (ViewGroup) menuView.findViewById(R.id.contextmenu_webpage_image);
            // Each direct child of every group gets this as its click listener. A button added to
            // the layout is routed to onClick, where it still needs a case.
            for (int i = 0; i != linkGroup.getChildCount(); i++) {
                linkGroup.getChildAt(i).setOnClickListener(this);
            }
            for (int i = 0; i != selectionGroup.getChildCount(); i++) {
                selectionGroup.getChildAt(i).setOnClickListener(this);
            }
            for (int i = 0; i != imageGroup.getChildCount(); i++) {
                imageGroup.getChildAt(i).setOnClickListener(this);
            }
        }
        // All groups start hidden so nothing from a previous menu stays visible.
        linkGroup.setVisibility(View.GONE);
        selectionGroup.setVisibility(View.GONE);
        imageGroup.setVisibility(View.GONE);
        // Precedence is image, then link, then selected text. An image inside a link also shows
        // the image group's open and copy link buttons, unless the link is about:blank.
        if (contextMenuParams.isImage()) {
            View view = imageGroup.findViewById(R.id.contextmenu_link_open);
            View view2 = imageGroup.findViewById(R.id.contextmenu_link_copy);
            if (contextMenuParams.isAnchor() && !contextMenuParams.getLinkUrl().equalsIgnoreCase("about:blank")) {
                view.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            }
            imageGroup.setVisibility(View.VISIBLE);
            visible = true;
        } else if (contextMenuParams.isAnchor()) {
            linkGroup.setVisibility(View.VISIBLE);
            visible = true;
        } else if (contextMenuParams.isSelectedText()) {
            selectionGroup.setVisibility(View.VISIBLE);
            visible = true;
            // The search button's label is formatted with the default search engine's short name.
            String name = TemplateUrlService.getInstance().getDefaultSearchEngineTemplateUrl().getShortName();
            ((TextView) selectionGroup.findViewById(R.id.contextmenu_selection_search)).
                    setText(context.getString(R.string.contextmenu_selection_search, name));
            selectionGroup.findViewById(R.id.contextmenu_selection_translate).setEnabled(false);
        }
        // No popup is shown when the target is neither an image, a link nor a selection.
        if (visible) {
            popupWindow.create(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // measure(0, 0) uses unspecified specs, which gives the layout's natural size; that
            // size is needed for the positioning below.
            menuView.measure(0, 0);
            // Source type 1 opens the menu at the point; other sources center it horizontally on the point.
            int x = contextMenuParams.getSourceType() == 1 ?
                    CommonUtils.dpToPx(context, contextMenuParams.getX()) :
                    CommonUtils.dpToPx(context, contextMenuParams.getX()) - menuView.getMeasuredWidth() / 2;
            // y is the touch point in pixels minus the parent's height, so it is measured from the
            // parent's bottom edge; the fullscreen offset is then added.
            int y = CommonUtils.dpToPx(context, contextMenuParams.getY()) - parent.getHeight();
            if (tabManager.getFullscreenManager() != null) {
                y = (int) (y + tabManager.getFullscreenManager().getVisibleContentOffset());
            }
            // If the menu height plus y is still negative, y is used as is; otherwise the menu
            // moves up by its height. Example: y -700 with height 200 gives -500, so y stays -700.
            // With y -100 the sum is 100, so y becomes -300.
            if (menuView.getMeasuredHeight() + y < 0) {
                popupWindow.show(parent, menuView, x, y);
            } else {
                popupWindow.show(parent, menuView, x, y - menuView.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks the stored params' kind before acting; a click that does not match does
        // nothing except dismiss the popup.
        switch (v.getId()) {
            // Both open buttons create a background tab as a child of the current tab, in the same
            // incognito mode, and show the switch snackbar if a tab was made.
            case R.id.contextmenu_link_open:
            case R.id.contextmenu_link_open_background:
                if (contextMenuParams.isAnchor()) {
                    LoadUrlParams params = new LoadUrlParams(
                            contextMenuParams.getLinkUrl(), 0);
                    params.setReferrer(contextMenuParams.getReferrer());
                    ShellTab tab = tabManager.createTabFromParams(params,
                            TabLaunchType.FROM_LONGPRESS_BACKGROUND, tabManager.getCurrentTab(),
                            tabManager.getCurrentTab().isIncognito());
                    if (tab != null) {
                        showOpenedInBackgroundSnackbar(tab);
                    }
                }
                break;
            // The unfiltered link URL is used as both the clip label and the text.
            case R.id.contextmenu_link_copy:
                if (contextMenuParams.isAnchor()) {
                    clipboard.setText(contextMenuParams.getUnfilteredLinkUrl(),
                            contextMenuParams.getUnfilteredLinkUrl());
                }
                break;
            case R.id.contextmenu_link_copy_text:
                if (contextMenuParams.isAnchor()) {
                    clipboard.setText(contextMenuParams.getLinkText(), contextMenuParams.getLinkText());
                }
                break;
            case R.id.contextmenu_selection_copy:
                if (contextMenuParams.isSelectedText()) {
                    clipboard.setText(contextMenuParams.getSelectedText(), contextMenuParams.getSelectedText());
                }
                break;
            // Builds a search URL for the selected text with the default engine and opens it in a
            // new tab with no parent, keeping the current tab's incognito mode.
            case R.id.contextmenu_selection_search:
                if (contextMenuParams.isSelectedText()) {
                    String text = TemplateUrlService.getInstance().getUrlForSearchQuery(contextMenuParams.getSelectedText());
                    LoadUrlParams params = new LoadUrlParams(text, 0);
                    params.setReferrer(contextMenuParams.getReferrer());
                    tabManager.createTabFromParams(params, TabLaunchType.FROM_LINK, null,
                            tabManager.getCurrentTab().isIncognito());
                }
                break;
            case R.id.contextmenu_selection_translate:
            case R.id.contextmenu_image_copy_link:
                if (contextMenuParams.isImage()) {
                    clipboard.setText(contextMenuParams.getSrcUrl(), contextMenuParams.getSrcUrl());
                }
                break;
            // The download is handed to the stored ContextMenuHelper.
            case R.id.contextmenu_image_saveas:
                if (contextMenuParams.isImage()) {
                    contextMenuHelper.startContextMenuDownload(false, false);
                }
                break;
            // Replaces the page in the current tab with the image source URL and keeps the page's
            // referrer.
            case R.id.contextmenu_image_open:
                if (contextMenuParams.isImage()) {
                    LoadUrlParams params = new LoadUrlParams(
                            contextMenuParams.getSrcUrl(), 0);
                    params.setReferrer(contextMenuParams.getReferrer());
                    tabManager.loadUrlInCurrentTab(params);
                }
                break;
            case R.id.contextmenu_image_open_in_new_tab:
                if (contextMenuParams.isImage()) {
                    LoadUrlParams params = new LoadUrlParams(
                            contextMenuParams.getSrcUrl(), 0);
                    params.setReferrer(contextMenuParams.getReferrer());
                    ShellTab tab = tabManager.createTabFromParams(params,
                            TabLaunchType.FROM_LONGPRESS_BACKGROUND, tabManager.getCurrentTab(),
                            tabManager.getCurrentTab().isIncognito());
                    if (tab != null) {
                        showOpenedInBackgroundSnackbar(tab);
                    }
                }
                break;
            default:
                break;
        }

        // Runs after every click, including ids that have no case.
        popupWindow.dismiss();
    }


    /**
     * The snackbar action is a TabSwitchClickListener, which selects the new tab in the current
     * model.
     */
    private void showOpenedInBackgroundSnackbar(ShellTab tab) {
        Snackbar.make(
                tabManager.getCoordinatorView(), R.string.tab_opened_in_background, Snackbar.LENGTH_LONG)
                .setAction(R.string.new_tab_switch, new TabSwitchClickListener(this, tab))
                .show();
    }
}
