/*
 * Shows a centred dialog with two ways to get a group avatar: taking a photo or choosing one from
 * the album. The generated binding sends clicks on either option to onViewClick, which tells the
 * listener which source was picked and then closes the dialog. The listener is supplied in the
 * constructor and may be null.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.garsatro.im.R;

/**
 * Description: 选择群头像的来源对话框
 */
public class SelectGroupAvatarDialog extends Dialog {
    public AvatarSourceListener listener;

    public SelectGroupAvatarDialog(@NonNull Context context, AvatarSourceListener actionListener) {
        super(context, R.style.MyDialog);
        // Outside-touch cancelling is set in the constructor, before onCreate, so it applies from
        // the first show.
        setCanceledOnTouchOutside(true);
        this.listener = actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_group_avatar);
        ButterKnife.bind(this);
    }


    /**
     * Maps take_photo_tv to onTakePhotoSelected and from_ablum_select_tv to onAlbumSelected.
     * Either option dismisses the dialog even when there is no listener, and any other id is
     * ignored.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_tv:
                if (listener != null) {
                    listener.onTakePhotoSelected();
                }
                dismiss();
                break;
            case R.id.from_ablum_select_tv:
                if (listener != null) {
                    listener.onAlbumSelected();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(): the window is centred, fills the screen width, wraps its
        // height and has no decor padding.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    public interface AvatarSourceListener {
        void onTakePhotoSelected();

        void onAlbumSelected();
    }
}
