/*
 * Connects the views of one CollectAdapter row to the holder's public fields, and later releases
 * them. ButterKnife.bind, called in the holder's constructor, finds this class from the holder's
 * binary name plus the _ViewBinding suffix, then runs the constructor once per holder with its
 * item view. unbind may then run once, and it clears the same sixteen fields the constructor
 * filled. A new view field on the holder needs a matching line in both methods, with an id that
 * exists in the row layout.
 */
package com.garsatro.im.module.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.VoiceSeekBar;

import unnamed.ViewFinder;

public class CollectAdapter$CollectViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; set to null by unbind, which is how a second unbind is detected.
   */
  public CollectAdapter.CollectViewHolder target;

  @UiThread
  public CollectAdapter$CollectViewHolder_ViewBinding(CollectAdapter.CollectViewHolder target,
      View source) {
    this.target = target;

    // Each lookup takes the view id, a description naming the field and the expected view class,
    // and stores the result directly in the holder field of that name.
    target.nicknameTv = ViewFinder.findViewAsType(source, R.id.nickname_tv, "field 'nicknameTv'", TextView.class);
    target.textContentTv = ViewFinder.findViewAsType(source, R.id.text_content_tv, "field 'textContentTv'", TextView.class);
    target.picContentIv = ViewFinder.findViewAsType(source, R.id.pic_content_iv, "field 'picContentIv'", ImageView.class);
    target.otherContentIv = ViewFinder.findViewAsType(source, R.id.other_content_iv, "field 'otherContentIv'", ImageView.class);
    target.voiceContentView = ViewFinder.findViewAsType(source, R.id.imc_voice_view, "field 'voiceContentView'", RelativeLayout.class);
    target.collectVoiceSeekBar = ViewFinder.findViewAsType(source, R.id.collect_voice_seek_bar, "field 'collectVoiceSeekBar'", VoiceSeekBar.class);
    target.voiceContentIv = ViewFinder.findViewAsType(source, R.id.voice_content_iv, "field 'voiceContentIv'", ImageView.class);
    target.voiceDurationTv = ViewFinder.findViewAsType(source, R.id.voice_duration_tv, "field 'voiceDurationTv'", TextView.class);
    target.fileTitleTv = ViewFinder.findViewAsType(source, R.id.file_title_tv, "field 'fileTitleTv'", TextView.class);
    target.fileContentTv = ViewFinder.findViewAsType(source, R.id.file_content_tv, "field 'fileContentTv'", TextView.class);
    target.collect_time_tv = ViewFinder.findViewAsType(source, R.id.collect_time_tv, "field 'collect_time_tv'", TextView.class);
    target.fileContentView = ViewFinder.findViewAsType(source, R.id.file_content_view, "field 'fileContentView'", LinearLayout.class);
    target.otherContentView = ViewFinder.findViewAsType(source, R.id.other_content_view, "field 'otherContentView'", LinearLayout.class);
    target.videoContentIv = ViewFinder.findViewAsType(source, R.id.video_content_iv, "field 'videoContentIv'", ImageView.class);
    target.videoContentView = ViewFinder.findViewAsType(source, R.id.video_content_view, "field 'videoContentView'", RelativeLayout.class);
    target.textVideoPicView = ViewFinder.findViewAsType(source, R.id.text_video_pic_view, "field 'textVideoPicView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so a second call to unbind throws
    // IllegalStateException instead of clearing the fields again.
    CollectAdapter.CollectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field by field; after this the holder's view fields stay null until
    // a new binding fills them.
    target.nicknameTv = null;
    target.textContentTv = null;
    target.picContentIv = null;
    target.otherContentIv = null;
    target.voiceContentView = null;
    target.collectVoiceSeekBar = null;
    target.voiceContentIv = null;
    target.voiceDurationTv = null;
    target.fileTitleTv = null;
    target.fileContentTv = null;
    target.collect_time_tv = null;
    target.fileContentView = null;
    target.otherContentView = null;
    target.videoContentIv = null;
    target.videoContentView = null;
    target.textVideoPicView = null;
  }
}
