/*
 * Lists cache entries as checkable rows, each with an avatar (group or single chat), a name and a
 * formatted size. The caller passes the list in with setBeans, which keeps the reference and does
 * not refresh. Check state then changes through setAllChecked or toggleCheck, usually from the
 * ItemClickListener that a row click calls with its position. toggleCheck refreshes one row with
 * payload 1, which the payload-aware onBindViewHolder turns into a checkbox-only update;
 * setAllChecked and any other refresh rebind the whole row.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.ClearCacheBean;
import com.garsatro.im.widget.CheckBoxView;

import java.util.List;

import unnamed.FileUtil;
import unnamed.GlideImageUtil;

public class ClearCacheAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied, and null until setBeans; getItemCount reports 0 for
     * null, so RecyclerView never reaches the bind methods, which do not check it.
     */
    public List<ClearCacheBean> beans;

    public LayoutInflater inflater;
    public ItemClickListener listener;
    public Context context;

    public ClearCacheAdapter(Context context, ItemClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBeans(List<ClearCacheBean> beans) {
        this.beans = beans;
    }

    public List<ClearCacheBean> getBeans() {
        return beans;
    }

    /**
     * Sets every bean to flag and refreshes all rows; a null or empty list returns without
     * notifying RecyclerView.
     */
    public void setAllChecked(boolean flag) {
        if (beans == null || beans.isEmpty()){
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            ClearCacheBean bean = beans.get(i);
            bean.setCheck(flag);
            beans.set(i,bean);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Flips one bean's check state and returns it, or returns null when the position is out of
     * range, including -1 (RecyclerView.NO_POSITION) from a row whose position is not known.
     * Example: unchecked position 2 becomes checked, and row 2 is refreshed with payload 1 so only
     * its checkbox is redrawn.
     */
    public ClearCacheBean toggleCheck(int position){
        if (position < 0 || beans == null || position >= beans.size()){
            return null;
        }
        ClearCacheBean bean = beans.get(position);
        bean.setCheck(!bean.isCheck());
        beans.set(position,bean);
        this.notifyItemChanged(position,1);
        return bean;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClearCacheViewHolder(inflater.inflate(R.layout.item_clear_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClearCacheBean bean = beans.get(position);
        ClearCacheViewHolder vh = (ClearCacheViewHolder) holder;
        vh.bind(bean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Only the first payload is read, and it must be an Integer; with no payload the type
        // becomes -1, which falls through to a full bind.
        int payloadsType = 0 ;
        if (payloads != null && !payloads.isEmpty()){
            payloadsType = (int) payloads.get(0);
        }else {
            payloadsType = -1 ;
        }

        ClearCacheBean bean = beans.get(position);
        ClearCacheViewHolder vh = (ClearCacheViewHolder) holder;
        // 局部刷新时只更新选中状态
        if (payloadsType == 1){
            if (bean.isCheck()){
                vh.checkBox.setChecked(true);
            }else {
                vh.checkBox.setChecked(false);
            }
        }else {
            vh.bind(bean);
        }
    }

    public class ClearCacheViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout groupView;
        public CheckBoxView checkBox;
        public ImageView headIv, groupIcon;
        public TextView nameTv, sizeTv;
        public ClearCacheViewHolder(@NonNull View itemView) {
            super(itemView);
            groupView = itemView.findViewById(R.id.icc_rl_view_group);
            checkBox = itemView.findViewById(R.id.icc_cb_check);
            headIv = itemView.findViewById(R.id.icc_iv_head);
            nameTv = itemView.findViewById(R.id.icc_tv_name);
            sizeTv = itemView.findViewById(R.id.icc_tv_size);
            groupIcon = itemView.findViewById(R.id.icc_iv_group_icon);
        }

        /**
         * Sets every view from the bean, so a recycled holder keeps nothing from its previous row.
         * The click listener is replaced on each bind and reports getAdapterPosition at click time
         * rather than the position it was bound at, so it stays correct after rows move.
         */
        public void bind(ClearCacheBean bean){
            int chatId = bean.getChatId();
            String url = bean.getAvatarUrl();
            // Group rows show the group badge and load through the group variant of the image
            // helper; other rows hide the badge with GONE so it takes no space.
            if (bean.isGroup()){
                groupIcon.setVisibility(View.VISIBLE);
                GlideImageUtil.displayGroupOrUrl(context,
                        chatId, url, GlideImageUtil.groupOptions, headIv);
            }else {
                groupIcon.setVisibility(View.GONE);
                GlideImageUtil.displayAvatarOrUrl(context,
                        chatId, url, GlideImageUtil.avatarOptions, headIv);
            }
            nameTv.setText(bean.getName());
            String fileSize = FileUtil.formatFileSize(bean.getSize());
            sizeTv.setText(fileSize);
            if (bean.isCheck()){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
            groupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null ){
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }
}
