/*
 * Shows a full-width popup offering album pick, photo capture and, when enabled, saving, and
 * forwards each tap to an OnSelectCallBack before closing. The layout is inflated and configured
 * once in the constructor.
 */
package com.garsatro.im.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garsatro.im.R;

/**
 * DESCRIPTION:选择照片下来框
 */
public class SelectPhotoPopWindow extends PopupWindow implements View.OnClickListener {

    public Context mContext;
    public LayoutInflater mInflater;

    public OnSelectCallBack selectCallBack;

    //判断是否展示下载的控件！
    public boolean isShowDownload = false;

    /**
     * One method is called per tap, just before the popup dismisses.
     */
    public interface OnSelectCallBack {
        void onSelectPic();

        void onTakePic();

        void onSavePic();
    }


    public SelectPhotoPopWindow(Context context, boolean isShowDownload, OnSelectCallBack call) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        selectCallBack = call;
        // Must be stored before initWindow runs, since initWindow reads it to decide whether the
        // save row is shown.
        this.isShowDownload = isShowDownload;
        initWindow();
    }


    private void initWindow() {
        View view = mInflater.inflate(R.layout.popwindow_select_photo, null);
        setContentView(view);

        View ablumSelect = view.findViewById(R.id.ablum_select_layout);
        ablumSelect.setOnClickListener(this);

        View takePhotoSelect = view.findViewById(R.id.take_photo_layout);
        takePhotoSelect.setOnClickListener(this);

        //下载图片
        LinearLayout saveLL = (LinearLayout) view.findViewById(R.id.save_photo_layout);
        if (isShowDownload) {
            saveLL.setVisibility(View.VISIBLE);
            saveLL.setOnClickListener(this);
        } else {
            // A hidden save row gets no click listener, so onSavePic can only fire when
            // isShowDownload was true.
            saveLL.setVisibility(View.GONE);
        }

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // getDimension returns pixels as a float; the cast drops the fraction.
        setHeight((int) mContext.getResources().getDimension(R.dimen.s_d_150));
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        setOutsideTouchable(true);
        // Focusable plus outside-touchable with a background set lets a tap outside the popup
        // dismiss it.
        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ablum_select_layout:
                // The callback may be null; the popup still dismisses after any of the three rows
                // is tapped.
                if (selectCallBack != null) {
                    selectCallBack.onSelectPic();
                }
                dismiss();
                break;
            case R.id.take_photo_layout:
                if (selectCallBack != null) {
                    selectCallBack.onTakePic();
                }
                dismiss();
                break;
            case R.id.save_photo_layout:
                if (selectCallBack != null) {
                    selectCallBack.onSavePic();
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
