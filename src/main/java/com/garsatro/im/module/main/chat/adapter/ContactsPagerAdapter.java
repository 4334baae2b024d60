/*
 * Pages fragments to a ViewPager like a list-backed adapter, but the constructor does not set the
 * list. The fragments field must be assigned before the pager calls getCount or getItem.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ContactsPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * POSITION_NONE for every page makes notifyDataSetChanged re-create all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        //重载此方法返回POSITION_NONE
        return POSITION_NONE;
    }

    /**
     * Protected, so only subclasses or code in this package can create one.
     */
    protected ContactsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
