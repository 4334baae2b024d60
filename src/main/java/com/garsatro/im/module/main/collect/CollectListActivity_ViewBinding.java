/*
 * Binds a CollectListActivity's layout to its public fields. The layout has a refresh layout with
 * a RecyclerView, six TextViews that each pass clicks to the activity's onViewClick, and a title
 * bar with back, title, search box and search icon. It also has a second RecyclerView with a
 * blank-hint TextView and a RelativeLayout panel. The constructor runs on the UI thread, fills the
 * fields from the inflated root and registers the six listeners. unbind may run only once: it
 * clears those fields, then detaches the listeners through the views it kept.
 */
package com.garsatro.im.module.main.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class CollectListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  public CollectListActivity target;

  /**
   * This and the five other ...ClickView fields each keep one clickable TextView, so unbind can
   * clear its listener even after the activity's matching field has been nulled.
   */
  public View voiceCollectClickView;

  public View charCollectClickView;

  public View picCollectClickView;

  public View videoCollectClickView;

  public View linkCollectClickView;

  public View fileCollectClickView;

  @UiThread
  public CollectListActivity_ViewBinding(final CollectListActivity target, View view) {
    this.target = target;

    target.collectContentView = ViewFinder.findViewAsType(view, R.id.collect_content_view, "field 'collectContentView'", LinearLayout.class);
    target.refreshLayout = ViewFinder.findViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.collect_rv = ViewFinder.findViewAsType(view, R.id.collect_rv, "field 'collect_rv'", RecyclerView.class);
    // view1 is reused for all six clickable views; storing each one in its own ...ClickView field
    // before the next lookup is what keeps the earlier references for unbind.
    View view1 = ViewFinder.findView(view, R.id.voice_collect_tv, "field 'voiceCollectTv' and method 'onViewClick'");
    target.voiceCollectTv = ViewFinder.castView(view1, R.id.voice_collect_tv, "field 'voiceCollectTv'", TextView.class);
    voiceCollectClickView = view1;
    // All six listeners call the same onViewClick with the tapped view, so the activity must
    // distinguish voice, char, pic, video, link and file by the view passed in.
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.char_collect_tv, "field 'charCollectTv' and method 'onViewClick'");
    target.charCollectTv = ViewFinder.castView(view1, R.id.char_collect_tv, "field 'charCollectTv'", TextView.class);
    charCollectClickView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.pic_collect_tv, "field 'picCollectTv' and method 'onViewClick'");
    target.picCollectTv = ViewFinder.castView(view1, R.id.pic_collect_tv, "field 'picCollectTv'", TextView.class);
    picCollectClickView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.video_collect_tv, "field 'videoCollectTv' and method 'onViewClick'");
    target.videoCollectTv = ViewFinder.castView(view1, R.id.video_collect_tv, "field 'videoCollectTv'", TextView.class);
    videoCollectClickView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.link_collect_tv, "field 'linkCollectTv' and method 'onViewClick'");
    target.linkCollectTv = ViewFinder.castView(view1, R.id.link_collect_tv, "field 'linkCollectTv'", TextView.class);
    linkCollectClickView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view1 = ViewFinder.findView(view, R.id.file_collect_tv, "field 'fileCollectTv' and method 'onViewClick'");
    target.fileCollectTv = ViewFinder.castView(view1, R.id.file_collect_tv, "field 'fileCollectTv'", TextView.class);
    fileCollectClickView = view1;
    view1.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // From here on this binding sets no listener; vmtIvBack, ivBack and vmtIvSearch are bound only
    // as plain fields.
    target.vmtIvBack = ViewFinder.findViewAsType(view, R.id.vmt_iv_back, "field 'vmtIvBack'", ImageView.class);
    target.vmtTvTitleName = ViewFinder.findViewAsType(view, R.id.vmt_tv_titleName, "field 'vmtTvTitleName'", TextView.class);
    target.vmtEtSearch = ViewFinder.findViewAsType(view, R.id.vmt_et_search, "field 'vmtEtSearch'", EditText.class);
    target.vmtTvLine = ViewFinder.findViewAsType(view, R.id.vmt_tv_line, "field 'vmtTvLine'", TextView.class);
    target.vmtIvSearch = ViewFinder.findViewAsType(view, R.id.vmt_iv_search, "field 'vmtIvSearch'", ImageView.class);
    target.ivBack = ViewFinder.findViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.collectSelectRv = ViewFinder.findViewAsType(view, R.id.collect_select_rv, "field 'collectSelectRv'", RecyclerView.class);
    target.selectBlankTv = ViewFinder.findViewAsType(view, R.id.select_blank_tv, "field 'selectBlankTv'", TextView.class);
    target.fmFlNotSearch = ViewFinder.findViewAsType(view, R.id.fm_fl_not_search, "field 'fmFlNotSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectListActivity target = this.target;
    // Once this.target has been cleared, a second unbind throws IllegalStateException instead of
    // nulling fields on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed. The order is harmless because the
    // listeners are reached through the ...ClickView fields, not through the activity.
    target.collectContentView = null;
    target.refreshLayout = null;
    target.collect_rv = null;
    target.voiceCollectTv = null;
    target.charCollectTv = null;
    target.picCollectTv = null;
    target.videoCollectTv = null;
    target.linkCollectTv = null;
    target.fileCollectTv = null;
    target.vmtIvBack = null;
    target.vmtTvTitleName = null;
    target.vmtEtSearch = null;
    target.vmtTvLine = null;
    target.vmtIvSearch = null;
    target.ivBack = null;
    target.collectSelectRv = null;
    target.selectBlankTv = null;
    target.fmFlNotSearch = null;

    // Each removal is followed by forgetting the view, so no view reference remains in the binding
    // once unbind returns.
    voiceCollectClickView.setOnClickListener(null);
    voiceCollectClickView = null;
    charCollectClickView.setOnClickListener(null);
    charCollectClickView = null;
    picCollectClickView.setOnClickListener(null);
    picCollectClickView = null;
    videoCollectClickView.setOnClickListener(null);
    videoCollectClickView = null;
    linkCollectClickView.setOnClickListener(null);
    linkCollectClickView = null;
    fileCollectClickView.setOnClickListener(null);
    fileCollectClickView = null;
  }
}
