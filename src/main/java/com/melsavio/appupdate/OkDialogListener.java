package com.melsavio.appupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the "download manager disabled" dialog: opens the system page of the
 * download manager so the user can enable it again.
 */
final class OkDialogListener implements DialogInterface.OnClickListener {

    private NewUpdateDetectedActivity activity;

    OkDialogListener(NewUpdateDetectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:com.android.providers.downloads"));
        activity.startActivity(intent);
    }
}
