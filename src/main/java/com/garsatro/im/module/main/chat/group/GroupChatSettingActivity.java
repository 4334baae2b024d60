/*
 * Collects a name and an optional avatar for a new group, then asks the websocket service to
 * create the group with the member ids passed in by the caller. A gallery pick (request 4), a
 * camera shot (request 2) or a content Uri (request 1) each yield a file path, and that path
 * always goes to ClipImageActivity (request 3). The cropped image is downscaled, encoded as base64
 * and kept in photoPath. The complete action sends the name, photoPath and selectedMemberIds
 * through the service Messenger. A reply tagged "c13m11" is handled by handleCreateGroupResult,
 * which returns the new group's name and id to the caller.
 */
package com.garsatro.im.module.main.chat.group;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.dialog.SelectGroupAvatarDialog;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.adapter.GroupSettingAdapter;
import com.garsatro.im.module.main.mine.clip.ClipImageActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.response.CreateGroupBean;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.CircleImageView;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import unnamed.FileUtil;
import unnamed.ImCacheManager;
import unnamed.ImageCacheManager;
import unnamed.ImageUtil;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PermissionUtils;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.WebSocketStringRequest;

public class GroupChatSettingActivity extends AppBaseActivity {
    CircleImageView selectPhotoIv;//选择头像
    EditText groupNameEt;//群名
    RecyclerView groupMemberRv;//群成员
    ImageView ivClear;

    private GroupSettingAdapter groupSettingAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Members received from the caller, used only to fill the member list on screen.
     */
    private List<FriendDetailedInfo> selectedMembers = null;
    /**
     * Member ids from the caller; these, not selectedMembers, are what the create request sends.
     */
    private List<Integer> selectedMemberIds = null;
    /**
     * Captured when complete is tapped, then reused after the reply to store the name and return
     * it to the caller.
     */
    private String groupName;
    /**
     * Output file for the camera. It is kept across activity recreation through
     * onSaveInstanceState so the camera result can still find it.
     */
    private File tempImageFile;
    /**
     * Holds the base64 text of the cropped avatar, not a file path. It stays null until an avatar
     * is applied, in which case the group is created without a cover image.
     */
    private String photoPath;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_chat_setting;
    }

    @Override
    public void initData() {
        super.initData();
        ButterKnife.bind(this);
        bindWebSocketService();
        titleBar.titleText.setText(R.string.group_chat_settings);
        loadingDialog = new LoadingDialog(this);

        showRightText();
        titleBar.rightText.setText(R.string.complete);

        selectedMembers = getIntent().getParcelableArrayListExtra("data_member_select");
        selectedMemberIds = getIntent().getIntegerArrayListExtra("data_member_select_id");

        groupSettingAdapter = new GroupSettingAdapter(this, selectedMembers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        groupMemberRv.setLayoutManager(layoutManager);
        groupMemberRv.setAdapter(groupSettingAdapter);

        selectPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectGroupAvatarDialog(GroupChatSettingActivity.this, new SelectGroupAvatarDialog.AvatarSourceListener() {
                    @Override
                    public void onAlbumSelected() {
                        // Without storage permission this only asks for it; the gallery does not
                        // open on that tap.
                        if (!PermissionUtils.hasStoragePermissions(GroupChatSettingActivity.this)) {
                            PermissionUtils.requestStoragePermissions(GroupChatSettingActivity.this);
                        } else {
                            startGallery();
                        }
                    }

                    @Override
                    public void onTakePhotoSelected() {
                        if (!PermissionUtils.hasCameraStoragePermissions((Context) GroupChatSettingActivity.this)) {
                            PermissionUtils.requestCameraStoragePermissions(GroupChatSettingActivity.this);
                        } else {
                            startCamera();
                        }
                    }
                }).show();
            }
        });
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected; a name made only of spaces passes
                // TextUtils.isEmpty.
                groupName = groupNameEt.getText().toString();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtil.showToast(GroupChatSettingActivity.this, "群名不能为空!");
                } else {
                    // Disabled so that repeated taps cannot send duplicate create requests. It is
                    // enabled again only when creation fails, since on success the activity
                    // finishes.
                    titleBar.rightViewGroup.setEnabled(false);
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    requestCreateGroup(groupName, photoPath);
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupNameEt.setText("");
            }
        });
    }

    /**
     * The parameter is the cropped file's path and shadows the field, which receives the base64
     * text instead. If the file cannot be decoded, the previous avatar and photoPath stay
     * unchanged. The decoded bitmap is shown before the cropped file is deleted.
     */
    private void applyCroppedAvatar(String photoPath) {
        Bitmap scaledBitmap = BitmapFactory.decodeFile(photoPath);
        if (scaledBitmap == null) {
            return;
        }
        // The sample size comes from the bitmap's own width and height, and the scaled result is
        // encoded as base64 for the create request.
        String base64 = ImageUtil.scaleToBase64(scaledBitmap, 200, ImageUtil.calcSampleSize(scaledBitmap.getWidth(), scaledBitmap.getHeight()));
        this.photoPath = base64;
        selectPhotoIv.setImageBitmap(scaledBitmap);
        File scaledFile = new File(photoPath);
        scaledFile.delete();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera file's path because the activity may be recreated while the camera app
        // is in front.
        if (tempImageFile != null) {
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

    /**
     * The crop screen receives the source path under "pass_path" and returns the cropped file
     * under "result_path" for request code 3.
     */
    private void startImageClip(String path) {
        Intent intent = new Intent(GroupChatSettingActivity.this, ClipImageActivity.class);
        intent.putExtra("pass_path", path);
        startActivityForResult(intent, 3);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here, so the cases below only see RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4:
                List<String> photoList = null;
                if (resultCode == RESULT_OK && null != data) {
                    // The gallery returns a list of paths under "PHOTOS"; only the first is used,
                    // matching the single-photo limit.
                    photoList = (List<String>) data.getSerializableExtra("PHOTOS");
                }
                if (photoList != null && !photoList.isEmpty()) {
                    startImageClip(photoList.get(0));
                }
                break;
            case 2:
                String path = "";
                // On API 24 and later, the captured image is read through the FileProvider content
                // Uri and copied into the image cache directory under a millisecond timestamp
                // name, and then the temp file is deleted. Older versions use the temp file's path
                // directly. If the copy fails, path keeps its initial value.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempImageFile);
                    ContentResolver resolver = getContentResolver();
                    try {
                        InputStream is = resolver.openInputStream(contentUri);
                        File dir = ImageCacheManager.getInstance().getCacheDir();
                        if (dir != null) {
                            path = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                            FileUtil.saveStreamToFile(path, is);
                        }
                    } catch (FileNotFoundException e) {
                        LogUtil.warnWithTag("GroupChatSettingActivity", " FileNotFoundException saveSuccess = false , picturePath = " + path);
                    }
                    if (tempImageFile.exists()) {
                        tempImageFile.delete();
                    }
                } else {
                    path = tempImageFile.getAbsolutePath();
                }
                startImageClip(path);
                ImCacheManager.getInstance().setHidden(true);
                break;
            case 3:// 裁剪完成

                // The crop screen's OK result is expected to carry an Intent, since data is used
                // here without a null check.
                applyCroppedAvatar(data.getStringExtra("result_path"));
                break;
            case 1:

                Uri uri = data.getData();
                // resolvePath returns null when the Uri has no matching row, and that null is
                // passed on to the crop screen.
                String path1 = resolvePath(uri);
                startImageClip(path1);
                break;
            default:
                break;
        }

    }

    /**
     * 打开图库
     */
    private void startGallery() {
        // Opens the picker for exactly one photo with request code 4. The hint text is built from
        // two strings around "1", and the original-image checkbox is hidden.
        GalleryActivity.openActivity(GroupChatSettingActivity.this, 4, new GalleryConfig.Build()
                .singlePhoto(true)
                .limitPickPhoto(1)
                .hintOfPick(getString(R.string.select_pic_num_hint_fist) + "1" + getString(R.string.select_pic_num_hint_last))
                .setOriginCheckBoxVisibility(View.GONE)
                .build());
    }

    /**
     * 打开系统照相机
     */
    private void startCamera() {
        // The photo goes to a "temp" folder on external storage, named by the current millisecond,
        // and the folder is created if it is missing.
        final String tempFilePath = Environment.getExternalStorageDirectory() + File.separator + "temp/" + System.currentTimeMillis() + ".jpg";
        tempImageFile = new File(tempFilePath);
        if (!tempImageFile.getParentFile().exists()) {
            tempImageFile.getParentFile().mkdirs();
        }
        Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImCacheManager.getInstance().setHidden(true);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this, RioConstant.fileProviderAuthority, tempImageFile);
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            imageCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        }
        startActivityForResult(imageCapture, 2);
    }

    /**
     * The base class sees every message first, and the loading dialog is dismissed for any reply.
     * Reply 113 tagged "c13m11" is the create result. Any other 113 reply whose "result_state" is
     * 1 has its msg shown in a dialog when that text is not empty. Reply 132 shows the no-network
     * toast. Exceptions thrown while handling are caught and ignored.
     */
    @Override
    public void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }
            if (msg.what == 113) {
                if ("c13m11".equals(bundle.getString("result_apicode"))) {
                    handleCreateGroupResult(bundle);
                } else if (bundle.getInt("result_state") == 1) {
                    String response = bundle.getString("result_data");
                    ResponseWebSocket<String> responseWebSocket = JSON.parseObject(response, new TypeReference<ResponseWebSocket<String>>() {
                    }.getType());
                    if (responseWebSocket != null) {
                        String message = responseWebSocket.getMsg();
                        if (message != null && !message.isEmpty()) {
                            new MessageDialog(this, message).show();
                        }
                    }
                }
            } else if (msg.what == 132) {
                ToastUtil.showCustomToast(this, getResources().getString(R.string.text_not_network), true);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 发送建群请求
     * <p>
     * groupName not null
     * coverImg is base64, nullable
     *
     * @param groupName 群名称
     * @param coverImg  群头像base64编码的字符串
     */
    private void requestCreateGroup(String groupName, String coverImg) {
        // If the service is not bound, nothing is sent and no reply will arrive.
        if (!serviceBound) {
            return;
        }
        try {
            Message msg = Message.obtain();
            msg.what = 105;
            msg.replyTo = replyMessenger;

            Bundle requestData = new Bundle();
            // toArray() turns the member ids into an Object[] of Integers; coverImg may be null
            // when no avatar was chosen.
            String request = WebSocketRequestWrap.requestCreateGroup(selectedMemberIds.toArray(), groupName, coverImg);
            requestData.putString("param_data", request);
            msg.setData(requestData);
            serviceMessenger.send(msg);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * A "result_status" of 1 means the group was created. The group's name and member count are
     * then stored under its id; for example, a reply listing 4 members stores 4. The name and id
     * are returned to the caller. Any other status toasts the parsed error text and enables
     * complete again so the user can retry.
     */
    private void handleCreateGroupResult(Bundle bundle) {
        int statusCode = bundle.getInt("result_status");
        String data = bundle.getString("result_data");
        if (1 == statusCode) {
            CreateGroupBean chatGroup = JSON.parseObject(data, CreateGroupBean.class);
            if (chatGroup != null) {
                ToastUtil.showToast(this, getResources().getString(R.string.group_chat_created_successfully));
                int groupId = chatGroup.getGroupId();
                UserPrefs.setGroupName(groupId, groupName);
                int num = chatGroup.getMembers().size();//群总人数
                UserPrefs.setGroupNum(groupId, num);
                Intent intent = new Intent();
                intent.putExtra("data_chat_name", groupName);
                intent.putExtra("data_chat_id", groupId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            WebSocketStringRequest request = new WebSocketStringRequest(data);
            ResponseWebSocket<String> responseWebSocket = request.parseResponse();
            if (!responseWebSocket.isSuccess()) {
                ToastUtil.showCustomToast(this, responseWebSocket.getErrMessage(), true);
            }
            titleBar.rightViewGroup.setEnabled(true);
        }
    }

    /**
     * Looks up the image's DATA column for the Uri; a null cursor or an empty result is reported
     * as FileNotFoundException.
     */
    private String getPathFromUri(Uri uri) throws FileNotFoundException {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) {
            throw new FileNotFoundException("no row for " + uri);
        }
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
    }

    /**
     * A file: Uri already holds the path. Other schemes go through a content query, and a failed
     * lookup returns null instead of throwing.
     */
    public String resolvePath(Uri uri) {
        try {
            if (uri.getScheme().equals("file")) {
                return uri.getPath();
            }
            return getPathFromUri(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
