package com.garsatro.im.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu under the "more" button of a title bar: up to three rows. A row shows only once its text
 * is set; a click closes the menu and reports the row's fixed position (0, 1 or 2) whether or not
 * the rows above it are shown. The item colour applies to the first row.
 */
public class TitleBarOperatePopWindow extends PopupWindow {

    public interface OnTitleItemClickListener {
        void onItemClick(int position);
    }

    public final LinearLayout container;
    public final TextView[] items = new TextView[3];
    public OnTitleItemClickListener listener;

    public TitleBarOperatePopWindow(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setMinWidth((int) (140 * density));
            item.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setTextColor(Color.parseColor("#222222"));
            item.setVisibility(View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            items[i] = item;
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemText(int position, String text) {
        items[position].setText(text);
        items[position].setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOneItemText(String text) {
        setItemText(0, text);
    }

    public void setTwoItemText(String text) {
        setItemText(1, text);
    }

    public void setThreeItemText(String text) {
        setItemText(2, text);
    }

    public void setItemTextColor(int color) {
        items[0].setTextColor(color);
    }

    public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
        this.listener = listener;
    }
}
