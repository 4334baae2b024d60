/*
 * Lets the user choose one of seven text sizes on a labelled seek bar and previews the choice on
 * two TextViews. The stored preference holds a size in sp, not an index. initData looks that size
 * up in textSizes to place the seek bar, then styles both previews with it. Each selection writes
 * the new size back, sets an app-wide font scale through UiFactory, and resizes the previews.
 */
package com.garsatro.im.module.main.mine;

import android.util.TypedValue;
import android.widget.TextView;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.util.CustomSeekbar;

import java.util.ArrayList;

import unnamed.FontScaleCallback;
import unnamed.SeekBarResponseListener;
import unnamed.UiFactory;
import unnamed.UserPrefs;
import unnamed.ViewAdapter;

/**
 * 这是修改字体大小的界面
 *
 */
public class TextSizeActivity extends AppBaseActivity implements SeekBarResponseListener {

    private CustomSeekbar seekBar;
    private TextView leftText, rightText;
    /**
     * Sizes in sp by seek bar position: position 0 is 11, and each step adds 2, up to 23 at
     * position 6.
     */
    private ArrayList<Integer> textSizes = new ArrayList<>();
    /**
     * Despite its name, this holds the stored size, for example 17, which is matched against
     * textSizes.
     */
    private int textSizeIndex;
    /**
     * Passed to every setFontScale call; all three callbacks are empty.
     */
    private FontScaleCallback fontScaleListener = new FontScaleCallback() {
        @Override
        public void onScaleStarted(float newScale) {
        }

        @Override
        public void onScaleFinished(float newScale) {
        }

        @Override
        public void onScaleChanged(float newScale) {
        }
    };

    @Override
    public void initData() {
        seekBar = findViewById(R.id.progressBar);
        setTitleText(this.getResources().getString(R.string.set_text_size_title));
        textSizes.add(0, 11);
        textSizes.add(1, 13);
        textSizes.add(2, 15);
        textSizes.add(3, 17);
        textSizes.add(4, 19);
        textSizes.add(5, 21);
        textSizes.add(6, 23);
        textSizeIndex = UserPrefs.getFontSizeLevel();
        //计算出seekbar的应该出现的进度的位置
        int progress = 0;
        // Finds the position whose size equals the stored value, for example 17 gives position 3.
        // If nothing matches, progress ends at 7, one past the last label.
        while (progress < textSizes.size() && !textSizes.get(progress).equals(textSizeIndex)) {
            progress++;
        }

        leftText = findViewById(R.id.tv_leftText);
        rightText = findViewById(R.id.tv_rightText);

        // One label per entry in textSizes, so labels and sizes share positions 0 to 6.
        ArrayList<String> seeklabels = new ArrayList<>();

        seeklabels.add("1");
        seeklabels.add("2");
        seeklabels.add("3");
        seeklabels.add("4");
        seeklabels.add("5");
        seeklabels.add("6");
        seeklabels.add("7");

        seekBar.initData(seeklabels);
        seekBar.setProgress(progress);
        seekBar.setResponseOnTouch(this);

        ViewAdapter viewAdapter = UiFactory.createForTextView(leftText);
        viewAdapter.setFontSizeLevel(textSizeIndex);
        viewAdapter.apply();
        ViewAdapter viewadapter = UiFactory.createForTextView(rightText);
        viewadapter.setFontSizeLevel(textSizeIndex);
        viewadapter.apply();


    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_textsize;
    }

    //拖动seeker后对应的正文里面实时效果
    @Override
    public void onItemSelected(int progressPoint) {
        // Positions 0 to 6 take their size from textSizes, for example 4 gives 19 sp. Any other
        // value keeps the default of 15, which is still saved, but no case below runs.
        int fontsize = 15;
        for (int i = 0; i < textSizes.size(); i++) {
            if (i == progressPoint) {
                fontsize = textSizes.get(i);
                break;
            }
        }
        UserPrefs.setFontSizeLevel(fontsize);

        // The scale rises by 0.2 per step, from 0.6 at position 0 to 1.8 at position 6, and
        // position 2 (15 sp) maps to 1.0.
        switch (progressPoint) {
            case 0: {
                UiFactory.createDefault().setFontScale(0.6f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 1: {
                UiFactory.createDefault().setFontScale(0.8f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 2: {
                UiFactory.createDefault().setFontScale(1f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 3: {
                UiFactory.createDefault().setFontScale(1.2f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 4: {
                UiFactory.createDefault().setFontScale(1.4f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 5: {
                UiFactory.createDefault().setFontScale(1.6f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }
            case 6: {
                UiFactory.createDefault().setFontScale(1.8f, fontScaleListener);
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
                break;
            }

        }
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }
}
