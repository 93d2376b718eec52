/*
 * Shows a dialog with five checkboxes that choose which kinds of browsing data to clear, plus
 * Cancel and Remove buttons. The boxes start from the bit mask selectedFlags and write back to it
 * as they change. CheckedChangeListener keeps the mask in step, RemoveClickListener reads it when
 * Remove is pressed and starts the clear, and CancelClickListener only dismisses.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.b.BroadcastGuard;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;

/**
 * Every dialog and listener shares the static mask, and its initial 3 selects history and cache;
 * being static, a choice lasts for the life of the process.
 */
public final class BrowsingDataDialog {
    // Bit mask of data to clear: 1 history, 2 cache, 4 cookies, 8 form data, 16 passwords.
    static int selectedFlags = 3;

    /**
     * The created instance is not kept; the listeners wired in the constructor hold the views and
     * dialog they need.
     */
    public static void show(Context context, BroadcastGuard d) {
        new BrowsingDataDialog(context, d);
    }

    private BrowsingDataDialog(Context context, BroadcastGuard d) {
        View content = LayoutInflater.from(context).inflate(R.layout.browsing_data_remover_layout, null);
        Dialog dialog = new Dialog(context);
        // Must be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The width is 280 dp converted to pixels; the height -2 is WRAP_CONTENT.
        dialog.addContentView(content, new ViewGroup.LayoutParams(CommonUtils.dpToPx(context, 280.0f), -2));
        CheckBox historyCb = (CheckBox) content.findViewById(R.id.browsing_data_remover_history);
        CheckBox cacheCb = (CheckBox) content.findViewById(R.id.browsing_data_remover_cache);
        CheckBox cookiesCb = (CheckBox) content.findViewById(R.id.browsing_data_remover_cookies);
        CheckBox findataCb = (CheckBox) content.findViewById(R.id.browsing_data_remover_formdata);
        CheckBox passwordCb = (CheckBox) content.findViewById(R.id.browsing_data_remover_password);
        View cancel = content.findViewById(R.id.browsing_data_remover_cancel);
        View remove = content.findViewById(R.id.browsing_data_remover_remove);
        ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.browsing_data_remover_progressbar);
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
        remove.setOnClickListener(new RemoveClickListener(this, progressBar, d, dialog));
        // Boxes are set before the listener is attached, so this initial sync does not call back
        // into it; with flags 3, history and cache start checked and the other three unchecked.
        historyCb.setChecked((selectedFlags & 1) == 1);
        cacheCb.setChecked((selectedFlags & 2) == 2);
        cookiesCb.setChecked((selectedFlags & 4) == 4);
        findataCb.setChecked((selectedFlags & 8) == 8);
        passwordCb.setChecked((selectedFlags & 16) == 16);
        CheckedChangeListener checkedChangeListener = new CheckedChangeListener(this, historyCb, cacheCb, cookiesCb, findataCb, passwordCb);
        historyCb.setOnCheckedChangeListener(checkedChangeListener);
        cacheCb.setOnCheckedChangeListener(checkedChangeListener);
        cookiesCb.setOnCheckedChangeListener(checkedChangeListener);
        findataCb.setOnCheckedChangeListener(checkedChangeListener);
        passwordCb.setOnCheckedChangeListener(checkedChangeListener);
        // The bar stays hidden until Remove is pressed.
        progressBar.setVisibility(View.GONE);
        dialog.show();
    }
}
