/*
 * Binds SelectChatRecordContentActivity's view fields to the views under a root view, finding each
 * by id through ViewFinder, and unbind nulls them all again. unbind works once; a second call
 * throws.
 */
package com.garsatro.im.module.main.chat.selectchatrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class SelectChatRecordContentActivity_ViewBinding implements Unbinder {
    public SelectChatRecordContentActivity target;

    @UiThread
    public SelectChatRecordContentActivity_ViewBinding(SelectChatRecordContentActivity target, View source) {
        this.target = target;

        // Each field gets the view for its id, cast to the listed type, straight from source.
        target.recyclerView = ViewFinder.find(source, R.id.ascrc_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.ivEmptyImg = ViewFinder.find(source, R.id.ascrc_iv_empty, "field 'ivEmptyImg'", ImageView.class);
        target.tvEmptyHint = ViewFinder.find(source, R.id.ascrc_tv_empty, "field 'tvEmptyHint'", TextView.class);
        target.ivBack = ViewFinder.find(source, R.id.ascrc_iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = ViewFinder.find(source, R.id.ascrc_tv_title, "field 'tvTitle'", TextView.class);
        target.tvSelectTitle = ViewFinder.find(source, R.id.ascrc_tv_select_title, "field 'tvSelectTitle'", TextView.class);
        target.rlBottomForward = ViewFinder.find(source, R.id.ascrc_rl_bottom, "field 'rlBottomForward'", RelativeLayout.class);
        target.ivForward = ViewFinder.find(source, R.id.ascrc_iv_forward, "field 'ivForward'", ImageView.class);
        target.ivCollect = ViewFinder.find(source, R.id.ascrc_iv_collect, "field 'ivCollect'", ImageView.class);
        target.ivDelete = ViewFinder.find(source, R.id.ascrc_iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectChatRecordContentActivity target = this.target;
        // Null target means unbind already ran, so the repeat call fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding views after unbind; it must not touch
        // them afterwards.
        target.recyclerView = null;
        target.ivEmptyImg = null;
        target.tvEmptyHint = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSelectTitle = null;
        target.rlBottomForward = null;
        target.ivForward = null;
        target.ivCollect = null;
        target.ivDelete = null;
    }
}
