/*
 * Binds the message list fragment's views into its fields by layout id, and clears them again. The
 * constructor looks up each id in the source view with the field's expected class, passing a field
 * description along with it. unbind nulls those same fields. The calls must come in order: one
 * constructor, then at most one unbind, because a second unbind throws IllegalStateException.
 */
package com.garsatro.im.module.main.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.yy.mobile.rollingtextview.RollingTextView;

import unnamed.ViewFinder;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the bindings as
   * cleared.
   */
  public MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each lookup passes the layout id, a description naming the target field, and the class the
    // found view is typed as for that field.
    target.rlTitleLayout = ViewFinder.findViewAsType(source, R.id.fm_rl_navigation_bar, "field 'rlTitleLayout'", RelativeLayout.class);
    target.tv_titleName = ViewFinder.findViewAsType(source, R.id.vmt_tv_titleName, "field 'tv_titleName'", TextView.class);
    target.recyclerView = ViewFinder.findViewAsType(source, R.id.id_item_remove_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.blank_bg_view = ViewFinder.findViewAsType(source, R.id.blank_bg_view, "field 'blank_bg_view'", RelativeLayout.class);
    target.blank_tips_iv = ViewFinder.findViewAsType(source, R.id.blank_tips_iv, "field 'blank_tips_iv'", ImageView.class);
    target.blank_tips_tv = ViewFinder.findViewAsType(source, R.id.blank_tips_tv, "field 'blank_tips_tv'", TextView.class);
    target.ivBack = ViewFinder.findViewAsType(source, R.id.vmt_iv_back, "field 'ivBack'", ImageView.class);
    target.etSearch = ViewFinder.findViewAsType(source, R.id.vmt_et_search, "field 'etSearch'", EditText.class);
    target.tvLine = ViewFinder.findViewAsType(source, R.id.vmt_tv_line, "field 'tvLine'", TextView.class);
    target.ivSearch = ViewFinder.findViewAsType(source, R.id.vmt_iv_search, "field 'ivSearch'", ImageView.class);
    target.ivAdd = ViewFinder.findViewAsType(source, R.id.vmt_iv_add, "field 'ivAdd'", ImageView.class);
    target.flNotSearch = ViewFinder.findViewAsType(source, R.id.fm_fl_not_search, "field 'flNotSearch'", FrameLayout.class);
    target.ivFire = ViewFinder.findViewAsType(source, R.id.vmt_iv_fire, "field 'ivFire'", ImageView.class);
    target.ivBell = ViewFinder.findViewAsType(source, R.id.vmt_iv_bell, "field 'ivBell'", ImageView.class);
    target.ivDelete = ViewFinder.findViewAsType(source, R.id.vmt_iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivRoofPlacement = ViewFinder.findViewAsType(source, R.id.vmt_iv_roof_placement, "field 'ivRoofPlacement'", ImageView.class);
    target.ivCancel = ViewFinder.findViewAsType(source, R.id.vmt_iv_cancel, "field 'ivCancel'", ImageView.class);
    // This field is typed as RollingTextView rather than TextView, so the fragment's field and the
    // layout view at this id must both be that widget.
    target.tvCancelNum = ViewFinder.findViewAsType(source, R.id.vmt_tv_cancel_num, "field 'tvCancelNum'", RollingTextView.class);
    target.rlWebOnLine = ViewFinder.findViewAsType(source, R.id.fm_rl_web_online, "field 'rlWebOnLine'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // Reading target into a local and then nulling the field means a second unbind finds null and
    // throws, instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no view references
    // after unbinding.
    target.rlTitleLayout = null;
    target.tv_titleName = null;
    target.recyclerView = null;
    target.blank_bg_view = null;
    target.blank_tips_iv = null;
    target.blank_tips_tv = null;
    target.ivBack = null;
    target.etSearch = null;
    target.tvLine = null;
    target.ivSearch = null;
    target.ivAdd = null;
    target.flNotSearch = null;
    target.ivFire = null;
    target.ivBell = null;
    target.ivDelete = null;
    target.ivRoofPlacement = null;
    target.ivCancel = null;
    target.tvCancelNum = null;
    target.rlWebOnLine = null;
  }
}
