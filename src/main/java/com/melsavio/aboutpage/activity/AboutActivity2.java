/*
 * Builds an about screen for the running app, showing its icon, label, version and slogan, a grid
 * of related apps, and a license page that can be swapped in. onCreate loads parallel string
 * arrays (titles, infos, package names, URLs and icons). It removes the running package's entry
 * from all of them at one index and passes the lists to AppGridAdapter, which renders the rows.
 * onClick opens web pages or toggles between the main and license scrollers, and onBackPressed
 * closes the license page before leaving. onLayoutChange chooses one or two grid columns and the
 * side padding from the laid-out right edge.
 */
package com.melsavio.aboutpage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsavio.aboutpage.adapter.AppGridAdapter;
import com.melsavio.aboutpage.views.GridViewForScroll;
import com.melsavio.browser_phone.R;
import com.melsavio.statistics.StatsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AboutActivity2 extends Activity implements View.OnClickListener, View.OnLayoutChangeListener{

    /**
     * The five lists run in parallel: index i of each describes the same recommended app, so any
     * insert or removal must be applied to all of them at the same index.
     */
    private List iconIds;
    private List titles;
    private List infos;
    private List packageNames;
    private List appUrls;
    /**
     * Drawable names from the icons array, resolved once into iconIds in onCreate.
     */
    private String[] iconNames;
    private GridViewForScroll gridView;
    private AppGridAdapter adapter;
    /**
     * The main and license scrollers are shown one at a time; onClick and onBackPressed change
     * both visibilities together.
     */
    private ScrollView mainScroller;
    private ScrollView licenseScroller;
    /**
     * Static, so the set is built once per class load and shared by every instance.
     */
    private static List browserPackages = new BrowserPackageList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page_main);
        // Fetches the stats sink with the same arguments the adapter uses; the returned sink is
        // not kept here.
        StatsManager.getSink(getApplicationContext(), 1);

        mainScroller = (ScrollView) findViewById(R.id.about_scroller);
        gridView = (GridViewForScroll) findViewById(R.id.gridview_other_melsavio_app);

        View btnReturn = findViewById(R.id.about_back);
        View btnReturnR = findViewById(R.id.about_back_right);
        Button btnLeft = (Button) findViewById(R.id.about_btn_left);
        Button btnRight = (Button) findViewById(R.id.about_btn_right);
        TextView btnWebSite = (TextView) findViewById(R.id.about_text_version);
        TextView chaozhuourl = (TextView) findViewById(R.id.melsavio_url);
        TextView tView = (TextView) findViewById(R.id.about_application_name);
        String appLabel = getAppLabel();
        String strVesionName = getVersionName();
        // about_version is a format string whose argument is the version name, which is empty if
        // the lookup fails.
        String strVersion = getResources().getString(R.string.about_version, strVesionName);

        btnReturn.setOnClickListener(this);
        btnReturnR.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        chaozhuourl.setOnClickListener(this);
        // Every layout change of the root view goes to onLayoutChange, which sets the grid's
        // column count and padding.
        findViewById(R.id.about_main).addOnLayoutChangeListener(this);
        findViewById(R.id.about_license_agreement).setOnClickListener(this);

        //载入各个App专属的图标
        String currentPackageName = getPackageName();
        // Any package whose name begins with the normal file-manager name is treated as that name,
        // so its variants share one icon key.
        if (currentPackageName.startsWith(getString(R.string.filemanager_package_name_normal))) {
            currentPackageName = getString(R.string.filemanager_package_name_normal);
        }

        // Takes the text after the last dot, e.g. "com.melsavio.texteditor" gives "texteditor".
        // With no dot, lastIndexOf returns -1 and the whole name is kept.
        String appKeyName = currentPackageName.substring(currentPackageName.lastIndexOf(".") + 1, currentPackageName.length());
        String iconName = appKeyName;
        // "com.melsavio.browser.x86" would give "x86", so browser packages are mapped to "browser"
        // here.
        if (browserPackages.contains(currentPackageName)) {
            iconName = "browser";
        }
        ((ImageView) findViewById(R.id.about_application_icon)).setImageResource(getDrawableId(iconName));
        tView.setText(appLabel);
        tView = (TextView) findViewById(R.id.about_application_about_sub);
        tView.setText(R.string.app_slogen);
        btnWebSite.setText(strVersion);

        //载入各个App专属的推荐App信息
        this.titles = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.titles)));
        this.infos = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.infos)));
        // Either the product name or the primary ABI can select the x86 arrays, which must match
        // titles and infos in length and order.
        boolean isX86Mode = Build.PRODUCT.toLowerCase(Locale.ENGLISH).startsWith("android_x86") || Build.CPU_ABI.contains("x86");
        if (isX86Mode) {
            this.packageNames = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.package_names_x86)));
            this.appUrls = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.app_urls_x86)));
        } else {
            this.packageNames = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.package_names)));
            this.appUrls = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.app_urls)));
        }
        this.iconNames = getResources().getStringArray(R.array.icons);
        this.iconIds = new ArrayList();
        // getIdentifier returns 0 for an unknown name; the 0 is still stored so indexes stay
        // aligned with the other lists.
        for (int i = 0; i < iconNames.length; ++i) {
            this.iconIds.add(getResources().getIdentifier(iconNames[i] , "drawable", getPackageName()));
        }
        //根据是否是现在所在的App, 删除列表中相应的项
        int id = 0;
        // The match uses the real package name rather than the normalized one above. Removing at
        // one index from all five lists keeps them aligned.
        id = packageNames.indexOf(getPackageName());
        if (id != -1) {
            titles.remove(id);
            infos.remove(id);
            packageNames.remove(id);
            appUrls.remove(id);
            iconIds.remove(id);
        }
        // The adapter stores these same list objects and reads them by position.
        adapter = new AppGridAdapter(titles, infos, packageNames, appUrls, iconIds, this);
        gridView.setAdapter(adapter);
        String lang = Locale.getDefault().getLanguage();
        // Arabic and Persian locales swap the left and right button backgrounds.
        if(lang.equals("ar") || lang.equals("fa")){
            btnLeft.setBackgroundResource(R.drawable.right_btn_bg);
            btnRight.setBackgroundResource(R.drawable.left_btn_bg);
        }else{
            btnLeft.setBackgroundResource(R.drawable.left_btn_bg);
            btnRight.setBackgroundResource(R.drawable.right_btn_bg);
        }

        //法律协议页面
        licenseScroller = (ScrollView) findViewById(R.id.license_agreement_scroller);
        findViewById(R.id.license_back_right).setOnClickListener(this);
        findViewById(R.id.license_back).setOnClickListener(this);

        //发布的非浏览器，不显示协议按钮

        String strLicenseAgreementFlag = getPackageName();
        // The license button becomes visible only for packages that start with the browser prefix
        // or equal the demo package; otherwise it keeps its layout visibility.
        if (strLicenseAgreementFlag.startsWith("com.melsavio.browser") ||
                strLicenseAgreementFlag.equals("com.melsavio.aboutpagedemo")) {
            findViewById(R.id.about_license_agreement).setVisibility(View.VISIBLE);
        }

        //浏览器显示license内容
        strLicenseAgreementFlag = getPackageName();
        // The same package test chooses whether the license page gets the browser license text.
        if (strLicenseAgreementFlag.startsWith("com.melsavio.browser") ||
                strLicenseAgreementFlag.equals("com.melsavio.aboutpagedemo")) {
            TextView tv = (TextView)findViewById(R.id.license_agreement_info);
            tv.setText(R.string.browser_license_info);
        }
    }

    /**
     * Looks the name up among the running package's drawables. If getIdentifier returns 0 or
     * throws, file_large is returned instead, so a valid id is always returned.
     */
    private int getDrawableId(String name) {
        int value = R.drawable.file_large;
        try{
            int iValueId = getResources().getIdentifier(name, "drawable", getPackageName());
            if(iValueId != 0){
                value = iValueId;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Redraws the grid rows; installed states are computed only in the adapter constructor, so a
     * refresh does not re-check installs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Runs on every focus change, gained or lost, and refreshes the grid each time.
        onResume();
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // Any exception in the branches below, such as no activity to handle a VIEW intent, ends
        // in the toast in the catch block.
        try {
            int id = v.getId();
            if (id == R.id.about_back || R.id.about_back_right == id) {
                finish();
            }
            else if (R.id.about_btn_left == id) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String pkn = getPackageName();
                // The phone browser hands its URL to AppHelper.openUrl and closes this screen;
                // every other package sends a VIEW intent to a URL chosen by its package name.
                if(pkn.equals("com.melsavio.browser_phone")){
                    android.support.design.AppHelper.openUrl(getStringByName("browser_phone_url"));
                    finish();
                }else{
                if (pkn.equals("com.melsavio.browser")) {
                    intent.setData(Uri.parse(getStringByName("browser_pad_url")));
                } else if (pkn.startsWith(getString(R.string.filemanager_package_name_normal))) {
                    intent.setData(Uri.parse(getStringByName("file_manager_url")));
                } else if (pkn.equals("com.melsavio.texteditor")) {
                    intent.setData(Uri.parse(getStringByName("text_editer_url")));
                } else {
                    // Packages not matched above fall back to about_btn_url.
                    intent.setData(Uri.parse(getStringByName("about_btn_url")));
                }
                startActivity(intent);}
            }
            else if (R.id.about_btn_right == id) {
                // Inside the browser the forum page goes through AppHelper.openUrl and this screen
                // closes; otherwise a VIEW intent opens it and the screen stays.
                if (android.support.design.AppHelper.isInBrowser(AboutActivity2.this)) {
                    android.support.design.AppHelper.openUrl("http://bbs.forum.example/");
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://bbs.forum.example/"));
                    startActivity(intent);
                }
            }
            else if (R.id.melsavio_url == id) {
                if (android.support.design.AppHelper.isInBrowser(AboutActivity2.this)) {
                    String url = getStringByName("about_btn_url");
                    android.support.design.AppHelper.openUrl(url);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(getStringByName("about_btn_url")));
                    startActivity(intent);
                }
            }
            else if (R.id.about_license_agreement == id) {
                // Hides the main page and shows the license page; the license back buttons and
                // onBackPressed reverse this.
                findViewById(R.id.about_scroller).setVisibility(View.GONE);
                findViewById(R.id.license_agreement_scroller).setVisibility(View.VISIBLE);
            }
            else if (id == R.id.license_back || id == R.id.license_back_right) {
                findViewById(R.id.license_agreement_scroller).setVisibility(View.GONE);
                findViewById(R.id.about_scroller).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Toast.makeText(
                this,
                getString(R.string.error_need_browser) + "\n" + getString(R.string.error_access_fail),
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns an empty string when the package info cannot be read.
     */
    private String getVersionName() {
        String strVersionName = "";
        try {
            strVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (Exception e) {}
        return strVersionName;
    }

    private String getAppLabel() {
        String strLabel = "";
        try {
            PackageManager pm = getPackageManager();
            // getApplicationLabel returns a CharSequence; if it is not a String, the cast throws,
            // the catch swallows it, and the label stays empty.
            strLabel = (String) pm.getApplicationLabel(pm.getPackageInfo(getPackageName(), 0).applicationInfo);
        }catch (Exception e) {}
        return strLabel;
    }

    /**
     * Finds a string resource by name at runtime. An unknown name gives id 0, getString throws,
     * and "unknown" is returned, so callers may parse "unknown" as a URL.
     */
    private String getStringByName(String name) {
        String ret = "unknown";
        try{
            Resources resources = getResources();
            ret = resources.getString(resources.getIdentifier(name, "string", getPackageName()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        LinearLayout gridViewLayout = (LinearLayout) v.findViewById(R.id.layout_content_gridview);
        // The right edge is compared with the threshold as the width. For example, if the
        // dimension resolves to 600px, a right edge of 600 gives one column and 601 gives two.
        if(right <= getResources().getDimensionPixelSize(R.dimen.default_land_width_to_change_gridview)) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(2);
        }
        // Padding uses its own threshold, so the column and padding switches can fall at different
        // widths.
        if(right >= getResources().getDimensionPixelSize(R.dimen.default_land_width_to_add_padding_gridview)){
            int padding = getResources().getDimensionPixelSize(R.dimen.default_land_width_padding);
            gridViewLayout.setPadding(padding, 0, padding, 0);
        } else {
            gridViewLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns from the license page to the main page; it only leaves the activity
        // when the main page is showing.
        if (licenseScroller.getVisibility() == View.VISIBLE) {
            mainScroller.setVisibility(View.VISIBLE);
            licenseScroller.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
