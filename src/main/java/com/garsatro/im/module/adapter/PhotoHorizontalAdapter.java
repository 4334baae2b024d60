/*
 * Shows a horizontal row of photo and video thumbnails in the gallery library's
 * PhotoPickerPhotoCell, each with a check box. setPhotos turns PhotoInfo records into PhotoItem
 * rows with sequential positions. bindPhoto draws a row and stores its position in view tags, and
 * clicks report back through OnPhotoClickListener. Selection is kept on each PhotoItem:
 * toggleSelection flips it and rebinds the row so the check box follows.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.PhotoInfo;
import com.tangxiaolv.telegramgallery.Components.CheckBox;
import com.tangxiaolv.telegramgallery.Components.PhotoPickerPhotoCell;
import com.tangxiaolv.telegramgallery.Utils.AndroidUtilities;

import java.util.ArrayList;
import java.util.List;

public class PhotoHorizontalAdapter extends RecyclerView.Adapter {
    public Context context;
    public OnPhotoClickListener photoClickListener;

    public List<PhotoItem> photos;

    public PhotoHorizontalAdapter(Context context, OnPhotoClickListener photoClickListener) {
        this.context = context;
        this.photoClickListener = photoClickListener;
        LayoutInflater.from(context);
        photos = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 1 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        PhotoItem photoItem = photos.get(position);
        ((PhotoViewHolder) viewHolder).bindPhoto(photoItem, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are created in code rather than inflated, and the holder then sets their size and
        // check box.
        View view = new PhotoPickerPhotoCell(context);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        return holder;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        // Null or empty input leaves the current list as it is. The method does not notify the
        // adapter itself.
        if (photos != null && !photos.isEmpty()) {
            if (this.photos == null) {
                this.photos = new ArrayList<>();
            }
            this.photos.clear();
            int position = 0;
            for (PhotoInfo photo : photos) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.setSelected(false);
                photoItem.setPath(photo.getPath());
                photoItem.setId(photo.getId());
                photoItem.setSourceType(1);
                // The position matches the item's index in the list; for example, the third
                // PhotoInfo gets 2.
                photoItem.setPosition(position);
                photoItem.setDuration(photo.getDuration());
                photoItem.setVideo(photo.isVideo());
                this.photos.add(photoItem);
                position++;
            }

        }
    }

    public List<PhotoItem> getPhotoList() {
        return photos;
    }

    public void toggleSelection(int position) {
        // Indices at or past the end of the list are ignored.
        if (photos != null && position < photos.size()) {
            PhotoItem photoItem = photos.get(position);
            if(photoItem.isSelected()) {
                photoItem.setSelected(false);
            }else {
                photoItem.setSelected(true);
            }
            // Removes and reinserts the same object at the same index, so the list order does not
            // change. notifyItemChanged then rebinds the row, and bindPhoto redraws the check box
            // from the new flag.
            photos.remove(position);
            photos.add(position, photoItem);
            notifyItemChanged(position);
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        public PhotoPickerPhotoCell cell;

        public PhotoViewHolder(View view) {
            super(view);
            initCell(view);
        }

        public final void initCell(View view) {
            cell = (PhotoPickerPhotoCell) view;
            // The cell fills its parent with an 8dp left margin as spacing, and its itemWidth is
            // set to 100dp.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = AndroidUtilities.dp(8);
            cell.setLayoutParams(params);
            cell.itemWidth = AndroidUtilities.dp(100);
            cell.checkBox.setVisibility(View.VISIBLE);
            cell.checkFrame.setVisibility(View.VISIBLE);
        }

        public void bindPhoto(PhotoItem photoItem, int position) {
            cell.checkBox.setVisibility(View.VISIBLE);
            // Clears any check state left from a recycled row before the item's own state is
            // applied at the end of the method.
            cell.setChecked(false, false);
            cell.checkFrame.setVisibility(View.VISIBLE);
            Log.w("processData ", photoItem.id + ":" + photoItem.path);
            if (photoItem.isVideo()) {
                cell.videoInfoContainer.setVisibility(View.VISIBLE);
                // Splits the duration into minutes and remaining seconds; for example, 125 gives 2
                // and 5, which the zero-padded format shows as "2:05".
                int minutes = photoItem.getDuration() / 60;
                int seconds = photoItem.getDuration() - minutes * 60;
                cell.videoTextView.setText(String.format("%d:%02d", minutes, seconds));
                cell.photoImage.setImage("vthumb://" + photoItem.id + ":" + photoItem.path, null, cell.getContext().getResources().getDrawable(R.drawable.nophotos));
            } else {
                cell.videoInfoContainer.setVisibility(View.GONE);
                cell.photoImage.setImage("thumb://" + photoItem.id + ":" + photoItem.path, null, context.getResources().getDrawable(R.drawable.nophotos));
            }
            // Positions are kept in tags and read at click time, because the listeners below are
            // replaced on every bind and a recycled cell may show another position.
            cell.checkBox.setTag(position);
            cell.photoImage.setTag(position);
            cell.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    int pos = (int) cb.getTag();
                    // Only reports the item. The selection itself changes through toggleSelection,
                    // not here.
                    PhotoItem photoItem1 = photos.get(pos);
                    if (getPhotoClickListener() != null) {
                        getPhotoClickListener().onPhotoChecked(photoItem1);
                    }
                }
            });
            cell.setTag(position);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    if (getPhotoClickListener() != null) {
                        getPhotoClickListener().onItemClick(pos);
                    }
                }
            });
            // Applies the item's own selection after the reset above, so a recycled row shows the
            // right check state.
            if (photoItem.selected) {
                cell.checkBox.setChecked(-1, true, true);
            } else {
                cell.checkBox.setChecked(-1, false, true);
            }
        }

    }

    protected OnPhotoClickListener getPhotoClickListener() {
        return photoClickListener;
    }

    public interface OnPhotoClickListener {
        void onPhotoChecked(PhotoItem photoItem);

        void onItemClick(int position);
    }

    /**
     * Per-row state built by setPhotos. After that, only selected is changed, through
     * toggleSelection.
     */
    public class PhotoItem {
        public int id;
        public String path;
        public boolean selected;
        public int position;
        public int duration;
        public boolean video;

        public void setId(int id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Accepts a value and stores nothing.
         */
        public void setSourceType(int i) {
        }

        public boolean isVideo() {
            return video;
        }

        public int getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public void setSelected(boolean b) {
            selected = b;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
