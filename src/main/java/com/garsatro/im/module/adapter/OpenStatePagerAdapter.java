/*
 * A pager adapter whose data items are the fragments themselves. getItem returns the listed
 * fragment instance, so a page keeps the same fragment as it moves. setFragments, insertFragment
 * and removeFragment change the list and then call notifyDataSetChanged, which drives the
 * repositioning in OpenPagerAdapter.
 */
package com.garsatro.im.module.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class OpenStatePagerAdapter extends OpenPagerAdapter<Fragment> {

    public List<Fragment> fragments = new ArrayList<>();

    public OpenStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.clear();
    }


    @Override
    public int indexOfItem(Fragment fragment) {
        return fragments.indexOf(fragment);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItemSafe(int position) {
        // Out-of-range indices give null, since restoreState and getItemPosition may ask for
        // indices that existed before a change.
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public boolean isSameItem(Fragment oldItem, Fragment newItem) {
        // Fragment's equals compares instances, so only the very same fragment counts as the same
        // item.
        return oldItem.equals(newItem);
    }


    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.notifyDataSetChanged();
    }
    public void insertFragment(int index, Fragment fragment) {
        this.fragments.add(index, fragment);
        this.notifyDataSetChanged();
    }
    public void removeFragment(Fragment fragment) {
        this.fragments.remove(fragment);
        this.notifyDataSetChanged();
    }
}
