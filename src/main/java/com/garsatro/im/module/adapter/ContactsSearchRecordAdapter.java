/*
 * Binds SearchBean results to rows that show a name and an avatar. The type field decides the
 * naming rule and the Glide options: the person type prefers the remark name over the nickname,
 * and any other type shows the nickname with group avatar options. Each row's gid picks the avatar
 * source: a positive gid loads the cached group avatar, otherwise the cached avatar url of the uid
 * is used. Taps and long taps report the adapter position to OnRecordClickListener.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.SearchBean;
import com.garsatro.im.module.main.bean.SearchTypeEnum;

import java.util.List;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import com.bumptech.glide.request.RequestOptions;

public class ContactsSearchRecordAdapter extends RecyclerView.Adapter<ContactsSearchRecordAdapter.SearchRecordViewHolder> {
    public Context context;
    public OnRecordClickListener recordClickListener;
    /**
     * getItemCount reads records and onCreateViewHolder reads inflater, so both must be assigned
     * before the adapter is attached.
     */
    public List<SearchBean> records;
    public LayoutInflater inflater;
    public int type;

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setOnItemContactsRecordClickListener(OnRecordClickListener onItemClickListener){
        recordClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchRecordViewHolder holder, int position) {
        SearchBean searchBean = records.get(position);
        String remarkName = searchBean.getRemarkName();
        String nickName = searchBean.getNickName();
        RequestOptions requestOption;
        if(type == SearchTypeEnum.person.getType()){
            // TextUtils.isEmpty treats null and "" alike, so either falls back to the nickname.
            if(!TextUtils.isEmpty(remarkName)){
                holder.nameTv.setText(remarkName);
            }else{
                holder.nameTv.setText(nickName);
            }
            requestOption = GlideImageUtil.userAvatarOptions;
        }else{
            requestOption = GlideImageUtil.groupAvatarOptions;
            holder.nameTv.setText(nickName);
        }
        int gid  =  searchBean.getGid();
        // Group info comes from ImCacheManager; when it is not cached, no avatar load starts for
        // this row.
        if(gid > 0){
            GroupInfoDataBean groupInfo = ImCacheManager.getInstance().getGroupInfo(gid);
            if (groupInfo!=null) {
                String avatar = groupInfo.getAvatar();
                GlideImageUtil.loadGroupAvatar(context, gid, avatar, requestOption, holder.avatarIv);
            }
        }else{
            // The cached avatar url may be null or empty and is passed to GlideImageUtil as is.
            int uid = searchBean.getUid();
            String avatarUrl = ImCacheManager.getInstance().getAvatarUrl(uid);
            GlideImageUtil.loadUserAvatar(context, uid, avatarUrl, requestOption, holder.avatarIv);
        }
    }

    @NonNull
    @Override
    public SearchRecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchRecordViewHolder(inflater.inflate(R.layout.item_msg_search_record, viewGroup, false));
    }

    public interface OnRecordClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public class SearchRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public ImageView avatarIv;

        public SearchRecordViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            avatarIv = (ImageView) itemView.findViewById(R.id.avatar_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recordClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list
                        // is changing, and that value is forwarded unchanged to both callbacks.
                        recordClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (recordClickListener != null) {
                        recordClickListener.onItemLongClick(getAdapterPosition());
                    }
                    // Returning true reports the long click as consumed.
                    return true;
                }
            });
        }
    }
}
