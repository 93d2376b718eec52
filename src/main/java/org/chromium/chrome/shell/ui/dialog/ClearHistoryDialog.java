/*
 * Clears history, either after a confirmation dialog or straight away when the
 * "ClearHistoryDialogNotShow" preference is set. In both paths lastClearTime is stamped when
 * clearing starts. A cleared listener then posts a DelayedDismissTask that closes the dialog,
 * shows a success toast and starts a zero-suggest request. The confirmation path leaves the
 * clearing to ClearHistoryOkListener, which can also set that preference.
 */
package org.chromium.chrome.shell.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.b.BroadcastGuard;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.browser.preferences.PrefServiceBridge;
import org.chromium.chrome.shell.translate.CommonUtils;

public final class ClearHistoryDialog {
    /**
     * Milliseconds when the current clear began; DialogClearedListener and OkClearedListener read
     * it to keep the progress up for a minimum time.
     */
    long lastClearTime = 0;

    public ClearHistoryDialog(Context context, BroadcastGuard callback) {
        // True once the user ticked the box on an earlier confirmation; defaults to false.
        boolean noDialog = android.support.design.widget.AppUtils.getBoolean(context, "ClearHistoryDialogNotShow", false);
        if (noDialog) {
            // With the preference set, a bare spinner is shown and clearing starts without asking.
            ProgressBar clearProgressBar = new ProgressBar(context);
            Dialog dialog = new Dialog(context);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(clearProgressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.lastClearTime = System.currentTimeMillis();
            // Only the first of the five flags is true, the position RemoveClickListener fills
            // from the history bit.
            PrefServiceBridge.getInstance().clearBrowsingData(new DialogClearedListener(this, context, dialog, callback), true, false, false, false, false);
            dialog.show();
            return;
        }
        View content = LayoutInflater.from(context).inflate(R.layout.clear_history_dialog, null);
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.addContentView(content, new ViewGroup.LayoutParams(CommonUtils.dpToPx(context, 280.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox cbNotShow = (CheckBox) content.findViewById(R.id.clear_history_dialog_checkbox);
        View cancel = content.findViewById(R.id.clear_history_dialog_cancel);
        View ok = content.findViewById(R.id.clear_history_dialog_ok);
        ProgressBar clearProgressBar = (ProgressBar) content.findViewById(R.id.clear_history_dialog_progressbar);
        cancel.setOnClickListener(new ClearHistoryCancelListener(this, dialog));
        ok.setOnClickListener(new ClearHistoryOkListener(this, cbNotShow, context, clearProgressBar, dialog, callback));
        // The bar stays hidden until OK is pressed.
        clearProgressBar.setVisibility(View.GONE);
        dialog.show();
    }
}
