/*
 * Builds a row view by inflating its layout into itself, keeping the child views in public fields,
 * and applying label text, label colour, an optional left icon and a divider flag from XML
 * attributes. All three constructors call init, so the fields and mHeight are set before any
 * measure pass. onMeasure then fixes the row height to the dimension read in init.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatro.im.R;

public class MyItemView extends LinearLayout {

    public TextView txtLeft, txtRight;
    public ImageView leftImage, rightImage;
    public View lineView;
    public int mHeight;
    /**
     * These constants alias the inflated children's ids, so outside code can look them up on this
     * view.
     */
    public final static int TXTLEFT = R.id.txt_left;
    public final static int LEFTIMAGE = R.id.left_img;
    public final static int RIGHTIMAGE = R.id.right_img;
    public final static int LINEVIEW = R.id.line_view;

    public MyItemView(Context context) {
        super (context);
        init (context, null);
    }

    public MyItemView(Context context, @Nullable AttributeSet attrs) {
        super (context, attrs);
        init (context, attrs);
    }

    public MyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super (context, attrs, defStyleAttr);
        init (context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This is read here because onMeasure depends on it from the first layout pass.
        mHeight = getResources ().getDimensionPixelSize (R.dimen.s_d_54);
        // attachToRoot is true, so inflate returns this view itself and the lookups below search
        // its own children.
        View v = LayoutInflater.from (context).inflate (R.layout.view_my_item, this, true);
        txtLeft = (TextView) v.findViewById (R.id.txt_left);
        rightImage = (ImageView) v.findViewById (R.id.right_img);
        leftImage = (ImageView) v.findViewById (R.id.left_img);
        lineView = v.findViewById (R.id.line_view);
        // Without attrs (the code-only constructor), text, colour, icon and divider stay as the
        // layout defines them.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes (attrs, R.styleable.MyItemView);
            String left = a.getString (R.styleable.MyItemView_miv_label_text);
            // The colour literal is only the fallback when the attribute is missing.
            int leftColor = a.getColor (R.styleable.MyItemView_miv_label_color, 0xff333333);
            txtLeft.setText (left);
            txtLeft.setTextColor (leftColor);
            // A resource id of 0 means no icon was given, so the image is set GONE and takes no
            // space in the row.
            int id = a.getResourceId (R.styleable.MyItemView_miv_icon_left, 0);
            if (id != 0) {
                leftImage.setImageResource (id);
                leftImage.setVisibility (View.VISIBLE);
            } else {
                leftImage.setVisibility (View.GONE);
            }
            boolean showLine = a.getBoolean (R.styleable.MyItemView_miv_show_line, false);
            lineView.setVisibility (showLine ? View.VISIBLE : View.GONE);
            // The TypedArray is recycled only after every attribute is read, and it must not be
            // touched afterwards.
            a.recycle ();
        }
    }

    // Height is fixed to mHeight, measured with the width's measure mode.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode (widthMeasureSpec);
        // With the width mode AT_MOST, the height spec becomes AT_MOST mHeight, so the row may end
        // up shorter; with EXACTLY, it is exactly mHeight.
        int tempHeightMeasureSpec = MeasureSpec.makeMeasureSpec (mHeight, mode);
        super.onMeasure (widthMeasureSpec, tempHeightMeasureSpec);
    }
}
