// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central): the
// full-screen photo viewer used for picking. It pages through the given photo entries from the given index;
// its check box shows and toggles the provider's selection, "Send (n)" hands the current index to the
// provider, "Close" asks the provider (cancelButtonPressed true = handled there) and closes. The provider is
// told of each page change (willSwitchFromPhoto) and of the close (willHidePhotoViewer).
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tangxiaolv.telegramgallery.Components.BackupImageView;
import com.tangxiaolv.telegramgallery.Components.CheckBox;
import com.tangxiaolv.telegramgallery.Components.ImageReceiver;
import com.tangxiaolv.telegramgallery.TL.FileLocation;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;
import com.tangxiaolv.telegramgallery.Utils.LayoutHelper;
import com.tangxiaolv.telegramgallery.Utils.MediaController;

import java.util.ArrayList;

public class PhotoViewer {

    public interface PhotoViewerProvider {
        PlaceProviderObject getPlaceForPhoto(FileLocation fileLocation, int index);

        Bitmap getThumbForPhoto(FileLocation fileLocation, int index);

        void willSwitchFromPhoto(FileLocation fileLocation, int index);

        void willHidePhotoViewer();

        boolean isPhotoChecked(int index);

        void setPhotoChecked(int index);

        int getSelectedCount();

        void updatePhotoAtIndex(int index);

        void selectOriginCheckBox(boolean selected);

        boolean cancelButtonPressed();

        void sendButtonPressed(int index);

        int getCheckeCorner(int index);

        boolean isSinglePhoto();

        void openPreview();

        boolean checkboxEnable();
    }

    /** Where a photo sits on screen, for the opening animation. */
    public static class PlaceProviderObject {
        public ImageReceiver imageReceiver;
        public int viewX;
        public int viewY;
        public View parentView;
        public Bitmap thumb;
        public float scale = 1.0f;
    }

    private static PhotoViewer instance;

    private Activity parentActivity;
    private Dialog dialog;
    private PhotoViewerProvider provider;
    private ArrayList<Object> entries;
    private int currentIndex;
    private CheckBox checkBox;
    private Button sendButton;

    public static PhotoViewer getInstance() {
        if (instance == null) {
            instance = new PhotoViewer();
        }
        return instance;
    }

    public void setParentActivity(Activity activity) {
        parentActivity = activity;
    }

    /**
     * Opens on photos.get(index). photos holds MediaController.PhotoEntry items (or file paths).
     */
    public void openPhotoForSelect(ArrayList<Object> photos, boolean reverse, int index, int type,
            PhotoViewerProvider provider, boolean sendOriginal, int maxSelected) {
        if (parentActivity == null || photos == null || photos.isEmpty()) {
            return;
        }
        closeDialog();
        this.entries = photos;
        this.provider = provider;
        this.currentIndex = Math.max(0, Math.min(index, photos.size() - 1));

        FrameLayout root = new FrameLayout(parentActivity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(parentActivity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BackupImageView image = new BackupImageView(parentActivity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImage(pathOf(entries.get(position)), null, null);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (PhotoViewer.this.provider != null) {
                    PhotoViewer.this.provider.willSwitchFromPhoto(null, currentIndex);
                }
                currentIndex = position;
                updateControls();
            }
        });
        root.addView(pager, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP, 0, 0, 0, 0));

        LinearLayout top = new LinearLayout(parentActivity);
        top.setBackgroundColor(0x7f000000);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button close = new Button(parentActivity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            if (this.provider == null || !this.provider.cancelButtonPressed()) {
                closeViewer();
            }
        });
        top.addView(close);
        top.addView(new TextView(parentActivity), new LinearLayout.LayoutParams(0, 1, 1));
        checkBox = new CheckBox(parentActivity, 0);
        checkBox.setSize(30);
        checkBox.setDrawBackground(true);
        checkBox.setOnClickListener(v -> {
            if (this.provider != null) {
                this.provider.setPhotoChecked(currentIndex);
                updateControls();
            }
        });
        top.addView(checkBox, new LinearLayout.LayoutParams(AndroidUtilities.dp(40), AndroidUtilities.dp(40)));
        root.addView(top, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 56, Gravity.TOP, 0, 0, 0, 0));

        sendButton = new Button(parentActivity);
        sendButton.setOnClickListener(v -> {
            if (this.provider != null) {
                this.provider.sendButtonPressed(currentIndex);
            }
            closeViewer();
        });
        root.addView(sendButton, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 12, 12));

        dialog = new Dialog(parentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> closeViewer());
        updateControls();
        dialog.show();
    }

    private void closeViewer() {
        PhotoViewerProvider p = provider;
        closeDialog();
        provider = null;
        if (p != null) {
            p.willHidePhotoViewer();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.setOnCancelListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    private void updateControls() {
        if (provider == null) {
            return;
        }
        boolean checkable = provider.checkboxEnable() && !provider.isSinglePhoto();
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        checkBox.setChecked(provider.isPhotoChecked(currentIndex), true);
        int count = provider.getSelectedCount();
        sendButton.setText(count > 0 ? "Send (" + count + ")" : "Send");
    }

    private static String pathOf(Object entry) {
        if (entry instanceof MediaController.PhotoEntry) {
            MediaController.PhotoEntry e = (MediaController.PhotoEntry) entry;
            return (e.isVideo ? "vthumb://" : "thumb://") + e.imageId + ":" + e.path;
        }
        return entry == null ? null : entry.toString();
    }
}
