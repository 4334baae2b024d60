/*
 * Builds one pager page per list entry by inflating item_pager_play and tagging its
 * playerContainer with the entry's value. The inflated root view is both the page and the key
 * object returned by instantiateItem, so isViewFromObject is a plain identity check and
 * destroyItem removes that same view. The list is held by reference, and a null list gives zero
 * pages.
 */
package com.garsatro.im.playervideo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsatro.im.R;

import java.util.List;

import unnamed.LabelValue;

public class PlayPagerAdapter extends PagerAdapter {
    public Context context;
    public List<LabelValue> videos;

    /**
     * The list is not copied, so changes made to it elsewhere show up in later getCount and
     * instantiateItem calls.
     */
    public PlayPagerAdapter(Context context, List<LabelValue> list) {
        this.context = context;
        this.videos = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks instantiateItem to read from it.
        if (videos != null)
            return videos.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because the key object handed out by instantiateItem is the root view
        // itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LabelValue labelValue = videos.get(position);
        // Inflated without a parent so it is not attached twice; the addView call below attaches
        // it to the pager.
        View root = View.inflate(context, R.layout.item_pager_play, null);
        FrameLayout playerContainer = (FrameLayout) root.findViewById(R.id.playerContainer);
        // 要确保每个item中存在一个具有该TAG的View
        playerContainer.setTag(labelValue.getValue());
        ImageView ivCover  = (ImageView)root.findViewById(R.id.iv_cover);

        // 将实例化好的条目View添加到容器中
        container.addView(root);
        // 返回当前条目View
        return root;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 将条目View从容器中移除掉
        // ViewGroup container传入的是 ViewPager本身
        // Object object传入的是当前条目View
        container.removeView((View) object);
    }
}
