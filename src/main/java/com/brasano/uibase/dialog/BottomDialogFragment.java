/*
 * Dialog fragment that shows a subclass's view in a title-less dialog, pinned to the bottom of the
 * screen at full screen width over a transparent window background. Subclasses provide only the
 * content view.
 */
package com.brasano.uibase.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garsatro.im.R;

public abstract class BottomDialogFragment extends DialogFragment {
    public Window window;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style is set before super.onCreate, so the dialog built later uses it.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogFragment);
        super.onCreate(savedInstanceState);
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Asks the dialog window for no title before the content view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return createContentView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted in onStart, when the dialog already exists. The width is in
        // pixels, for example 1080 on a 1080 px wide screen.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置dialog在屏幕底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity=Gravity.BOTTOM;
        //设置dialog宽度为屏幕的宽度
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        window.setAttributes(lp);
    }
}
