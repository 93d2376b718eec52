/*
 * A title-less dialog of fixed width inflated from dialog_layout, offering a message, optional
 * title and URL edit fields, a checkbox and a slot for one custom view. Callers fill it through
 * the setters and show methods, then wire OK either with setOkButton or with bindOkListener, which
 * sends the edited title and URL plus a request id to an InputCallback. Cancel always dismisses.
 * The DismissListener installed in the constructor hides the soft keyboard on dismissal.
 */
package org.chromium.chrome.shell.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;

import org.chromium.chrome.shell.translate.CommonUtils;

public final class InputDialog extends Dialog {
    private TextView messageView;
    private TextView titleView;

    /**
     * Package-visible so OkClickListener can read it directly.
     */
    final CheckBox checkBox;
    private FrameLayout customContainer;

    private View okButton;
    private View cancelButton;

    private View titleContainer;
    private TextView titleInfo;
    /**
     * Public, and read directly by OkClickListener when OK is pressed.
     */
    public final EditText titleEdit;

    private View urlContainer;
    private TextView urlInfo;
    public final EditText urlEdit;

    /**
     * Replaces whatever listener the OK button had. A later setOkButton call with a non-null
     * listener overrides this binding, and the reverse also holds.
     */
    public static void bindOkListener(InputDialog inputDialog, InputCallback inputCallback, int requestId) {
        inputDialog.okButton.setOnClickListener(
                new OkClickListener(inputDialog, inputCallback, requestId));
    }

    public InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, so typed input is only discarded through
        // cancel, back or an explicit dismiss.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new DismissListener(this, context));

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        // Width is 300dp converted to pixels for the current screen density; height wraps the
        // content.
        addContentView(layout, new ViewGroup.LayoutParams(CommonUtils.dpToPx(context, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) layout.findViewById(R.id.dialog_title);
        messageView = (TextView) layout.findViewById(R.id.dialog_message);

        titleContainer = layout.findViewById(R.id.dialog_title_container);
        // Both edit sections start hidden and only appear through showTitleEdit or showUrlEdit.
        titleContainer.setVisibility(View.GONE);
        titleInfo = (TextView) layout.findViewById(R.id.dialog_title_info);
        titleEdit = (EditText) layout.findViewById(R.id.dialog_title_edit);

        urlContainer = layout.findViewById(R.id.dialog_url_container);
        urlContainer.setVisibility(View.GONE);
        urlInfo = (TextView) layout.findViewById(R.id.dialog_url_info);
        urlEdit = (EditText) layout.findViewById(R.id.dialog_url_edit);

        checkBox = (CheckBox) layout.findViewById(R.id.dialog_checkbox);

        customContainer = (FrameLayout) layout.findViewById(R.id.dialog_custom_container);

        // No listener is attached to OK here, so it does nothing until setOkButton or
        // bindOkListener binds one.
        okButton = layout.findViewById(R.id.dialog_ok);
        cancelButton = layout.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        layout.findViewById(R.id.dummy_edit);
    }

    public final void setTitleText(String text) {
        titleView.setText(text);
    }

    public final void setMessageText(String text) {
        messageView.setText(text);
        // Setting a message also makes the message view visible.
        messageView.setVisibility(View.VISIBLE);
    }

    public final void setCustomView(View view) {
        // The previous custom view is removed first, so this method keeps at most one view in the
        // container.
        customContainer.removeAllViews();
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(view);
    }

    public final View getCustomContainer() {
        return customContainer;
    }

    public final void setOkButton(String text, View.OnClickListener listener) {
        ((TextView) okButton).setText(text);
        // With a null listener only the label changes, and any listener bound earlier stays in
        // place.
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
    }

    /**
     * Reveals the title section, using title as its label and text as the initial field value.
     */
    public final void showTitleEdit(String title, String text, boolean focus) {
        titleContainer.setVisibility(View.VISIBLE);
        titleInfo.setText(title);
        titleEdit.setText(text);
    }

    /**
     * Reveals the URL section, using title as its label and text as the initial field value.
     */
    public final void showUrlEdit(String title, String text, boolean focus) {
        urlContainer.setVisibility(View.VISIBLE);
        urlInfo.setText(title);
        urlEdit.setText(text);
    }

    /**
     * Returns the field's current text, or an empty string if nothing has been entered.
     */
    public final String getTitleText() {
        return titleEdit.getText().toString();
    }

    public final String getUrlText() {
        return urlEdit.getText().toString();
    }

    public final EditText getUrlEdit() {
        return urlEdit;
    }

    public final EditText getTitleEdit() {
        return titleEdit;
    }
}
