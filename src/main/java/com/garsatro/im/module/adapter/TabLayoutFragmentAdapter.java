/*
 * Feeds a ViewPager from parallel lists: titles sets the page count and labels, fragments holds
 * the page at each index, and iconResIds holds each tab's icon. createTabView builds a custom tab
 * view for one index, marks only the first tab as selected, and hides the unread badge.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatro.im.R;

import java.util.List;

public class TabLayoutFragmentAdapter extends FragmentPagerAdapter {
    public List<String> titles;
    public Context context;
    public List<Fragment> fragments;
    public int[] iconResIds;
    /**
     * Views of the most recently created tab. Each createTabView call overwrites these fields.
     */
    public TextView titleView;
    public ImageView iconView;
    public TextView unreadView;

    public TabLayoutFragmentAdapter(FragmentManager fm, List<String> titles, Context context, List<Fragment> fragments, int[] iconResIds) {
        super(fm);
        this.titles = titles;
        this.context = context;
        this.fragments = fragments;
        this.iconResIds = iconResIds;
    }

    public View createTabView(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_view, null);
        titleView = (TextView) view.findViewById(R.id.tv_tab_text);
        iconView = (ImageView) view.findViewById(R.id.iv_tab_icon);
        unreadView = (TextView) view.findViewById(R.id.unread_tv);
        titleView.setText(titles.get(position));
        iconView.setImageResource(iconResIds[position]);
        // Only tab 0 starts in the selected state; switching the highlight later is left to
        // whoever holds the tab views.
        titleView.setSelected(position == 0);
        iconView.setSelected(position == 0);
        unreadView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public int getCount() {
        // fragments and iconResIds need at least as many entries as titles, because getItem and
        // createTabView index them by the same position.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);

    }
}
