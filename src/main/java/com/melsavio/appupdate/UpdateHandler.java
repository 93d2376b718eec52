package com.melsavio.appupdate;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsavio.browser_phone.R;

/**
 * Handler to process update event.
 */
final class UpdateHandler extends Handler {

    private UpdateManager manager;

    /**
     * Message type: Success
     */
    static final int MSG_SUCCESS = 1;

    /**
     * Message type: App already up to date
     */
    static final int MSG_ALREADY_UP_TO_DATE = 2;

    /**
     * Message type: Error when performing check for update process.
     */
    static final int MSG_ERROR_TOAST = 3;

    /**
     * Message type: Start the new update activity
     */
    static final int MSG_SHOW_NEW_ACTIVITY = 4;

    UpdateHandler(UpdateManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    /** {@inheritDoc} */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUCCESS: {
                if (manager.listener != null) {
                    manager.listener.dismiss();
                }
                // Set flag to accept another "check for update" manually
                manager.forceCheck = false;
                manager.inProgress.set(false);
                break;
            }
            case MSG_ALREADY_UP_TO_DATE: {
                if (manager.listener != null) {
                    manager.listener.showErrorToast(manager.context.getString(R.string.app_update_tip_already_up_to_date));
                }
                // Set flag to accept another "check for update" manually
                manager.forceCheck = false;
                manager.inProgress.set(false);
                break;
            }
            case MSG_ERROR_TOAST: {
                if (manager.listener != null) {
                    manager.listener.showToast(manager.context.getString(msg.arg2));
                }
                if ((Boolean) msg.obj) {
                    // Set flag to accept another "check for update" manually
                    manager.forceCheck = false;
                    manager.inProgress.set(false);
                }
                break;
            }
            case MSG_SHOW_NEW_ACTIVITY: {
                manager.context.startActivity((Intent) msg.obj);
                break;
            }
            default:
                break;
        }
    }

}
