/*
 * Shows a friend list as an alphabetical index for picking one member. setFriends stores the list,
 * can drop the current user, and has rebuildIndex turn it into one flat items list of header rows
 * and contact rows. Each friend gets a sort key from PinyinHelper, built from its cached remark,
 * its own remark or its nickname. Keys are sorted with PinyinComparator, and each new first letter
 * starts a header. filterFriends rebuilds the same structure from a case-insensitive name match
 * and refreshes the view, and getSectionPosition maps a letter to the row of its header.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import unnamed.LogUtil;
import unnamed.OnItemClickListener;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;
import unnamed.UserPrefs;

public class SelectChatRecordGroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SelectChatRecordGroupMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Header letters in the order their header rows appear in items. The list is null until
     * rebuildIndex first runs, so getSectionPosition needs a rebuild before it is called.
     */
    public List<String> sectionTitles;

    public List<String> getSectionTitles() {
        return sectionTitles;
    }

    @Override
    public int getItemCount() {
        // Returns zero until the first rebuildIndex, because items starts out null.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows carry ContactItemType.index's type and contact rows carry
        // ContactItemType.item's; onCreateViewHolder picks the layout from this value.
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the index type gets the contact layout.
        if (viewType == ContactItemType.index.getType()) {
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view,
                    parent, false));
        } else {
            return new ContactHolder(inflater.inflate(R.layout.item_contact_friend,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            LogUtil.warnWithTag("abcdefg", " !!!!!!  CharacterHolder  ");

            // The divider above a header is hidden only for row 0, so the list does not open with
            // a line.
            if (position == 0) {
                ((CharacterHolder) holder).lineView.setVisibility(View.GONE);
            } else {
                ((CharacterHolder) holder).lineView.setVisibility(View.VISIBLE);
            }

            String name = items.get(position).getTitle();

            ((CharacterHolder) holder).letterView.setText(name);
        } else if (holder instanceof ContactHolder) {
            // The display name is the remark name, falling back to the nickname when the remark is
            // null or empty.
            FriendDetailedInfo info = items.get(position).getFriendInfo();
            String remarkName;
            remarkName = info.getRemarkName();

            if (TextUtils.isEmpty(remarkName)) {
                remarkName = info.getNickname();
            }

            ((ContactHolder) holder).nameView.setText(remarkName);
            // The friend uid has to be a numeric string, or Integer.parseInt throws
            // NumberFormatException.
            int uid = Integer.parseInt(info.getFriendUid());
            String url = info.getAvatar();
            // With no avatar URL, the value returned by ImCacheManager.getUserNickname for this
            // uid is handed to the image loader instead.
            if (TextUtils.isEmpty(url)) {
                url = ImCacheManager.getInstance().getUserNickname(uid);
            }

            GlideImageUtil.displayAvatarOrUrl(context, uid, url, GlideImageUtil.avatarOptions, ((ContactHolder) holder).avatarView);

            ((ContactHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the friend stored in items at the position bound here.
                    // With no listener set, the tap does nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(items.get(position).getFriendInfo());

                    }
                }
            });
        }
    }

    /**
     * Full, unfiltered list, held as the same list object passed to setFriends. filterFriends
     * always filters from this list.
     */
    public List<FriendDetailedInfo> friends;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Flat rows shown by the RecyclerView: one header item per section, followed by that section's
     * contacts in sort order.
     */
    public List<ContactItem> items;
    public OnItemClickListener onItemClickListener;
    /**
     * Sorted pinyin keys, one per friend. rebuildIndex uses them to look friends up in its local
     * key map.
     */
    public List<String> sortKeys;

    /**
     * Null input is ignored and the previous list is kept. The list is stored by reference, so
     * removing the current user also edits the caller's list. Only the index is rebuilt here;
     * notifyDataSetChanged is not called.
     */
    public void setFriends(List<FriendDetailedInfo> friends, boolean isSelf) {
        if (friends == null) {
            return;
        }
        this.friends = friends;
        // remove myself info
        if (isSelf) {
            removeSelfFromFriends();
        }
        rebuildIndex(this.friends);
    }

    /**
     * Removes entries whose friend uid, parsed as an integer, equals UserPrefs.getUid().
     */
    public final void removeSelfFromFriends() {
        for (int i = 0; i < friends.size(); i++) {
            if (Integer.valueOf(friends.get(i).getFriendUid()) == UserPrefs.getUid()) {
                friends.remove(i);
            }
        }
    }

    /**
     * A null list yields empty items and sectionTitles. All three result lists are replaced rather
     * than cleared, so a list returned earlier by getSectionTitles keeps the old titles.
     */
    public final void rebuildIndex(List<FriendDetailedInfo> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        sortKeys = new ArrayList<>();
        items = new ArrayList<>();
        sectionTitles = new ArrayList<>();
        Map<String, FriendDetailedInfo> map = new HashMap<>();
        for (int i = 0, count = list.size(); i < count; i++) {
            FriendDetailedInfo info = list.get(i);

            // A non-empty remark from ImCacheManager's cached friend wins and is written back into
            // info, so onBindViewHolder and filterFriends then see it.
            FriendDetailedInfo cachedFriendDetailedInfo = ImCacheManager.getInstance().getFriend(info.getFriendUid());
            String searchKey = null;
            if (cachedFriendDetailedInfo != null && !TextUtils.isEmpty(cachedFriendDetailedInfo.getRemarkName())) {
                searchKey = cachedFriendDetailedInfo.getRemarkName();
                info.setRemarkName(searchKey);
            }
            if (TextUtils.isEmpty(searchKey)) {
                searchKey = info.getRemarkName();
            }

            if (TextUtils.isEmpty(searchKey)) {
                searchKey = info.getNickname();
            }

            String key = PinyinHelper.getPinyinKey(searchKey);

            // make duplicate keys unique by appending digits
            if (map.containsKey(key)) {
                // Each try appends one more digit to the key built so far. If "ab" is taken, "ab0"
                // is tried, then "ab01", then "ab012", for up to ten digits.
                for (int m = 0; m < 10; m++) {
                    key = key + m;
                    if (!map.containsKey(key)) {
                        break;
                    }
                }
            }

            // The key is the only link from sorted order back to the friend, so each friend needs
            // a distinct key here.
            map.put(key, info);
            sortKeys.add(key);
        }
        Collections.sort(sortKeys, new PinyinComparator());

        for (int i = 0; i < sortKeys.size(); i++) {
            String key = sortKeys.get(i);
            // A friend whose key is null or empty gets no row at all.
            if (key == null || key.isEmpty()) {
                continue;
            }
            // The section title is the key's first character, upper-cased with the English locale;
            // for example, key "zhang" gives "Z".
            String title = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!sectionTitles.contains(title)) {
                // For a one-character string, hashCode equals the char value, so this is a range
                // test from 'A' to 'Z'. For example, "Z" is 90 and passes, while "3" is 51 and
                // does not.
                if (title.hashCode() >= "A".hashCode() && title.hashCode() <= "Z".hashCode()) {
                    sectionTitles.add(title);
                    items.add(new ContactItem(ContactItemType.index.getType(), null, title));
                } else if (!sectionTitles.contains("#")) {
                    sectionTitles.add("#");
                    items.add(new ContactItem(ContactItemType.index.getType(), null, "#"));
                }
            }
            // Contact rows carry an empty title, so getSectionPosition only ever matches header
            // rows.
            items.add(new ContactItem(ContactItemType.item.getType(), map.get(key), ""));
        }
    }

    /**
     * With no friends, nothing happens, not even a refresh.
     */
    public void filterFriends(String text) {
        if (friends == null || friends.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            rebuildIndex(friends);
        } else {
            List<FriendDetailedInfo> filtered = new ArrayList<>();
            for (FriendDetailedInfo info : friends) {
                String name = info.getRemarkName();
                if (TextUtils.isEmpty(name)) {
                    name = info.getNickname();
                }
                if (name == null) {
                    continue;
                }
                // Case-insensitive substring match on the display name, upper-cased with the
                // default locale; for example, text "li" matches "Alice".
                int index = name.toUpperCase().indexOf(text.toUpperCase());
                if (index >= 0) {
                    filtered.add(info);
                }
            }
            rebuildIndex(filtered);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the index in items of the header row whose title equals character, or -1 when no
     * such section exists.
     */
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

    public class CharacterHolder extends RecyclerView.ViewHolder {

        public TextView letterView;
        public View lineView;

        public CharacterHolder(View view) {
            super(view);
            letterView = (TextView) view.findViewById(R.id.character);
            LinearLayout addContactLayout = (LinearLayout) view.findViewById(R.id.add_contact_view);
            ImageView selectImageView = (ImageView) view.findViewById(R.id.top_select_iv);
            TextView selectTextView = (TextView) itemView.findViewById(R.id.top_select_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    public class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;

        public ContactHolder(final View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.my_contact_item_nickname);
            avatarView = (ImageView) view.findViewById(R.id.my_contact_item_avatar);
            TextView remarkTv = (TextView) view.findViewById(R.id.contact_remark_tv);
        }
    }
}
