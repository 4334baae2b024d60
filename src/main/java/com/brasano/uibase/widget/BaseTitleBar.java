package com.brasano.uibase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * The title bar of the base screens (layout base_title_bar): a left group (back image and text), the
 * title, and a right group holding an image or a text. CBYBaseActivity sends clicks on the groups
 * to onLeftClick / onRightClick.
 */
public class BaseTitleBar extends RelativeLayout {

    public ViewGroup leftViewGroup;
    public ImageView leftImage;
    public TextView leftText;
    public TextView titleText;
    public ViewGroup rightViewGroup;
    public ImageView rightImage;
    public TextView rightText;

    public BaseTitleBar(Context context) {
        super(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftViewGroup = findViewById(R.id.base_title_left);
        leftImage = findViewById(R.id.base_title_left_image);
        leftText = findViewById(R.id.base_title_left_text);
        titleText = findViewById(R.id.base_title_text);
        rightViewGroup = findViewById(R.id.base_title_right);
        rightImage = findViewById(R.id.base_title_right_image);
        rightText = findViewById(R.id.base_title_right_text);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        showRightText();
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        showRightImage();
    }

    public void showRightImage() {
        rightViewGroup.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
    }

    public void showRightText() {
        rightViewGroup.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
    }

    public void hideLeftViewGroup() {
        leftViewGroup.setVisibility(View.GONE);
    }

    public void hideRightViewGroup() {
        rightViewGroup.setVisibility(View.GONE);
    }
}
