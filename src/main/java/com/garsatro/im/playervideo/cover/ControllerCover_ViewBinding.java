/*
 * Binds a ControllerCover's player controls from a source view tree: two containers, the back,
 * play-state and switch-screen icons, the title, current and total time labels, and two seek bars.
 * The three icons are the only clickable views, and each sends its clicks to the shared
 * target.onViewClick, which receives the clicked view. Those three views are also kept in this
 * object's fields, because unbind must still reach them after the target's fields are nulled.
 * unbind clears every bound field and detaches those listeners, and it can run only once.
 */
package com.garsatro.im.playervideo.cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class ControllerCover_ViewBinding implements Unbinder {
  public ControllerCover target;

  /**
   * Only the three views that get a click listener are kept here; the other bound views need no
   * teardown beyond nulling the target's fields.
   */
  public View viewBackIcon;

  public View viewStateIcon;

  public View viewSwitchScreen;

  @UiThread
  public ControllerCover_ViewBinding(final ControllerCover target, View source) {
    this.target = target;

    View view;
    // The containers are fetched with findView and no typed cast, unlike the icons and labels.
    target.mTopContainer = ViewFinder.findView(source, R.id.cover_player_controller_top_container, "field 'mTopContainer'");
    target.mBottomContainer = ViewFinder.findView(source, R.id.cover_player_controller_bottom_container, "field 'mBottomContainer'");
    // The description names both a field and a method because this one view fills mBackIcon and
    // also gets the click listener.
    view = ViewFinder.findView(source, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon' and method 'onViewClick'");
    target.mBackIcon = ViewFinder.
        castView(view, R.id.cover_player_controller_image_view_back_icon, "field 'mBackIcon'", ImageView.class);
    viewBackIcon = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views with no listener use findViewAsType, which does the lookup and the cast in one call,
    // so no raw view is kept for them.
    target.mTopTitle = ViewFinder.
        findViewAsType(source, R.id.cover_player_controller_text_view_video_title, "field 'mTopTitle'", TextView.class);
    view = ViewFinder.findView(source, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon' and method 'onViewClick'");
    target.mStateIcon = ViewFinder.
        castView(view, R.id.cover_player_controller_image_view_play_state, "field 'mStateIcon'", ImageView.class);
    viewStateIcon = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mCurrTime = ViewFinder.
        findViewAsType(source, R.id.cover_player_controller_text_view_curr_time, "field 'mCurrTime'", TextView.class);
    target.mTotalTime = ViewFinder.
        findViewAsType(source, R.id.cover_player_controller_text_view_total_time, "field 'mTotalTime'", TextView.class);
    view = ViewFinder.findView(source, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen' and method 'onViewClick'");
    target.mSwitchScreen = ViewFinder.
        castView(view, R.id.cover_player_controller_image_view_switch_screen, "field 'mSwitchScreen'", ImageView.class);
    viewSwitchScreen = view;
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSeekBar = ViewFinder.
        findViewAsType(source, R.id.cover_player_controller_seek_bar, "field 'mSeekBar'", SeekBar.class);
    // This seek bar uses an id without the cover_player_controller prefix, so it is looked up
    // separately from mSeekBar.
    target.mBottomSeekBar = ViewFinder.
        findViewAsType(source, R.id.cover_bottom_seek_bar, "field 'mBottomSeekBar'", SeekBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ControllerCover target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the cover holds no views after unbinding.
    target.mTopContainer = null;
    target.mBottomContainer = null;
    target.mBackIcon = null;
    target.mTopTitle = null;
    target.mStateIcon = null;
    target.mCurrTime = null;
    target.mTotalTime = null;
    target.mSwitchScreen = null;
    target.mSeekBar = null;
    target.mBottomSeekBar = null;

    // The listeners are removed through the saved views, because the target's icon fields were
    // nulled just above.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewStateIcon.setOnClickListener(null);
    viewStateIcon = null;
    viewSwitchScreen.setOnClickListener(null);
    viewSwitchScreen = null;
  }
}
