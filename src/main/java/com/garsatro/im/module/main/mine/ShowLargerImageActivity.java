/*
 * Shows the current user's avatar full size in a PhotoView and lets the user replace or save it
 * from a title-bar menu. A new picture comes from the camera (request 2) or a single-photo gallery
 * (request 4), and the camera path can also arrive as a Uri result (request 1). Each of these
 * leads into ClipImageActivity (request 3). Its result path goes to loadBitmap, which runs an
 * UploadAvatarTask inside an HttpTask and shows the returned bitmap. The camera output file is
 * held in imageFile between openCamera and the camera result, and is kept in the instance state so
 * a recreated activity can still find it.
 */
package com.garsatro.im.module.main.mine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.widget.photoview.PhotoView;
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
import unnamed.GlideImageUtil;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PermissionUtils;
import unnamed.ResultCallback;
import unnamed.SelectIconDialog;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UploadAvatarTask;
import unnamed.UserPrefs;

public class ShowLargerImageActivity extends AppBaseActivity {
    /**
     * Holds only the task from the most recent loadBitmap call; onDestroy cancels it.
     */
    private HttpTask<Void> loadTask;
    private PhotoView photoView;
    /**
     * Set by openCamera and read when the request-2 result arrives; onSaveInstanceState and
     * onRestoreInstanceState carry its path across recreation.
     */
    private File imageFile;
    /**
     * For camera and album, a missing permission triggers a request and returns;
     * onRequestPermissionsResult then resumes the same action once the permission is granted.
     */
    private SelectIconDialog.SelectIconListener menuListener = new SelectIconDialog.SelectIconListener() {
        @Override
        public void onTakePhoto() {
            if (!PermissionUtils.hasCameraStoragePermissions((Context) ShowLargerImageActivity.this)) {
                //1. 请求拍照权限
                PermissionUtils.requestCameraStoragePermissions(ShowLargerImageActivity.this);
                return;
            }
            openCamera();
        }

        @Override
        public void onPickFromAlbum() {
            if (!PermissionUtils.hasStoragePermissions(ShowLargerImageActivity.this)) {
                //1. 请求存储卡权限
                PermissionUtils.requestStoragePermissions(ShowLargerImageActivity.this);
                return;
            }
            openGallery();
        }

        @Override
        public void onSavePhoto() {
            LogUtil.warnWithTag("ShowLargerImageActivity","保存图片");
            // The drawing cache must be enabled for getDrawingCache to hand back the view's
            // rendered bitmap, so what gets saved is what is on screen, including any zoom, not
            // the source file.
            photoView.setDrawingCacheEnabled(true);
            ImageUtil.saveImageToGallery(photoView.getDrawingCache(), ShowLargerImageActivity.this);
            ToastUtil.showToast(ShowLargerImageActivity.this, "图片保存成功");
        }
    };

    @Override
    public void initData() {
        setTitleText("个人头像");
        setRightImage(R.mipmap.title_more);
        showRightImage();
        // The menu dialog is rebuilt on every tap and always reports back through the shared
        // menuListener.
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectIconDialog(ShowLargerImageActivity.this,menuListener).show();
            }
        });
        photoView = findViewById(R.id.img_photoView);
    }


    /**
     * The ResultCallback given to HttpTask does nothing; the bitmap or error comes back through
     * UploadCallback instead. Both branches post to handler so that photoView and the dialog are
     * touched on the handler's thread, not on the thread that runs the callback.
     */
    private void loadBitmap(String path){
        UploadAvatarTask uploadTask=new UploadAvatarTask(path, new UploadAvatarTask.UploadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        photoView.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onError(final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialog(ShowLargerImageActivity.this,errorMsg).show();
                    }
                });
            }
        });
        loadTask=new HttpTask<>(uploadTask, new ResultCallback<Void>() {
            @Override
            public void onResult(ApiCall<Void> httpCall, Void aVoid) {

            }
        },this,"ShowLargerImageActivity");
        loadTask.start();
    }


    /**
     * The clip screen receives the source under "pass_path" and answers on request code 3 with
     * "result_path".
     */
    private void startClipImage(String path) {
        Intent intent=new Intent(ShowLargerImageActivity.this, ClipImageActivity.class);
        intent.putExtra("pass_path", path);

        startActivityForResult(intent,3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so the cases below read data only for RESULT_OK.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // Turns the returned Uri into a file path through getPathFromUri, which handles both
            // file and content schemes.
            case 1:
                startClipImage(getPathFromUri(data.getData()));
                break;
            case 2:
                String picturePath = "";
                // On API 24 and up, the capture is read back through the same FileProvider Uri
                // that was given to the camera and copied to "<temp image dir>/<current
                // millis>.jpg". The original capture is then deleted, so only the copy is passed
                // on.
                if (Build.VERSION.SDK_INT >= 24) {
                    //如果在Android7.0以上,使用FileProvider获取Uri
                    Uri imageUri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, imageFile);
                    ContentResolver contentResolver = getContentResolver();
                    try {
                        InputStream in = contentResolver.openInputStream(imageUri);
                        File destDir = ImageCacheManager.getInstance().getTempImageFile();
                        if (destDir != null) {
                            picturePath = destDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                            FileUtil.saveStreamToFile(picturePath, in);
                        }
                    } catch (FileNotFoundException e) {
                        LogUtil.warnWithTag("ShowLargerImageActivity"," FileNotFoundException saveSuccess = false , picturePath = " + picturePath);
                    }
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                } else {
                    // Below API 24 the camera wrote straight into imageFile, so its path is used
                    // as is.
                    picturePath = imageFile.getAbsolutePath();
                }
                startClipImage(picturePath);
                ImCacheManager.getInstance().setHidden(true);
                break;
            case 3:
                String resultPath=data.getStringExtra("result_path");
                loadBitmap(resultPath);
                break;
            // The gallery returns a list under "PHOTOS"; only the first entry is clipped, and a
            // missing or empty list does nothing.
            case 4:
                List<String> pathList = null;
                if (resultCode == RESULT_OK && data != null) {
                    pathList = (List)data.getSerializableExtra("PHOTOS");
                }

                if (pathList != null && !pathList.isEmpty()){
                    String imagePath = pathList.get(0);
                    startClipImage(imagePath);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is stored only after openCamera has created a capture file.
        if (imageFile != null) {
            outState.putString("image_file", imageFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedPath = savedInstanceState.getString("image_file");
        if (savedPath != null) {
            imageFile = new File(savedPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag that loadBitmap passed when it created the task.
        TaskCanceller.cancel(loadTask,"ShowLargerImageActivity");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 retries the album and code 2 the camera. Only the first grant result is checked,
        // and a denial leaves nothing done.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While firstLaunch is set the image is not reloaded; later resumes, such as returning
        // from the camera or the clip screen, redraw it through showCurrentImage.
        if (firstLaunch) {
            return;
        }
        showCurrentImage();
    }

    private void openGallery() {
        // Limits the picker to one photo and hides the origin checkbox; the hint is built as the
        // first string, then the number 1, then the last string.
        GalleryConfig config = new GalleryConfig.Build()
                .singlePhoto(true)
                .limitPickPhoto(1)
                .hintOfPick(this.getString(R.string.select_pic_num_hint_fist)+1+this.getString(R.string.select_pic_num_hint_last))
                .setOriginCheckBoxVisibility(View.GONE)
                .build();
        GalleryActivity.openActivity(this, 4, config);
    }

    private void openCamera() {
        // Each capture gets a fresh "<external storage>/temp/<millis>.jpg", and missing parent
        // folders are created before the camera writes there.
        String path = Environment.getExternalStorageDirectory() + File.separator + "temp/"
                + System.currentTimeMillis() + ".jpg";
        imageFile = new File(path);
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImCacheManager.getInstance().setHidden(true);
        if (Build.VERSION.SDK_INT >= 24) {
            //Android 7.0及以上不能跨应用传递 file:/// 开头的Uri，需要通过FileProvider获取Uri
            Uri uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //授予相机应用对该Uri的读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }
        startActivityForResult(intent, 2);
    }

    /**
     * 显示当前的头像
     */
    public void showCurrentImage() {
        // A cached file at the current image path is decoded directly; otherwise the current
        // user's friend entry is loaded through the Glide helper.
        String path = ImageCacheManager.getInstance().getCurrentImagePath();

        if (!new File(path).exists()) {
            GlideImageUtil.displayImage(
                    this,
                    ImCacheManager.getInstance().getFriend(UserPrefs.getUid()),
                    photoView);

        } else {
            photoView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
    /**
     * A file scheme gives its path directly; any other scheme goes through a MediaStore query. If
     * the query finds no row, the result is null.
     */
    public String getPathFromUri(Uri uri) {
        String path;
        try {
            if (uri.getScheme().equals("file")) {
                path= uri.getPath();
            } else {
                path= queryFilePath(uri);
            }
            return path;
        } catch (FileNotFoundException e) {
            return null;
        }
    }
    private String queryFilePath(Uri data) throws FileNotFoundException {
        // Reads the DATA column of the first row; a null cursor or an empty result throws, and
        // getPathFromUri turns that into null.
        Cursor cursor = getContentResolver().query(data, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            throw new FileNotFoundException("no row for " + data);
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }
    @Override
    public int getLayoutResId() {
        return R.layout.layout_crop_image;
    }
    @Override
    public boolean hasTitleBar() {
        return true;
    }
}
