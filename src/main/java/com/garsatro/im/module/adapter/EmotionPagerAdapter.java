/*
 * Serves a list of fragments to a ViewPager. getItemId is based on each fragment instance's
 * hashCode, so ids follow fragments rather than positions. getItemPosition returns POSITION_NONE
 * for fragments no longer in the list, so the pager drops them after notifyDataSetChanged.
 */
package com.garsatro.im.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class EmotionPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be assigned before the pager queries the adapter; the constructor does not set it.
     */
    public List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof Fragment) {
            int index = fragments.indexOf(object);
            if (index == -1) {
                return PagerAdapter.POSITION_NONE;
            } else {
                return index;
            }
        } else {
            return super.getItemPosition(object);
        }
    }

    protected EmotionPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
