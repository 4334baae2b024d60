package com.garsatro.im.widget.carousel;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal picker of text items (the voice effects of the chat's record panel). The item in
 * the middle is the picked one: read it with getCurrentItem() / getSelectedItem(), follow it with
 * addOnPageChangeListener, set it with setCurrentItem(). Neighbours show at the sides, smaller and
 * faded; a tap on one picks it.
 */
public class CarouselPicker extends ViewPager {

    public final List<String> items = new ArrayList<>();
    public final TextAdapter textAdapter = new TextAdapter();

    public CarouselPicker(Context context) {
        this(context, null);
    }

    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setOffscreenPageLimit(3);
        setAdapter(textAdapter);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale = Math.max(0.7f, 1f - Math.abs(position) * 0.3f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(Math.max(0.4f, 1f - Math.abs(position) * 0.6f));
            }
        });
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        textAdapter.notifyDataSetChanged();
    }

    public String getSelectedItem() {
        int index = getCurrentItem();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Each page takes a third of the width, so one item shows on each side of the picked one.
        setPadding(width / 3, 0, width / 3, 0);
        setClipToPadding(false);
    }

    public class TextAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            TextView text = new TextView(container.getContext());
            text.setText(items.get(position));
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.parseColor("#222222"));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            container.addView(text);
            return text;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
