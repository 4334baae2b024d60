/*
 * Shows a group's members in a RecyclerView with avatar, display name, an owner or manager badge
 * and a selection check mark, and supplies avatar requests to a preloader. The host sets the Glide
 * request builders, the size resolver, the owner uid and the permission flags, then passes the
 * list to setMembers, and every bind reads those fields. Selection lives on each
 * FriendDetailedInfo, so it survives view recycling and the host can read it back from the same
 * objects. A long press, when a listener is set, turns on edit mode, a tap in edit mode toggles a
 * member, and clearSelection leaves edit mode and unselects everyone.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;

import java.util.List;

import unnamed.ContactItem;
import unnamed.ImCacheManager;
import unnamed.Preloader;
import com.bumptech.glide.RequestBuilder;
import unnamed.ViewSizeResolver;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Preloader.PreloadProvider<FriendDetailedInfo> {

    public Context context;
    public LayoutInflater layoutInflater;
    /**
     * Used only by indexOfKey and by header-row binding, never by getItemCount.
     */
    public List<String> sectionKeys;
    public List<ContactItem> sectionItems;
    public List<FriendDetailedInfo> members;
    public RequestBuilder<Drawable> avatarRequest;
    public RequestBuilder<Drawable> thumbnailRequest;
    public OnMemberClickListener listener;
    /**
     * Edit mode is switched on by a long press and off by clearSelection, and both binding and the
     * tap handler read it.
     */
    public Boolean editMode = false;

    public boolean allowSelect = false;

    /**
     * Compared with each member's parsed uid to decide which row gets the owner badge.
     */
    public int masterUid;

    public boolean canManage = false;

    /**
     * Each newly created avatar view is registered with this resolver, so it must be set before
     * the first view holder is created.
     */
    public ViewSizeResolver imageLoader;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Row count comes from members alone, so a null list shows an empty view.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CharacterHolder) {
            String title = sectionItems.get(position).getTitle();
            ((CharacterHolder) holder).titleView.setText(title);
        } else if (holder instanceof ContactsHolder) {
            final ContactsHolder contactsHolder = (ContactsHolder) holder;
            // The tap handler uses the same condition, so a check mark can only be toggled while
            // it is visible.
            if (editMode && (allowSelect || canManage)) {
                contactsHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                contactsHolder.checkView.setVisibility(View.GONE);
            }

            final FriendDetailedInfo member = members.get(position);
            // A null entry keeps the check box visibility set above but skips the rest, so the
            // recycled row keeps its old text and image.
            if (null == member) return;

            // Integer.parseInt throws NumberFormatException for a non-numeric uid. The owner badge
            // wins over the manager badge: with masterUid 42, a member "42" that also has isManage
            // true shows group_master.
            int uid = Integer.parseInt(member.getFriendUid());
            if (masterUid == uid ) {
                contactsHolder.adminView.setText(R.string.group_master);
                contactsHolder.adminView.setBackgroundResource(R.drawable.shape_blue_2_bg);
                contactsHolder.adminView.setVisibility(View.VISIBLE);
            } else if (member.isManage()) {
                contactsHolder.adminView.setText(R.string.group_manager);
                contactsHolder.adminView.setBackgroundResource(R.drawable.shape_yellow_2_bg);
                contactsHolder.adminView.setVisibility(View.VISIBLE);
            }else{
                contactsHolder.adminView.setVisibility(View.GONE);
            }

            if (member.isSelected()) {
                contactsHolder.checkView.setImageResource(R.mipmap.check_true);
            } else {
                contactsHolder.checkView.setImageResource(R.mipmap.check_false);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing remark name falls back to
            // the nickname.
            String userName = member.getRemarkName();
            if (TextUtils.isEmpty(userName)) {
                userName = member.getNickname();
            }
            contactsHolder.nicknameView.setText(userName);

            String avatarUrl = member.getAvatar();
            if (TextUtils.isEmpty(avatarUrl)) {
                String nickname = ImCacheManager.getInstance().getUserNickname(uid);
                avatarUrl = nickname;
            }

            // The thumbnail builder loads the same URL alongside the full request, and Glide shows
            // the thumbnail until the full image is ready.
            avatarRequest.load(avatarUrl)
                    .thumbnail(thumbnailRequest.load(avatarUrl))
                    .into(contactsHolder.avatarView);

            // position and member are captured at bind time. editMode is set only when a listener
            // exists, and nothing is rebound here, so visible rows show check boxes only once they
            // are bound again.
            contactsHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener) {
                        listener.onMemberLongClick(position, member);
                        editMode = true;
                    }
                    return true;
                }
            });

            contactsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle the check mark in select mode
                    if (editMode && (allowSelect || canManage)) {
                        // A member is unselected only when the icon shows check_true and the model
                        // says selected. Any mismatch, for example icon true but model false,
                        // falls to the else branch, which sets both to selected.
                        if (contactsHolder.checkView.getDrawable().getCurrent().getConstantState().equals(context.getResources().getDrawable(R.mipmap.check_true).getConstantState()) && member.isSelected()) {
                            contactsHolder.checkView.setImageDrawable(context.getResources().getDrawable(R.mipmap.check_false));
                            member.setSelected(false);
                        } else {
                            contactsHolder.checkView.setImageDrawable(context.getResources().getDrawable(R.mipmap.check_true));
                            member.setSelected(true);
                        }
                    }

                    // Runs on every tap, in or out of edit mode, after the toggle, so the listener
                    // sees the updated isSelected.
                    if (null != listener) {
                        listener.onMemberClick(position, member);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_group_member, parent, false);
        ContactsHolder contactsHolder = new ContactsHolder(view);
        // Registers the avatar view so the size resolver can report its target size to the
        // preloader.
        imageLoader.setView(contactsHolder.avatarView);
        return contactsHolder;
    }

    public void setOnItemClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    public void setAvatarRequest(RequestBuilder glide) {
        this.avatarRequest = glide;
    }

    public void setThumbnailRequest(RequestBuilder glide) {
        this.thumbnailRequest = glide;
    }

    public void setMasterUid(int masterUid){
        this.masterUid = masterUid;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public List<String> getSectionKeys() {
        return this.sectionKeys;
    }

    /**
     * A null list is ignored and the previous members stay. The list is kept by reference and
     * nothing is notified, so the caller has to trigger the refresh.
     */
    public void setMembers(List<FriendDetailedInfo> members,boolean canManage) {
        if (null == members) return;
        this.members = members;
    }

    /**
     * editMode is reset even when members is null, but the refresh only runs when there is a list.
     */
    public void clearSelection() {
        editMode = false;
        if (null == members) return;
        for (FriendDetailedInfo item : members) {
            if (item == null) continue;
            item.setSelected(false);
        }

        notifyDataSetChanged();
    }

    public void setImageLoader(ViewSizeResolver imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setAllowSelect(boolean allowSelect){
        this.allowSelect = allowSelect;
    }

    @Nullable
    @Override
    public RequestBuilder<?> buildAvatarRequest(@NonNull FriendDetailedInfo friendDetailedInfo) {
        RequestBuilder<?> requestBuilder = avatarRequest
                .thumbnail(thumbnailRequest.load(friendDetailedInfo.getAvatar()))
                .load(friendDetailedInfo.getAvatar());
        return requestBuilder;
    }

    /**
     * Searches sectionItems, not members, and returns the first index whose title equals key, or
     * -1 when the key is not in sectionKeys or no title matches.
     */
    public int indexOfKey(String key) {
        if (this.sectionKeys.contains(key)) {
            for (int i = 0; i < this.sectionItems.size(); i++) {
                if (key.equals(this.sectionItems.get(i).getTitle())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public List<FriendDetailedInfo> getMembersRange(int position) {
        return members.subList(position, position + 1);
    }

    public class ContactsHolder extends RecyclerView.ViewHolder {

        public TextView nicknameView;
        public ImageView avatarView;
        public ImageView checkView;
        public TextView adminView;

        public ContactsHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.my_contact_item_nickname_create_group);
            avatarView = (ImageView) itemView.findViewById(R.id.my_contact_item_avatar_create_group);
            checkView = (ImageView) itemView.findViewById(R.id.my_contact_item_avatar_create_group_check);
            adminView = (TextView) itemView.findViewById(R.id.igm_tv_group_more_admin);
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        protected CharacterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMemberClickListener {

        void onMemberClick(int position, FriendDetailedInfo member);

        void onMemberLongClick(int position, FriendDetailedInfo member);
    }
}
