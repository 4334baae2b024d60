/*
 * Shows and edits the signed-in user's profile: nickname, phone number, avatar, user name, and
 * logout. An avatar change runs as a chain of activity results: the gallery (request 4), a Uri
 * pick (1) or the camera (2) each pass a local path to startClipImage, and the clipped result (3)
 * goes to loadAvatarFromUrl. Nickname editing happens in a popup whose EditText is read by the
 * title bar's save action, and an HttpTask sends the update. onResume reloads the avatar and asks
 * the server whether a user name is set. The socket service's reply to logout arrives in
 * onServiceMessage and is shown as a toast.
 */
package com.garsatro.im.module.main.mine;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.CheckHasSetUserNameResponseBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.SelectPhotoDialog;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.ResponseMsgWebSocket;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.CircleImageView;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiCall;
import unnamed.CheckHasSetUserNameRequest;
import unnamed.DataLoader;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.FileUtil;
import unnamed.GlideImageUtil;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.DensityUtil;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UploadAvatarTask;
import unnamed.UpdateNickNameRequest;
import unnamed.UserPrefs;

public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener {

  private final static String TAG = "UserInfoActivity";
  public CircleImageView userAvatarCiv;
  public TextView textNickName;
  public TextView textPhoneNum;
  public ImageView avatarSelectIv;
  public PopupWindow inputPopWindow;
  public EditText nickNameEditText;
  /**
   * Destination of the camera capture: launchCamera sets it and onActivityResult case 2 reads it.
   * It is saved and restored with the instance state, so the path survives if the activity is
   * recreated while the camera is open.
   */
  public File tempImageFile;
  public TextView auiTvExit;
  public FrameLayout semi_transparent_view;
  public RelativeLayout nicknameShowView;
  public RelativeLayout nicknameEditView;

  public LinearLayout content_view;
  public RelativeLayout rlHeadImgGroup;
  public TextView tvUserName;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_user_info;
  }

  @Override
  public boolean hasTitleBar() {
    return true;
  }

  @Override
  public void initData() {
    ButterKnife.bind(this);
    initViews();
    bindWebSocketService(); // logout sends its Logout request (what 120) through the socket service
    String nickName = UserPrefs.getNickName();
    textNickName.setText(nickName);
    String userPhone = ImCacheManager.getInstance().getUserPhone();
    textPhoneNum.setText(userPhone);

    setTitleText(getResources().getString(R.string.user_info_title));
    titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads nickNameEditText, which exists only after showNickNameEditPopup has inflated the
        // popup. Newlines are removed before the checks, so "ab\n" is measured as 2 characters.
        String nickName = nickNameEditText.getText().toString();
        if (!TextUtils.isEmpty(nickName)) {
          nickName = nickName.replace("\n", "");
        }
        if (TextUtils.isEmpty(nickName)) {
          new MessageDialog(UserInfoActivity.this,
              UserInfoActivity.this.getResources().getString(R.string.nick_not_null)).show();
        } else if (nickName.length() < 1 || nickName.length() > 16) {
          new MessageDialog(UserInfoActivity.this, UserInfoActivity.this.getResources()
              .getString(R.string.nick_name_max_num_hint)).show();
        } else {
          updateNickName(nickName);
        }
      }
    });

    rlHeadImgGroup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showSelectPhotoDialog();
      }
    });
    // Starts disabled; checkHasSetUserName enables it only when the server reports that no user
    // name is set, so the edit screen opens only for those users.
    tvUserName.setEnabled(false);
    tvUserName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(UserInfoActivity.this, EditUserNameActivity.class);
        startActivity(intent);
      }
    });

  }

  @Override
  public void onLeftClick() {
    super.onLeftClick();
    if (isSoftInputVisible()) {
      hideKeyboard(nickNameEditText);
    }
  }

  public DataLoader checkUserNameTask;

  /**
   * Hides the keyboard for the view's window and sets the activity window's soft input mode to
   * always hidden, so the keyboard does not come back on its own afterwards.
   */
  public void hintPopWindowInput(View view) {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    this.getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

  /**
   * Receives the clipped image path from request 3 and runs an UploadAvatarTask inside an
   * HttpTask. The HttpTask's result callback is empty, so all feedback comes from the
   * UploadCallback, which posts both the bitmap update and the error dialog through handler.
   */
  public final void loadAvatarFromUrl(String avatarUrl) {
    UploadAvatarTask avatarTask = new UploadAvatarTask(avatarUrl, new UploadAvatarTask.UploadCallback() {
      @Override
      public void onSuccess(Bitmap bitmap) {
        UserInfoActivity.this.handler.post(new Runnable() {
          @Override
          public void run() {
            userAvatarCiv.setImageBitmap(bitmap);
          }
        });
      }

      @Override
      public void onError(String errMsg) {
        UserInfoActivity.this.handler.post(new Runnable() {
          @Override
          public void run() {
            new MessageDialog(UserInfoActivity.this, errMsg).show();
          }
        });
      }
    });
    avatarDownloadTask = new HttpTask<Void>(avatarTask, new ResultCallback<Void>() {
      @Override
      public void onResult(ApiCall<Void> task, Void resultMsg) {

      }
    }, this, TAG);
    avatarDownloadTask.execute();
  }

  public HttpTask<Void> avatarDownloadTask;

  public final void startClipImage(String path) {
    Intent intent = new Intent(this, ClipImageActivity.class);
    intent.putExtra("pass_path", path);
    // Request code 3; onActivityResult reads the result_path extra of this result.
    startActivityForResult(intent, 3);
  }

  public HttpTask nickNameUpdateTask;

  /**
   * On success the name is stored in UserPrefs and shown, and RESULT_OK tells the caller that the
   * profile changed. A null or unsuccessful response only shows the generic failure toast. Either
   * way the popup is dismissed, which runs its dismiss listener.
   */
  public final void updateNickName(final String nickName) {
    String aesKey = UserPrefs.getAesKey();
    UpdateNickNameRequest updateNickNameRequest = new UpdateNickNameRequest(nickName, UserPrefs.getToken(), aesKey);
    nickNameUpdateTask =
        new HttpTask<ResponseDataBean>(updateNickNameRequest, new ResultCallback<ResponseDataBean>() {
          @Override
          public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean resultMsg) {
            if (resultMsg != null && resultMsg.isSuccess()) {
              setResult(Activity.RESULT_OK);
              UserPrefs.setNickName(nickName);
              ToastUtil.showToast(UserInfoActivity.this,
                  UserInfoActivity.this.getResources().getString(R.string.update_nick_name_success));
              textNickName.setText(nickName);
            } else {
              if (resultMsg != null) {
                resultMsg.getMsg();
              }
              ToastUtil.showToast(UserInfoActivity.this.getBaseContext(),
                  UserInfoActivity.this.getResources().getString(R.string.update_nick_name_failed));
            }
            if (inputPopWindow != null) {
              inputPopWindow.dismiss();
            }
          }
        }, this, TAG);
    nickNameUpdateTask.execute();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result other than RESULT_OK is dropped here, so each case below handles only completed
    // picks, captures and clips.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 1:
        // Request 1: a picked Uri is turned into a file path, and a failed lookup passes null on
        // to clipping.
        String localPath = getRealPathFromUri(data.getData());
        startClipImage(localPath);
        break;
      case 2:
        String picturePath = "";
        // From API 24 the capture is read through the FileProvider Uri and copied into the image
        // cache directory as <imageDir>/<currentMillis>.jpg, and then the temp file is deleted. If
        // getImageDir returns null, picturePath stays "" and that empty path is sent to clipping.
        if (Build.VERSION.SDK_INT >= 24) {
          Uri contentUri =
              FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempImageFile);
          ContentResolver contentResolver = this.getContentResolver();
          InputStream in = null;
          try {
            in = contentResolver.openInputStream(contentUri);
            File file = ImageCacheManager.getInstance().getImageDir();
            if (file != null) {
              picturePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
              FileUtil.saveStreamToFile(picturePath, in);
            }
          } catch (FileNotFoundException e) {
            LogUtil.warnWithTag(TAG, " FileNotFoundException saveSuccess = false" + " , picturePath = " + picturePath);
          }

          if (tempImageFile.exists()) {
            tempImageFile.delete();
          }
        } else {
          // Below API 24 the clipper gets the camera's file directly, without a copy.
          picturePath = tempImageFile.getAbsolutePath();
        }
        startClipImage(picturePath);
        ImCacheManager.getInstance().setHidden(true);
        break;
      case 3:
        String resultPath = data.getStringExtra("result_path");
        loadAvatarFromUrl(resultPath);
        break;
      case 4:
        List<String> selectedPhoto = null;
        if (resultCode == RESULT_OK) {
          if (data != null) {
            // Only the first returned path is used; openGallery asks for a single photo.
            selectedPhoto = (List<String>) data.getSerializableExtra("PHOTOS");
          }
        }
        if (selectedPhoto != null && !selectedPhoto.isEmpty()) {
          String path = selectedPhoto.get(0);
          startClipImage(path);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.aui_tv_exit:
        // 100 is this dialog's id and comes back as which, so logout runs only when the user
        // confirms in this dialog.
        MessageDialog dialog = new MessageDialog(this, getString(R.string.string_tips),
            getString(R.string.string_is_logout), true, 100, new MessageDialog.TipDialogListener() {
          @Override
          public void onDialogClick(int which, boolean isChoice) {
            switch (which) {
              case 100:
                if (isChoice) {
                  logout();
                }
                break;
            }
          }
        });
        dialog.show();
        break;
      case R.id.nickname_edit_view:
        showNickNameEditPopup();
        break;
      case R.id.rel_nickName:
        Intent intent = new Intent(this, ChangeNickNameActivity.class);
        startActivityForResult(intent, 0x01);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the nickname and avatar tasks while the activity is destroyed.
    TaskCanceller.cancel(nickNameUpdateTask, TAG);
    TaskCanceller.cancel(avatarDownloadTask, TAG);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 1 continues to openGallery and code 2 to launchCamera. Only grantResults[0] is checked,
    // so a denial of any later permission in the request is ignored.
    switch (requestCode) {
      case 1:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openGallery();
        }
        break;
      case 2:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          launchCamera();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // When the base class's firstLaunch flag is set, the avatar and user name refresh is skipped
    // for this resume.
    if (firstLaunch) {
      return;
    }
    loadUserAvatar();
    checkHasSetUserName();
  }

  public final void checkHasSetUserName() {
    CheckHasSetUserNameRequest checkHasSetUserNameRequest =
        new CheckHasSetUserNameRequest(UserPrefs.getToken(), UserPrefs.getAesKey());
    checkUserNameTask = new DataLoader<>(checkHasSetUserNameRequest, new ResultCallback<ResponseDataBean>() {
      @Override
      public void onResult(ApiCall<ResponseDataBean> task, ResponseDataBean resultMsg) {
        // A null response leaves the user name view unchanged. The cast expects this request's
        // data payload to be a CheckHasSetUserNameResponseBean.
        if (resultMsg == null) {
          return;
        }
        CheckHasSetUserNameResponseBean responseBean = (CheckHasSetUserNameResponseBean) resultMsg.getData();
        if (responseBean != null) {
          boolean hasSetUserName = responseBean.isHasset();
          if (hasSetUserName) {
            tvUserName.setEnabled(false);
            tvUserName.setText(responseBean.getUsername());
          } else {
            tvUserName.setEnabled(true);
          }
        }
      }
    }, this, TAG);
    checkUserNameTask.execute();
  }


  public final void openGallery() {
    // Single pick, limited to 1, with a hint made of prefix + "1" + suffix. The pick comes back to
    // onActivityResult as request 4.
    GalleryConfig config = new GalleryConfig.Build().singlePhoto(true)
        .limitPickPhoto(1).hintOfPick(getString(R.string.select_pic_num_hint_fist) +"1"+ getString(R.string.select_pic_num_hint_last)).setOriginCheckBoxVisibility(View.GONE).build();
    GalleryActivity.openActivity(this, 4, config);
  }

  public final void launchCamera() {
    // The capture path is <external storage>/temp/<currentMillis>.jpg, and the temp folder is
    // created if it is missing.
    String savePath = Environment.getExternalStorageDirectory() + File.separator + "temp/" + System.currentTimeMillis() + ".jpg";
    tempImageFile = new File(savePath);
    if (!tempImageFile.getParentFile().exists()) {
      tempImageFile.getParentFile().mkdirs();
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    ImCacheManager.getInstance().setHidden(true);
    if (Build.VERSION.SDK_INT >= 24) {
      Uri uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempImageFile);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    } else {
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
    }
    startActivityForResult(intent, 2);
  }

  public void logout() {
    // When offline, logout shows a toast and stops, so the user stays signed in.
    if (!NetworkStateMonitor.getInstance().isOnline()) {
      ToastUtil.showToastResId(this.getBaseContext(), R.string.text_not_network);
      return;
    }
    // The socket logout is best effort: it is sent only when the cache is ready and the service is
    // bound. logoutAndGoToLogin runs whenever the device is online.
    if (ImCacheManager.getInstance().isReady() && serviceBound) {
      sendLogoutWebSocket();
    }
    this.logoutAndGoToLogin();
  }

  /**
   * Puts the logout payload under param_data and sends it to serviceMessenger. A RemoteException,
   * for example from a dead service process, is only logged.
   */
  public void sendLogoutWebSocket() {
    if (!serviceBound) {
      return;
    }
    try {
      Message msg = Message.obtain();
      msg.what = 120;
      Bundle data = new Bundle();
      String logoutData = WebSocketRequestWrap.requestLogout();
      data.putString("param_data", logoutData);
      msg.setData(data);
      serviceMessenger.send(msg);
    } catch (RemoteException e) {
      LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + e.getMessage());
    }
  }

  public final void loadUserAvatar() {
    // The cached avatar file wins. If it is missing, Glide loads the friend entry for the user's
    // own uid.
    String localImagePath = ImageCacheManager.getInstance().getAvatarPath();
    File localImageFile = new File(localImagePath);
    if (!localImageFile.exists()) {
      GlideImageUtil.displayImage(this, ImCacheManager.getInstance().getFriend(UserPrefs.getUid()), userAvatarCiv);
    } else {
      Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
      userAvatarCiv.setImageBitmap(bitmap);
    }
  }

  @SuppressLint("WrongConstant")
  public final void showNickNameEditPopup() {
    LayoutInflater inflaterInput = LayoutInflater.from(this);
    View popview = inflaterInput.inflate(R.layout.popwindow_input, null);
    nickNameEditText = (EditText) popview.findViewById(R.id.nickName_et);
    ImageView clear = (ImageView) popview.findViewById(R.id.clear_iv);
    nickNameEditText.setText(textNickName.getText().toString());
    nickNameEditText.setSelection(nickNameEditText.getText().length());
    // The popup spans the full width and is s_d_55 tall.
    int popHeight = (int) this.getResources().getDimension(R.dimen.s_d_55);
    inputPopWindow = new PopupWindow(popview, ActionBar.LayoutParams.MATCH_PARENT, popHeight);
    inputPopWindow.setBackgroundDrawable(new ColorDrawable(0));
    inputPopWindow.setFocusable(true);
    // Not touch-modal, so touches outside the popup reach the activity window; that lets
    // semi_transparent_view's touch listener dismiss the popup.
    setPopupTouchModal(inputPopWindow, false);
    inputPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);//设置动画
    inputPopWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
    inputPopWindow.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    semi_transparent_view.setVisibility(View.VISIBLE);  //显示半透明view
    clear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        nickNameEditText.setText("");
      }
    });

    semi_transparent_view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        if (inputPopWindow != null) {
          inputPopWindow.dismiss();
        }
        // Returning false lets the touch event continue after the dismiss.
        return false;
      }
    });
    // The offset is measured from nicknameShowView relative to content_view. Only the y value at
    // index 1 is used, because gravity centres the popup horizontally.
    int[] theShowLocation = DensityUtil.calculatePopupOffset(nicknameShowView,content_view);
    inputPopWindow.showAtLocation(nicknameEditView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                                  theShowLocation[1]);
    // Called after showAtLocation, so the delayed keyboard toggle runs once the popup is already
    // on screen.
    scheduleShowKeyboard();
    inputPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {

        // Dismissing undoes the popup's screen changes: it hides the overlay and the save text,
        // hides the keyboard and nulls inputPopWindow. nickNameEditText keeps pointing at the last
        // popup's field.
        semi_transparent_view.setVisibility(View.GONE);  //隐藏半透明view
        titleBar.rightText.setVisibility(View.GONE);
        hintPopWindowInput(nickNameEditText);
        inputPopWindow = null;
      }
    });

    nickNameEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit shows the title bar's Save text; the save listener set in initData handles the
        // click.
        showRightText();
        setRightText(getResources().getString(R.string.save));
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override
  public void onServiceMessage(Message msg) {
    Bundle bundle = msg.getData();
    try {
      // Only what 120, the logout reply, is handled here; other messages go to the base class. Any
      // exception thrown while handling, including a parse failure, is swallowed.
      switch (msg.what) {
        case 120:
          showSocketMessage(bundle);
          break;
        default:
          super.onServiceMessage(msg);
          break;
      }
    } catch (Exception e) {
      ;
    }
  }

  // setTouchModal is hidden in PopupWindow, so it is invoked via reflection
  public void setPopupTouchModal(PopupWindow popupWindow, boolean modal) {
    if (null == popupWindow) {
      return;
    }
    Method method = null;
    try {
      // If the method cannot be found or invoked, the exception is only printed and the popup
      // keeps its default touch behaviour.
      method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
      method.setAccessible(true);
      method.invoke(popupWindow, modal);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (tempImageFile != null) {
      // Stored under temp_image_file, the key onRestoreInstanceState reads back.
      outState.putString("temp_image_file", tempImageFile.getAbsolutePath());
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    String savedPath = savedInstanceState.getString("temp_image_file");
    if (savedPath != null) {
      tempImageFile = new File(savedPath);
    }
  }

  public final String getPathFromContentUri(Uri contentUri) throws FileNotFoundException {
    Cursor cursor = UserInfoActivity.this.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
    // A null cursor or an empty result becomes a FileNotFoundException, which getRealPathFromUri
    // turns into a null path.
    if (cursor == null || !cursor.moveToFirst()) {
      throw new FileNotFoundException("no row for " + contentUri);
    }
    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
  }

  public final void showSocketMessage(Bundle bundle) {
    if (bundle != null) {
      String resultData = bundle.getString("result_data");
      LogUtil.warnWithTag(TAG, resultData);
      // The reply JSON is parsed as a ResponseWebSocket that wraps a ResponseMsgWebSocket<String>.
      // Its inner message text, when present, is shown as a custom toast.
      ResponseWebSocket<ResponseMsgWebSocket<String>> response = JSON.parseObject(resultData,
          new TypeReference<ResponseWebSocket<ResponseMsgWebSocket<String>>>() {
          }.getType());
      if (response != null) {
        if (response.getMsg() != null && response.getMsg().getMsg() != null) {
          String msg = response.getMsg().getMsg();
          ToastUtil.showCustomToast(UserInfoActivity.this.getBaseContext(), msg, true);
        }
      }
    }
  }

  /**
   * java.util.Timer runs its tasks on its own background thread, not on the UI thread.
   */
  public Timer timer = new Timer();

  public final void scheduleShowKeyboard() {
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        InputMethodManager imm =
            (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open, so it
        // assumes the keyboard is hidden when the task runs.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }, 300);
  }

  public String getRealPathFromUri(Uri contentUri) {
    try {
      String scheme = contentUri.getScheme();
      if (scheme.equals(ContentResolver.SCHEME_FILE)) {
        return contentUri.getPath();
      }
      return getPathFromContentUri(contentUri);
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  public final void showSelectPhotoDialog() {
    SelectPhotoDialog dialog = new SelectPhotoDialog(this);
    dialog.setListener(new SelectPhotoDialog.PhotoActionListener() {
      @Override
      public void onSavePic() {
        String localImagePath = ImageCacheManager.getInstance().getAvatarPath();
        File localImageFile = new File(localImagePath);
        // Copies the cached avatar to the gallery and does nothing when no cached file exists.
        if (localImageFile.exists()) {
          Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
          ImageUtil.saveImageToGallery(bitmap, UserInfoActivity.this);
          ToastUtil.showToast(UserInfoActivity.this, getResources().getString(R.string.save_pic_success));
        }
      }

      @Override
      public void onSelectPic() {
        // Gallery picking needs the storage permission; without it a permission request is made,
        // and the pick continues in onRequestPermissionsResult.
        if (!PermissionUtils.hasStoragePermissions(UserInfoActivity.this)) {
          PermissionUtils.requestStoragePermissions(UserInfoActivity.this);
        } else {
          openGallery();
        }
      }

      @Override
      public void onTakePic() {
        // Taking a photo needs both the camera and storage permissions before launchCamera runs.
        if (PermissionUtils.hasCameraStoragePermissions(UserInfoActivity.this)) {
          launchCamera();
        } else {
          PermissionUtils.requestCameraStoragePermissions(UserInfoActivity.this);
        }
      }
    });
    dialog.show();
  }
}
