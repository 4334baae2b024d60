/*
 * Drives a multi-select friend picker for a group call, laid out in indexed sections. setFriends
 * copies the input into the adapter's own list, and rebuildIndex sorts friends by a PinyinHelper
 * key. That key gets a "*" prefix for the group master and managers, so they form their own
 * section. Selection state lives on each FriendDetailedInfo and in selectedFriends: friends
 * flagged isEnable are pre-added and locked, and toggleSelection adds or removes the others up to
 * a limit. setMasterUid has to run before setFriends for the master to land in the "*" section.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ContactItem;
import unnamed.ContactItemType;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MessageDialog;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;

public class SelectFriendCallGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SelectFriendCallGroupAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Header titles in row order. The list is null until the first rebuildIndex, and
     * getSelectedCount uses that as its "not loaded" test.
     */
    public List<String> sectionTitles;
    /**
     * Uid of the group master. It is compared as a string against friend uids when keys are built,
     * and as an int when rows are bound.
     */
    public int masterUid;
    /**
     * Adapter-owned copy of the friends. setFriends clears and refills it, so the caller's list
     * object is not changed.
     */
    public List<FriendDetailedInfo> friends = new ArrayList<>();

    public Context context;
    public LayoutInflater inflater;
    public List<ContactItem> items;
    public ItemClickListener onItemClickListener;
    public List<String> sortKeys;
    /**
     * Chosen friends, including each locked (isEnable) friend that rebuildIndex adds. Nothing in
     * this class clears it, so selections survive a new setFriends.
     */
    public List<FriendDetailedInfo> selectedFriends = new ArrayList<>();

    /**
     * Null input is ignored. The index is rebuilt without calling notifyDataSetChanged.
     */
    public void setFriends(List<FriendDetailedInfo> friends) {
        if (friends == null) {
            return;
        }
        this.friends.clear();
        this.friends.addAll(friends);
        rebuildIndex(this.friends);
    }

    /**
     * The position has to point at a contact row, because header rows hold no friend info. Locked
     * friends ignore the toggle. Adding a friend is refused with a dialog once nine entries are
     * selected, and locked friends count toward those nine.
     */
    public void toggleSelection(int position) {
        ContactItem contactItem = items.get(position);
        FriendDetailedInfo info = contactItem.getFriendInfo();
        if (info.isEnable()) {
            return;
        }
        if (info.isSelected()) {
            info.setSelected(false);
            selectedFriends.remove(info);
        } else {
            if (selectedFriends.size() >= 9) {
                MessageDialog alertDialog = new MessageDialog(context, context.getResources().getString(R.string.chat_group_call_max_friend_size));
                alertDialog.show();
                return;
            }
            info.setSelected(true);
            // contains and indexOf rely on FriendDetailedInfo.equals, so a matching entry is
            // replaced with this instance rather than added twice.
            if (selectedFriends.contains(info)) {
                selectedFriends.set(selectedFriends.indexOf(info), info);
            } else {
                selectedFriends.add(info);
            }
        }
        // Writing the item back and notifying only this position redraws just this row's check
        // icon.
        contactItem.setFriendInfo(info);
        items.set(position, contactItem);
        notifyItemChanged(position);
    }

    public void setMasterUid(int masterUid) {
        this.masterUid = masterUid;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list must not be null here. Locked friends not yet in selectedFriends, matched by uid,
     * are added, so repeated rebuilds never add them twice.
     */
    public final void rebuildIndex(List<FriendDetailedInfo> list) {
        sortKeys = new ArrayList<>();
        Map<String, FriendDetailedInfo> map = new HashMap<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            FriendDetailedInfo info = list.get(i);
            if (info == null) {
                continue;
            }
            if (info.isEnable() && !isInSelected(info)) {
                selectedFriends.add(info);
            }

            if (info == null) {
                continue;
            }
            // master and managers are grouped under "*"
            String group = "";
            // masterUid is read at this point, so a later setMasterUid does not move the master
            // into the "*" section until the next rebuild.
            if (info.isManage() || info.getFriendUid().equals(String.valueOf(masterUid))) {
                group = "*";
            }
            String remarkName = info.getRemarkName();
            String nickname = info.getNickname();
            // A non-empty remark name takes precedence over the nickname for the key.
            if (remarkName != null && !remarkName.isEmpty()) {
                nickname = info.getRemarkName();
            }
            String key = group + PinyinHelper.getPinyinKey(nickname);
            // make duplicate keys unique by appending digits
            if (map.containsKey(key)) {
                // Digits are appended cumulatively: a taken key "li" becomes "li0", then "li01",
                // and so on, for up to ten tries.
                for (int m = 0; m < 10; m++) {
                    key = key + m;
                    if (!map.containsKey(key)) {
                        break;
                    }
                }
            }

            map.put(key, info);
            sortKeys.add(key);
        }
        Collections.sort(sortKeys, new PinyinComparator());
        items = new ArrayList<>();
        sectionTitles = new ArrayList<>();
        for (int i = 0; i < sortKeys.size(); i++) {
            String key = sortKeys.get(i);
            if (key == null || key.isEmpty()) {
                continue;
            }
            // Master and manager keys start with "*", so their title is "*".
            String title = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!sectionTitles.contains(title)) {
                // A one-character string's hashCode is its char value, so this tests whether the
                // character is between 'A' and 'Z'.
                if (title.hashCode() >= "A".hashCode() && title.hashCode() <= "Z".hashCode()) {
                    sectionTitles.add(title);
                    items.add(new ContactItem(ContactItemType.index.getType(), null, title));
                } else if (title.hashCode() >= "*".hashCode()) {
                    sectionTitles.add(title);
                    items.add(new ContactItem(ContactItemType.index.getType(), null, title));
                } else if (!sectionTitles.contains("#")) {
                    sectionTitles.add("#");
                    items.add(new ContactItem(ContactItemType.index.getType(), null, "#"));
                }
            }
            items.add(new ContactItem(ContactItemType.item.getType(), map.get(key), ""));
        }
    }

    /**
     * Returns 0 until the index has been built. After that it returns the size of selectedFriends,
     * locked friends included.
     */
    public int getSelectedCount() {
        if (sectionTitles == null) {
            return 0;
        }
        return selectedFriends.size();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<String> getSectionTitles() {
        return sectionTitles;
    }

    public List<FriendDetailedInfo> getSelectedFriends() {
        return selectedFriends;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    /**
     * Matches by friend uid string, not by object identity, and skips null entries.
     */
    public final boolean isInSelected(FriendDetailedInfo contact) {
        if (selectedFriends == null || selectedFriends.isEmpty()) {
            return false;
        }
        for (FriendDetailedInfo info : selectedFriends) {
            if (info == null) {
                continue;
            }
            if (info.getFriendUid().equals(contact.getFriendUid())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            String name = items.get(position).getTitle();
            ((CharacterHolder) holder).letterView.setText(name);
            if (position == 0) {
                ((CharacterHolder) holder).lineView.setVisibility(View.GONE);
            } else {
                ((CharacterHolder) holder).lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ContactHolder) {
            ContactHolder tempHolder = (ContactHolder) holder;
            FriendDetailedInfo info = items.get(position).getFriendInfo();
            String remarkName = info.getRemarkName();

            if (remarkName == null || remarkName.isEmpty()) {
                remarkName = info.getNickname();
            }

            tempHolder.nameView.setText(remarkName);
            String avatar = info.getAvatar();

            int uid = Integer.parseInt(info.getFriendUid());

            String modifiedAvatar = TextUtils.isEmpty(avatar) ? ImCacheManager.getInstance().getUserNickname(uid) : avatar;
            GlideImageUtil.displayAvatarOrUrl(context, uid, modifiedAvatar, GlideImageUtil.avatarOptions, tempHolder.avatarView);
            // Locked friends show the prohibited check icon whatever their selected flag says.
            if (info.isEnable()) {
                tempHolder.checkView.setBackgroundResource(R.mipmap.check_prohibit);
            } else if (info.isSelected()) {
                tempHolder.checkView.setBackgroundResource(R.mipmap.check_true);
            } else {
                tempHolder.checkView.setBackgroundResource(R.mipmap.check_false);
            }
            tempHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Only the bound position is reported, as an index into items.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            // The master tag takes precedence over the manager tag. All other rows hide the tag,
            // so a recycled view does not keep an old one.
            if (masterUid == uid) {
                tempHolder.adminTagView.setText(R.string.group_master);
                tempHolder.adminTagView.setBackgroundResource(R.drawable.shape_blue_2_bg);
                tempHolder.adminTagView.setVisibility(View.VISIBLE);
            } else {
                if (info.isManage()) {
                    tempHolder.adminTagView.setText(R.string.group_manager);
                    tempHolder.adminTagView.setBackgroundResource(R.drawable.shape_yellow_2_bg);
                    tempHolder.adminTagView.setVisibility(View.VISIBLE);
                } else {
                    tempHolder.adminTagView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ContactItemType.index.getType()) {
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view,
                    parent, false));
        } else {
            return new ContactHolder(inflater.inflate(R.layout.item_select_friend_call_group,
                    parent, false));
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;
        public ImageView checkView;
        public TextView adminTagView;

        public ContactHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.isfcg_iv_name);
            checkView = (ImageView) itemView.findViewById(R.id.isfcg_iv_cb);
            avatarView = (ImageView) view.findViewById(R.id.isfcg_iv_head);
            adminTagView = (TextView) view.findViewById(R.id.isfcg_iv_admin);
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {

        public TextView letterView;
        public View lineView;

        public CharacterHolder(View view) {
            super(view);
            letterView = (TextView) view.findViewById(R.id.character);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    public int getSectionPosition(String character) {
        int position = -1;
        if (!sectionTitles.contains(character)) {
            return position;
        }
        for (int i = 0; i < items.size(); i++) {
            String title = items.get(i).getTitle();
            if (character.equals(title)) {
                position = i;
                break;
            }
        }
        return position;
    }
}
