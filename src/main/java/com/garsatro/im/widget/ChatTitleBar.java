/*
 * A Toolbar that inflates a fixed title layout into itself, keeps references to its centered
 * title, left text, back area and right text and image views, and forces a fixed height. All three
 * constructors end in init, which fills these fields. Both setTitle overrides write into
 * titleText, so they depend on init having run first. onMeasure swaps the incoming height spec for
 * one built from the height read in init.
 */
package com.garsatro.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * 自定义TitleBar
 */
public class ChatTitleBar extends Toolbar {

    public TextView titleText;//标题 中央
    public RelativeLayout rightImageLayout;//右侧布局
    public ImageView rightImage;//右侧按钮 右侧图片
    public TextView leftText;//左侧按钮 左侧 普通文字
    public TextView rightText;//右侧文字
    public RelativeLayout rightTextLayout;
    /**
     * Pixel height read from a dimension resource in init; onMeasure uses it as the height size.
     */
    public int mHeight;
    public RelativeLayout leftBack;

    /**
     * 标题bar左侧返回id
     */
    public static final int LEFT_BACK = R.id.rel_back;

    /**
     * 标题bar右侧图片id
     */
    public static final int RIGHT_IMAGE = R.id.img_more;
    /**
     * 标题bar中间标题id
     */
    public static final int TITLE_TEXT = R.id.tv_titleName;
    /**
     * 标题bar左侧文字id
     */
    public static final int LEFT_TEXT = R.id.tv_upperLevel;
    /**
     * 标题bar右侧文字id
     */
    public static final int RIGHT_TEXT = R.id.tv_carryOut;

    /**
     * Ids of the right-side containers that wrap the text and the image.
     */
    public static final int RIGHT_LAYOUT_TV = R.id.rel_carryOut;
    public static final int RIGHT_LAYOUT_IG = R.id.rel_more;


    public ChatTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public ChatTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("WrongViewCast")
    private void init(Context context, AttributeSet attrs) {
        mHeight = getResources().getDimensionPixelSize(R.dimen.s_d_50);
        // Because attachToRoot is true, the layout is added as children of this bar and the
        // returned view is the bar itself, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        titleText = view.findViewById(TITLE_TEXT);
        rightImageLayout = view.findViewById(RIGHT_LAYOUT_IG);
        leftText = view.findViewById(LEFT_TEXT);
        rightImage = view.findViewById(RIGHT_IMAGE);
        rightTextLayout=view.findViewById(RIGHT_LAYOUT_TV);
        rightText = view.findViewById(RIGHT_TEXT);
        leftBack = (RelativeLayout) view.findViewById(LEFT_BACK);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec's mode is reused for the height. For example, if mHeight were 150 and the
        // width spec were EXACTLY 1080, the height spec becomes EXACTLY 150.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int constantSize = MeasureSpec.makeMeasureSpec(mHeight, mode);
        super.onMeasure(widthMeasureSpec, constantSize);
    }


    @Override
    public void setTitle(@StringRes int resId) {
        // Text goes to the custom centered TextView, not to Toolbar's own title view.
        titleText.setText(resId);
    }

    public void setTitleBarBg(int res) {
        // res must be a color resource id; it is resolved to a color int before being applied.
        setBackgroundColor(ContextCompat.getColor(getContext(), res));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }


}
