// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// FrameLayout parameters from sizes and margins in dp (MATCH_PARENT -1 and WRAP_CONTENT -2 kept as they are).
package com.tangxiaolv.telegramgallery.Utils;

import android.widget.FrameLayout;

public class LayoutHelper {

    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity,
            int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size(width), size(height), gravity);
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin),
                AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }

    private static int size(int value) {
        return value < 0 ? value : AndroidUtilities.dp(value);
    }
}
