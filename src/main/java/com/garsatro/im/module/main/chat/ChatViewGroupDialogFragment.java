/*
 * Shows a bottom sheet where the user picks up to nine recent photos or videos from a horizontal
 * strip, previews them full screen in PhotoViewer, or chooses a camera, album, file or card action
 * that is handed to a ChatViewGroupListener. createContentView binds the views, sets context and
 * then calls init. init resets the selection lists, builds the strip, and either asks for camera
 * and storage permission or schedules photo loading and camera start on the shared Handler. The
 * selection lives in selectedPhotos and changes both from the strip's check boxes and from the
 * viewer through the PhotoViewerProvider callbacks; willHidePhotoViewer then redraws the touched
 * rows and the bottom bar. Sending passes the selected paths to the listener and dismisses.
 */
package com.garsatro.im.module.main.chat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasano.uibase.dialog.BottomDialogFragment;
import com.google.android.cameraview.CameraView;
import com.garsatro.im.R;
import com.garsatro.im.module.adapter.PhotoHorizontalAdapter;
import com.garsatro.im.module.main.bean.PhotoInfo;
import com.tangxiaolv.telegramgallery.Components.PhotoPickerPhotoCell;
import com.tangxiaolv.telegramgallery.PhotoViewer;
import com.tangxiaolv.telegramgallery.TL.FileLocation;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;
import com.tangxiaolv.telegramgallery.Utils.MediaController;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCall;
import unnamed.DataLoader;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.PhotoListLoader;
import unnamed.ResultCallback;
import unnamed.TaskCanceller;
import unnamed.ToastUtil;

public class ChatViewGroupDialogFragment extends BottomDialogFragment implements PhotoViewer.PhotoViewerProvider {

    private static final String TAG = "ChatViewGroupDialogFragment";
    /**
     * Upper limit on selectedPhotos; both selection paths refuse a tenth item with a toast.
     */
    private static final int MAX_SELECT_NUM = 9;
    /**
     * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    private static final int RESULT_PERMISSION_CAMERA_STORAGE = 1;

    public RecyclerView recyclerView;

    public LinearLayout albumItem;
    public LinearLayout excelItem;
    public LinearLayout cardItem;
    public LinearLayout originSendLayout;
    public LinearLayout sendLayout;
    public TextView sendText;
    public LinearLayout hideLayout;
    public PhotoHorizontalAdapter adapter;
    public CameraView cameraView;
    /**
     * Assigned by loadPhotos and cancelled in onDestroyView; it stays null until the first load.
     */
    public DataLoader<List<PhotoInfo>> loader;
    public Context context;
    /**
     * Created in the constructor so init can post delayed tasks, and later used to remove
     * cameraStartTask.
     */
    public Handler handler;
    public ChatViewGroupListener listener;
    /**
     * Items chosen for sending, in the order they were picked; both send rows turn them into paths
     * in that order. Each init call replaces it with a new empty list.
     */
    public List<PhotoHorizontalAdapter.PhotoItem> selectedPhotos;
    /**
     * Items unchecked from inside the viewer, kept only so willHidePhotoViewer can redraw their
     * rows; the strip's own check path never adds to it.
     */
    public List<PhotoHorizontalAdapter.PhotoItem> deselectedPhotos;
    public RelativeLayout cameraLayout;

    public ChatViewGroupDialogFragment() {
        handler = new Handler();
    }

    @Override
    public void dismiss() {
        // Removing the pending start stops cameraStartTask from opening the camera after the
        // dialog is gone; stop then closes a camera that has already started.
        if (handler != null) {
            handler.removeCallbacks(cameraStartTask);
        }
        if (cameraView != null) {
            cameraView.stop();
        }
        super.dismiss();
    }

    @Override
    public boolean cancelButtonPressed() {
        return false;
    }

    @Override
    public void sendButtonPressed(int currentIndex) {

    }

    @Override
    public int getSelectedCount() {
        // The viewer reads this, so init must have run first.
        return selectedPhotos.size();
    }

    @Override
    public void updatePhotoAtIndex(int index) {

    }

    @Override
    public PhotoViewer.PlaceProviderObject getPlaceForPhoto(FileLocation fileLocation, int index) {
        // Only cells attached to the RecyclerView can be found; for an item scrolled off screen
        // the result is null and the viewer gets no start place.
        PhotoPickerPhotoCell cell = findCellByIndex(index);
        if (cell != null) {
            int[] coords = new int[2];
            cell.photoImage.getLocationOnScreen(coords);
            PhotoViewer.PlaceProviderObject object = new PhotoViewer.PlaceProviderObject();
            object.viewX = coords[0];
            // The status bar height is taken off the on-screen y, giving the cell's top measured
            // from below the status bar.
            object.viewY = coords[1] - AndroidUtilities.statusBarHeight;
            object.parentView = recyclerView;
            object.imageReceiver = cell.photoImage.getImageReceiver();
            object.thumb = object.imageReceiver.getBitmap();
            object.scale = cell.photoImage.getScaleX();
            return object;
        }
        return null;
    }

    @Override
    public Bitmap getThumbForPhoto(FileLocation fileLocation, int index) {
        return null;
    }

    @Override
    public void willSwitchFromPhoto(FileLocation fileLocation, int index) {

    }

    @Override
    public void willHidePhotoViewer() {
        if (adapter != null) {
            // Both lists are walked because an item can change in either direction while the
            // viewer is open; each row is redrawn by its stored position.
            for (PhotoHorizontalAdapter.PhotoItem item : selectedPhotos) {
                adapter.notifyItemChanged(item.getPosition());
            }

            for (PhotoHorizontalAdapter.PhotoItem item : deselectedPhotos) {
                adapter.notifyItemChanged(item.getPosition());
            }
        }

        // The same bar rule as the strip's check path: any selection shows the send rows, none
        // shows the close row.
        if (selectedPhotos.size() > 0) {
            showSendBar();
        } else {
            showHideBar();
        }

    }

    @Override
    public boolean isPhotoChecked(int index) {
        List<PhotoHorizontalAdapter.PhotoItem> list = adapter.getPhotoList();
        // An empty list or an index past its end counts as unchecked instead of failing.
        if (list != null && !list.isEmpty() && index < list.size()) {
            return list.get(index).isSelected();
        }
        return false;
    }

    @Override
    public int getCheckeCorner(int index) {
        return 0;
    }

    @Override
    public void setPhotoChecked(int index) {
        // The index goes straight to the adapter list, so it must be a valid position there.
        PhotoHorizontalAdapter.PhotoItem item = adapter.getPhotoList().get(index);
        if (item != null) {
            // Toggles membership. Example: with nine items selected, checking a tenth shows the
            // tip and returns before updateSendText or toggleSelection, so neither the label nor
            // the adapter flag changes.
            if (selectedPhotos.contains(item)) {
                selectedPhotos.remove(item);
                deselectedPhotos.add(item);
            } else {
                if (selectedPhotos.size() >= MAX_SELECT_NUM) {
                    showSelectLimitTip();
                    return;
                }
                // A video is refused when the selection already holds one.
                if (item.isVideo() && hasVideoSelected()) {
                    showSelectLimitTip();
                    return;
                }
                selectedPhotos.add(item);
                deselectedPhotos.remove(item);
            }
        }

        // The label and the adapter flag change here; the bottom bar waits for
        // willHidePhotoViewer.
        updateSendText();
        adapter.toggleSelection(index);
    }

    @Override
    public boolean isSinglePhoto() {
        return false;
    }

    @Override
    public void selectOriginCheckBox(boolean selected) {

    }

    @Override
    public void openPreview() {

    }

    @Override
    public boolean checkboxEnable() {
        return true;
    }

    public final void initRecyclerView() {
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setClipToPadding(false);
        // With no item animator, the notifyItemChanged calls from willHidePhotoViewer redraw rows
        // in place without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);

        // Predictive item animations are turned off as well, in a layout manager that scrolls
        // horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PhotoHorizontalAdapter(getActivity(), new PhotoHorizontalAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoChecked(PhotoHorizontalAdapter.PhotoItem photoItem) {
                // The list is created on demand if init has not yet set it.
                if (selectedPhotos == null) {
                    selectedPhotos = new ArrayList<>();
                }
                // Here the item's own selected flag, not membership in selectedPhotos, decides
                // whether this is a check or an uncheck.
                if (photoItem.isSelected()) {
                    selectedPhotos.remove(photoItem);
                } else {
                    // Refused when the item is a video and a video is already chosen, or when nine
                    // items are already selected; nothing else changes then.
                    if ((photoItem.isVideo() && hasVideoSelected()) || selectedPhotos.size() >= MAX_SELECT_NUM) {
                        showSelectLimitTip();
                        return;
                    } else {
                        selectedPhotos.add(photoItem);
                    }
                }

                // Flips the adapter flag at the item's stored position, then refreshes the label
                // and the bar.
                adapter.toggleSelection(photoItem.getPosition());
                updateSendText();

                if (selectedPhotos.size() > 0) {
                    showSendBar();
                } else {
                    showHideBar();
                }
            }

            @Override
            public void onItemClick(int position) {
                PhotoViewer.getInstance().setParentActivity(getActivity());

                // Every item in the strip, not only the selected ones, becomes a PhotoEntry, so
                // the viewer can page through the whole strip starting at the tapped position.
                ArrayList<Object> photos = new ArrayList<>();
                List<PhotoHorizontalAdapter.PhotoItem> itemList = adapter.getPhotoList();
                LogUtil.warnWithTag(TAG, " position  =  " + position);
                for (int i = 0; i < itemList.size(); i++) {
                    PhotoHorizontalAdapter.PhotoItem item = itemList.get(i);
                    photos.add(new MediaController.PhotoEntry(0, item.getId(), 0L, item.getPath(), 0, item.isVideo()));
                    if (position == i) {
                        LogUtil.warnWithTag(TAG, "thumb://" + item.getId() + ":" + item.getPath());
                    }
                }
                // This fragment is passed as the provider, so the viewer calls back here for check
                // state, selection changes and the start place of the tapped cell.
                PhotoViewer.getInstance().openPhotoForSelect(photos, true, position, 0, ChatViewGroupDialogFragment.this, false, 8);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public final void updateSendText() {
        if (sendText == null) {
            return;
        }
        // Example: three selected items give the send string followed by "(3)"; none gives the
        // plain send string.
        int size = selectedPhotos.size();
        if (size > 0) {
            sendText.setText(getString(R.string.send) + "(" + size + ")");
        } else {
            sendText.setText(R.string.send);
        }
    }

    public final void showSelectLimitTip() {
        // The limit number sits between the two hint strings.
        ToastUtil.showToast(context, getString(R.string.select_pic_num_hint_fist) + MAX_SELECT_NUM +
                getString(R.string.select_pic_and_video_num_hint_last));
    }

    public final void showHideBar() {
        // Used when nothing is selected: both send rows are hidden and the close row is shown;
        // showSendBar does the reverse.
        originSendLayout.setVisibility(View.GONE);
        sendLayout.setVisibility(View.GONE);
        hideLayout.setVisibility(View.VISIBLE);
    }

    public final void showSendBar() {
        originSendLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the photo load that loadPhotos started, along with the pending camera start and
        // the camera itself.
        TaskCanceller.cancel(loader, TAG);
        if (handler != null) {
            handler.removeCallbacks(cameraStartTask);
        }
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.warnWithTag(TAG, " onRequestPermissionsResult() requestCode = " + requestCode);
        switch (requestCode) {
            case RESULT_PERMISSION_CAMERA_STORAGE:
                // Only the first result is checked. When it is granted, photos load and the camera
                // starts at once, without the 200 and 800 ms delays that init uses; when it is
                // denied, nothing loads and the strip stays empty.
                if (grantResults != null
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadPhotos();
                    if (cameraView != null && !cameraView.isCameraOpened()) {
                        cameraView.start();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void setChatViewGroupListener(ChatViewGroupListener l) {
        listener = l;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated without a parent; the dialog base class places the returned view.
        View view = inflater.inflate(R.layout.view_reply_add, null);
        recyclerView = view.findViewById(R.id.vra_rv_recyclerview);
        sendText = view.findViewById(R.id.vra_ll_send_text);
        cameraView = view.findViewById(R.id.vra_cv_camera);
        cameraLayout = view.findViewById(R.id.vra_rl_camera);
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action row dismisses only when a listener is set; with no listener a tap
                // does nothing.
                if (listener != null) {
                    listener.onCameraSelected();
                    dismiss();
                }
            }
        });

        albumItem = view.findViewById(R.id.album_item);
        albumItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumSelected();
                    dismiss();
                }
            }
        });

        excelItem = view.findViewById(R.id.file_execl_item);
        excelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFileSelected();
                    dismiss();
                }

            }
        });

        cardItem = view.findViewById(R.id.card_item);
        cardItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardSelected();
                    dismiss();
                }
            }
        });

        originSendLayout = view.findViewById(R.id.vra_ll_origin_send);
        originSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when there is a listener and at least one selection. This row calls
                // onOriginSendPhotos and the send row below calls onSendPhotos; both pass paths in
                // the order they were picked.
                if (listener != null && selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    for (PhotoHorizontalAdapter.PhotoItem item : selectedPhotos) {
                        list.add(item.getPath());
                    }
                    listener.onOriginSendPhotos(list);
                    dismiss();
                }
            }
        });
        sendLayout = view.findViewById(R.id.vra_ll_send);
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && selectedPhotos != null && !selectedPhotos.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    for (PhotoHorizontalAdapter.PhotoItem item : selectedPhotos) {
                        list.add(item.getPath());
                    }
                    listener.onSendPhotos(list);
                    dismiss();
                }
            }
        });

        hideLayout = view.findViewById(R.id.vra_ll_hide);

        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Starts with the close row because nothing is selected yet.
        showHideBar();
        // context has to be set before init, because loadPhotos and showSelectLimitTip use it.
        context = getActivity();
        init();
        return view;
    }

    public final PhotoPickerPhotoCell findCellByIndex(int index) {
        // Only the children currently laid out are scanned, not every adapter position.
        int cnt = recyclerView.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof PhotoPickerPhotoCell) {
                PhotoPickerPhotoCell cell = (PhotoPickerPhotoCell) view;
                // Each cell's image view carries its adapter index as its tag.
                int num = (Integer) cell.photoImage.getTag();
                List<PhotoHorizontalAdapter.PhotoItem> list = adapter.getPhotoList();
                // Because && binds tighter than ||, the check passes when the list is null or when
                // num lies within it.
                if (list == null || num >= 0 && num < list.size()) {
                    if (num == index) {
                        return cell;
                    }
                }
            }
        }
        return null;
    }

    public void init() {
        selectedPhotos = new ArrayList<>();
        deselectedPhotos = new ArrayList<>();
        initRecyclerView();
        // Without the permissions, the request is sent and loading waits for
        // onRequestPermissionsResult.
        if (!PermissionUtils.hasCameraStoragePermissions(getContext())) {
            requestPermissions(PermissionUtils.cameraStoragePermissions, RESULT_PERMISSION_CAMERA_STORAGE);
        } else {
            // Photos load 200 ms after init and the camera starts 800 ms after it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPhotos();
                }
            }, 200);

            if (cameraView != null && !cameraView.isCameraOpened()) {
                handler.postDelayed(cameraStartTask, 800);
            }
        }
    }

    /**
     * Kept in a field so dismiss and onDestroyView can remove it from the handler; any exception
     * thrown by start is swallowed.
     */
    public Runnable cameraStartTask = new Runnable() {
        @Override
        public void run() {
            try {
                cameraView.start();
            } catch (Exception ignored) {
            }
        }
    };

    public final void loadPhotos() {
        PhotoListLoader photoListLoader = new PhotoListLoader(context);
        loader = new DataLoader<>(photoListLoader, new ResultCallback<List<PhotoInfo>>() {
            @Override
            public void onResult(ApiCall<List<PhotoInfo>> call, List<PhotoInfo> res) {
                // A null or empty result leaves the strip as it was.
                if (res != null && !res.isEmpty()) {
                    if (adapter != null) {
                        adapter.setPhotos(res);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, context, TAG, true);
        loader.execute(new Object[0]);
    }

    // Only one video may be among the selected items.
    public final boolean hasVideoSelected() {
        // Returns true as soon as any selected item is a video; both selection paths use it to
        // refuse a second one.
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            for (PhotoHorizontalAdapter.PhotoItem item : selectedPhotos) {
                if (item.isVideo()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each action row and each send row calls one of these and then dismisses the dialog.
     */
    public interface ChatViewGroupListener {
        void onCameraSelected();

        void onAlbumSelected();

        void onFileSelected();

        void onCardSelected();

        void onOriginSendPhotos(List<String> paths);

        void onSendPhotos(List<String> paths);
    }
}
