/*
 * Connects the user info screen's layout to its activity: the constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches click forwarding to the exit and
 * nickname edit views. unbind undoes this by clearing the fields and removing both listeners. It
 * must run after the constructor and only once.
 */
package com.garsatro.im.module.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

public class UserInfoActivity_ViewBinding implements Unbinder {
   /**
    * Set to null by unbind, which is how a second unbind call is detected.
    */
   public UserInfoActivity target;
   /**
    * Kept only so unbind can remove the listener attached here.
    */
   public View exitClickView;
   public View nicknameEditClickView;

   @UiThread
   public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
      this.target = target;
      target.content_view = ViewFinder.findRequiredViewAsType(source, R.id.content_view, "field 'content_view'", LinearLayout.class);
      target.semi_transparent_view = ViewFinder.findRequiredViewAsType(source, R.id.semi_transparent_view, "field 'semi_transparent_view'", FrameLayout.class);
      target.userAvatarCiv = ViewFinder.findRequiredViewAsType(source, R.id.user_avatar_civ, "field 'userAvatarCiv'", CircleImageView.class);
      target.textNickName = ViewFinder.findRequiredViewAsType(source, R.id.text_nickName, "field 'textNickName'", TextView.class);
      target.nicknameShowView = ViewFinder.findRequiredViewAsType(source, R.id.nickname_show_view, "field 'nicknameShowView'", RelativeLayout.class);
      target.tvUserName = ViewFinder.findRequiredViewAsType(source, R.id.text_phoneName, "field 'tvUserName'", TextView.class);
      target.textPhoneNum = ViewFinder.findRequiredViewAsType(source, R.id.text_phoneNum, "field 'textPhoneNum'", TextView.class);
      // Views that are both a field and a click source are fetched untyped first, so the same View
      // can be cast for the field and also receive the listener.
      View view = ViewFinder.findRequiredView(source, R.id.aui_tv_exit, "field 'auiTvExit' and method 'onClick'");
      target.auiTvExit = ViewFinder.castView(view, R.id.aui_tv_exit, "field 'auiTvExit'", TextView.class);
      exitClickView = view;
      // Both listeners send the clicked view to the same target.onClick, so one handler serves the
      // exit and nickname edit views.
      view.setOnClickListener(new ViewClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      target.avatarSelectIv = ViewFinder.findRequiredViewAsType(source, R.id.avatar_select_iv, "field 'avatarSelectIv'", ImageView.class);
      // Reuses the local variable from the exit view, which is already stored in exitClickView.
      view = ViewFinder.findRequiredView(source, R.id.nickname_edit_view, "field 'nicknameEditView' and method 'onClick'");
      target.nicknameEditView = ViewFinder.castView(view, R.id.nickname_edit_view, "field 'nicknameEditView'", RelativeLayout.class);
      nicknameEditClickView = view;
      view.setOnClickListener(new ViewClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      target.rlHeadImgGroup = ViewFinder.findRequiredViewAsType(source, R.id.aui_rl_head_group, "field 'rlHeadImgGroup'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // The target is copied and the field nulled before the views are cleared, so any later
      // unbind throws instead of clearing twice.
      UserInfoActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.content_view = null;
         target.semi_transparent_view = null;
         target.userAvatarCiv = null;
         target.textNickName = null;
         target.nicknameShowView = null;
         target.tvUserName = null;
         target.textPhoneNum = null;
         target.auiTvExit = null;
         target.avatarSelectIv = null;
         target.nicknameEditView = null;
         target.rlHeadImgGroup = null;
         // The anonymous listeners hold the activity, so removing them drops each view's link back
         // to the target.
         this.exitClickView.setOnClickListener(null);
         this.exitClickView = null;
         this.nicknameEditClickView.setOnClickListener(null);
         this.nicknameEditClickView = null;
      }
   }
}
