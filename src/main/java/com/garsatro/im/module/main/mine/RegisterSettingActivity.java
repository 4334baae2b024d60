/*
 * Last registration step, where the user sets a nickname and optionally an avatar. The avatar
 * pop-up offers the gallery (request 4) or the camera (request 2) once permissions are granted.
 * The chosen image goes to ClipImageActivity (request 3), and UploadAvatarTask sends the cropped
 * path and shows the returned bitmap. The nickname is checked for 1 to 16 characters, sent with
 * UpdateNickNameRequest and then stored locally. After that the activity either returns RESULT_OK
 * or opens MainActivity, depending on the join_main extra. tempPhotoFile is kept across recreation
 * through the instance-state callbacks.
 */
package com.garsatro.im.module.main.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.MainActivity;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.widget.CircleImageView;
import com.garsatro.im.widget.SelectPhotoPopWindow;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import unnamed.ApiCall;
import unnamed.HttpTask;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.FileUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UpdateNickNameRequest;
import unnamed.UploadAvatarTask;
import unnamed.UserPrefs;

public class RegisterSettingActivity extends AppBaseActivity {

    /**
     * These three package-private fields are filled by RegisterSettingActivity_ViewBinding when
     * ButterKnife.bind runs in initData.
     */
    CircleImageView avatarCiv;
    EditText nickNameEt;
    Button finishSetBtn;

    /**
     * When true, a successful nickname update finishes with RESULT_OK for the caller instead of
     * starting MainActivity.
     */
    private boolean joinMain;  // 正式跳转到 MAIN

    /**
     * Target file for the camera app; it is saved in onSaveInstanceState because the activity may
     * be recreated while the camera is open.
     */
    private File tempPhotoFile;
    private HttpTask<Void> avatarTask;
    private HttpTask updateUserTask;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_register_setting;
    }

    @Override
    public void initData() {
        // Binding must come first, because the listener below uses nickNameEt.
        ButterKnife.bind(this);

        setTitleText(getResources().getString(R.string.registering));

        joinMain = getIntent().getBooleanExtra("join_main",false);

        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the finish button, and any non-empty text enables it.
                if (s.toString().isEmpty()) {
                    setFinishButtonEnabled(false);
                } else {
                    setFinishButtonEnabled(true);
                }
            }
        });
    }




    /**
     * Runs UploadAvatarTask on the cropped image at path; on success the returned bitmap is shown,
     * and on error the message is shown in a dialog. Both callbacks post through handler, so the
     * view and dialog work runs on the handler's thread.
     */
    private void downloadAvatar(String path) {
        UploadAvatarTask task = new UploadAvatarTask(path, new UploadAvatarTask.UploadCallback() {
            @Override
            public void onSuccess(final Bitmap bit) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        avatarCiv.setImageBitmap(bit);
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(RegisterSettingActivity.this,msg).show();
                    }
                });
            }
        });
        // The HttpTask result callback is empty; the outcome reaches the screen only through
        // UploadCallback.
        avatarTask = new HttpTask<>(task, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiCall<Void> apiCall, Void result) {
            }
        }, this,"RegisterSettingActivity");
        avatarTask.execute();
    }

    private void cropImage(String path) {
        // The crop result comes back as request 3, with the output path under "result_path".
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("pass_path", path);
        startActivityForResult(intent, 3);
    }

    /*** 修改昵称  */
    private void submitNickName(final String nickName) {
        String aesKey = UserPrefs.getAesKey();

        UpdateNickNameRequest request = new UpdateNickNameRequest(nickName, UserPrefs.getToken(), aesKey);
        updateUserTask = new HttpTask<>(request, new ResultCallback<ResponseDataBean>() {
            @Override
            public void onResult(ApiCall<ResponseDataBean> apiCall, ResponseDataBean response) {
                // A null response shows the load-failed string; a failed one shows the server's
                // message.
                if (response == null || !response.isSuccess()) {
                    String errorMsg = (response == null) ? getResources().getString(R.string.load_failed)
                            : response.getMsg();
                    ToastUtil.showToast(getBaseContext(), errorMsg);
                } else {
                    // The local nickname changes only after the server accepts it.
                    UserPrefs.setNickName(nickName);

                    if (joinMain){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        navigateToMain();
                    }
                }
            }
        }, this,"RegisterSettingActivity");

        updateUserTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 相册选取图片
            case 1:
                // Resolves the content URI to a file path; an unresolvable URI yields null, which
                // is then passed on to cropImage.
                cropImage(getImagePath(data.getData()));
                break;
            // 照相机拍照
            case 2:

                String picturePath = "";
                // 7.0 以上通过 provider 获取拍照文件路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, the camera output is read through the FileProvider URI
                    // and copied into the private picture directory as <millis>.jpg.
                    Uri uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempPhotoFile);
                    ContentResolver cr = this.getContentResolver();
                    try {
                        InputStream in = cr.openInputStream(uri);
                        File pictureDir = ImageCacheManager.getInstance().getPictureDirectory();
                        // When there is no picture directory, picturePath stays "" and that empty
                        // path is what cropImage receives.
                        if (pictureDir != null) {
                            picturePath = pictureDir.getAbsolutePath() + File.separator +
                                    System.currentTimeMillis() + ".jpg";
                            // 保存到私有的相册文件目录
                            FileUtil.saveStreamToFile(picturePath, in);
                        }
                    } catch (FileNotFoundException e) {
                        LogUtil.warnWithTag("RegisterSettingActivity", " FileNotFoundException saveSuccess = false , picturePath = " + picturePath);
                    }

                    // 保存至私有目录已经备份  下面删除相机文件  （低版本暂未处理）
                    if (tempPhotoFile.exists()) {
                        tempPhotoFile.delete();
                    }

                } else {
                    // Before Android N the camera file itself is cropped and is not removed.
                    picturePath = tempPhotoFile.getAbsolutePath();
                }
                cropImage(picturePath);
                ImCacheManager.getInstance().setHidden(true);
                break;
            // 裁剪完成
            case 3:
                downloadAvatar(data.getStringExtra("result_path"));
                break;
            // 图库选取
            case 4:
                List<String> pics = null;
                if (resultCode == RESULT_OK && data != null) {
                    // "PHOTOS" holds file paths; only the first is cropped, which matches
                    // limitPickPhoto(1).
                    pics = (List<String>) data.getSerializableExtra("PHOTOS");
                    if (pics != null && !pics.isEmpty()) {
                        cropImage(pics.get(0));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempPhotoFile != null) {
            outState.putString("temp_photo_file", tempPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A path exists only if the camera was opened before the activity was recreated.
        String savedPath = savedInstanceState.getString("temp_photo_file");
        if (savedPath != null) {
            tempPhotoFile = new File(savedPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TaskCanceller.cancel(updateUserTask,"RegisterSettingActivity");
        TaskCanceller.cancel(avatarTask,"RegisterSettingActivity");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1 opens the gallery and request 2 the camera, but only when the first grant
        // result is granted; a denial does nothing.
        switch (requestCode) {
            // 存储权限
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            // 相机及存储权限
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
        }
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_civ:  // 头像
                showAvatarPopWindow();
                break;
            case R.id.asl_bt_update_sure:
                // An empty field gets an enter-nickname prompt; otherwise lengths outside 1 to 16
                // are refused, so a 17-character name shows the max-length hint.
                if (TextUtils.isEmpty(nickNameEt.getText())){
                    new MessageDialog(this,getResources().getString(R.string.please_enter_nick_name)).show();
                }else if (nickNameEt.getText().length()<1 || nickNameEt.getText().length()>16){
                    new MessageDialog(this,getResources().getString(R.string.nick_name_max_num_hint)).show();
                }else{
                    submitNickName(nickNameEt.getText().toString());
                }
                break;
        }
    }

    private void openGallery() {
        // Single-photo picker under request 4; its hint is the two strings joined around "1".
        GalleryActivity.openActivity(this, 4, new GalleryConfig.Build()
                .singlePhoto(true)
                .limitPickPhoto(1)
                .hintOfPick(getString(R.string.select_pic_num_hint_fist) + "1" + getString(R.string.select_pic_num_hint_last))
                .setOriginCheckBoxVisibility(View.GONE)
                .build());
    }

    private void openCamera() {
        // Writes to a temp folder on external storage under a millisecond name, creating the
        // folder when it is missing.
        String path = Environment.getExternalStorageDirectory() + File.separator +
                "temp/" + System.currentTimeMillis() + ".jpg";
        tempPhotoFile = new File(path);
        if (!tempPhotoFile.getParentFile().exists()) {
            tempPhotoFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ImCacheManager.getInstance().setHidden(true);
        // 兼容7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
        }
        startActivityForResult(intent, 2);
    }

    private void navigateToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        // MainActivity is started and this screen is finished, so Back does not return to
        // registration.
        startActivity(intent);
        finish();
    }

    private void showAvatarPopWindow() {
        // Each choice requests the needed permissions if they are missing and otherwise opens the
        // source directly. If permission is granted later, onRequestPermissionsResult opens it.
        // Save does nothing here.
        SelectPhotoPopWindow window = new SelectPhotoPopWindow(this, false, new SelectPhotoPopWindow.OnSelectCallBack() {

            @Override
            public void onSelectPic() {
                if (!PermissionUtils.hasStoragePermissions(RegisterSettingActivity.this)) {
                    PermissionUtils.requestStoragePermissions(RegisterSettingActivity.this);
                } else {
                    openGallery();
                }
            }

            @Override
            public void onTakePic() {
                if (!PermissionUtils.hasCameraStoragePermissions((Context) RegisterSettingActivity.this)) {
                    PermissionUtils.requestCameraStoragePermissions(RegisterSettingActivity.this);
                } else {
                    openCamera();
                }
            }

            @Override
            public void onSavePic() {

            }
        });

        showWindowDimmed(window);
    }

    /**
     * The enabled state and the background drawable are always changed together.
     */
    private void setFinishButtonEnabled(boolean enabled) {
        if (enabled) {
            finishSetBtn.setEnabled(true);
            finishSetBtn.setBackgroundResource(R.drawable.select_btn_login);
        } else {
            finishSetBtn.setEnabled(false);
            finishSetBtn.setBackgroundResource(R.drawable.btn_blue_login_jin);
        }
    }

    /**
     * Dims the activity to half alpha while the pop-up is shown at the bottom of the root view,
     * and restores full alpha when it is dismissed.
     */
    private void showWindowDimmed(PopupWindow window) {
        // 阴影
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Reads the single DATA column; a null cursor or an empty result becomes
     * FileNotFoundException, which getImagePath turns into null.
     */
    private String queryContentPath(Uri uri) throws FileNotFoundException {
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri,new String[]{MediaStore.Images.Media.DATA},null,null,null);
        if (cursor == null || !cursor.moveToFirst()) {
            throw new FileNotFoundException("no row for " + uri);
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }

    /**
     * 根据图片 Uri 获取路径
     */
    public String getImagePath(Uri uri) {
        try {
            // A file URI already holds the path; any other scheme is looked up through the content
            // resolver.
            if (uri.getScheme().equals("file")){
                return uri.getPath();
            }
            return queryContentPath(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
