/*
 * Backs the recommended-app grid: each position reads the same index of parallel lists for icon,
 * title, subtitle, package and URL, plus an events array for stats names. The constructor checks
 * once which packages are installed. getView labels each button open, download or learn more from
 * that state and tags the button with its package and position. onClick reads those tags back to
 * launch the installed app or open the app's URL. Inside the browser that goes through AppHelper
 * and closes the hosting AboutActivity2; elsewhere it uses a VIEW intent. A stats event is logged
 * for each URL case.
 */
package com.melsavio.aboutpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.melsavio.aboutpage.activity.AboutActivity2;
import com.melsavio.browser_phone.R;
import com.melsavio.statistics.StatsManager;
import com.melsavio.statistics.StatsSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppGridAdapter extends BaseAdapter implements View.OnClickListener {

    private StatsSink tracker;
    private LayoutInflater inflater;
    private List titles;
    private List subtitles;
    private List packageNames;

    private List urls;
    private List iconIds;
    /**
     * One entry per package. An entry stays null when its package name is the literal "null", and
     * getView and onClick treat null as a view-only recommendation.
     */
    private Boolean[] installedFlags;
    /**
     * Stats event suffixes, read by grid position and upper-cased when tracked.
     */
    private List eventNames;
    private Context context;

    public AppGridAdapter(List tls, List stls, List packagesNames, List urls, List iconIds, Context context) {
        this.context = context;
        tracker = StatsManager.getSink(this.context.getApplicationContext(), 1);
        this.titles = tls;
        this.subtitles = stls;
        this.packageNames = packagesNames;
        this.urls = urls;
        this.iconIds = iconIds;
        this.eventNames = new ArrayList(Arrays.asList(this.context.getResources().getStringArray(R.array.events)));
        this.installedFlags = new Boolean[this.packageNames.size()];
        // Element 0 is set true up front; checkInstalled overwrites it unless that package name is
        // "null".
        this.installedFlags[0] = true;
        this.inflater = LayoutInflater.from(this.context);
        checkInstalled();
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which marks
     * it false; entries named "null" are skipped.
     */
    private void checkInstalled() {
        for (int i = 0; i < this.packageNames.size(); ++i) {
            String packageName = (String) this.packageNames.get(i);
            if (!packageName.equals("null")) {
                try {
                    this.context.getPackageManager().getPackageInfo(packageName, 0);
                    this.installedFlags[i] = true;
                } catch (PackageManager.NameNotFoundException e) {
                    this.installedFlags[i] = false;
                }
            }
        }
    }

    public final int getCount() {
        return this.titles.size();
    }

    /**
     * Rows are built straight from the lists in getView, so no item object is exposed.
     */
    public final Object getItem(int arg0) {
        return null;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AppGridViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.other_app_grid_item, parent, false);
            holder = new AppGridViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppGridViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource((Integer) this.iconIds.get(position));
        holder.title.setText((CharSequence) this.titles.get(position));
        holder.introduce.setText((CharSequence) this.subtitles.get(position));
        // One listener serves every button, so the package and position ride on the button as tags
        // for onClick.
        holder.actionButton.setTag(R.id.app_package_name, this.packageNames.get(position));
        holder.actionButton.setTag(R.id.item_position, Integer.valueOf(position));
        if (this.installedFlags[position] != null) {
            if (this.installedFlags[position].booleanValue()) {
                holder.actionButton.setText(R.string.open_other_app);
                holder.actionButton.setTag(R.id.is_app_already_installed, Boolean.valueOf(true));
            } else {
                holder.actionButton.setText(R.string.download_other_app);
                holder.actionButton.setTag(R.id.is_app_already_installed, Boolean.valueOf(false));
            }
        } else {
            // A null flag shows the neutral label and leaves the installed tag as it was set by
            // any earlier use of this view.
            holder.actionButton.setText(R.string.to_understand);
        }
        holder.actionButton.setOnClickListener(this);
        return convertView;
    }

    public final void onClick(View v) {
        try {
            // The installed state comes from installedFlags at the tagged position, not from the
            // button's is_app_already_installed tag.
            Button buttonView = (Button) v;
            String strPkn = (String) buttonView.getTag(R.id.app_package_name);
            int position = ((Integer) buttonView.getTag(R.id.item_position)).intValue();
            Intent intent = new Intent("android.intent.action.VIEW");
            String event;
            if (this.installedFlags[position] != null) {
                if (this.installedFlags[position].booleanValue()) {
                    intent.setAction(null);
                    // Installed apps replace the VIEW intent with the package's launch intent, and
                    // no stats event is sent for this case.
                    intent = this.context.getPackageManager().getLaunchIntentForPackage(strPkn);
                } else {
                    // The cast below requires the context to be an AboutActivity2.
                    if (android.support.design.AppHelper.isInBrowser(this.context)) {
                        android.support.design.AppHelper.openUrl((String) this.urls.get(position));
                        ((AboutActivity2) this.context).finish();
                        // For example, an event name "files" gives "ABOUT:DOWNLOAD:FILES".
                        event = "ABOUT:DOWNLOAD:" + ((String) this.eventNames.get(position)).toUpperCase();
                        this.tracker.track(event, "", "", 0.0f);
                        return;
                    }
                    intent.setData(Uri.parse((String) this.urls.get(position)));
                    event = "ABOUT:DOWNLOAD:" + ((String) this.eventNames.get(position)).toUpperCase();
                    this.tracker.track(event, "", "", 0.0f);
                }
            } else if (android.support.design.AppHelper.isInBrowser(this.context)) {
                android.support.design.AppHelper.openUrl((String) this.urls.get(position));
                event = "ABOUT:RECOM:VIEW:" + ((String) this.eventNames.get(position)).toUpperCase();
                this.tracker.track(event, "", "", 0.0f);
                ((AboutActivity2) this.context).finish();
                return;
            } else {
                intent.setData(Uri.parse((String) this.urls.get(position)));
                event = "ABOUT:RECOM:VIEW:" + ((String) this.eventNames.get(position)).toUpperCase();
                this.tracker.track(event, "", "", 0.0f);
            }
            this.context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including a bad URL or no activity to handle the intent, is shown as
            // one toast.
            Toast.makeText(
                this.context,
                this.context.getString(R.string.error_need_browser) + "\n" + this.context.getString(R.string.error_access_fail),
                Toast.LENGTH_SHORT).show();
        }
    }
}
