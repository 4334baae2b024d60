/*
 * Presents relay and delete actions for one saved collection entry in a centred full-width dialog.
 * The caller supplies the listener at construction and the entry with its list position through
 * setCollectItem. A click on either option hands both back to the listener and dismisses the
 * dialog. Its option views are not kept as fields; only their clicks are bound.
 */
package com.garsatro.im.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import butterknife.ButterKnife;

import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.garsatro.im.R;

/**
 * [收藏信息操作]
 */
public class CollectOperateDialog extends Dialog {
    public CollectOperateListener listener;
    public CollectDBBean collectBean;
    public int position;

    public CollectOperateDialog(@NonNull Context context, CollectOperateListener itemClickListener) {
        super(context, R.style.MyDialog);
        listener = itemClickListener;
    }

    /**
     * collectBean must not be null, since a method is called on it; position is handed back
     * unchanged in both callbacks.
     */
    public void setCollectItem(CollectDBBean collectBean, int position) {
        this.collectBean = collectBean;
        this.position = position;
        collectBean.getCollectId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collect_operate);
        ButterKnife.bind(this);
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.relay_operate_tv:
                if (listener != null) {
                    listener.onRelay(position, collectBean);
                }
                dismiss();
                break;
            case R.id.delete_operate_tv:
                if (listener != null) {
                    listener.onDelete(position, collectBean);
                }
                dismiss();
            // Ids other than the two options arrive here and do nothing.
            default:
                break;

        }
    }

    @Override
    public void show() {
        super.show();
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(params);
    }

    public interface CollectOperateListener {
        void onDelete(int position, CollectDBBean collectBean);

        void onRelay(int position, CollectDBBean collectBean);
    }
}
