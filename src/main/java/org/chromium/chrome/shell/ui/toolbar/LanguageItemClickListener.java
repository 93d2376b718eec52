/*
 * Handles a click on a language row: unless the row sits at position 0, it closes the dialog,
 * joins a translate prefix chosen from the bound position and the toolbar's translate source with
 * the encoded current URL, opens that in a new tab made current, and logs a language event.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.text.TextUtils;
import android.view.View;

import org.chromium.chrome.browser.tabmodel.TabModel;
import org.chromium.chrome.shell.translate.TranslateHelper;
import org.chromium.chrome.shell.ui.ShellTab;
import org.chromium.chrome.shell.ui.pagelist.ItemHolder;
import org.chromium.content_public.browser.LoadUrlParams;

final class LanguageItemClickListener implements View.OnClickListener {
    private LanguageItemAdapter adapter;
    private ItemHolder holder;
    /**
     * Position from bind time, used for both the translate prefix and the logged language.
     */
    private int position;

    LanguageItemClickListener(LanguageItemAdapter adapter, ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Uses the holder's live position, so the first row never triggers a translation.
        if(holder.getPosition() != 0) {
            if (this.adapter.dialog != null) {
                this.adapter.dialog.dismiss();
            }
            ToolbarMenu toolbar = this.adapter.toolbar;
            String prefix = TranslateHelper.getTranslateUrlPrefix(this.position, this.adapter.toolbar.translateSource);
            String url = toolbar.tabManager.getCurrentTab().getUrl();
            // A null or empty page URL opens no tab, but the event below is still logged.
            if (!TextUtils.isEmpty(url)) {
                String encodedUrl = TranslateHelper.encodeUrl(url);
                LoadUrlParams params = new LoadUrlParams(prefix + encodedUrl, 6);
                // The new tab is opened as a new-tab launch and then switched to, so the
                // translation shows at once.
                ShellTab newTab = toolbar.tabManager.createTabFromParams(params, TabModel.TabLaunchType.FROM_NEWTAB, null, false);
                toolbar.tabManager.setCurrentTab(newTab);
            }
            android.support.design.widget.AppUtils.trackEvent(this.adapter.context, "key_translate_language", "key_translate_language",
                    TranslateHelper.getTranslateLanguage(this.position), 0.0F);
        }
    }
}
