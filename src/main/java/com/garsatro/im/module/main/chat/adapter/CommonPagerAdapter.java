/*
 * Gives a ViewPager the fragments from a list supplied by the caller, one page per index, and
 * marks every page as changed on each data update so that edits to the list show up.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returning POSITION_NONE for every page makes notifyDataSetChanged remove and re-create all
     * pages instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        //重载此方法返回POSITION_NONE
        return POSITION_NONE;
    }
}
