/*
 * Serves a fixed array of prebuilt views as ViewPager pages. Each page object is the view itself,
 * so isViewFromObject is an identity check. instantiateItem detaches a view from any earlier
 * parent before adding it, because a view can have only one parent. destroyItem only removes the
 * view, which keeps it in the array for reuse.
 */
package org.chromium.chrome.shell.ui.toolbar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

final class ViewListPagerAdapter extends android.support.v4.view.PagerAdapter {

    View[] mPageList;

    public ViewListPagerAdapter(ToolbarMenu menu, View[] views) {
        mPageList = views;
    }

    @Override
    public final int getCount() {
        return mPageList.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return (view == obj);
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(mPageList[position]);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        View v = mPageList[position];
        ViewParent vp = v.getParent();
        if(vp!=null) {
            ((ViewPager)vp).removeView(v);
        }
        ((ViewPager)container).addView(v);
        return v;
    }


}
