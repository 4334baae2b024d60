/*
 * Shows a contact list for picking group members, split into letter sections. addFriends merges
 * incoming friends into `friends`, removes entries whose uid matches UserPrefs.getUid(), and calls
 * buildSectionedList. buildSectionedList sorts by the pinyin of each display name and fills
 * `items` with header rows and contact rows. The RecyclerView callbacks read `items` to pick the
 * view type and bind each row, and each contact checkbox writes its state into `checkedStates` by
 * position. Because that state is keyed by position, addFriends collects the checked friends
 * before rebuilding and re-marks them at their new positions; getCheckedUserIds and
 * getCheckedFriends read the selection back through `items`.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ContactItem;
import unnamed.ContactItemType;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;
import unnamed.UserPrefs;

public class CreateGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context                         context;
    public LayoutInflater                  inflater;
    /**
     * Grows with every addFriends call and nothing here clears it, so each rebuild sorts every
     * friend added so far.
     */
    public List<FriendDetailedInfo>        friends         = new ArrayList<>();
    /**
     * Null until buildSectionedList first runs; getItemCount treats null as an empty list.
     */
    public List<ContactItem>               items;
    /**
     * Keyed by adapter position, not by user. `addFriends` remaps the keys to the new positions
     * when it rebuilds `items`.
     */
    public Map<Integer, Boolean>           checkedStates   = new HashMap<>();
    public OnItemClickListener             listener;

    /**
     * Unique pinyin keys, one per friend, in sorted order; the same strings key the lookup map
     * inside buildSectionedList.
     */
    public List<String>                    sortedNames;
    /**
     * Section letters in the order their headers appear: "A" to "Z", plus at most one "#".
     */
    public List<String>                    indexLetters;
    public CreateGroupAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each ContactItem is one of the ContactItemType values that
        // onCreateViewHolder compares against.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {
            String character = items.get(position).getLetter();
            CharacterHolder characterHolder = (CharacterHolder) holder;
            characterHolder.mCharacter.setText(character);
            // Only the header at the very top of the list hides its divider line. Every later
            // header shows it to separate sections.
            if(position == 0){
                characterHolder.lineView.setVisibility(View.GONE);
            }else{
                characterHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder) holder;
            // The new listener replaces the one from the holder's previous binding before
            // setChecked runs. Otherwise setChecked would fire the old listener and write this
            // row's value into the old row's position.
            contactHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checkedStates.put(position, b);
                }
            });
            // A missing entry defaults to false, because unboxing null in setChecked would throw.
            if (checkedStates.get(position) == null) {
                checkedStates.put(position, false);
            }
            contactHolder.checkBox.setChecked(checkedStates.get(position));
            contactHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Clicking the row only reports the position and friend. It does not flip
                        // the checkbox; a caller can call toggleChecked for that.
                        listener.onItemClick(position, items.get(position).getFriendInfo());
                    }
                }
            });
            FriendDetailedInfo student = items.get(position).getFriendInfo();
            String remarkName = student.getRemarkName();
            // A remark name takes priority over the nickname, the same rule buildSectionedList
            // uses, so the label matches the source of the sort key.
            String contactName = !(remarkName == null || remarkName.isEmpty()) ? remarkName : student.getNickname();
            contactHolder.nicknameView.setText(contactName);

            String userAvatar = student.getAvatar();
            // Integer.parseInt throws NumberFormatException if the uid string is not numeric.
            int userId = Integer.parseInt(student.getFriendUid());
            // When the friend record has no avatar, the avatar cached for that uid is used
            // instead.
            String avatarOrUrl = TextUtils.isEmpty(userAvatar) ? ImCacheManager.getInstance().getUserAvatar(userId) : userAvatar;
            GlideImageUtil.displayAvatarOrUrl(context, userId, avatarOrUrl, GlideImageUtil.avatarOptions,
                    contactHolder.avatarView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the index type gets the letter-header layout; every other type gets the selectable
        // contact layout.
        if (viewType == ContactItemType.index.getValue()) {
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view, parent, false));
        } else {
            return new ContactHolder(inflater.inflate(R.layout.item_select_member, parent, false));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {
        public TextView  nicknameView;
        public ImageView avatarView;
        public CheckBox checkBox;

        public ContactHolder(View itemView) {
            super(itemView);
            nicknameView = (TextView) itemView.findViewById(R.id.my_contact_item_nickname_create_group);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_cb);
            avatarView = (ImageView) itemView.findViewById(R.id.my_contact_item_avatar_create_group);
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        public TextView mCharacter;
        public View lineView;
        public CharacterHolder(View itemView) {
            super(itemView);
            mCharacter = (TextView) itemView.findViewById(R.id.character);
            lineView = (View) itemView.findViewById(R.id.line_view);
        }
    }

    /**
     * Keys each friend by the pinyin of its display name and makes duplicate keys unique by
     * appending digits one after another. For example, three friends whose names all convert to
     * "li" become "li", then "li0", then "li01": the third tries "li0", finds it taken, and
     * appends "1". The keys are then sorted, and header rows are inserted wherever a new section
     * letter starts.
     */
    public final void buildSectionedList(List<FriendDetailedInfo> friendDetailedInfos) {
        sortedNames = new ArrayList<>();
        Map<String, FriendDetailedInfo> lookup = new HashMap<>();
        for (int i = 0; i < friendDetailedInfos.size(); i++) {
            FriendDetailedInfo friendDetailedInfo = friendDetailedInfos.get(i);
            String remarkName = friendDetailedInfo.getRemarkName();
            String contactName = friendDetailedInfo.getNickname();
            if (remarkName != null && !remarkName.isEmpty()) {
                contactName = friendDetailedInfo.getRemarkName();
            }
            String friendName = PinyinHelper.toPinyin(contactName);
            if (lookup.containsKey(friendName)) {
                // Append digits until the key is unique (at most 10 tries)
                for (int j = 0; j < 10; j++) {
                    friendName = friendName + j;
                    if (!lookup.containsKey(friendName)) {
                        break;
                    }
                }
            }
            lookup.put(friendName, friendDetailedInfo);
            sortedNames.add(friendName);
        }
        // The order within and between sections is whatever PinyinComparator defines.
        Collections.sort(sortedNames, new PinyinComparator());

        items = new ArrayList<>();
        indexLetters = new ArrayList<>();
        String start = "A";
        String end = "Z";
        for (int i = 0; i < sortedNames.size(); i++) {
            String name = sortedNames.get(i);
            if (name == null || name.isEmpty()) {
                continue;
            }
            // The section is the first character of the key, uppercased with Locale.ENGLISH, so
            // "zhang" goes under "Z".
            String sectionLetter = ("" + name.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!indexLetters.contains(sectionLetter)) {
                // A one-character string's hashCode equals its char value, so this checks that the
                // character is between 'A' (65) and 'Z' (90). "Z" gets its own section, while "3"
                // (51) goes to "#".
                if (sectionLetter.hashCode() >= start.hashCode() && sectionLetter.hashCode() <= end.hashCode()) {
                    // English
                    indexLetters.add(sectionLetter);
                    items.add(new ContactItem(ContactItemType.index.getValue(), null, sectionLetter));
                } else {
                    // All non-letter names share one "#" section. Its header is placed where the
                    // first such name appears in sorted order.
                    if (!indexLetters.contains("#")) {   // Other characters
                        indexLetters.add("#");
                        items.add(new ContactItem(ContactItemType.index.getValue(), null, "#"));
                    }
                }
            }

            // Contact rows carry the friend found through the row's unique key, with an empty
            // letter so getPositionOf never matches them.
            items.add(new ContactItem(ContactItemType.item.getValue(), (FriendDetailedInfo) lookup.get(name), ""));
        }
    }

    public void addFriends(List<FriendDetailedInfo> friendsList) {
        if(friendsList == null) return;
        Set<FriendDetailedInfo> set = new HashSet<>();
        // The HashSet removes duplicates within the incoming list using FriendDetailedInfo's
        // equals and hashCode; the lost order does not matter because the list is sorted again.
        set.addAll(friendsList);
        for (FriendDetailedInfo info : set) {
            friends.add(info);
        }
        // 遍历把自己给排除
        for(int i = 0; i < friends.size(); i++){
            // Comparing an Integer with an int unboxes it, so the uids are compared by number, not
            // by reference.
            if(Integer.valueOf(friends.get(i).getFriendUid()) == UserPrefs.getUid()){
                friends.remove(i);
            }
        }
        // This must run before buildSectionedList: after the rebuild, the old position keys in
        // `checkedStates` point at different rows.
        List<FriendDetailedInfo> checkedFriends = getCheckedFriends();
        buildSectionedList(friends);
        checkedStates.clear();
        for (int i = 0; i < items.size(); i++) {
            FriendDetailedInfo info = items.get(i).getFriendInfo();
            if (info != null) {
                // Only contact rows get an entry, set true when their friend equals one that was
                // checked before.
                checkedStates.put(i, checkedFriends.contains(info));
            }
        }
    }

    /**
     * Precondition: `position` must already have an entry, written by onBindViewHolder or
     * addFriends. Unboxing a missing entry, such as a header position, throws
     * NullPointerException.
     */
    public void toggleChecked(int position){
        if(checkedStates.get(position)){
            checkedStates.put(position, false);
        }else{
            checkedStates.put(position, true);
        }
        // Rebinding the row makes the checkbox show the new state.
        notifyItemChanged(position);
    }

    /**
     * Result order follows HashMap key order, not list order. Every key belongs to a contact row,
     * because entries are only written for contact rows.
     */
    public List<Integer> getCheckedUserIds(){
        List<Integer> checkedFriendUids = new ArrayList<>();
        for (Integer integer : checkedStates.keySet()) {
            if(checkedStates.get(integer)){
                // 选中的是
                FriendDetailedInfo info = items.get(integer).getFriendInfo();
                // The uid is stored as a string and parsed here, so a non-numeric value throws.
                int checkedFriendUid = Integer.parseInt(info.getFriendUid());
                checkedFriendUids.add(checkedFriendUid);
                Log.d("name_id---->", checkedFriendUid+"");
            }
        }
        return checkedFriendUids;
    }


    /**
     * Walks `checkedStates` the same way as getCheckedUserIds but returns the friend objects.
     * addFriends uses this to carry the selection across a rebuild.
     */
    public List<FriendDetailedInfo> getCheckedFriends(){
        List<FriendDetailedInfo> checkedFriendUids = new ArrayList<>();
        for (Integer integer : checkedStates.keySet()) {
            if(checkedStates.get(integer)){
                // 选中的是
                FriendDetailedInfo info = items.get(integer).getFriendInfo();
                checkedFriendUids.add(info);
                Log.d("name_id---->", "" + info.getNickname());
            }
        }
        return checkedFriendUids;
    }

    public List<String> getIndexLetters() {
        return indexLetters;
    }

    /**
     * Returns the adapter position of the header row for `character`, or -1 when that letter has
     * no section. For example, "#" returns the position of the "#" header.
     */
    public int getPositionOf(String character) {
        int position = -1;
        if (indexLetters.contains(character)) {
            for (int i = 0; i < items.size(); i++) {
                if (character.equals(items.get(i).getLetter())) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, FriendDetailedInfo userId);
    }
}
