/*
 * Shows an emotion image in a full-window dialog anchored to the bottom, with send,
 * collect-or-remove and cancel actions. The caller sets the emotion with setEmotionInfo, can force
 * the remove label with setShowRemoveAction, and registers an EmotionActionListener before
 * showing. onCreate binds the views and runs refreshView, which loads the image, picks the collect
 * label and wires the click handlers. Each action, and a tap on the motion layout, dismisses the
 * dialog after any listener call.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.motion.MotionLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.EmotionInfoBean;
import com.garsatro.im.R;

import java.io.File;

import unnamed.AppFileManager;
import unnamed.ImCacheManager;
import unnamed.ImageRequestManager;

public class ShowEmotionInfoDialog extends Dialog {

    public ImageView imageView;

    public TextView tvSend;

    public TextView tvRemoveOrAddCollect;

    public TextView tvCancel;

    public MotionLayout motionLayout;

    /**
     * While this is null refreshView does nothing, so it must be set before the first show,
     * because onCreate (and its refreshView call) runs during that first show.
     */
    public EmotionInfoBean emotionInfo;

    /**
     * When true the label reads as remove, even for an emotion the cache does not list as
     * collected.
     */
    public boolean showRemoveAction;

    public EmotionActionListener      listener;

    /**
     * Receives the user's choice: onSend gets the whole bean, addCollect and removeCollect only
     * the emotion hash.
     */
    public interface EmotionActionListener {
        void onSend(EmotionInfoBean emotionInfo);

        void addCollect(String hash);

        void removeCollect(String hash);
    }

    public ShowEmotionInfoDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_emotion_info);
        // Fills the view fields from the layout; refreshView dereferences them, so binding must
        // come first.
        ButterKnife.bind(this);

        setCanceledOnTouchOutside(true);

        refreshView();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), when the window exists; it is
        // stretched to full width and height with bottom gravity and the decor view's padding
        // cleared.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public void setListener(EmotionActionListener listener) {
        this.listener = listener;
    }

    public void setShowRemoveAction(boolean showRemoveAction) {
        this.showRemoveAction = showRemoveAction;
    }

    public void setEmotionInfo(EmotionInfoBean emotionInfo) {
        this.emotionInfo = emotionInfo;
    }

    /**
     * Needs the views bound in onCreate. Each call restarts the image scale animation and the
     * motion transition.
     */
    public void refreshView() {
        if(emotionInfo == null) {
            return;
        }

        //加载网络图
        String serverUrl = URLConstants.getFullUrl(emotionInfo.getUrl());
        //判断本地是否已经下载
        final String hash = emotionInfo.getHash();
        String path = AppFileManager.getInstance().getEmotionPath(hash);

        // A file already saved under the hash's emotion path replaces the server URL, so a
        // downloaded emotion loads from disk.
        String url = serverUrl;
        File file = new File(path);
        if(file.exists()) {
            url = path;
        }

        ImageRequestManager.with(getContext())
                .load(url)
                .into(imageView);

        //删除或添加收藏
        if (ImCacheManager.getInstance().isEmotionCollected(hash) || showRemoveAction) {
            tvRemoveOrAddCollect.setText(R.string.del_emotion);
            tvRemoveOrAddCollect.setTextColor(getContext().getResources()
                                                          .getColor(R.color.color_FF1919));
        } else {
            tvRemoveOrAddCollect.setText(R.string.add_collect);
            tvRemoveOrAddCollect.setTextColor(getContext().getResources()
                                                          .getColor(R.color.color_0088ff));
        }

        //发送
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(emotionInfo);
                }
                dismiss();
            }
        });

        //删除或添加收藏
        tvRemoveOrAddCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which listener method runs depends only on the label set above: the add string
                // calls addCollect, any other text calls removeCollect.
                String caption = (String)((TextView)v).getText();
                if (listener != null) {
                    if(getContext().getResources().getString(R.string.add_collect).equals(caption)) {
                        listener.addCollect(emotionInfo.getHash());
                    } else {
                        listener.removeCollect(emotionInfo.getHash());
                    }
                }
                dismiss();
            }
        });

        //点击
        motionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_center_big);
        imageView.startAnimation(scaleAnimation);
        motionLayout.transitionToEnd();
    }
}
