/*
 * Creates the three tab fragments lazily and keeps them in fragments, which
 * FragmentRefreshRunnable walks to refresh those already built.
 */
package org.chromium.chrome.shell.ui.ntp;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class NtpPagerAdapter extends FragmentPagerAdapter {
    final NtpListFragment[] fragments;

    public NtpPagerAdapter(AddNtpActivity activity, FragmentManager fm, int fragCount) {
        super(fm);
        // Three slots, filled in getItem's order: most visited, bookmarks, history.
        fragments = new NtpListFragment[3];
    }

    @Override
    public final android.support.v4.app.Fragment getItem(int position) {
        // Each fragment is built once per adapter and then reused. A position outside 0 to 2
        // throws on the array index.
        if (fragments[position] == null) {
            NtpListFragment frag = null;
            switch (position) {
                case 0:
                    frag = new MostVisitedNtpFragment();
                    break;
                case 1:
                    frag = new BookmarkNtpFragment();
                    break;
                case 2:
                    frag = new HistoryPage();
                    break;
            }
            if (frag != null) {
                fragments[position] = frag;
            }
        }
        return fragments[position];
    }


    @Override
    public final int getCount() {
        // The page count equals the slot count, three.
        return fragments.length;
    }
}
