/*
 * Runs a two-step report screen. First the user picks one report type from a list fetched from the
 * server; then they attach up to six images and a description and submit. The two steps are panels
 * shown and hidden by visibility, and the back action returns from the image step to the type
 * step. Picked images get timestamp-based ids, and each one without a server URL is uploaded; the
 * upload callbacks find the adapter item by that id to write progress and the returned name.
 * Submission sends the checked type, the comma-joined URLs of finished uploads and the
 * description, and the screen closes only after the success dialog is dismissed.
 */
package com.garsatro.im.module.main.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.ReportContentResponse;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.main.chat.adapter.ReportAdapter;
import com.garsatro.im.module.main.chat.adapter.ReportImageAdapter;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.FileUploadListener;
import unnamed.HttpTask;
import unnamed.ImageItem;
import unnamed.MessageDialog;
import unnamed.NetworkStateMonitor;
import unnamed.PermissionUtils;
import unnamed.ReportSubmitRequest;
import unnamed.ReportTypeRequest;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;
import unnamed.UploadFile;
import unnamed.UploadSourceImageTask;
import unnamed.UserPrefs;
import unnamed.LogUtil;

/**
 * 举报
 */

public class ReportActivity extends AppBaseActivity {

    /**
     * Created empty in initStatusBar and handed to ReportAdapter in initData, so initStatusBar has
     * to run first.
     */
    public List<ReportContentResponse> reportList;
    /**
     * This view field and the ones down to btSubmit are assigned by ReportActivity_ViewBinding
     * when ButterKnife.bind runs in initStatusBar, and are set back to null by its unbind.
     */
    public LinearLayout llReportContentLayout;
    public RecyclerView recyclerView;
    public Button btReport;

    public LinearLayout llReportImageLayout;
    public TextView tvReportImageTitle;
    public TextView tvReportImageNum;
    public RecyclerView imageRecyclerView;
    public EditText etReportImageContent;
    public TextView tvReportImageContentNum;

    public LinearLayout llSubmitLayout;
    public Button btSubmit;


    /**
     * Kept so onDestroy can cancel the type-list request.
     */
    public HttpTask reportRequest;
    /**
     * Id of the reported user, read from the "friendUid" extra (0 when absent) and sent with the
     * submit request.
     */
    public int friendUid;
    public String msgId;
    public boolean fromGroup;

    /**
     * Stays null until submitReport passes all its checks and builds the request.
     */
    public HttpTask submitRequest;
    public ReportAdapter reportAdapter;
    /**
     * Holds the picked images with their ids, upload progress and server URLs; most methods below
     * read or update it.
     */
    public ReportImageAdapter imageAdapter;
    /**
     * 上次添加的图片的时间戳
     */
    public long lastImageTime;

    /**
     * Written by the submit callback and read later by the dialog's dismiss listener, which closes
     * the screen only when the last submit succeeded.
     */
    public boolean reportSucceeded = false;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }

    /**
     * Besides the status bar, this does the screen's early setup: it binds the views, reads the
     * intent extras and starts loading report types. initData relies on the bound views and on
     * reportList from here.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ButterKnife.bind (this);

        setTitleText (getString (R.string.string_report_user));

        reportList = new ArrayList<> ();

        Intent intent = getIntent ();
        friendUid = intent.getIntExtra ("friendUid", 0);
        msgId = intent.getStringExtra ("msgId");
        fromGroup = intent.getBooleanExtra ("fromGroup" , false);//是否通过群组弹出来选项
        LogUtil.warnWithTag ("ReportActivity" , " fromGroup : " + fromGroup);
        if (null == msgId) {
            msgId = "";
        }

        // The request finishes asynchronously, and its callback fills reportAdapter, which
        // initData creates.
        loadReportTypes ();
    }

    @Override
    public void initData() {
        reportAdapter = new ReportAdapter (this, reportList, reportAdapterListener);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager (this);
        recyclerView.setAdapter (reportAdapter);
        recyclerView.setLayoutManager (mLayoutManager);

        // Image tiles are laid out four to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager (this, 4);
        // The adapter starts with no image list; addImages treats a null list as empty.
        imageAdapter = new ReportImageAdapter (this, null, imageAdapterListener);
        imageRecyclerView.setAdapter (imageAdapter);
        imageRecyclerView.setLayoutManager (gridLayoutManager);

        // 6 is the image limit, also used by openGallery and onAddImageClick. 200 is only shown
        // as a counter here; nothing in this class enforces it.
        tvReportImageNum.setText ("0/6" + getResources ().getString (R.string.zhang));
        tvReportImageContentNum.setText ("0/200");

        // The image step opens only when a type is checked; otherwise a dialog asks for one and
        // the type panel stays visible.
        btReport.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (null == reportAdapter.getCheckedReport ()) {
                    new MessageDialog (ReportActivity.this , getResources ().getString (R.string.please_select_report_type)).show ();
                }else {
                    // Only visibility changes, so the type list and its selection stay intact for
                    // onLeftClick to bring back.
                    llReportContentLayout.setVisibility (View.GONE);
                    llReportImageLayout.setVisibility (View.VISIBLE);
                    llSubmitLayout.setVisibility (View.VISIBLE);
                }
            }
        });
        btSubmit.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                submitReport ();
            }
        });

        etReportImageContent.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the characters on every change, e.g. 15 typed characters show "15/200"
                // and empty text shows "0/200".
                int etContentLength = 0;
                if (!TextUtils.isEmpty (charSequence)) {
                    etContentLength = charSequence.length ();
                }
                tvReportImageContentNum.setText (etContentLength + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * In the image step, back returns to the type panel and keeps the checked type, images and
     * text; only from the type panel does the base back handling run.
     */
    @Override
    public void onLeftClick() {
        if (llReportImageLayout.getVisibility () == View.VISIBLE) {
            llReportContentLayout.setVisibility (View.VISIBLE);
            llReportImageLayout.setVisibility (View.GONE);
            llSubmitLayout.setVisibility (View.GONE);
        }else {
            super.onLeftClick ();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 1 is the gallery started by openGallery, whose "PHOTOS" extra carries the
        // picked paths. Every image in the adapter is then passed to uploadImage, which skips
        // items that already have a URL. So this loop also retries earlier failed uploads, even
        // when the gallery was cancelled and nothing new was added.
        if (requestCode == 1) {
            List<String> paths = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                paths = (List<String>) data.getSerializableExtra("PHOTOS");
            }
            if (paths != null && !paths.isEmpty()) {
                addImages(paths);
            }

            if (null != imageAdapter && null != imageAdapter.getImages ()) {
                for (ImageItem imageItem : imageAdapter.getImages ()) {
                    uploadImage (imageItem);
                }
            }

        }
        // The base handling runs for every request code, including 1.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy ();
        // Either task field may still be null here: submitRequest is set only once a submit passes
        // its checks.
        TaskCanceller.cancel (reportRequest, "ReportActivity");
        TaskCanceller.cancel (submitRequest, "ReportActivity");
    }

    /**
     * 加载举报列表
     */
    public final void loadReportTypes() {
        // Fetches the report types with the user's token. On state 0 the adapter's list is
        // replaced only when data is non-empty, so an empty result keeps the current list and
        // shows no dialog. Any other state shows the server message, or the load-failed text when
        // that message is empty. A null or non-ResponseDataBean result also shows the load-failed
        // text.
        final ReportTypeRequest req=new ReportTypeRequest(UserPrefs.getToken());
        reportRequest = new HttpTask(req, new ResultCallback() {
            @Override
            public void onResult(ApiCall call, Object result) {
                String errMsg = getString (R.string.load_failed);
                if (null != result && result instanceof ResponseDataBean) {
                    ResponseDataBean responseDataBean = (ResponseDataBean) result;
                    final int state = responseDataBean.getState ();
                    if (state == 0) {
                        errMsg = null;
                        @SuppressWarnings("unchecked")
                        final List<ReportContentResponse> data = (List<ReportContentResponse>) responseDataBean.getData();
                        if (data != null && !data.isEmpty()) {
                            reportAdapter.setReports(data);
                            reportAdapter.notifyDataSetChanged();
                        }
                    } else {
                        final String respMsg = responseDataBean.getMsg();
                        if (!TextUtils.isEmpty(respMsg)) {
                            errMsg = respMsg;
                        }
                    }
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    new MessageDialog (ReportActivity.this , errMsg).show ();
                }
            }
        }, this, "ReportActivity"){
            // Transport errors and a missing network each show their own dialog after the base
            // handling.
            @Override
            public void onError(final Exception e) {
                super.onError(e);
                new MessageDialog (ReportActivity.this , getString (R.string.text_websocket_disconnection_again)).show ();
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                new MessageDialog (ReportActivity.this , getString (R.string.text_not_network)).show ();
            }
        };
        reportRequest.execute();
    }

    /**
     * 提交举报
     */
    public final void submitReport() {
        // Checks run in this order: at least one image item, at least one image with an uploaded
        // URL, then a non-empty description. Each failure shows a dialog and sends nothing. Images
        // still uploading have no URL and are left out, e.g. three items of which two finished
        // give "u1,u2".
        List<ImageItem> listImages =  imageAdapter.getImages ();
        if (null != listImages && !listImages.isEmpty ()) {
            String images = "";
            String reportId ="";
            String content = "";
            for (ImageItem imageItem : listImages) {
                if (null != imageItem && !TextUtils.isEmpty (imageItem.getUrl ())) {
                    // Joins uploaded URLs with commas and no leading comma, e.g. "u1,u2,u3".
                    images = images.isEmpty () ?  images + imageItem.getUrl () : images + "," + imageItem.getUrl ();
                }

            }
            if (images.isEmpty ()) {
                new MessageDialog (ReportActivity.this , getResources().getString (R.string.please_report_img_title)).show ();
                return;
            }
            if (null != reportAdapter) {
                // Relies on a checked report: btReport only reveals this step when
                // getCheckedReport returns one.
                reportId = String.valueOf (reportAdapter.getCheckedReport ().getId ());
            }
            content = etReportImageContent.getText ().toString ();
            if (TextUtils.isEmpty (content)) {
                new MessageDialog (ReportActivity.this , getResources ().getString (R.string.report_content_not_null)).show ();
                return;
            }


            // Sends the friend id, URL list, type id as a string and description, together with
            // the token and AES key.
            final ReportSubmitRequest req = new ReportSubmitRequest (friendUid, images, reportId , content,
                    UserPrefs.getToken(), UserPrefs.getAesKey());
            submitRequest = new HttpTask(req, new ResultCallback() {
                @Override
                public void onResult(ApiCall call, Object result) {
                    // Starts as the load-failed text. State 0 replaces it with the success text,
                    // and any other state with the server message when one is present.
                    String errMsg = getString (R.string.load_failed);
                    if (null != result && result instanceof ResponseDataBean) {
                        ResponseDataBean responseDataBean = (ResponseDataBean) result;
                        final int state = responseDataBean.getState ();
                        if (state == 0) {
                            errMsg = getString (R.string.string_report_success);
                            // A field rather than a local, so the dismiss listener below sees the
                            // outcome of this submit.
                            reportSucceeded = true;
                        } else {
                            reportSucceeded = false;
                            final String respMsg = responseDataBean.getMsg();
                            if (!TextUtils.isEmpty(respMsg)) {
                                errMsg = respMsg;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(errMsg)) {
                        MessageDialog messageDialog = new MessageDialog (ReportActivity.this , errMsg);
                        messageDialog.show ();
                        messageDialog.setOnDismissListener (new DialogInterface.OnDismissListener () {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (reportSucceeded) {//如果提交成功那么就退出这个界面，不成功页面还是保持之前的
                                    finish ();
                                }
                            }
                        });
                    }
                }
            }, this, "ReportActivity"){
                @Override
                public void onError(final Exception e) {
                    super.onError(e);
                    new MessageDialog (ReportActivity.this , getString (R.string.text_websocket_disconnection_again)).show ();
                }

                @Override
                public void onNoNetwork() {
                    super.onNoNetwork();
                    new MessageDialog (ReportActivity.this , getString (R.string.text_not_network)).show ();
                }
            };
            submitRequest.execute();

        }else {
            new MessageDialog (ReportActivity.this , getResources().getString (R.string.please_report_img_title)).show ();
        }


    }

    /**
     * 打开相册
     */
    public final void openGallery() {
        // Allows 6 minus the images already present, e.g. with 4 images both the pick limit and
        // the hint use 2. Request code 1 sends the result to onActivityResult; "image/gif" goes to
        // the MIME-type filter, and the original-image checkbox is hidden.
        int maxPickSize = 6;
        //剩余选择图片
        maxPickSize = maxPickSize - imageAdapter.getImageCount ();

        GalleryActivity.openActivity (
                ReportActivity.this, 1, new GalleryConfig.Build ()
                .singlePhoto (true)
                .limitPickPhoto (maxPickSize)//此为允许选择图片大小
                .hintOfPick (ReportActivity.this.getString (R.string.select_pic_num_hint_fist) + maxPickSize + ReportActivity.this.getString (R.string.select_pic_num_hint_last))
                .filterMimeTypes (new String[]{"image/gif"})
                .setOriginCheckBoxVisibility (View.GONE)
                .build ());
    }


    /**
     * Row taps come back here and go to checkReport, which sets the selection that btReport and
     * submitReport read through getCheckedReport.
     */
    public ReportAdapter.OnReportCheckListener reportAdapterListener = new ReportAdapter.OnReportCheckListener () {
        @Override
        public void onReportChecked(int position) {
            if (null != reportAdapter) {
                reportAdapter.checkReport (position);
            }

        }
    };


    public ReportImageAdapter.OnImageActionListener imageAdapterListener = new ReportImageAdapter.OnImageActionListener () {

        // At 6 images a dialog asks the user to delete one. Without storage permission the tap
        // only requests it, and the gallery is not opened in this call.
        @Override
        public void onAddImageClick() {

            if (imageAdapter.getImageCount () == 6) {
                new MessageDialog (ReportActivity.this , ReportActivity.this.getResources ().getString (R.string.please_delete_pic_select)).show ();
                return;
            }

            if (!PermissionUtils.hasStoragePermissions (ReportActivity.this)) {
                //没有权限->申请
                PermissionUtils.requestStoragePermissions (ReportActivity.this);
            } else {
                //有权限 -> 打开相册
                openGallery ();
            }
        }

        // Refreshes the "n/6" counter from the adapter's current count.
        @Override
        public void onImageDeleted() {
            if (null != imageAdapter) {
                tvReportImageNum.setText (imageAdapter.getImageCount () + "/6" + getResources ().getString (R.string.zhang));
            }
        }


    };

    /**
     * 添加到适配器中
     */
    public final void addImages(List<String> path) {
        // Appends to the adapter's existing list, or to a new one when that is null. Ids come from
        // lastImageTime: the first image in this activity uses the current time and each later one
        // adds 1000, e.g. T, T+1000, T+2000. Ids therefore stay distinct even for paths added in
        // the same millisecond, and upload callbacks use them to find items.
        List<ImageItem> newImageItemAdd = imageAdapter.getImages ();
        if (null == newImageItemAdd) {
            newImageItemAdd = new ArrayList<> ();
        }
        for (String strPath : path) {
            ImageItem itemImage = new ImageItem ();

            // 以时间戳作为唯一id
            if (lastImageTime == 0) {
                lastImageTime = System.currentTimeMillis();
            } else {
                lastImageTime += 1000;
            }
            itemImage.setId (String.valueOf (lastImageTime));
            itemImage.setPath (strPath);
            newImageItemAdd.add (itemImage);
        }

        if (null != imageAdapter) {
            imageAdapter.setImages (newImageItemAdd);
            imageAdapter.notifyDataSetChanged ();
            // Shows the count over six followed by the unit string, e.g. "3/6".
            tvReportImageNum.setText (imageAdapter.getImageCount () + "/6" + getResources ().getString (R.string.zhang));
        }
    }

    /**
     * 上传图片  -- 逻辑
     */
    public final void uploadImage(ImageItem imageItem) {
        // Uploads one image unless the device is offline or the item already has a URL. When
        // offline it shows a toast and returns, once per image passed in. The UploadFile carries
        // the item's id so progress and success can be mapped back to the adapter.
        if (!NetworkStateMonitor.getInstance().isOnline()) {
            ToastUtil.showToastResId(this, R.string.text_not_network);
            return;
        }
        if (imageItem == null || !TextUtils.isEmpty(imageItem.getUrl())) return;

        final List<UploadFile> uploadFiles = new ArrayList<>();
        final UploadFile uploadFile = new UploadFile();
        uploadFile.setPath(imageItem.getPath());
        uploadFile.setId(imageItem.getId());
        uploadFiles.add(uploadFile);
        final UploadSourceImageTask uploadTask = new UploadSourceImageTask (
                getBaseContext(), handler, 0,
                UserPrefs.getToken(), uploadFiles, false, false,
                new FileUploadListener() {
                    @Override
                    public void onError(final UploadFile file, final Exception e) {
                        // Shows the exception message, or the upload-failed text when there is no
                        // exception or no message. The item keeps an empty URL, so the next
                        // gallery return tries it again.
                        String errMsg = null;
                        if (e != null){
                            errMsg = e.getMessage ();
                        }
                        if (TextUtils.isEmpty(errMsg)) {
                            errMsg = getResources ().getString (R.string.upload_file_failed);
                        }
                        ToastUtil.showToast (ReportActivity.this, errMsg);
                    }

                    @Override
                    public void onSuccess(final int code, final UploadFile file, final String fileName,
                                          final String contentType, final long size,final int imgWidth,final int imgHeight,int imgOrientation, final boolean autoGenerateThumbnail,
                                          final String url) {
                        //被认为是服务器返回图片链接路径
                        updateImageUrl (file,fileName);
                    }

                    @Override
                    public void onProgress(final UploadFile file, final long total, final long progress) {
                        // Whole percent from bytes, e.g. 300 of 1200 gives 25. The adapter records
                        // it by id and returns a row position; the row refresh with payload 2 is
                        // posted to handler rather than run inside the callback.
                        final int rate = (int) (100 * progress / total);
                        if (null != imageAdapter) {
                            final int position = imageAdapter.updateProgress(file.getId(), rate);
                            handler.post (new Runnable () {
                                @Override
                                public void run() {
                                    imageAdapter.notifyItemChanged(position, 2);
                                }
                            });
                        }
                    }
                });
        uploadTask.setUploadUrl("/?s=app/UploadToJubao/uploadImg");
        uploadTask.startUploadAsync();
    }




    /**
     * 接收更新图片在服务器的url
     */
    public final void updateImageUrl(final UploadFile file, final String url){
        // Stores the name on the item matched by the upload id. Nothing happens when the file has
        // no path, the name is empty, the list is empty or no item has that id. The item is
        // changed in place, so setImages receives the same list, and the row refresh is posted to
        // handler.
        if (null != imageAdapter && null != file) {
            if (!TextUtils.isEmpty(file.getPath()) && !TextUtils.isEmpty(url)) {
                if (imageAdapter != null) {
                    final List<ImageItem> listImageItem = imageAdapter.getImages();
                    if (listImageItem == null || listImageItem.isEmpty()) {
                        return;
                    }
                    int index = imageAdapter.indexOfImage(file.getId ());
                    if (index < 0) {
                        return;
                    }
                    ImageItem imageItem = imageAdapter.getImages().get(index );
                    imageItem.setUrl(url);
                    listImageItem.set(index, imageItem);

                    imageAdapter.setImages(listImageItem);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageAdapter.notifyItemChanged(index +1, 2);
                        }
                    });
                }
            }
        }
    }
}
