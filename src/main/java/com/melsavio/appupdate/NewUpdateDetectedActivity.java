/*
 * Shows the new-update dialog from the extras that CheckUpdateTask put in its intent. These are
 * the app icon, version name, download size, an already-downloaded tip and the HTML changelog. The
 * two buttons set userChoice and call finish, and finish hands the choice to
 * UpdateManager.handleUserChoice. It also passes along the delta and already-downloaded flags.
 * Because reporting happens in finish, leaving the activity through finish without a click reports
 * the default choice.
 */
package com.melsavio.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsavio.browser_phone.R;
import org.chromium.chrome.shell.translate.StringFormatUtils;

/**
 * Activity to show the new update dialog.
 */
public class NewUpdateDetectedActivity extends Activity implements View.OnClickListener {

    /**
     * 1 means download or install now, 2 means later and 3 means ignore this version; the values
     * match the cases of handleUserChoice.
     */
    private int userChoice = 2; // Default option: do not update now

    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_update_detected_activity);

        // Show app icon
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setPackage(getPackageName());
        // Resolves this package's launcher activity to get its icon; if none resolves, the icon
        // view keeps the layout's defaults.
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(i, 0);
        if (resolveInfo != null) {
            ImageView imageView = (ImageView) findViewById(R.id.app_update_dlg_app_icon);
            if (getResources().getBoolean(R.bool.app_update_dlg_show_app_icon)) {
                imageView.setImageResource(resolveInfo.activityInfo.getIconResource());
            } else {
                // If we don't need to show the app icon, remove the space right to the icon as well.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Only the margin is removed; the view stays, but the text no longer sits after an
                // empty gap.
                layoutParams.rightMargin = 0;
            }
        }

        // Show update infos
        Intent intent = getIntent();
        String versionName = intent.getStringExtra(UpdateManager.EXTRA_VERSION_NAME);
        // 0 is shown when the extra is absent.
        long dataSize = intent.getLongExtra(UpdateManager.EXTRA_DOWNLOAD_FILE_SIZE, 0);
        String dataSizeStr = StringFormatUtils.formatSize(dataSize);
        // This flag is set by CheckUpdateTask for a verified delta or full file alike.
        boolean isDeltaDownloaded = intent
                .getBooleanExtra(UpdateManager.EXTRA_FILE_ALREADY_DOWNLOADED, false);
        if (isDeltaDownloaded) {
            dataSizeStr += getString(R.string.app_update_dlg_tip_file_already_downloaded);
        }
        String updateDescription = intent.getStringExtra(UpdateManager.EXTRA_UPDATE_DESCRIPTION);

        // Version name and data size
        String versionNameAndDataSize = getString(R.string.app_update_dlg_version_and_size,
                versionName, dataSizeStr);
        ((TextView) findViewById(R.id.app_update_dlg_version_name_and_data_size))
                .setText(versionNameAndDataSize);

        // Update description
        SpannableStringBuilder updateMsg = new SpannableStringBuilder(
                getString(R.string.app_update_dlg_update_description, "\uFFFC"));
        // U+FFFC marks where the description goes in the formatted template, so the changelog can
        // be inserted as styled HTML spans rather than plain text; if the template lacks the
        // marker, indexOf gives -1 and no description is added.
        int descriptionPos = updateMsg.toString().indexOf('\uFFFC');
        if (descriptionPos >= 0) {
            updateMsg.replace(descriptionPos, descriptionPos + 1, Html.fromHtml(updateDescription));
        }
        ((TextView) findViewById(R.id.app_update_dlg_update_msg)).setText(updateMsg);
        // In case the text is too long.
        ((TextView) findViewById(R.id.app_update_dlg_update_msg))
                .setMovementMethod(ScrollingMovementMethod.getInstance());

        // Buttons for not updating and updating now.
        Button ignoreButton = (Button) findViewById(R.id.app_update_dlg_btn_do_not_update);
        // Both buttons share this activity as listener; onClick tells them apart by view id.
        Button downloadNowButton = (Button) findViewById(R.id.app_update_dlg_btn_update_now);
        ignoreButton.setOnClickListener(this);
        downloadNowButton.setOnClickListener(this);
        // Set focus to the download button
        downloadNowButton.requestFocus();
    }

    /** Reports the user's choice before finishing. */
    @Override
    public void finish() {
        // Notify result
        Intent i = getIntent();
        // The flags come from the launching intent so handleUserChoice knows whether to download,
        // and which file type.
        Bundle extras = new Bundle();
        extras.putBoolean(UpdateManager.EXTRA_FILE_ALREADY_DOWNLOADED,
                i.getBooleanExtra(UpdateManager.EXTRA_FILE_ALREADY_DOWNLOADED, false));
        extras.putBoolean(UpdateManager.EXTRA_DELTA_UPDATE,
                i.getBooleanExtra(UpdateManager.EXTRA_DELTA_UPDATE, false));
        // Returns the existing singleton, which keeps its application context.
        UpdateManager updateManager = UpdateManager.getInstance(this);
        // For choice 1 this enqueues the download or posts ApplyUpdateTask; for choice 3 it stores
        // the ignored version; in every case it deletes the check-result file.
        updateManager.handleUserChoice(userChoice, extras);

        super.finish();
    }

    /** Called when a view has been clicked. */
    @Override
    public void onClick(View v) {
        // Downloads need the system Download Manager, so its enabled state is checked before
        // choosing to update.
        if (v.getId() == R.id.app_update_dlg_btn_update_now) { // Download now
            // Check download manager
            int state = getPackageManager().getApplicationEnabledSetting(
                    "com.android.providers.downloads");
            boolean enabled = true;
            // The three disabled states count as unavailable; default and enabled states leave
            // enabled true.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                enabled = false;
            }
            if (!enabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewUpdateDetectedActivity.this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog);
                builder.setMessage(R.string.app_update_warn_download_manager_disabled)
                        .setPositiveButton(android.R.string.ok, new OkDialogListener(this))
                        .setOnCancelListener(new DialogCancelListener(this)).show();
            }
            // The activity stays open with the warning dialog, so no choice is reported yet.
            if (!enabled) {
                return;
            }
            // Choice 1 makes handleUserChoice download the file or apply the one already
            // downloaded.
            userChoice = 1;
        } else { // Later
            // Check if the user is choosing to ignore
            CheckBox checkBox = (CheckBox) findViewById(R.id.app_update_dlg_cb);
            if (checkBox.isChecked()) {
                // Choice 3 stores the version code that CheckUpdateTask then skips unless a check
                // is forced.
                userChoice = 3;
            } else {
                userChoice = 2;
            }
        }
        // Calls the overridden finish, which reports userChoice.
        finish();
    }

}
