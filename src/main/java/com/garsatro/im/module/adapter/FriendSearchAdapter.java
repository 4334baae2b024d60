/*
 * Shows search results that may be people or groups. `searchType` decides whether a remark label
 * is shown and which Glide options are used. Each result's gid decides whether its avatar comes
 * from the group cache or the user cache, and a row click passes the whole SearchBean to the
 * listener. The class has no constructor that sets `context`, `inflater` or `searchResults`, so
 * the caller must assign them before the list is shown.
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

public class FriendSearchAdapter extends RecyclerView.Adapter<FriendSearchAdapter.FriendSearchViewHolder>{

    public Context context;
    public LayoutInflater inflater;
    public List<SearchBean> searchResults;
    public OnSearchItemClickListener listener;
    public int searchType;

    @Override
    public int getItemCount() {
        // No null check: `searchResults` must be assigned before the RecyclerView asks for a
        // count.
        return searchResults.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendSearchViewHolder holder, int position) {
        // The holder binds itself, using the adapter's current `searchType` and result list.
        holder.bindData(holder, position);
    }

    @NonNull
    @Override
    public FriendSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FriendSearchViewHolder(inflater.inflate(R.layout.item_contact_friend, parent, false));
    }

    public class FriendSearchViewHolder extends RecyclerView.ViewHolder{
        public TextView nicknameView;
        public ImageView avatarView;
        public TextView remarkView;

        public FriendSearchViewHolder(View view){
            super(view);
            nicknameView = (TextView) itemView.findViewById(R.id.my_contact_item_nickname);
            avatarView = (ImageView) itemView.findViewById(R.id.my_contact_item_avatar);
            remarkView = (TextView) itemView.findViewById(R.id.contact_remark_tv);
        }

        public void bindData(FriendSearchViewHolder holder, int position){
            final SearchBean searchBean = searchResults.get(position);
            // 备注
            String remarkName = searchBean.getRemarkName();
            RequestOptions options;
            // Only person searches show a remark, shown in parentheses after the localized
            // "remark" label, for example "(<label>: Tom)".
            if(searchType == SearchTypeEnum.person.getType()) {
                if (!TextUtils.isEmpty(remarkName)) {
                    holder.remarkView.setText("("+context.getResources().getString(R.string.remark) + ": " + remarkName+")");
                }else{
                    // Cleared explicitly so a recycled row does not keep the previous result's
                    // remark.
                    holder.remarkView.setText("");
                }
                options = GlideImageUtil.avatarOptions;
            }else{
                holder.remarkView.setText("");
                options = GlideImageUtil.groupOptions;
            }
            String nickName = searchBean.getNickName();
            holder.nicknameView.setText(nickName);

            int gid = searchBean.getGid();
            // A positive gid marks a group result. If the group is not in the cache, no image load
            // is started for this row.
            if(gid > 0) { // 群组
                GroupInfoDataBean groupInfoDataBean = ImCacheManager.getInstance().getGroupById(gid);
                if(groupInfoDataBean != null) {
                    String avatarOrUrl = groupInfoDataBean.getAvatar();

                    GlideImageUtil.displayGroupOrUrl(context, gid, avatarOrUrl, options,
                            holder.avatarView);
                }
            }else{
                // Results with no positive gid are treated as users and load the avatar cached for
                // the uid.
                int friendUid = searchBean.getUid();
                String avatarOrUrl = ImCacheManager.getInstance().getUserAvatar(friendUid);

                GlideImageUtil.displayAvatarOrUrl(context, friendUid, avatarOrUrl, options,
                        holder.avatarView);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onSearchItemClick(searchBean);
                    }
                }
            });
        }
    }

    public interface OnSearchItemClickListener{
        void onSearchItemClick(SearchBean info);
    }
}
