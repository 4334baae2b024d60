/*
 * Screen for writing a group notice and releasing it: text with emoji, up to six images and up to
 * six files. Images and files are uploaded as soon as they are picked, and each upload writes the
 * returned server id back into its item. On release, any items still without an id are uploaded
 * together first, then the ids are joined into comma lists and sent with the text to the bound web
 * socket service. The service's reply arrives in onServiceMessage, which closes the screen on
 * success or shows the error. When an existing notice is passed in, its content is prefilled and
 * the edited notice is returned to the caller.
 */
package com.garsatro.im.module.main.chat.group.notice;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.brasano.app.executor.response.GroupNoticeDataBean;
import com.brasano.app.executor.response.GroupNoticeFileDataBean;
import com.brasano.app.executor.response.GroupNoticeImgDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.main.bean.UploadExcelFileResponseBean;
import com.garsatro.im.module.main.chat.group.notice.adapter.ItemTouchDragHelper;
import com.garsatro.im.module.main.chat.group.notice.adapter.NoticeReleaseImgAdapter;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.websocket.WebSocketRequestWrap;
import com.garsatro.im.websocket.request.SendAllFileDataBean;
import com.garsatro.im.websocket.response.ResponseWebSocket;
import com.garsatro.im.widget.MentionEditText;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;
import com.tencent.smtt.sdk.TbsReaderView;

import io.zhuliang.appchooser.AppChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.ContentUploader;
import unnamed.DensityUtil;
import unnamed.EmojiPanelController;
import unnamed.EmojiParser;
import unnamed.FileUploadCallback;
import unnamed.FileUploadListener;
import unnamed.FileUploadTask;
import unnamed.FileUtil;
import unnamed.FilePickerBuilder;
import unnamed.ImageCacheManager;
import unnamed.ImageItem;
import unnamed.ItemMoveListener;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.MessageEntry;
import unnamed.MultiUploadCallback;
import unnamed.PathKeys;
import unnamed.PermissionUtils;
import unnamed.ServerConfig;
import unnamed.ToastUtil;
import unnamed.UploadFile;
import unnamed.UploadSourceImageTask;
import unnamed.UserPrefs;
import unnamed.AppPreferences;
import unnamed.NetworkStateMonitor;

public class ChatGroupNoticeReleaseActivity extends AppBaseActivity {

    private static final String TAG = "ChatGroupNoticeReleaseActivity";
    /**
     * Request codes checked in onActivityResult to tell gallery results from file picker results.
     */
    public static final int REQ_TAKE_OUTPUT = 1;
    public static final int REQ_TAKE_FILE = 2;

    public RecyclerView recyclerView;
    public MentionEditText editText;
    public LinearLayout llFileGroup;

    public ImageView ivImage;
    public ImageView ivFile;
    public ImageView ivEmoji;
    public RelativeLayout contentViewGroup;

    public RelativeLayout rlEmojiLayout;
    public ViewPager emojiViewpager;
    public LinearLayout ll_point;


    /**
     * Notice passed in through the "data_input" extra; null when a new notice is being written.
     */
    public GroupNoticeDataBean noticeData;
    public int chatId;
    /**
     * Id of the notice being edited; an empty value means a new notice, and onServiceMessage uses
     * that to decide whether to return the edited data.
     */
    public String noticeId;
    public EmojiParser emojiParser = null;
    public LoadingDialog progressDialog;
    public LayoutInflater inflater;
    public NoticeReleaseImgAdapter imageAdapter;
    public GridLayoutManager layoutManager;
    /**
     * One entry per attached file, in display order. MessageEntry fields are reused here: id holds
     * a local unique id, title the server file id (empty until uploaded), cover the file name,
     * path the local path or URL, time the size in bytes, remark the suffix, and read whether the
     * item is in edit mode.
     */
    public List<MessageEntry> fileItems;
    public EmojiPanelController emojiController;
    /**
     * True while the screen is in edit (delete) mode; the title bar's right text then reads the
     * "complete" string instead of "release".
     */
    public boolean editing;
    /**
     * Counters that produce local unique ids for new images and files; the first use takes the
     * current time in milliseconds and each later use adds 1000, so ids never repeat within one
     * screen.
     */
    public long imageTimestamp;
    public long fileTimestamp;

    /**
     * Callbacks from the image grid: a tap closes whichever of keyboard or emoji panel is open, a
     * long press toggles edit mode, and the delete button removes that image.
     */
    public NoticeReleaseImgAdapter.ImageActionListener imageAdapterListener = new NoticeReleaseImgAdapter.ImageActionListener() {
        @Override
        public void onItemClick(int position) {
            // The keyboard is checked first; the emoji panel counts as open whenever its layout
            // height is above zero, the same test used by every handler here.
            if(isSoftInputShown()){
                hideSoftInput(editText);
            }else if(rlEmojiLayout.getLayoutParams().height > 0){
                hideEmojiPanel(true);
            }
        }

        @Override
        public void onItemLongClick() {
            toggleEditMode();
        }

        @Override
        public void onDeleteClick(int position) {
            if(imageAdapter != null){
                imageAdapter.removeItem(position);
            }
        }
    };

    @Override
    public void initStatusBar(){
        super.initStatusBar();
        ButterKnife.bind(this);

        setTitleText(getResources().getString(R.string.string_group_notice_title));
        showRightView();
        setRightText(getResources().getString(R.string.release));
        Intent intent = getIntent();
        // A missing chat id falls back to 0; it is later sent with the release request.
        chatId = intent.getIntExtra("data_chat_id", 0);
        noticeData = intent.getParcelableExtra("data_input");
        if(noticeData != null){
            // noticeId is only set when noticeData exists, so a non-empty noticeId also means
            // noticeData is not null.
            noticeId = noticeData.getId();
        }
        progressDialog = new LoadingDialog(this);
        fileItems = new ArrayList<>();
        emojiParser = new EmojiParser();
        inflater = LayoutInflater.from(this);

        // Binding must finish before sendWebSocketNotice can send; until then release requests are
        // dropped.
        bindWebSocketService();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_notice_release;
    }

    @Override
    public void initData() {
        super.initData();

        // The right title button does double duty: in edit mode it ends editing, otherwise it
        // closes the keyboard or emoji panel and offers the release choices.
        titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rightText = titleBar.rightText.getText().toString();
                if(!TextUtils.isEmpty(rightText)){
                    if(getResources().getString(R.string.complete).equals(rightText)){
                        toggleEditMode();
                        // toggleEditMode already flips the flag; setting it here keeps editing
                        // false after the button reads "complete".
                        editing = false;
                    }else{
                        if(isSoftInputShown()){
                            hideSoftInput(editText);
                        }else if(rlEmojiLayout.getLayoutParams().height > 0){
                            hideEmojiPanel(true);
                        }

                        showReleaseDialog();
                    }
                }
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission the request is made and the gallery is not opened;
                // the user has to tap again after granting.
                if(!PermissionUtils.hasStoragePermissions(ChatGroupNoticeReleaseActivity.this)) {
                    PermissionUtils
                            .requestStoragePermissions(
                                    ChatGroupNoticeReleaseActivity.this);
                    return;
                }

                if(isSoftInputShown()){
                    hideSoftInput(editText);
                }else if(rlEmojiLayout.getLayoutParams().height > 0){
                    hideEmojiPanel(true);
                }

                openGalleryPicker();
            }
        });

        ivFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSoftInputShown()){
                    hideSoftInput(editText);
                }else if(rlEmojiLayout.getLayoutParams().height > 0){
                    hideEmojiPanel(true);
                }
                openFilePicker();

            }
        });

        ivEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name this is the emoji panel's current height, which is zero when
                // the panel is closed.
                int softInputHeight = rlEmojiLayout.getLayoutParams().height;
                // Three cases: keyboard up switches to the emoji panel, panel up switches back to
                // the keyboard, and neither up opens the panel.
                if(isSoftInputShown()){
                    hideSoftInput(editText);
                    if(softInputHeight <= 0){
                        showEmojiPanel(true);
                    }
                }else{
                    if(softInputHeight > 0){
                        hideEmojiPanel(false);
                        showSoftInput(editText);
                    }else{
                        showEmojiPanel(true);
                    }
                }

            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // Tapping the text field always brings the keyboard back, closing the emoji panel
               // without animation first so the two do not overlap.
               if(event.getAction() == MotionEvent.ACTION_UP){
                    if(rlEmojiLayout.getLayoutParams().height > 0){
                        hideEmojiPanel(false);
                        showSoftInput(editText);
                    }else{
                        showSoftInput(editText);
                    }
                }
                // Returning false lets the EditText still handle the touch, so the cursor moves as
                // usual.
                return false;
            }
        });

        contentViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSoftInputShown()){
                    hideSoftInput(editText);
                }else if(rlEmojiLayout.getLayoutParams().height > 0){
                    hideEmojiPanel(true);
                }
            }
        });

        // Three images per row in the grid.
        layoutManager = new GridLayoutManager(this, 3);
        imageAdapter = new NoticeReleaseImgAdapter(this, imageAdapterListener);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setLayoutManager(layoutManager);
        ItemMoveListener itemMoveListener = new ItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // The swap is applied to the list returned by getItems before the move is
                // announced, and that list's order is the order later used for the image ids.
                Collections.swap(imageAdapter.getItems(), fromPosition, toPosition);
                imageAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        };
        ItemTouchDragHelper itemTouchDragHelper = new ItemTouchDragHelper(itemMoveListener);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchDragHelper);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleEditMode();
                return false;
            }
        });

        // The emoji panel must be set up before showNoticeData, which may open the keyboard.
        initEmojiPanel();
        showNoticeData();
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        hideSoftInput(editText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Gallery result: new paths are appended, then every image in the grid is passed to
        // uploadImage, which skips those that already have a server image id.
        if(requestCode == REQ_TAKE_OUTPUT && resultCode == RESULT_OK && data != null){
            List<String> selectedImageList = (List<String>) data.getSerializableExtra("PHOTOS");
            if(selectedImageList != null && !selectedImageList.isEmpty()){
                addImages(selectedImageList);
            }
            if(imageAdapter != null){
                List<ImageItem> imageList = imageAdapter.getItems();
                for(ImageItem item: imageList){
                    uploadImage(item);
                }
            }
            return;
        }

        // File picker result follows the same pattern: append, then uploadFile for every entry,
        // which skips entries whose title already holds a server file id.
        if (requestCode == REQ_TAKE_FILE && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra(PathKeys.pathsKey);
            if(pathList != null && !pathList.isEmpty()){
                addFiles(pathList);
            }
            if(fileItems != null && !fileItems.isEmpty()){
                for(MessageEntry item: fileItems){
                    uploadFile(item);
                }
            }
            return;
        }
    }

    /**
     * Called only after a successful release of an existing notice, so noticeData is present; the
     * caller gets the updated notice plus the edited notice id.
     */
    public final void finishWithResult(){
        hideSoftInput(editText);
        Intent intent = new Intent();
        List<ImageItem> images = imageAdapter.getItems();
        List<MessageEntry> files = getSelectedFiles();
        String content = editText.getText().toString().trim();
        // The trimmed text is stored here, while the request sent to the service used the
        // untrimmed text.
        noticeData.setContent(content);
        noticeData.setPicList(toImageDataBeans(images));
        noticeData.setFileList(toFileDataBeans(files));
        intent.putExtra("data_input", noticeData);
        intent.putExtra("data_edit_ggid", noticeId);
        setResult(RESULT_OK, intent);
        finish();
    }


    public List<MessageEntry> getSelectedFiles() {
        // Returns null, not an empty list, when there are no files or the file area is hidden, so
        // callers must check for null.
        return (fileItems != null && !fileItems.isEmpty() && llFileGroup.getVisibility() != View.GONE) ? fileItems : null;
    }

    /**
     * This returns the height to open the emoji panel to. If the keyboard is up, it is hidden
     * first and the keyboard height is used.
     * With no keyboard, the saved keyboard height is used, falling back to half the screen (a 1920
     * px screen gives 960).
     */
    public int getEmojiPanelHeight(){
        // Calling this while the keyboard is up also hides the keyboard as a side effect.
        int softInputHeight;
        if(isSoftInputShown()){
            hideSoftInput(editText);
            if (DensityUtil.detectSoftNavigation(this)){
                softInputHeight = getKeyboardHeight();
            }else{
                softInputHeight = getKeyboardHeight();
            }
        }else{
            softInputHeight = getSavedKeyboardHeight();
            if(softInputHeight == 0){
                // Fallback when no keyboard height has been saved yet.
                softInputHeight = DensityUtil.getScreenHeight(getBaseContext()) / 2;
            }
        }
        return softInputHeight;
    }

    public final int getSavedKeyboardHeight(){
        return AppPreferences.getInstance().getSoftInputHeight();
    }


    public final void initEmojiPanel(){
        // The controller inserts picked emoji into editText.
        emojiController = new EmojiPanelController(getBaseContext());
        emojiController.bindEditText(editText);
        emojiViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // swipeConfig is marked as scrolling while a page moves and cleared once a page
                // settles.
                if(swipeConfig != null){
                    swipeConfig.setScrolling(true);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if(swipeConfig != null){
                    swipeConfig.setScrolling(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        emojiController.setupViewPager(emojiViewpager, ll_point);
        // The panel starts collapsed; height 0 is what every handler reads as "panel closed".
        rlEmojiLayout.getLayoutParams().height = 0;
        rlEmojiLayout.requestLayout();
    }

    public final void openGalleryPicker(){
        // Images are capped at six; with four in the grid the picker allows two more. Only an
        // exact zero shows the toast.
        int selectNumber = 6 - imageAdapter.getItemCount();
        if(selectNumber == 0){
            ToastUtil.showToast(this,getResources().getString(R.string.please_delete_pic_select));
        } else{
            GalleryConfig galleryConfig = new GalleryConfig.Build()
                    .singlePhoto(false)
                    .limitPickPhoto(selectNumber)
                    .hintOfPick(getString(R.string.select_pic_num_hint_fist) + selectNumber + getString(R.string.select_pic_num_hint_last))
                    .filterMimeTypes(new String[]{"image/gif"})
                    .build();
            GalleryActivity.openActivity(this,REQ_TAKE_OUTPUT,galleryConfig);
        }

    }

    /**
     * Release entry point from the action sheet; ggStatus is passed through unchanged to the
     * request.
     */
    public final void uploadAttachments(int ggStatus) {
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            ToastUtil.showToastResId(this, R.string.text_not_network);
            return;
        }
        List<ImageItem> allImages = imageAdapter.getItems();
        List<ImageItem> upImages = new ArrayList<>();
        if(allImages != null && !allImages.isEmpty()){
            for(ImageItem item: allImages) {
                // An image still needs uploading when it has no server image id.
                if (item != null && TextUtils.isEmpty(item.getImageId())) {
                    upImages.add(item);
                }
            }
        }

        List<MessageEntry> allFiles = getSelectedFiles();
        List<MessageEntry> upFiles = new ArrayList<>();
        if(allFiles != null && !allFiles.isEmpty()){
            for(MessageEntry item: allFiles) {
                // A file still needs uploading when its title, which holds the server file id, is
                // empty.
                if (item != null && TextUtils.isEmpty(item.getTitle())) {
                    upFiles.add(item);
                }
            }
        }

        // When everything already has ids, the ids are joined directly and submitted with no
        // upload step.
        boolean isUpload = !upImages.isEmpty() || !upFiles.isEmpty();
        if (!isUpload) {
            String imgIds = "";
            String fileIds = "";
            if (allImages != null && !allImages.isEmpty()) {
                // Builds a comma list by index, for example ids a, b and c give "a,b,c"; null
                // entries are skipped.
                for (int i = 0; i < allImages.size(); i++) {
                    ImageItem item = allImages.get(i);
                    if (item == null){
                        continue;
                    }
                    imgIds += item.getImageId();
                    if (i < allImages.size() - 1) {
                        imgIds += ",";
                    }
                }
            }
            // allFiles is null when there are no files or the file area is hidden, which leaves
            // fileIds as an empty string.
            if (allFiles != null && !allFiles.isEmpty()) {

                for (int i = 0; i < allFiles.size(); i++) {
                    MessageEntry item = allFiles.get(i);
                    if (item == null){
                        continue;
                    }
                    fileIds += item.getTitle();
                    if (i < allFiles.size() - 1) {
                        fileIds += ",";
                    }
                }
            }

            validateAndSubmit(fileIds, imgIds, ggStatus);
            return;
        }
        // The dialog stays up through the upload and the release and is dismissed when any service
        // message arrives or when the upload fails.
        if(progressDialog != null){
            progressDialog.show();
        }
        // All images and files are handed over, not just the pending ones; the callback returns
        // the full id lists that are then joined into strings.
        ContentUploader uploader = new ContentUploader(this, handler, UserPrefs.getToken(), allImages, allFiles, new MultiUploadCallback() {
            @Override
            public void onSuccess(List<String> fileIds, List<String> imgIds) {
                String fileIdString = "";
                String imgIdString = "";
                if(fileIds != null && !fileIds.isEmpty()){
                    for (int i = 0; i < fileIds.size(); i++) {
                        fileIdString += fileIds.get(i);
                        if (i < fileIds.size() - 1) {
                            fileIdString += ",";
                        }
                    }
                }
                if(imgIds != null && !imgIds.isEmpty()){
                    for (int i = 0; i < imgIds.size(); i++) {
                        imgIdString += imgIds.get(i);
                        if (i < imgIds.size() - 1) {
                            imgIdString += ",";
                        }
                    }
                }
                LogUtil.warnWithTag(TAG, " fileIds = " + fileIdString + " ; imgIds = " + imgIdString);

                // Success continues to the same validation and send as the no-upload path.
                ChatGroupNoticeReleaseActivity.this.validateAndSubmit(fileIdString, imgIdString, ggStatus);
            }

            @Override
            public void onFailure(String code, String msg) {
                if(TextUtils.isEmpty(msg)){
                    // An empty server message is replaced by a generic upload failure text.
                    msg = getResources().getString(R.string.upload_file_failed);
                }
                ToastUtil.showToast(ChatGroupNoticeReleaseActivity.this, msg);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
            }
        });

        uploader.start();
    }

    public void openFilePicker() {
        // Files are capped at six, counted from fileItems.
        int selectNumber = 6 - fileItems.size();
        if(selectNumber == 0){
            ToastUtil.showToast(this,getResources().getString(R.string.please_delete_file_select));
        } else{
            FilePickerBuilder builder = new FilePickerBuilder();
            builder.withActivity(this);
            builder.withRequestCode(REQ_TAKE_FILE);
            builder.withStartPath(ImageCacheManager.getInstance().getRootPath());
            builder.withMaxNum(selectNumber);
            builder.withMultiMode(false);
            // 30 MB
            builder.withMaxFileSize(31457280L);
            builder.start();
        }

    }

    /**
     * Called from the file upload callback: finds the entry whose local id equals the uniqId
     * echoed back by the server and stores the server file id in its title, which marks it as
     * uploaded.
     */
    public final void updateFileId(String uniqId, String fileId){
        if(TextUtils.isEmpty(uniqId) || (fileItems == null || fileItems.isEmpty())){
            return;
        }
        MessageEntry targetItem = null;
        // position stays -1 when no entry matches, for example when the file was removed before
        // the upload finished, and then nothing changes.
        int position = -1;
        for(int i = 0; i < fileItems.size(); i++){
            MessageEntry item = fileItems.get(i);
            if(uniqId.equals(item.getId())){
                targetItem = item;
                position = i;
                break;
            }
        }
        if(position >= 0){
            targetItem.setTitle(fileId);
            fileItems.set(position, targetItem);
        }
    }

    /**
     * Called from the image upload callback: finds the image by its local unique id and stores the
     * server image id in it.
     */
    public final void updateImageId(UploadFile uploadFile, String imgId){
        if(imageAdapter == null || uploadFile == null || TextUtils.isEmpty(uploadFile.getFilePath()) || TextUtils.isEmpty(imgId)){
            return;
        }
        List<ImageItem> allImageList = imageAdapter.getItems();
        if(allImageList == null || allImageList.isEmpty()){
            return;
        }
        // A negative position means the image is no longer in the grid, so the result is dropped.
        int position = imageAdapter.findPosition(uploadFile.getUniqId());
        if(position < 0){
            return;
        }
        ImageItem item = imageAdapter.getItems().get(position);
        item.setImageId(imgId);
        allImageList.set(position, item);
        imageAdapter.setItems(allImageList);

        // The change notice is posted through handler so the adapter is told on that handler's
        // thread rather than on the upload callback's thread; the Integer 2 payload matches the
        // progress updates.
        handler.post(new Runnable() {
            @Override
            public void run() {
                imageAdapter.notifyItemChanged(position, Integer.valueOf(2));
            }
        });

    }

    /**
     * Removes a file by its local id; the tag on each cancel button holds that id.
     */
    public final void removeFileById(String fileId){
        if(TextUtils.isEmpty(fileId) || (fileItems == null || fileItems.isEmpty())){
            return;
        }
        int position = -1;
        for(int i = 0; i < fileItems.size(); i++){
            String itemId = fileItems.get(i).getId();
            if(fileId.equals(itemId)){
                position = i;
                break;
            }
        }

        if(position >= 0){
            fileItems.remove(position);
            // The view index equals the list index because refreshFileViews adds one child per
            // entry in list order.
            llFileGroup.removeViewAt(position);
        }
    }

    public final void showEmojiPanel(boolean anim) {
        // The height is read before the animation starts, which may also close the keyboard.
        int softInputHeight = getEmojiPanelHeight();
        if (anim) {
            // Grows the panel from 0 to the target height over 200 ms, relaying out on every
            // frame.
            ValueAnimator heightAnim = ValueAnimator.ofInt(0, softInputHeight);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = value;
                    rlEmojiLayout.requestLayout();
                }
            });
            heightAnim.setDuration(200);
            heightAnim.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = softInputHeight;
        }
        // The icon switch shows the panel as open; hideEmojiPanel switches it back.
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_xuanzhong);
    }

    public void hideEmojiPanel(boolean anim) {
        // The animation starts from the panel's current height, so a half open panel closes
        // smoothly.
        int softInputHeight = rlEmojiLayout.getLayoutParams().height;
        LogUtil.warnWithTag(TAG, "@@@@ softInputHeight = " + softInputHeight);
        if (anim) {
            ValueAnimator heightAnim = ValueAnimator.ofInt(softInputHeight, 0);
            heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    rlEmojiLayout.getLayoutParams().height = value;
                    rlEmojiLayout.requestLayout();
                }
            });
            heightAnim.setDuration(200);
            heightAnim.start();
        } else {
            rlEmojiLayout.getLayoutParams().height = 0;
            rlEmojiLayout.requestLayout();
        }
        ivEmoji.setImageResource(R.mipmap.btn_group_notice_emoji_blue);
    }


    /**
     * Uploads one image; items with a server image id are skipped, so calling this for every grid
     * item only sends new ones.
     */
    public final void uploadImage(ImageItem item) {
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            ToastUtil.showToastResId(this, R.string.text_not_network);
            return;
        }
        if (item == null || !TextUtils.isEmpty(item.getImageId())) {
            return;
        }

        List<UploadFile> files = new ArrayList<>();
        UploadFile file = new UploadFile();
        file.setFilePath(item.getPath());
        // The uniqId goes with the upload so the success callback can find the same grid item.
        file.setUniqId(item.getUniqId());
        files.add(file);

        UploadSourceImageTask uploader = new UploadSourceImageTask(getBaseContext(), handler, 0, UserPrefs.getToken(), files, false, false, new FileUploadListener() {
            @Override
            public void onProgress(UploadFile file, long totalSize, long sentSize) {
                // Percent sent, for example 512 of 2048 bytes gives 25.
                int process = (int) (sentSize * 100L / totalSize);
                int position = -1;
                if (imageAdapter != null) {
                    // updateProgress returns the item's position, which is then refreshed through
                    // handler with payload 2.
                    position = imageAdapter.updateProgress(file.getUniqId(), process);
                    final int targetPosition = position;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyItemChanged(targetPosition, Integer.valueOf(2));
                        }
                    });
                }
            }

            @Override
            public void onError(UploadFile file, Exception err) {
                LogUtil.warnWithTag(TAG, " onError() filePath = " + file.getFilePath());
                String errMsg = null;
                if (err != null) {
                    errMsg = err.getMessage();
                }
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = getResources().getString(R.string.upload_file_failed);
                }
                ToastUtil.showToast(ChatGroupNoticeReleaseActivity.this, errMsg);
            }

            @Override
            public void onSuccess(int type, UploadFile file, String infoHash, String url, long fileSize, int width, int height, int duration, boolean valid, String imgId) {
                // The server image id is stored on the matching item; without it the image would
                // count as pending at release.
                updateImageId(file, imgId);
            }

        });
        uploader.setUploadUrl("/?s=app/UploadToGG/uploadImg");
        uploader.startUploadAsync();
    }

    public final void uploadFile(MessageEntry item) {
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            ToastUtil.showToastResId(this, R.string.text_not_network);
            return;
        }
        // Files that already have a server file id in their title are not sent again.
        if (item == null || !TextUtils.isEmpty(item.getTitle())) {
            return;
        }

        SendAllFileDataBean sendData = new SendAllFileDataBean();
        // The local id is sent as uniqId so the response can be matched back in updateFileId.
        sendData.setUniqId(item.getId());
        List<String> pathList = new ArrayList<>();
        pathList.add(item.getPath());

        FileUploadTask uploader = new FileUploadTask(null, UserPrefs.getToken(), sendData, pathList, new FileUploadCallback() {
            @Override
            public void onError(String err, String msg, Exception exp) {
                String errMsg = null;
                if (exp != null) {
                    errMsg = exp.getMessage();
                }
                if(TextUtils.isEmpty(errMsg)){
                    errMsg = getResources().getString(R.string.upload_file_failed);
                }
                ToastUtil.showToast(ChatGroupNoticeReleaseActivity.this, errMsg);
            }

            @Override
            public void onSuccess(UploadExcelFileResponseBean responseBean) {
                // Unsuccessful responses are ignored, leaving the file pending so the release step
                // uploads it again.
                if(responseBean.isSuccessful()){
                    SendAllFileDataBean resultBean = responseBean.getData();
                    //modify the file id of file item
                    String uniqId = resultBean.getUniqId();
                    String fileId = resultBean.getFileID();
                    updateFileId(uniqId, fileId);
                }
            }
        });
        uploader.setUploadUrl("/?s=app/UploadToGG/uploadFile");
        uploader.executeAsync();
    }

    /**
     * Last check before sending: a release needs text, an image id or a file id.
     */
    public final void validateAndSubmit(String fileIds, String imgIds, int ggStatus){
        final String content = editText.getText().toString();
        // Only whitespace counts as no text, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(content.trim()) && TextUtils.isEmpty(fileIds) && TextUtils.isEmpty(imgIds)) {
            ToastUtil.showToast(ChatGroupNoticeReleaseActivity.this, getResources().getString(R.string.dont_release_null));
            return;
        }

        // The dialog may already be up from the upload step, so it is only shown when not showing.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }

        LogUtil.warnWithTag(TAG, " fileIds = " + fileIds + " ; imgIds = " + imgIds);
        sendWebSocketNotice(noticeId, content, fileIds, imgIds, ggStatus);
    }

    public final void sendWebSocketNotice(String noticeId, String content, String fileIds, String imgIds, int ggStatus){
        // Nothing is sent before the service is bound; the reply would otherwise never come.
        if(!serviceBound){
            return;
        }
        try {
            Message serviceMsg = Message.obtain();
            // Message code 105 carries the release request; replyTo routes the service's answer to
            // onServiceMessage.
            serviceMsg.what = 105;
            serviceMsg.replyTo = replyMessenger;
            String reqData = WebSocketRequestWrap.requestSendGroupNotice(chatId, noticeId, content, fileIds, imgIds, ggStatus);
            Bundle params = new Bundle();
            params.putString("param_data", reqData);
            serviceMsg.setData(params);
            serviceMessenger.send(serviceMsg);
        } catch (RemoteException e) {
            LogUtil.warnWithTag(TAG, "sendWebSocketByLogin() Exception : " + e.getMessage());
        }
    }

    @Override
    public void onServiceMessage(Message msg) {
        try {
            // Any message from the service ends the waiting state, whether or not it is the reply
            // to the release.
            if(progressDialog != null){
                progressDialog.dismiss();
            }
            Bundle dataBundle = msg.getData();
            int msgType = msg.what;
            // Only message code 113 whose api code equals "c15m0" is treated as the release reply;
            // all others are ignored after the dialog closes.
            if (msgType == 113 && dataBundle != null) {
                int resultStatus = dataBundle.getInt("result_status");
                String apiCode = dataBundle.getString("result_apicode");
                if(!"c15m0".equals(apiCode)){
                    return;
                }
                if(resultStatus == 1){
                    ToastUtil.showToast(this, dataBundle.getString("result_msg"));

                    // Editing an existing notice returns the updated notice data; a new notice
                    // only returns RESULT_OK.
                    if(!TextUtils.isEmpty(noticeId)){
                        finishWithResult();
                    }else{
                        setResult(RESULT_OK);
                    }
                    finish();
                }else {
                    final String responseData = dataBundle.getString("result_data");
                    // On failure the raw reply is parsed to read its message; a missing one falls
                    // back to a generic release failure text.
                    ResponseWebSocket<String> responseWebSocket = JSON.parseObject(responseData, new TypeReference<ResponseWebSocket<String>>(){}.getType());
                    String errMsg = null;
                    if(responseWebSocket != null){
                        errMsg = responseWebSocket.getMsg();
                    }
                    if(TextUtils.isEmpty(errMsg)){
                        errMsg = getResources().getString(R.string.release_failed);
                    }
                    MessageDialog dialog = new MessageDialog(this, errMsg);
                    dialog.show();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Shows or hides the delete icon on every file row and records the flag in each entry's read
     * field so a rebuilt list keeps it.
     */
    public final void updateFileEditState(boolean isEdit){
        // Nothing is done with no files or when the file area is hidden.
        if(fileItems == null || fileItems.isEmpty() || llFileGroup.getVisibility() == View.GONE){
            return;
        }
        int childCount = llFileGroup.getChildCount();
        if(childCount <= 0){
            return;
        }

        for(int i = 0; i < fileItems.size(); i++){
            MessageEntry item = fileItems.get(i);
            item.setRead(isEdit);
            fileItems.set(i, item);
        }

        ImageView closeImageView = null;
        for(int j = 0; j < childCount; j++){
            View childView = llFileGroup.getChildAt(j);
            closeImageView = (ImageView) childView.findViewById(R.id.agnr_iv_file_icon_cancel);
            if(isEdit){
                closeImageView.setVisibility(View.VISIBLE);
            }else{
                closeImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two choices: the first item releases with ggStatus 1, the second with ggStatus 0.
     */
    public final void showReleaseDialog(){
        ActionSheetDialog.Builder menuDialogBuilder = ActionSheetDialog.builder(this);
        String groupTag = getResources().getString(R.string.release_notice_group_per);
        menuDialogBuilder.addItem(groupTag);
        String publicTag = getResources().getString(R.string.go_release);
        menuDialogBuilder.addItem(publicTag);
        menuDialogBuilder.setItemTextColor(getResources().getColor(R.color.gray_4));
        menuDialogBuilder.setListener(new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int ggStatus = position == 0 ? 1 : 0;
                uploadAttachments(ggStatus);
            }
        });
        menuDialogBuilder.setCancelable(true);
        menuDialogBuilder.show();
        menuDialogBuilder.setCenterText();
        menuDialogBuilder.create().show();
    }

    /**
     * Prefills text, images and files from an existing notice; a new notice leaves the form empty.
     */
    public final void showNoticeData(){
        if(noticeData == null){
            return;
        }
        String content = noticeData.getContent();
        if(!TextUtils.isEmpty(content)){
            // Content is passed through the emoji parser so stored emoji text shows as emoji.
            editText.setText(emojiParser.parse(this, content, editText));
        }

        List<GroupNoticeImgDataBean> imageList = noticeData.getPicList();
        if(imageList != null && !imageList.isEmpty()){
            loadImages(imageList);
        }

        List<GroupNoticeFileDataBean> fileList = noticeData.getFileList();
        if(fileList != null && !fileList.isEmpty()){
            loadFileList(fileList);
        }

        // The keyboard opens only when there is text to edit.
        if(!TextUtils.isEmpty(content)){
            showSoftInput(editText);
        }

    }

    /**
     * Rebuilds every file row from fileItems; the area is hidden when the list is empty, which
     * getSelectedFiles reads as no files.
     */
    public final void refreshFileViews(){
        llFileGroup.removeAllViews();
        if (fileItems == null || fileItems.size() == 0) {
            llFileGroup.setVisibility(View.GONE);
            return;
        }

        llFileGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < fileItems.size(); i++) {
            final MessageEntry item = fileItems.get(i);
            if (item == null){
                continue;
            }

            View itemView = inflater.inflate(R.layout.item_group_notice_release_file, null);
            if(itemView == null){
                continue;
            }
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.agnr_iv_file_icon);
            TextView tvName = (TextView) itemView.findViewById(R.id.agnr_iv_file_title);
            TextView tvSize = (TextView) itemView.findViewById(R.id.agnr_iv_file_content);
            final ImageView ivCancel = (ImageView) itemView.findViewById(R.id.agnr_iv_file_icon_cancel);

            // The cancel button carries the local id for removal and the row carries the path for
            // opening.
            ivCancel.setTag(item.getId());
            itemView.setTag(item.getPath());

            LinearLayout.LayoutParams group_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            group_param.topMargin = DensityUtil.dpToPx(this, 10.0F);
            itemView.setLayoutParams(group_param);

            ivIcon.setImageResource(FileUtil.getFileIconResByType(FileUtil.getFileType(item.getRemark())));
            tvName.setText(item.getCover());
            float mm = item.getTime();
            // Size is shown as a float, for example 500 gives "500.0B" and 2048 gives "2.0KB".
            if (mm < 1024) {
                tvSize.setText(mm + "B");
            } else {
                mm = mm / 1024;
                tvSize.setText(mm + "KB");
            }

            // The read field decides whether this row shows its delete icon.
            boolean isEdit = item.isRead();
            if(isEdit){
                ivCancel.setVisibility(View.VISIBLE);
            }else{
                ivCancel.setVisibility(View.GONE);
            }
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object fileIdObj = v.getTag();
                    if(fileIdObj != null){
                        String fileId = (String) fileIdObj;
                        removeFileById(fileId);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isSoftInputShown()){
                        hideSoftInput(editText);
                    }else if(rlEmojiLayout.getLayoutParams().height > 0){
                        hideEmojiPanel(true);
                    }
                    Object obj = v.getTag();
                    if(obj != null){
                        String filePath = (String) obj;
                        // Only paths in external storage are opened; server URLs do nothing when
                        // tapped.
                        if(FileUtil.isInExternalStorage(filePath)){
                            File file = new File(filePath);
                            openFile(file);
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    toggleEditMode();
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });

            llFileGroup.addView(itemView);
        }
    }

    /**
     * Closes the keyboard or emoji panel, flips edit mode, relabels the right button and pushes
     * the flag to both images and files.
     */
    public final void toggleEditMode(){
        if(isSoftInputShown()){
            hideSoftInput(editText);
        }else if(rlEmojiLayout.getLayoutParams().height > 0){
            hideEmojiPanel(true);
        }

        if(editing){
            editing = false;
            setRightText(getResources().getString(R.string.release));
        }else{
            editing = true;
            setRightText(getResources().getString(R.string.complete));
        }

        imageAdapter.setAllSelected(editing);
        updateFileEditState(editing);
    }

    /**
     * Converts files back to notice beans for the caller, reading the server id from title, name
     * from cover and size from time; returns null for no files.
     */
    public final List<GroupNoticeFileDataBean> toFileDataBeans(List<MessageEntry> fileList){
        if(fileList == null || fileList.isEmpty()){
            return null;
        }
        List<GroupNoticeFileDataBean> fileDataBeans = new ArrayList<>();
        GroupNoticeFileDataBean imgDataBean = null;
        for(MessageEntry item: fileList){
            if(item == null){
                continue;
            }
            imgDataBean = new GroupNoticeFileDataBean();
            imgDataBean.setId(item.getTitle());
            imgDataBean.setFileName(item.getCover());
            imgDataBean.setFileSize(item.getTime());
            imgDataBean.setOutUrl(item.getPath());
            fileDataBeans.add(imgDataBean);
        }
        return fileDataBeans;
    }

    /**
     * Converts grid images back to notice beans with their path and server image id; returns null
     * for no images.
     */
    public final List<GroupNoticeImgDataBean> toImageDataBeans(List<ImageItem> imgList){
        if(imgList == null || imgList.isEmpty()){
            return null;
        }
        List<GroupNoticeImgDataBean> imgDataBeans = new ArrayList<>();
        GroupNoticeImgDataBean imgDataBean = null;
        for(ImageItem item: imgList){
            imgDataBean = new GroupNoticeImgDataBean();
            imgDataBean.setOutUrl(item.getPath());
            imgDataBean.setId(item.getImageId());
            imgDataBeans.add(imgDataBean);
        }
        return imgDataBeans;
    }

    /**
     * Replaces fileItems with the notice's existing files; the server id goes into title so these
     * files are never uploaded again.
     */
    public final void loadFileList(List<GroupNoticeFileDataBean> id_file_name_sizes) {
        fileItems = new ArrayList<>();
        for (int i = 0; i < id_file_name_sizes.size(); i++) {
            GroupNoticeFileDataBean dataBean = id_file_name_sizes.get(i);
            String path = dataBean.getOutUrl();

            // A relative path gets the CDN base prepended; full URLs and local external storage
            // paths are kept as they are.
            if(!FileUtil.isHttpUrl(path) && (!FileUtil.isInExternalStorage(path))){
                path = ServerConfig.getCdnUrl() + path;
            }
            String name = dataBean.getFileName();
            long size = dataBean.getFileSize();
            String fileType = FileUtil.getFileSuffix(path);

            MessageEntry fileItem = new MessageEntry();
            // Each entry gets a new local id from the shared counter, for example T, T+1000,
            // T+2000, so ids stay distinct from files added later.
            if(fileTimestamp == 0){
                fileTimestamp = System.currentTimeMillis();
            }else{
                fileTimestamp += 1000L;
            }
            fileItem.setId(String.valueOf(fileTimestamp));
            fileItem.setTitle(dataBean.getId());
            fileItem.setCover(name);
            fileItem.setPath(path);
            // Loaded files start out of edit mode.
            fileItem.setRead(false);
            fileItem.setTime(size);
            fileItem.setRemark(fileType);
            fileItems.add(fileItem);
        }
        refreshFileViews();
    }

    /**
     * Appends picked files; paths that no longer exist are skipped.
     */
    public final void addFiles(List<String> paths) {
        if(fileItems == null){
            fileItems = new ArrayList<>();
        }
        File file;
        String name = "";
        long size = 0;
        String fileType = "";
        for (String path : paths) {
            file = new File(path);
            if (!file.exists()){
                continue;
            }

            name = file.getName();
            size = file.length();

            fileType = FileUtil.getFileSuffix(path);

            MessageEntry fileItem = new MessageEntry();
            if(fileTimestamp == 0){
                fileTimestamp = System.currentTimeMillis();
            }else{
                fileTimestamp += 1000L;
            }
            fileItem.setId(String.valueOf(fileTimestamp));
            fileItem.setCover(name);
            fileItem.setPath(path);
            // New rows follow the current edit mode so they show the delete icon when editing is
            // on.
            fileItem.setRead(editing);
            fileItem.setTime(size);
            fileItem.setRemark(fileType);
            fileItems.add(fileItem);
        }
        refreshFileViews();
    }

    /**
     * Replaces the grid with the notice's existing images; they carry server ids so uploadImage
     * skips them, but they get no uniqId.
     */
    public final void loadImages(List<GroupNoticeImgDataBean> contentPathListInfos) {
        List<ImageItem> imageList = new ArrayList<>();
        ImageItem imageItem = null;
        for (int i = 0; i < contentPathListInfos.size(); i++) {
            GroupNoticeImgDataBean dataBean = contentPathListInfos.get(i);
            imageItem = new ImageItem();
            imageItem.setImageId(dataBean.getId());
            imageItem.setEditing(false);
            String outUrl = dataBean.getOutUrl();
            // Relative paths get the CDN base prepended, as in loadFileList.
            if(!FileUtil.isHttpUrl(outUrl) && (!FileUtil.isInExternalStorage(outUrl))){
                outUrl = ServerConfig.getCdnUrl() + outUrl;
            }
            imageItem.setPath(outUrl);
            imageList.add(imageItem);
        }
        imageAdapter.setItems(imageList);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Appends picked images to the grid's list, giving each a new local uniqId from
     * imageTimestamp.
     */
    public final void addImages(List<String> contentPathListInfos) {
        List<ImageItem> imageList = imageAdapter.getItems();
        if(imageList == null){
            imageList = new ArrayList<>();
        }
        ImageItem imageItem = null;
        for (String path: contentPathListInfos) {
            imageItem = new ImageItem();
            if(imageTimestamp == 0){
                imageTimestamp = System.currentTimeMillis();
            }else{
                imageTimestamp += 1000L;
            }
            imageItem.setUniqId(String.valueOf(imageTimestamp));
            imageItem.setPath(path);
            imageItem.setEditing(editing);
            imageList.add(imageItem);
        }
        imageAdapter.setItems(imageList);
        imageAdapter.notifyDataSetChanged();
    }

    public final void openFileWithChooser(String filePath){
        File file = new File(filePath);
        // Lets the user pick an app to open the file, leaving out the components listed in
        // RioConstant and sharing the file through the app's file provider authority.
        AppChooser.from(this)
                .file(file)
                .excluded(RioConstant.sendToNutstoreComponents)
                .requestCode(10).authority(RioConstant.fileProviderAuthority).load();
    }

    /**
     * Files are opened in the X5 preview when it is possible, otherwise through the app chooser.
     */
    public final void openFile(File file) {
        String filePath = file.getAbsolutePath();
        if(TextUtils.isEmpty(filePath)){
            ToastUtil.showToast(ChatGroupNoticeReleaseActivity.this, getResources().getString(R.string.file_not_exists));
            return;
        }

        String ext = FileUtil.getFileSuffix(filePath);

        // Below API 28, TbsReaderView.preOpen decides whether the suffix can be previewed in
        // X5WebViewActivity; on API 28 and above the chooser is always used.
        if(Build.VERSION.SDK_INT < 28){
            boolean isPreview = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {

                }
            }).preOpen(ext, false);
            if (isPreview) {
                Intent intent = new Intent(this, X5WebViewActivity.class);
                intent.putExtra("filePath", file.getAbsolutePath());
                startActivity(intent);
            }else{
                openFileWithChooser(filePath);
            }
        }else{
            openFileWithChooser(filePath);
        }
    }


}
