/*
 * Lists group members, each with a remark name (or nickname if there is none) and an avatar.
 * ButterKnife.bind fills the holder's view fields through the matching generated ViewBinding
 * class. The constructor keeps the caller's list reference, or an empty list if null is passed.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;
import com.garsatro.im.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideImageUtil;

public class GroupSettingAdapter extends RecyclerView.Adapter<GroupSettingAdapter.GroupSettingViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<FriendDetailedInfo> members = new ArrayList<>();

    public GroupSettingAdapter(Context context, List<FriendDetailedInfo> members){
        this.context = context;
        if(members != null) {
            // The list is kept by reference, so the caller's later changes show up after a notify
            // call.
            this.members = members;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSettingViewHolder holder, int position) {
        final FriendDetailedInfo member = members.get(position);
        String remarkName = member.getRemarkName();
        // TextUtils.isEmpty treats both null and "" as no remark, so the nickname is used.
        String contactName = TextUtils.isEmpty(remarkName) ? member.getNickname() : remarkName;
        holder.myContactItemNickname.setText(contactName);
        // Integer.parseInt throws NumberFormatException on a non-numeric uid.
        int userId = Integer.parseInt(member.getFriendUid());
        // The member's own avatar field is passed straight through, without the cache fallback
        // that CreateGroupAdapter uses.
        GlideImageUtil.displayAvatarOrUrl(context, userId, member.getAvatar(),
                GlideImageUtil.avatarOptions,
                holder.myContactItemAvatar);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @NonNull
    @Override
    public GroupSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupSettingViewHolder(inflater.inflate(R.layout.item_group_setting, parent, false));
    }

    public class GroupSettingViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView myContactItemAvatar;
        public TextView myContactItemNickname;

        public GroupSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
