/*
 * Lists chat-background images loaded by Glide from a file path, center-cropped and then given
 * rounded corners, with a check mark on the selected one. selectItem sets a single checked entry
 * and notifies every row with payload 1. The payload-aware onBindViewHolder handles that payload
 * by toggling only the check mark's visibility, so the image is not loaded again. No payload, or
 * any other payload, falls through to the full bind, which reloads the image and attaches the
 * click listener.
 */
package com.garsatro.im.module.main.chatbg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ChatBgBean;

import java.util.List;

import unnamed.CenterCropTransformation;
import unnamed.ChatBgSelectListener;
import unnamed.DensityUtil;
import unnamed.RoundCornerTransform;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class BgMainAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public ChatBgSelectListener listener;
    public List<ChatBgBean> beans;
    public Context context;

    public BgMainAdapter(Context context, ChatBgSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (beans == null) ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainViewHolder viewHolder = (MainViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_set_chat_bg_main, null);
        return new MainViewHolder(view);
    }

    public void setBeans(List<ChatBgBean> beans) {
        this.beans = beans;
    }

    /**
     * 选中某一项
     */
    public void selectItem(int position) {
        // A position outside the list matches no index, so every entry ends up unchecked.
        if (beans != null && !beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                ChatBgBean bean = beans.get(i);
                if (i == position) {
                    bean.setCheck(true);
                } else {
                    bean.setCheck(false);
                }
                beans.set(i, bean);
                // Each row is notified, not just the two whose flag changed, and the payload value
                // 1 is what the payload-aware onBindViewHolder switches on.
                notifyItemChanged(i, 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // With no payloads pos stays 0, which reaches the default branch and does a full bind.
        int pos = 0;
        if (payloads != null && payloads.size() > 0) {
            // Only the first payload is read, and it is cast to an int. Rows notified by
            // selectItem carry the Integer 1.
            pos = (int) payloads.get(0);
        }
        MainViewHolder viewHolder = (MainViewHolder) holder;
        switch (pos) {
            // Visibility toggles straight away here, with no animation.
            case 1:
                final ChatBgBean bean = beans.get(position);
                if (bean == null) {
                    return;
                }
                if (bean.isCheck()) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
                break;
            default:
                viewHolder.bind(position);
                break;
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView checkView;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iscbm_iv);
            checkView = itemView.findViewById(R.id.iscbm_iv_select);
        }

        public void bind(final int position) {
            final ChatBgBean bean = beans.get(position);
            if (bean == null) {
                return;
            }
            if (bean.isCheck()) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
            // A new RoundCornerTransform is built on every bind, from 5 passed through DensityUtil.dpToPx.
            RoundCornerTransform transformation = new RoundCornerTransform(DensityUtil.dpToPx(context,
                    5.0F));
            // Skipping the memory cache and using DiskCacheStrategy.NONE makes every bind decode
            // the file at the path again. The transforms run in order, so the corners are rounded
            // on the center-cropped bitmap.
            Glide
                    .with(context)
                    .asBitmap()
                    .load(bean.getPath())
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(new RequestOptions().transforms(new CenterCropTransformation(), transformation))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .into(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChatBgSelected(position, bean);
                    }
                }
            });
        }
    }
}
