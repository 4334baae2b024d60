/*
 * Lists blacklisted contacts in a RecyclerView, one row per BlackListInfoBean, each showing a
 * display name and avatar. onCreateViewHolder inflates a row, and onBindViewHolder hands the bean
 * at that position to the holder's bind method.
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

import com.brasano.app.executor.URLConstants;
import com.brasano.app.executor.response.BlackListInfoBean;
import com.garsatro.im.R;

import java.util.List;

import unnamed.GlideImageUtil;

public class BlackFriendListAdapter extends RecyclerView.Adapter {
    public Context                 context;
    public LayoutInflater          inflater;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    public List<BlackListInfoBean> items;

    public BlackFriendListAdapter(Context context, List<BlackListInfoBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder creates only BlackFriendViewHolder, so the type check matches each
        // holder this adapter makes.
        BlackListInfoBean bean = items.get(position);
        if (viewHolder instanceof BlackFriendViewHolder) {
            ((BlackFriendViewHolder)viewHolder).bind(bean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new BlackFriendViewHolder(
            inflater.inflate(R.layout.item_black_friend_list, viewGroup,
                             false));
    }

    /**
     * Only swaps the list reference; the RecyclerView is not told, so the caller must trigger a
     * notify to redraw.
     */
    public void setItems(List<BlackListInfoBean> items) {
        this.items = items;
    }

    public class BlackFriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView  nameView;
        /**
         * Looks up the avatar and name views once, so bind can reuse them each time the holder is
         * recycled.
         */
        public BlackFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (ImageView)itemView.findViewById(R.id.ibfl_iv_head);
            nameView = (TextView)itemView.findViewById(R.id.ibfl_tv_name);
        }

        public void bind(BlackListInfoBean bean) {
            // A null bean leaves the row showing whatever this holder last bound.
            if (bean == null) {
                return;
            }
            //姓名
            String name = bean.getRemarkName();
            // A null or empty remark name falls back to the nickname; a set remark wins.
            if(TextUtils.isEmpty(name)) {
                name = bean.getNickname();
            }
            nameView.setText(name);
            // The avatar path is expanded to a full URL and shown together with the friend's uid.
            String url = URLConstants.getFullUrl(bean.getAvatar());
            GlideImageUtil.displayAvatarOrUrl(context,
                                              bean.getFriendUid(), url,
                                              GlideImageUtil.avatarOptions,
                                              avatarView);
        }
    }
}
