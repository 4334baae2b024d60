/*
 * Lists incoming friend requests. Each row shows a display name (a cached remark name, otherwise
 * the request's name), the cached avatar, and an optional source line. The request's accept value
 * drives the button: in the `add` state it is enabled and reports onAcceptClick; otherwise it is
 * disabled and shows the accepted text. A row click reaches the listener only for requests in the
 * `accept` state. The constructor and setRequests replace a null list with an empty one.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.AcceptFriendRequestEnum;
import com.garsatro.im.module.main.bean.NewFriendRequestBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;

public class FriendRequestAdapter extends RecyclerView.Adapter{

    /**
     * Non-null after the constructor or setRequests; getItemCount still guards against null
     * because the field is public.
     */
    public List<NewFriendRequestBean> requests;
    public OnRequestActionListener listener;
    public LayoutInflater inflater;
    public Context context;

    public FriendRequestAdapter(Context context, List<NewFriendRequestBean> requests, OnRequestActionListener listener){
        this.context = context;
        this.requests = requests;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        if(this.requests == null) {
            this.requests = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendRequestViewHolder(inflater.inflate(R.layout.item_friend_request, parent, false));
    }

    @Override
    public int getItemCount() {
        return requests != null ? requests.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendRequestViewHolder viewHolder = (FriendRequestViewHolder) holder;
        final NewFriendRequestBean request = requests.get(position);
        final int uid = request.getUid();
        // The display-name cache is looked up by the uid in string form.
        String noteName = ImCacheManager.getInstance().getDisplayName(uid +"");
        // 备注名不为空，显示备注名
        final String userName = TextUtils.isEmpty(noteName) ? request.getName() : noteName;
        viewHolder.nicknameView.setText(userName);
        viewHolder.contentView.setText(R.string.add_friend_request_content);

        String userAvatar = ImCacheManager.getInstance().getUserAvatar(uid);
        GlideImageUtil.displayAvatarOrUrl(context, uid, userAvatar,
                GlideImageUtil.avatarOptions, viewHolder.iconView);

        // Only requests still in the `add` state can be accepted from the list.
        if(AcceptFriendRequestEnum.add.getValue() == request.getAccept()) {
            viewHolder.acceptView.setText(R.string.text_accept);
            viewHolder.acceptView.setBackground(context.getResources().getDrawable(R.drawable.shape_add_contact_linkman));
            viewHolder.acceptView.setTextColor(Color.WHITE);
            viewHolder.acceptView.setEnabled(true);
            // 同意好友请求
            viewHolder.acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 同意好友请求
                    if(listener != null) {
                        // The adapter does not change the request itself; the listener must update
                        // the data and refresh the list for the button to change.
                        listener.onAcceptClick(request.getUid(), request.getKey());
                    }
                }
            });
        }else{
            // Holders are recycled, so this branch resets the background, text, colour and enabled
            // state. Being disabled also stops a click listener left from an earlier binding from
            // firing.
            viewHolder.acceptView.setBackground(null);
            viewHolder.acceptView.setText(R.string.text_have_accept_friend);
            viewHolder.acceptView.setTextColor(context.getResources().getColor(R.color.gray_2));
            viewHolder.acceptView.setEnabled(false);
        }
        String fromWay = request.getFromWay();
        if (!TextUtils.isEmpty(fromWay)) {
            // Shows the localized source label, a full-width colon, and the source value.
            String from = context.getResources().getString(R.string.source) + "："+fromWay;
            viewHolder.fromWayView.setText(from);
        }
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // Row taps are reported only for requests that have already been accepted.
                    if(AcceptFriendRequestEnum.accept.getValue() == request.getAccept()){
                        listener.onRequestItemClick(request.getUid(), request.getName(), request.getKey());
                    }
                }
            }
        });
    }

    public class FriendRequestViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout contentLayout;
        public ImageView iconView;
        public TextView nicknameView;
        public TextView contentView;
        public TextView acceptView;
        public TextView fromWayView;
        public FriendRequestViewHolder(View view){
            super(view);
            bindViews(view);
        }

        public final void bindViews(View view){
            contentLayout = (RelativeLayout) view.findViewById(R.id.ifr_rl_content);
            iconView = (ImageView) view.findViewById(R.id.afr_img_icon);
            nicknameView = (TextView) view.findViewById(R.id.afr_tv_nickName);
            contentView = (TextView) view.findViewById(R.id.afr_tv_content);
            acceptView = (TextView) view.findViewById(R.id.afr_tv_accept);
            fromWayView = (TextView) view.findViewById(R.id.afr_tv_from_way);
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged after replacing
     * the list.
     */
    public void setRequests(List<NewFriendRequestBean> requests) {
        this.requests = requests;
        if(this.requests == null) {
            this.requests = new ArrayList<>();
        }
    }

    public interface OnRequestActionListener{
        void onAcceptClick(int userId,String key);
        void onRequestItemClick(int userId, String name, String key);
    }
}
