/*
 * Shows a full-width dialog pinned to the bottom of the screen with three photo actions: picking
 * from the album, taking a photo and saving a photo. The generated binding routes clicks to
 * onViewClick, which calls the matching listener method and then dismisses. The listener is
 * optional and can be set at any time before a click.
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
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garsatro.im.R;

public class SelectPhotoDialog extends Dialog {

  public PhotoActionListener listener;

  public SelectPhotoDialog(@NonNull Context context) {
    super(context, R.style.MyDialog);
  }

  /**
   * Because the listener is read at click time, setting or replacing it after show still takes
   * effect.
   */
  public void setListener(PhotoActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.popwindow_select_photo);
    LinearLayout ll = (LinearLayout) findViewById(R.id.psp_linear_layout);
    // The binding attaches the three click listeners.
    ButterKnife.bind(this);
    setCanceledOnTouchOutside(true);
  }

  /**
   * Maps ablum_select_layout to onSelectPic, take_photo_layout to onTakePic and save_photo_layout
   * to onSavePic. Each dismisses the dialog even without a listener; any other id does nothing.
   */
  public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.ablum_select_layout:
        if (listener != null) {
          listener.onSelectPic();
        }
        dismiss();
        break;
      case R.id.take_photo_layout:
        if (listener != null) {
          listener.onTakePic();
        }
        dismiss();
        break;
      case R.id.save_photo_layout:
        if (listener != null) {
          listener.onSavePic();
        }
        dismiss();
        break;
    }
  }

  @Override
  public void show() {
    super.show();
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // Unlike the centred dialogs, this one uses bottom gravity, so it sits as a full-width sheet
    // along the bottom edge.
    lp.gravity = Gravity.BOTTOM;
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
    getWindow().setAttributes(lp);
  }

  public interface PhotoActionListener {
    void onTakePic();

    void onSelectPic();

    void onSavePic();
  }
}
