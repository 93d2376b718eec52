package android.support.design.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.ui.settings.InputCallback;
import org.chromium.chrome.shell.ui.settings.InputDialog;

/**
 * The app's own dialogs: the shake-to-turn-pages prompt and the
 * title/URL input dialog.
 */
public final class AppDialogs {

    /** Builds and shows the shake prompt; OK goes to the listener. */
    public AppDialogs(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.shake_setting_shake_phone_success_summary)
                .setPositiveButton(R.string.string_ok, listener)
                .setNegativeButton(R.string.cancel_note, null)
                .show();
    }

    /**
     * Shows an InputDialog for requestId (1 new folder, 2 rename, 6 edit tile) with the title edit,
     * and the URL edit when url is not null; OK goes to the callback.
     */
    public static void showInputDialog(Context context, int requestId, String title, String url, InputCallback callback) {
        InputDialog dialog = new InputDialog(context);
        dialog.setTitleText(context.getString(requestId == 1 ? R.string.string_newfolder : R.string.string_edit));
        dialog.showTitleEdit(context.getString(R.string.bookmark_popup_title), title, true);
        if (url != null) dialog.showUrlEdit(context.getString(R.string.bookmark_popup_url), url, true);
        InputDialog.bindOkListener(dialog, callback, requestId);
        dialog.show();
    }
}
