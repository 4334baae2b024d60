/*
 * Feeds a RecyclerView with the images attached to a group notice being written, each row showing
 * a thumbnail, a delete badge and an upload progress ring. The owner supplies the list through
 * setItems, and taps, long presses and delete taps go back through ImageActionListener, with the
 * row's position read at the moment of the tap. All binding goes through the payload overload of
 * onBindViewHolder: a payload of 0x2 refreshes only the progress ring, and any other bind redraws
 * the whole row through ImageViewHolder.bind. updateProgress changes an item's progress and status
 * in place and returns its row, so the caller can trigger that partial refresh.
 */
package com.garsatro.im.module.main.chat.group.notice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.widget.RingProgressBarUploadFile;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageItem;
import unnamed.LoadState;
import unnamed.LogUtil;
import unnamed.PictureLoader;

public class NoticeReleaseImgAdapter extends RecyclerView.Adapter {


    /**
     * Value compared with mode in bind. When setMode passes it and the list holds one or two
     * images, rows use the taller height.
     */
    public static int SPECIAL_MODE = 0X2;
    public List<ImageItem> items;
    public Context context;
    public ImageActionListener listener;
    public LayoutInflater inflater;
    /**
     * Pixel sizes filled in once by the constructor. smallHeight is the default row height, and
     * largeHeight is used in SPECIAL_MODE for one or two images.
     */
    public int smallHeight;
    public int largeHeight;
    public int margin;
    /**
     * Starts at 0, so rows use smallHeight until setMode passes SPECIAL_MODE.
     */
    public int mode;
    public interface ImageActionListener {
        void onDeleteClick(int position);

        void onItemLongClick();

        void onItemClick(int position);
    }

    public NoticeReleaseImgAdapter(Context context, ImageActionListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        // The conversion happens once here, so bind can reuse the pixel sizes for every row.
        smallHeight = DensityUtil.dpToPx(context, 120);
        largeHeight = DensityUtil.dpToPx(context, 190);

        margin = DensityUtil.dpToPx(context, 15);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows. removeItem and onBindViewHolder index items directly and
        // assume a list has been set.
        return items == null ? 0 : items.size();
    }

    /**
     * RecyclerView calls the payload overload below, which does not delegate to this one. This
     * method therefore stays empty, and all binding happens there.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {


        ImageItem item = items.get(position);
        int code = -1;
        // Only the first payload is read, and it is cast to int. With no payload the code stays
        // -1, and the full bind runs.
        if (payloads != null && !payloads.isEmpty()) {
            code = (int) payloads.get(0);
        }
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Progress-only refresh: the image and listeners are left untouched. The ring is hidden
        // once the item's status equals Finish and is shown with the current status and progress
        // otherwise.
        if (code == 0X2) {
            //进度
            int state = item.getStatus();
            if (state == LoadState.Finish.getValue()) {
                imageViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                imageViewHolder.progressBar.setVisibility(View.VISIBLE);
                imageViewHolder.progressBar.setStatus(state);
                imageViewHolder.progressBar.setProgress(item.getProgress());
            }
        } else {
            //图片
            imageViewHolder.bind(item, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the layout's own root parameters are dropped
        // and the RecyclerView supplies default ones.
        View view = inflater.inflate(R.layout.item_group_notice_release_img, null);
        return new ImageViewHolder(view);
    }


    /**
     * A non-static inner class, so bind can read the adapter's context, heights, mode and
     * listener.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
        public RingProgressBarUploadFile progressBar;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.inri_iv_img);
            deleteView = itemView.findViewById(R.id.inri_iv_img_delete);
            progressBar = itemView.findViewById(R.id.inri_progress);
        }

        public void bind(ImageItem item, int position) {

            // A full bind resets the ring to a hidden Loading state. Only a later 0x2 payload
            // shows it again.
            progressBar.setStatus(LoadState.Loading.getValue());
            progressBar.setVisibility(View.GONE);
            progressBar.setDrawNum(true);
            progressBar.setProgressSize(DensityUtil.dpToPx(context, 1));
            progressBar.setProgressTextSize(30);
            int defaultSize = DensityUtil.dpToPx(context, 2);
            progressBar.setRingDefaultSize(defaultSize);
            progressBar.setPadding(defaultSize,defaultSize,defaultSize,defaultSize);

            // The height depends on the total count. For example, in SPECIAL_MODE a single image
            // gets 190 dp, while three images get 120 dp each.
            int size = getItemCount();
            FrameLayout.LayoutParams params = null;
            if(mode == SPECIAL_MODE && (size == 1 || size ==2)){
                params =  new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, largeHeight);
            }else {
                params =  new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, smallHeight);
            }


            params.rightMargin = margin;
            params.bottomMargin = margin;

            imageView.setLayoutParams(params);


            String path = item.getPath();
            LogUtil.warnWithTag("%%%%%", "  path = " + path);
            PictureLoader.with(context)
                    .load(path)
                    .error(R.mipmap.load_fail)
                    .into(imageView);

            // Returning false leaves the long press unconsumed, so the view's click handling can
            // still run when the finger lifts.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick();
                    }

                    return false;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time, so the index stays current after
                        // earlier rows are removed. It can be NO_POSITION (-1) while the row
                        // itself is being removed.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

            // The delete badge follows the item's selected flag, which setAllSelected sets on
            // every item.
            if (item.isSelected()) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }


            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(getAdapterPosition());
                    }
                }
            });
        }


    }


    public void setItems(List<ImageItem> items) {
        this.items = items;
    }

    public List<ImageItem> getItems() {
        return items;
    }

    /**
     * Positions outside the list are ignored. The list must already be set, because size() is
     * called on it.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
     /**
      * Sets the same flag on every item and rebinds all rows without a payload, so each delete
      * badge is redrawn. The set call writes back the same object.
      */
     public void setAllSelected(boolean isSelected){

        if(items == null || items.isEmpty()){
            return;
        }
        for(int i = 0; i < items.size(); i++){
            ImageItem item = items.get(i);
            item.setSelected(isSelected);
            items.set(i, item);

        }
         notifyDataSetChanged();
     }

    /**
     * Stores the progress on the matching item and sets status Finish at exactly 100, Loading
     * otherwise. It does not notify the adapter. It returns the row, or -1 when no item matches.
     */
    public int updateProgress(String msgId, int progress) {
        int position = findPosition(msgId);
        if(position < 0){
            return -1;
        }
        ImageItem item = items.get(position);
        item.setProgress(progress);
        if(progress == 100){
            item.setStatus(LoadState.Finish.getValue());
        }else {
            item.setStatus(LoadState.Loading.getValue());
        }

        LogUtil.warnWithTag("NoticeReleaseImgAdapter", " msgId = " + msgId + " ; progress = " + progress);
        items.set(position, item);
        return position;

    }


    /**
     * Linear search that returns the first index whose message id equals msgId, or -1 for an unset
     * or empty list. msgId must not be null, because equals is called on it.
     */
    public int findPosition(String msgId) {
        if(items == null || items.isEmpty()){
            return -1;
        }

        for(int i = 0; i < items.size(); i++){
            ImageItem v = items.get(i);
            if(msgId.equals(v.getMsgId())){
                return i;
            }
        }

        return -1;

    }
}
