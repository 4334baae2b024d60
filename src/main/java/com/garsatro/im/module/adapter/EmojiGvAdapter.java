/*
 * Pages through a caller-supplied list of GridViews in a ViewPager. instantiateItem attaches the
 * grid for a position and returns that same grid as the page key, so isViewFromObject can match by
 * identity.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class EmojiGvAdapter extends PagerAdapter {

    public ArrayList<GridView> pages;

    public EmojiGvAdapter(ArrayList<GridView> pages, Context context) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching the grid lets the same instance be attached again when the page comes back
        // into range.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

}
