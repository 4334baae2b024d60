// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// one square cell of the picker grid: the image, a check box in a touch frame at the top right, and a
// bar with the duration at the bottom for videos. itemWidth is the cell's side in pixels.
package com.tangxiaolv.telegramgallery.Components;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;
import com.tangxiaolv.telegramgallery.Utils.LayoutHelper;

public class PhotoPickerPhotoCell extends FrameLayout {

    public BackupImageView photoImage;
    public FrameLayout checkFrame;
    public CheckBox checkBox;
    public LinearLayout videoInfoContainer;
    public TextView videoTextView;
    public int itemWidth;

    public PhotoPickerPhotoCell(Context context) {
        super(context);
        photoImage = new BackupImageView(context);
        addView(photoImage, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT, 0, 0, 0, 0));

        checkFrame = new FrameLayout(context);
        addView(checkFrame, LayoutHelper.createFrame(42, 42, Gravity.RIGHT | Gravity.TOP, 0, 0, 0, 0));

        videoInfoContainer = new LinearLayout(context);
        videoInfoContainer.setBackgroundColor(0x7f000000);
        videoInfoContainer.setPadding(AndroidUtilities.dp(3), 0, AndroidUtilities.dp(3), 0);
        videoInfoContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        videoInfoContainer.setVisibility(GONE);
        addView(videoInfoContainer, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 16, Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 0));

        videoTextView = new TextView(context);
        videoTextView.setTextColor(Color.WHITE);
        videoTextView.setTextSize(12);
        videoInfoContainer.addView(videoTextView);

        checkBox = new CheckBox(context, 0);
        checkBox.setSize(26);
        checkBox.setDrawBackground(true);
        addView(checkBox, LayoutHelper.createFrame(26, 26, Gravity.RIGHT | Gravity.TOP, 0, 4, 4, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemWidth > 0) {
            int spec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setChecked(boolean checked, boolean animated) {
        checkBox.setChecked(checked, animated);
    }
}
