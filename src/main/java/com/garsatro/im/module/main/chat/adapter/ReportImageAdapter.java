/*
 * Shows an add-image button followed by the picked report images, each with a delete button and an
 * upload progress ring. Adapter position 0 is always the add button and image i sits at position i
 * + 1, an offset that every method here converts. updateProgress records upload progress on the
 * matching ImageItem and returns its adapter position. A rebind with the Integer payload 2 then
 * updates only the ring, while any other bind redraws the whole image row. Deleting removes the
 * item, animates its removal and tells the listener.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.widget.RingProgressBarUploadFile;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageItem;
import unnamed.ImageRequestManager;
import unnamed.LoadState;
import unnamed.LogUtil;

public class ReportImageAdapter extends RecyclerView.Adapter {

    public List<ImageItem> images;
    public LayoutInflater layoutInflater;
    public Context context;
    public OnImageActionListener listener;

    public ReportImageAdapter(Context context, List<ImageItem> images, OnImageActionListener listener) {
        this.images = images;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * The number of images, not counting the add button.
     */
    public int getImageCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the add button, even when images is null.
        return images == null ? 1 : images.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (0 == position) {
            AddImageHolder addImageHolder = (AddImageHolder) holder;
            addImageHolder.imageView.setImageResource(R.mipmap.btn_add_shangchuan);
        } else {
            ImageItem reportImage = images.get(position-1);
            ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.bind(reportImage);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (0 == position) {
            AddImageHolder addImageHolder = (AddImageHolder) holder;
            addImageHolder.imageView.setImageResource(R.mipmap.btn_add_shangchuan);
        }else {
            ImageItem reportImage = images.get(position - 1);
            // An empty payload list gives -1, which means a full bind. A non-empty one must hold
            // an Integer as its first element.
            int payload = (payloads == null || payloads.isEmpty()) ? -1 : (int) payloads.get(0);
            ImageHolder imageHolder = (ImageHolder) holder;
            if (payload == 2) {
                int status = reportImage.getStatus();
                // A finished upload hides the ring. Any other status shows it with the current
                // status and percentage.
                if (status == LoadState.Finish.getValue()) {
                    imageHolder.progressView.setVisibility(View.GONE);
                } else {
                    imageHolder.progressView.setVisibility(View.VISIBLE);
                    imageHolder.progressView.setStatus(status);
                    imageHolder.progressView.setProgress(reportImage.getProgress());
                }
            }else{
                imageHolder.bind(reportImage);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add button at position 0 and type 2 is every image row.
        return 0 == position ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both types inflate item_report_img. AddImageHolder hides the delete icon and uses
        // FIT_CENTER, while images use CENTER_CROP.
        if (1 == viewType) {
            // as add image btn
            view = layoutInflater.inflate(R.layout.item_report_img, parent, false);
            return new AddImageHolder(view);
        } else {
            // as report image
            view = layoutInflater.inflate(R.layout.item_report_img, parent, false);
            return new ImageHolder(view);
        }
    }

    /**
     * A null argument clears the current list, creating one first if needed. Otherwise the
     * caller's list is kept by reference. Nothing is notified.
     */
    public void setImages(List<ImageItem> images) {
        if (null == this.images) {
            this.images = new ArrayList<>();
        }

        if (null == images) {
            this.images.clear();
        } else {
            this.images = images;
        }
    }

    public List<ImageItem> getImages() {
        return this.images;
    }

    public void removeImage(int position) {
        // Takes an adapter position and removes images[position - 1]: position 3 removes the third
        // image, at list index 2.
        if (position >= 0 && position <= images.size()) {
            images.remove(position - 1);
            notifyItemRemoved(position);
        }
    }

    public int updateProgress(String imgUrl, int progress) {
        int index = indexOfImage(imgUrl);
        if (index < 0) return -1;
        ImageItem imageItem = images.get(index);
        imageItem.setProgress(progress);
        // The status follows the percentage: 100 marks Finish, and any other value, 0 included,
        // marks Loading.
        if (progress == 100) {
            imageItem.setStatus(LoadState.Finish.getValue());
        } else {
            imageItem.setStatus(LoadState.Loading.getValue());
        }
        LogUtil.warnWithTag("ReportImageAdapter", " msgId = " + imgUrl + " ; progress = " + progress);
        images.set(index, imageItem);
        // Converts the list index to an adapter position, so an image at index 0 returns 1. -1
        // means the id was not found.
        return index + 1;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteView;
        public RingProgressBarUploadFile progressView;

        public ImageHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View view) {
            imageView = (ImageView) view.findViewById(R.id.iri_iv_img);
            deleteView = (ImageView) view.findViewById(R.id.iri_iv_img_delete);
            progressView = (RingProgressBarUploadFile) view.findViewById(R.id.iri_progress);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(ImageItem reportImage) {
            if (null == reportImage) return;
            // Each full bind resets the ring to hidden and Loading, so a recycled row shows no
            // stale progress until a payload-2 bind reveals it. The sizes are converted from dp.
            progressView.setStatus(LoadState.Loading.getValue());
            progressView.setVisibility(View.GONE);
            progressView.setDrawNum(true);
            progressView.setProgressSize(DensityUtil.dpToPx(context, 1.0F));
            progressView.setProgressTextSize(30);
            int ringSize = DensityUtil.dpToPx(context, 2.0F);
            progressView.setRingDefaultSize(ringSize);
            progressView.setPadding(ringSize, ringSize, ringSize, ringSize);
            String imgUrl = reportImage.getPath();
            ImageRequestManager.with(context)
                    .load(imgUrl)
                    .into(imageView);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The position is read when the click happens, so it is still correct
                        // after earlier removals have shifted the rows. Without a listener, delete
                        // does nothing.
                        int adapterPosition = getAdapterPosition();
                        removeImage(adapterPosition);
                        listener.onImageDeleted();
                    }

                }
            });
        }
    }

    public class AddImageHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView deleteView;

        public AddImageHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public final void bindViews(View view) {
            imageView = (ImageView) view.findViewById(R.id.iri_iv_img);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            deleteView = (ImageView) view.findViewById(R.id.iri_iv_img_delete);
            // The add button uses the same layout, so its delete icon is hidden.
            deleteView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onAddImageClick();
                    }
                }
            });
        }
    }

    /**
     * Matches on ImageItem.getId, not on the path, and returns a list index rather than an adapter
     * position.
     */
    public int indexOfImage(String imgUrl) {
        if(null == images || images.isEmpty()) return -1;

        int i,len;
        String url;
        for (i = 0, len = images.size(); i < len; i++) {
            url = images.get(i).getId();
            if (imgUrl.equals(url)) return i;
        }
        return -1;
    }

    public interface OnImageActionListener {

        void onImageDeleted();

        void onAddImageClick();

    }
}
