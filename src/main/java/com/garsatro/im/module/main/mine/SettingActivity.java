/*
 * Settings menu with four rows: text size, feedback, clear chat records and about. initData finds
 * each row, sets this activity as the click listener for all four and sets the title. onClick
 * switches on the view id to open the matching screen, or, for the clear row, shows a confirmation
 * dialog.
 */
package com.garsatro.im.module.main.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.MessageDialog;

/**
 * 设置页面
 */
public class SettingActivity extends AppBaseActivity implements View.OnClickListener {
    private RelativeLayout textSizeLayout, feedbackLayout, cleanLayout, aboutLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        // These ids must exist in activity_setting, or the setOnClickListener calls below throw on
        // a null view.
        textSizeLayout = (RelativeLayout) findViewById(R.id.rel_textSize);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rel_feedback);
        cleanLayout = (RelativeLayout) findViewById(R.id.rel_clean);
        aboutLayout = (RelativeLayout) findViewById(R.id.rel_about);
        textSizeLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        setTitleText("设置");
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    @Override
    public void onClick(View v) {
        // Each case matches a row id set up in initData; three open activities and one shows the
        // dialog.
        switch (v.getId()) {
            case R.id.rel_textSize://字体大小
                Intent textSizeIntent = new Intent(this, TextSizeActivity.class);
                startActivity(textSizeIntent);
                break;
            case R.id.rel_feedback://意见反馈

                Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.rel_clean://清空聊天记录
                // The dialog uses request code 100, which is handed back to its onConfirm
                // callback.
                MessageDialog tipsDialog = new MessageDialog(this, "提示", "将清空您的所有聊天记录,确认清空?"
                        , true, 100, new MessageDialog.TipDialogListener() {

                    @Override
                    public void onConfirm(int requestCode, boolean isClick) {

                    }
                });
                tipsDialog.show();
                break;
            case R.id.rel_about://关于
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.rel_back:
                finish();
                break;

        }
    }
}
