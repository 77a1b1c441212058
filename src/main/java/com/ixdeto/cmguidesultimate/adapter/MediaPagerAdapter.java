/*
 * Supplies two MediaFragment pages with the same title; index 1 passes extra as the second
 * argument, and every other index passes subtitle.
 */
package com.ixdeto.cmguidesultimate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdeto.cmguidesultimate.fragment.MediaFragment;

public class MediaPagerAdapter extends FragmentPagerAdapter {
    String title;
    String subtitle;
    String extra;
    public MediaPagerAdapter(FragmentManager fm, String title, String subtitle, String extra) {
        super(fm);

        this.title = title;
        this.subtitle = subtitle;
        this.extra = extra;
    }

    public int getCount() {
        // With a count of two, getItem is asked only for indexes 0 and 1.
        return 2;
    }

    public Fragment getItem(int i) {
        if (i != 1) {
            return MediaFragment.newInstance(this.title, this.subtitle);
        }
        return MediaFragment.newInstance(this.title, this.extra);
    }
}
