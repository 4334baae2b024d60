/*
 * Shows one collected item passed in by the caller and renders it by its type: text, image, voice,
 * file or video. onResume empties the viewer lists and calls refreshContent, which shows the
 * matching view and fills those lists for the image and video viewers; closing a viewer empties
 * and refills them again. Voice plays from a stored local path or after a download, and files open
 * in the TbsReaderView-based screen or an app chooser, downloading first when needed. The title
 * bar offers reply (result 2) and delete, which calls the server, clears local data and finishes
 * with result 1. Saving media needs storage permission, and a blocked save is remembered so the
 * permission callback can retry it.
 */
package com.garsatro.im.module.main.collect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;
import com.brasano.sqlitedatabuffer.bean.CollectDBBean;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;
import com.garsatro.im.module.RioConstant;
import com.garsatro.im.module.x5webview.X5WebViewActivity;
import com.garsatro.im.widget.TitleBarOperatePopWindow;
import com.garsatro.im.widget.VoiceSeekBar;
import com.tencent.smtt.sdk.TbsReaderView;

import io.zhuliang.appchooser.AppChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.BaseTask;
import unnamed.CollectSyncTask;
import unnamed.ConfirmDialog;
import unnamed.ServerMessageType;
import unnamed.DeleteCollectParam;
import unnamed.DownloadTask;
import unnamed.ImageCacheManager;
import unnamed.DownloadCollectFileTask;
import unnamed.FileUtil;
import unnamed.ImageUtil;
import unnamed.GlideImageUtil;
import unnamed.ImageDownloadRequest;
import unnamed.TransfereeDialog;
import unnamed.LoadingDialog;
import unnamed.ImageMessageItem;
import unnamed.ImCacheManager;
import unnamed.MessageType;
import unnamed.PermissionUtils;
import unnamed.ImageAdapterConfig;
import unnamed.HttpTask;
import unnamed.ApiCall;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.EmojiParser;
import unnamed.ThreadPoolManager;
import unnamed.TimeUtils;
import unnamed.ToastUtil;
import unnamed.UserPrefs;
import unnamed.VideoPlayerManager;
import unnamed.VideoDownloadTask;
import unnamed.ImageLoadOptions;
import unnamed.GlideImageLoader;
import unnamed.MediaDownloadEvent;
import unnamed.MediaPlayerManager;
import unnamed.DeleteCollectFileTask;

/**
 * collectBean stays null until initData reads the intent, and refreshContent returns early while
 * it is null.
 */
public class CollectDetailActivity extends AppBaseActivity {

	public CollectDBBean collectBean;
	public TextView nickname_tv;
	public TextView collectTimeTv;
	public TextView textContentTv;
	public ImageView picContentIv;
	public RelativeLayout videoContentView;
	public LinearLayout voiceContentView;
	public LinearLayout disfileCcontentView;
	public LinearLayout fileContentView;

	public Button fileDownloadBtn;
	public TextView fileNameTv;

	public ImageView videoContentIv;
	public ImageView voiceContentIv;
	public TextView voiceDurationTv;
	public VoiceSeekBar collectVoiceSeekBar;

	/**
	 * Turns the collected text into the displayable text set on textContentTv in refreshContent.
	 */
	public EmojiParser textFormatter = new EmojiParser();
	public MediaPlayerManager mediaPlayer;
	public LoadingDialog loadingDialog;

	public DownloadTask downloadLoader;

	/**
	 * Sources for the current image or video, set by refreshContent for images and by
	 * showVideoViewer for videos; for an existing local file all of them hold the same path.
	 */
	public  String mediaPath;
	public  String displayPath;
	public String sourcePath=null;
	/**
	 * Set true only by the player's onStart callback, and set false on stop, error, completion or
	 * a failed voice download; toggleVoicePlayback branches on it.
	 */
	public boolean isVoicePlaying = false;
	/**
	 * mediaItems, imageUrls and thumbUrls are handed together to the full-screen viewer; they are
	 * replaced with empty lists before each refresh because refreshContent only appends.
	 */
	public List<ImageMessageItem> mediaItems = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();
    public List<String> thumbUrls = new ArrayList<>();
	/**
	 * Written to the gallery by onRequestPermissionsResult when no save is pending and isVideoSave
	 * is false; when it is null a failure toast is shown.
	 */
	public Bitmap savedBitmap;
	public boolean isVideoSave=false;

	public ImageView fileIconIv;
	/**
	 * Viewer position of a save that was blocked by missing storage permission; -1 means none. It
	 * is reset before the retry, so each stored value is used once.
	 */
	private int pendingSavePosition = -1;
	public HttpTask deleteTask;
	public BaseTask<Object, Integer, String> voiceDownloadTask;

    /**
     * Passed to every task created here and to TaskCanceller as the request tag.
     */
    public static String TAG = CollectDetailActivity.class.getSimpleName();

	// Shared by the picture and video viewers: saves the shown item and resets the lists on close
	public TransfereeDialog.TransfereeStateListener transfereeStateListener = new TransfereeDialog.TransfereeStateListener() {
		@Override
		public void onShow() {
		}

		@Override
		public void onDismiss() {
			// Emptied before refreshContent rebuilds them, so the item closed in the viewer is not
			// added a second time.
			mediaItems = new ArrayList<>();
			imageUrls = new ArrayList<>();
			thumbUrls = new ArrayList<>();
			refreshContent();
		}

		@Override
		public void onItemShown(int position) {

		}

		@Override
		public void onItemDownload(int position) {
			// Saves the item at the viewer position, asking for storage permission first if
			// needed.
			saveMedia(position);
		}

		@Override
		public void onItemSelected(int position) {

		}

		@Override
		public void onImageLoaded(String url, Bitmap bmp){

		}

		@Override
		public void onImageSaved(String url, Bitmap bmp){

		}

		@Override
		public void onFileLoaded(String file, String sharePicName){

		}

		@Override
		public void onFileSaved(String file, String sharePicName){

		}
	};

	@Override
	public void initData() {
		// Binding runs first, before any view field is used later in the lifecycle.
		ButterKnife.bind(this);
	
		setTitleText(getResources().getString(R.string.my_collect_detail_title));
		setRightImage(R.mipmap.title_more);
		showRightImage();
		
		// Filled by the caller under this key; refreshContent does nothing while it is absent.
		collectBean = (CollectDBBean) getIntent().getSerializableExtra("data_collect_detail");
		getIntent().getIntExtra("data_collect_position", 0);

		mediaPlayer = new MediaPlayerManager(this);
		loadingDialog = new LoadingDialog(this);

		// Voice items get a bottom sheet with only a delete entry; every other type gets the
		// pop-up menu with reply and delete.
		titleBar.rightViewGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			    if (collectBean.getType() == MessageType.voice.getValue()) {

                    ActionSheetDialog.Builder sheetBuilder = ActionSheetDialog.builder(CollectDetailActivity.this);
                    sheetBuilder.addItem(CollectDetailActivity.this.getResources().getString(R.string.delete));
                    sheetBuilder.setItemTextColor(Color.BLACK);
                    sheetBuilder.setListener(new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onItemClick(int position) {
							showDeleteDialog();
						}
					});
					sheetBuilder.create().show();
                } else {
                    showTitleMenu();
                }
			}
		});
		// Both error and completion stop the seek bar and the player and clear isVoicePlaying, so
		// the next tap starts playback again.
		mediaPlayer.setOnMediaPlayerListener(new MediaPlayerManager.OnMediaPlayerListener() {

			@Override
			public void onPlayerError() {
				collectVoiceSeekBar.stop();
				mediaPlayer.stop();
				isVoicePlaying = false;
			}

			@Override
			public void onPlayerCompleted() {
				collectVoiceSeekBar.stop();
				mediaPlayer.stop();
				isVoicePlaying = false;
			}

			@Override
			public void onStart() {
				isVoicePlaying = true;
			}
		});
	}

	/**
	 * Dispatches by view id: the picture opens the viewer, the file button opens or downloads, the
	 * voice icon toggles playback and the video area opens the video viewer.
	 */
	public void onViewClick(View v) {

		switch (v.getId()) {
		case R.id.pic_content_iv:
			// Opens the full-screen viewer from picContentIv over the lists that refreshContent
			// filled for this image.
			TransfereeDialog imgUtil = TransfereeDialog.create(this);
			GlideImageLoader dataProvider = GlideImageLoader.create(CollectDetailActivity.this);
			ImageLoadOptions.Builder builder = ImageLoadOptions.newBuilder();
			builder.withListener(new ImageAdapterConfig());
			builder.withAnimate(false);
			builder.withDecoder(dataProvider);
			ImageLoadOptions props = builder.intoImageView(picContentIv, imageUrls, thumbUrls);
			props.setTargetWidth(0);
			props.setLoadingResId(0);
			props.setTransformations(mediaItems);
			imgUtil.setOnTransfereeStateChangeListener(transfereeStateListener);
			imgUtil.withConfig(props).showDialog();

			break;
		case R.id.file_download_btn:

			// A stored local path is used only if the file still exists; otherwise the file is
			// downloaded, its path is saved against the message id in SQLite and it is then
			// opened.
			String localpath = collectBean.getLocalPath();
			if (!TextUtils.isEmpty(localpath) && new File(localpath).exists()) {
				openFile(localpath);
			} else {
				loadingDialog.show();
				DownloadCollectFileTask downloadParam = new DownloadCollectFileTask(collectBean.getMsgId(), collectBean.getMsg(), collectBean.getFileName());
				downloadLoader = new DownloadTask<>(downloadParam, new ResultCallback() {

					@Override
					public void onResult(ApiCall call, Object result) {
						loadingDialog.dismiss();
						// A null result means the download failed: the loading dialog is dismissed
						// and nothing is opened.
						if (result != null) {
							String localPath = (String) result;
							SQLiteOpenManager.getInstance().updateCollectLocalPathByMsgId(collectBean.getMsgId(), localPath);
							openFile(localPath);
						}
					}

				},this, TAG);
				downloadLoader.executeTask();
			}

			break;
		case R.id.voice_content_iv:
			toggleVoicePlayback();
			break;

		case R.id.video_content_view:

			// Cleared because showVideoViewer appends its single item to mediaItems; the entries
			// refreshContent put in imageUrls and thumbUrls for the video are dropped too.
			mediaItems = new ArrayList<>();
            imageUrls = new ArrayList<>();
            thumbUrls = new ArrayList<>();
			showVideoViewer();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds one video item with a cache file named after the message id in the video cache
	 * directory, so msgId 42 gives 42.mp4. Its sources come from the local file when that exists,
	 * otherwise from URLConstants.e and URLConstants.f applied to the message, and the item opens
	 * in the viewer with the shared listener.
	 */
	public final void showVideoViewer() {
		VideoPlayerManager.getInstance().init(this);
		PlayerConfig.playRecord(true);
		String mid = collectBean.getMsgId();

		ImageMessageItem mi = new ImageMessageItem();
		File d = new File(ImageCacheManager.getInstance().getVideoCacheDir(), mid + ".mp4");
		mi.setVideoCachePath(d.getAbsolutePath());
		mi.setVideo(true);

		String path = collectBean.getLocalPath();
		File f = null;
		// A null or empty local path is treated the same as a missing file.
		if (null != path && !path.isEmpty()) {
			f = new File(path);
		}
		if (null != f && f.exists()) {
			mediaPath = path;
			displayPath = path;
			sourcePath = path;
			mi.setLocal(true);
		} else {
			String url = collectBean.getMsg();
			// mediaPath is only overwritten when the message is non-empty, so otherwise it keeps
			// the value of an earlier refresh.
			if (url != null && !url.isEmpty()) {
				mediaPath = URLConstants.e(url);
			}
			displayPath = URLConstants.f(url);
			sourcePath = displayPath;
		}
		mi.setMsgId(mid);
		mi.setOriginUrl(mediaPath);
		mi.setThumbUrl(displayPath);
		mi.setCoverUrl(null);
		mi.setPlayUrl(sourcePath);
		mediaItems.add(mi);
		TransfereeDialog imgUtil = TransfereeDialog.create(this);

		imgUtil.setOnTransfereeStateChangeListener(transfereeStateListener);

		GlideImageLoader dataProvider = GlideImageLoader.create(CollectDetailActivity.this);
		ImageLoadOptions.Builder builder = ImageLoadOptions.newBuilder();
		builder.withListener(new ImageAdapterConfig());
		builder.withAnimate(false);
		builder.withDecoder(dataProvider);
		// The URL lists were emptied by onViewClick, so the viewer gets its only item through
		// mediaItems.
		ImageLoadOptions props = builder.intoImageView(videoContentIv, imageUrls, thumbUrls);
		props.setTargetWidth(0);
		props.setLoadingResId(0);
		props.setTransformations(mediaItems);
		imgUtil.withConfig(props).showDialog();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_collect_detail;
	}

	/**
	 * Opens the file through AppChooser with request code 10, leaving out the components listed in
	 * RioConstant and sharing through the configured file provider authority. A missing file only
	 * shows a toast.
	 */
	public final void openFileChooser(String path) {
		File f = new File(path);
		if (!f.exists()) {
			ToastUtil.show(this,getResources().getString(R.string.file_not_exists));
			return;
		}
		AppChooser.from(this)
				.file(f)
				.excluded(RioConstant.sendToNutstoreComponents)
				.requestCode(10)
		        .authority(RioConstant.fileProviderAuthority)
				.load();
	}

	public final void openFile(String path) {
		// An empty path stops here with the not-found toast.
		if (TextUtils.isEmpty(path)) {
			ToastUtil.show(this,getResources().getString(R.string.file_not_exists));
			return;
		}
		String suffix = FileUtil.getFileSuffix(path);
		// The reader view gets a callback that does nothing; it is created only to ask whether the
		// suffix can be opened.
		TbsReaderView mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
			@Override
			public void onCallBackAction(Integer integer, Object o, Object o1) {


			}
		} );
		// Open in the X5 reader when it supports the file type, otherwise let the user pick an app
		boolean preOpen = mTbsReaderView.preOpen(suffix,false);
		if(preOpen){
			Intent it = new Intent(this, X5WebViewActivity.class);
			it.putExtra("filePath", path);
			startActivity(it);
		}else{
			openFileChooser(path);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		TaskCanceller.cancel(deleteTask, TAG);
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            if(ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED){
            	
            	showReadWriteSdDialog();
            }else if (pendingSavePosition >= 0) {
            	// The field is cleared before the retry; if permission is still missing, saveMedia
            	// stores the position again and asks again.
            	int position = pendingSavePosition;
            	pendingSavePosition = -1;
            	saveMedia(position);
            }else {
				if (!isVideoSave){
            		if(savedBitmap != null){
		                ImageUtil.saveImageToGallery(savedBitmap,this);
						ToastUtil.show(this, getResources().getString(R.string.pic_save_success));
            		}else {
						ToastUtil.show(this, getResources().getString(R.string.pic_save_failed));
            		}
            	}else {
					if (mediaItems != null && mediaItems.size() > 0){
                		ImageMessageItem mi = mediaItems.get(0);
                		String mediaPath = mi.getUrl();
						// Remote items are downloaded on the thread pool; any other path is copied
						// to the gallery as a GIF. The success toast shows in both cases, before
						// the download ends.
						if (mediaPath.startsWith("http")){
							ImageDownloadRequest downloadTask = new ImageDownloadRequest(this, mi.getUrl(), null);
							ThreadPoolManager.getInstance().execute(downloadTask);
						}else {
							ImageUtil.saveGifToGallery(mediaPath, this);
						}
						ToastUtil.show(this, getResources().getString(R.string.pic_save_success));
					}

            	}
                
            }
            
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The lists are recreated here because refreshContent appends to them, and returning to
    	// this screen would otherwise duplicate entries.
    	mediaItems = new ArrayList<>();
    	imageUrls = new ArrayList<>();
    	thumbUrls = new ArrayList<>();
    	refreshContent();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Stops any voice playback when the screen leaves the foreground.
    	if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
    }

	/**
	 * Sends the delete request with the collect id, the token and the value from
	 * UserPrefs.getAesKey. On success it starts local cleanup, sets result 1 and finishes. On
	 * failure it shows the server message, or a generic failure text when there is no response.
	 */
	public final void deleteCollect() {
		String commerId = UserPrefs.getAesKey();
		DeleteCollectParam deleteCollectParam = new DeleteCollectParam(collectBean.getCollectId(),UserPrefs.getToken(),commerId);
		deleteTask = new HttpTask<>(deleteCollectParam, new ResultCallback<ResponseDataBean>() {
			@Override
			public void onResult(ApiCall<ResponseDataBean> call, ResponseDataBean result) {
				if (result != null && result.isSuccess()){
					ToastUtil.show(CollectDetailActivity.this,getResources().getString(R.string.delete_msg_success),true);
					startCollectTask(collectBean);
					setResult(1);
					finish();
				}else {
					String msg = null;
					if (result == null) {
						msg = getResources().getString(R.string.delete_msg_failed);
					}
					else {
						msg = result.getMsg();
					}
					ToastUtil.show(CollectDetailActivity.this,msg,true);
				}
			}
		}, this, TAG);
		deleteTask.executeTask();
	}

	public final void showDeleteDialog() {
		// Request code 100 is checked again in the listener, so only a confirmation from this
		// dialog deletes.
		Dialog dialog = new ConfirmDialog(this, null, getResources().getString(R.string.delete_sure), true, 100, new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm(int requestCode, boolean result) {
				if (result && requestCode == 100) {

					deleteCollect();
				}
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	@SuppressWarnings("deprecation")
	public final void refreshContent() {
		if(collectBean == null) return;
		int type = collectBean.getType();

		if (type == ServerMessageType.type_text.getValue()) {
			textContentTv.setVisibility(View.VISIBLE);
			textContentTv.setText(textFormatter.parse(this, collectBean.getMsg(), textContentTv));
		} else if (type == ServerMessageType.type_img.getValue()) {
			picContentIv.setVisibility(View.VISIBLE);
			String url = collectBean.getMsg();
			String postfix = collectBean.getFileType();
			ImageMessageItem mi = new ImageMessageItem();

			// A non-empty local path serves as both the full and the thumbnail source without a
			// check that the file exists; otherwise URLConstants.d and URLConstants.c build the
			// two URLs from the message.
			if (!TextUtils.isEmpty(collectBean.getLocalPath())) {
				mediaPath = collectBean.getLocalPath();
				displayPath = mediaPath;
				mi.setRemote(false);
			} else {
				mediaPath = URLConstants.d(url);
				displayPath = URLConstants.c(url);
			}
			// Images more than five times longer than wide (or the reverse) are shown as long images
			int height = collectBean.getHeight();
			int width = collectBean.getWidth();
			// When both sides are zero the size is unknown and the flag is left as it is. For
			// example, 100 wide by 600 high fails 600 < 500 and counts as long, while 100 by 400
			// passes both checks and does not.
			if (height != 0 || width != 0){
				if (height < width * 5 && width < height * 5){
					mi.setLongImage(false);
				}else {
					mi.setLongImage(true);
				}
			}
			// For GIF types the thumbnail path is set to the full path, so both lists point at the
			// same file.
			if(!TextUtils.isEmpty(postfix) && postfix.indexOf("gif") >= 0){
				mi.setGif(true);
				displayPath = mediaPath;
			}
			mi.setOriginUrl(mediaPath);
			mi.setThumbUrl(displayPath);
			imageUrls.add(mediaPath);
			thumbUrls.add(displayPath);
			mediaItems.add(mi);
			GlideImageUtil.displayImage((Context)this, mediaPath, picContentIv);
		} else if (type == ServerMessageType.type_voice.getValue()) {
			voiceContentView.setVisibility(View.VISIBLE);
			int voiceTime = collectBean.getLength();
			// The length is printed after a fixed "00:" prefix, so a length of 7 shows as 00:7.
			voiceDurationTv.setText("00:" + voiceTime);
		}else if (type == ServerMessageType.type_file.getValue()) {
			this.disfileCcontentView.setVisibility( View.GONE);
			fileContentView.setVisibility( View.VISIBLE);
			this.fileNameTv.setText(collectBean.getFileName());

			int icon = FileUtil.getFileIconRes(collectBean.getFileType());
			this.fileIconIv.setImageResource(icon);
			return;
		} else if (type == ServerMessageType.type_video.getValue()) {
			videoContentView.setVisibility(View.VISIBLE);
			String mediaPath = URLConstants.e(collectBean.getMsg());
			GlideImageUtil.displayImage((Context)this, mediaPath, videoContentIv);
			// The same URL goes into both lists for videos.
			imageUrls.add(mediaPath);
			thumbUrls.add(mediaPath);
		}
		// The prefixes come from string resources, and the time is formatted by
		// TimeUtils.formatRelativeOrDate.
		nickname_tv.setText(getResources().getString(R.string.originate_yu) + " " + collectBean.getNickName());
		collectTimeTv.setText(getResources().getString(R.string.collect_yu) + " " + TimeUtils.formatRelativeOrDate(collectBean.getTime()));
	}

	/**
	 * When idle, looks up the stored local path by message id and current user. An existing file
	 * plays at once, with the seek bar counting down the stored length; otherwise the voice is
	 * downloaded first. When playing, it stops everything. The seek bar listener shows the
	 * remaining seconds and restores the label and play icon on completion.
	 */
	public final void toggleVoicePlayback() {
		if (!isVoicePlaying) {

			voiceContentIv.setImageDrawable(getResources().getDrawable(
					R.mipmap.btn_suspended_blue));
			CollectDBBean icon  = SQLiteOpenManager.getInstance().selectCollectLocalPathByMsgId(collectBean.getMsgId(), UserPrefs.getUid());
					
			String localPath = icon.getLocalPath();
			if (!TextUtils.isEmpty(localPath)) {
				if (new File(localPath).exists()) {

					collectVoiceSeekBar.start();
					collectVoiceSeekBar.setVoiceTimeLength(icon.getLength());
					mediaPlayer.play(localPath);
				} else {

					downloadVoice(collectBean.getMsgId(), collectBean.getMsg());
				}
			} else {

				downloadVoice(collectBean.getMsgId(), collectBean.getMsg());
			}

		} else {
			collectVoiceSeekBar.stop();
			mediaPlayer.stop();
			isVoicePlaying = false;
		}
		collectVoiceSeekBar.setListener(new VoiceSeekBar.IVoiceListener() {

			@Override
			public void onSurplusTime(int surplusTime) {
				voiceDurationTv.setText("00:"+ surplusTime);
			}

			@Override
			public void onComplete() {
				int voiceTime = collectBean.getLength();
				voiceDurationTv.setText("00:" + voiceTime);
				voiceContentIv.setImageDrawable(getResources().getDrawable(
						R.mipmap.btn_play_blue));
			}
		});
	}

	/**
	 * Position 0 is the reply entry, which gets a label only for non-voice types and finishes with
	 * result 2. Position 1 asks for confirmation and then deletes. The offsets -220 and -60 place
	 * the pop-up relative to the right title button.
	 */
	public final void showTitleMenu() {
		TitleBarOperatePopWindow popWindow = new TitleBarOperatePopWindow(this);
		if(collectBean.getType() != ServerMessageType.type_voice.getValue()) {
			popWindow.setOneItemText(getResources().getString(R.string.reply_friend));
		}
		popWindow.setTwoItemText(getResources().getString(R.string.delete));

		popWindow.setItemTextColor(getResources().getColor(R.color.six_night_nine));
		popWindow.showAsDropDown(titleBar.rightViewGroup, -220, -60);
		popWindow.setOnTitleItemClickListener(new TitleBarOperatePopWindow.OnTitleItemClickListener() {

			@Override
			public void onItemClick(int position) {
				switch(position) {
				case 0:

					
					setResult(2);
					finish();
					break;

				case 1:

					showDeleteDialog();
					break;
					
				default:
					
					break;
				}
				
			}
		});
	}

    /**
     * Without storage permission it stores the position and requests permission, and
     * onRequestPermissionsResult resumes the save. A position past the end of mediaItems does
     * nothing. An item's data is used when it is a local file, otherwise its thumbnail URL.
     */
    public final void saveMedia(int position) {
    	if(PermissionUtils.hasStoragePermissions(this)) {
        	if(mediaItems != null && mediaItems.size() > position) {
        		ImageMessageItem mi = mediaItems.get(position);
				String fMediaPath = mi.getData();
				String path = null;
				if(!TextUtils.isEmpty(fMediaPath) && FileUtil.isLocalFile(fMediaPath)) {
					path = mi.getData();
				} else {
					path = mi.getThumbnailUrl();
				}

        		// With no usable path, nothing is saved and no toast appears.
        		if(TextUtils.isEmpty(path)) {
    				return;
    			}
        		File f = null;
        		boolean isSave = false;
        		if(FileUtil.isLocalFile(path)) {
        			f = new File(path);
        			if(!f.exists()) {
						ToastUtil.show(this, getResources().getString(R.string.video_save_failed));
        			} else {
        				isSave = true;
        			}
        		} else {
        			// Not downloaded yet: download and save in the background
        			String path_download = ImCacheManager.getInstance().getExtra(mi.getMsgId());
        			// A cached path for the message id is copied only if its file exists. Without
        			// a cached path a background download starts, and the success toast shows
        			// right away.
        			if(path_download == null || path_download.isEmpty()) {
        				VideoDownloadTask downloadTask = new VideoDownloadTask(this, true, path);
    					ThreadPoolManager.getInstance().execute(downloadTask);
    					ToastUtil.show(this, getResources().getString(R.string.video_save_success));
        			} else {
        				f = new File(path_download);
        				if(f.exists()) {
        					isSave = true;
        				}
        			}
        		}
        		if(isSave) {
        			// Copy into the camera folder and let the media scanner pick it up
        			String cameraDir = RioConstant.cameraDirectory;
            		File targetDir = new File(cameraDir);
            		if (!targetDir.exists()) {
            			targetDir.mkdirs();
            		}
            		// The copy keeps the source file's name inside the camera folder.
            		File targetFile = new File(cameraDir, f.getName());
            		// The media scanner is notified only when the copy succeeds.
            		if(FileUtil.copyFile(f.getAbsolutePath(), targetFile.getAbsolutePath())) {
                    	Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(targetFile);
                        intent.setData(uri);
                        sendBroadcast(intent);
            		}
    				ToastUtil.show(this, getResources().getString(R.string.video_save_success));
        		}
        	}
    	} else {
    		pendingSavePosition = position;
    		PermissionUtils.requestStoragePermissions(this);
    	}
    }

	/**
	 * Downloads into the voice file path ImageCacheManager gives for msgId.amr. A non-null result
	 * becomes the play path through getFilePath with result plus .amr, and playback starts with
	 * the seek bar set to the stored length. A null result stops the player and clears
	 * isVoicePlaying.
	 */
	public final void downloadVoice(String msgId, String msg) {
		String mVoicePath = ImageCacheManager.getInstance().getVoiceFilePath(msgId + ".amr");
		MediaDownloadEvent downloadVoiceParam = new MediaDownloadEvent(msgId, msg, mVoicePath,true);
		voiceDownloadTask = new DownloadTask<>(downloadVoiceParam, new ResultCallback<String>() {
			@Override
			public void onResult(ApiCall<String> call, String result) {
				Log.w(TAG, "execDownloadVoice() result = " + result);
				if(result != null) {
					String voicePath = ImageCacheManager.getInstance().getFilePath(result + ".amr");
					collectVoiceSeekBar.start();
					collectVoiceSeekBar.setVoiceTimeLength(collectBean.getLength());
					mediaPlayer.play(voicePath);
				} else {

					collectVoiceSeekBar.stop();
					mediaPlayer.stop();
					isVoicePlaying = false;
				}
			}
		},this, TAG);
		voiceDownloadTask.executeTask();
	}

	/**
	 * Removes the bean's local row and file on the shared thread pool.
	 */
	public final void startCollectTask(CollectDBBean bean) {
		// Runs only after the server confirms the delete in deleteCollect, just before the
		// activity finishes.
		DeleteCollectFileTask sendCollect = new DeleteCollectFileTask(this,bean);
		ThreadPoolManager.getInstance().execute(sendCollect);
	}
}
