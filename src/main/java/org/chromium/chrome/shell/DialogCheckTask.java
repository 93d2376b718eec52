/*
 * Passes the stored context to a helper on a background thread, then, back on the main thread,
 * shows a dialog when that helper returns false. The dialog is assembled step by step on a builder
 * object. In order, it receives the system alert-title string resource, a CharSequence message
 * picked by the default locale's language, the system OK string with a null click listener, and a
 * FinishOnDismissListener. Closing the dialog therefore finishes the hosting activity when the
 * context is one.
 */
package org.chromium.chrome.shell;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.design.widget.t;

import java.util.Locale;

public final class DialogCheckTask extends AsyncTask {
    private Context context;

    public DialogCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return t.a(this.context);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The background result is cast to Boolean, so doInBackground has to yield a non-null
        // Boolean or this line throws.
        if (!((Boolean) result).booleanValue()) {
            Context context = this.context;
            // the alert dialog is built and shown through reflection
            Object builder = t.a(t.a(""), new Class[]{},
                    new Object[]{});
            t.a(builder, t.a(""), Integer.valueOf(android.R.string.dialog_alert_title), int.class);
            t.a(builder, t.a(""),
                    Locale.getDefault().getLanguage().equalsIgnoreCase("")
                    ? t.a("")
                    : t.a(""),
                    CharSequence.class);
            t.a(builder, t.a(""), Integer.valueOf(android.R.string.ok), int.class, null,
                    DialogInterface.OnClickListener.class);
            FinishOnDismissListener finishOnDismissListener = new FinishOnDismissListener(context);
            t.a(builder, t.a(""), finishOnDismissListener, DialogInterface.OnDismissListener.class);
            Object dialog = t.a(builder, t.a(""));
            // The transparent color resource is applied to an object obtained from the dialog
            // before the final call on the dialog itself.
            t.a(t.a(dialog, t.a("")), t.a(""),
                    Integer.valueOf(android.R.color.transparent), int.class);
            t.a(dialog, t.a(""));
        }
    }
}
