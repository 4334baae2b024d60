/*
 * Turns a list of friends into a contact list for a RecyclerView, grouped by initial letter.
 * setFriends copies the input, can drop the current user, and then calls buildIndex. buildIndex
 * sorts friends by the pinyin of their remark name or nickname and puts one header row before each
 * group of friend rows that share an initial. items, indexLetters and sortedNames are rebuilt
 * together, and the binding and letter-lookup methods read them, so setFriends must run before
 * getPositionForLetter is used. In @-member multi-select mode the first header can show a
 * select-all bar. Friend rows report taps, and long presses in showMoreMember mode, to the
 * FriendInfoCallback.
 */
package com.garsatro.im.module.main.chat.adapter;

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
import unnamed.FriendInfoCallback;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.MemberType;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;
import unnamed.UserPrefs;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public FriendInfoCallback listener;
    /**
     * Working copy made by setFriends, so removing the user here does not change the caller's
     * list.
     */
    public List<FriendDetailedInfo> friends;
    /**
     * Flat row list: header rows carry a letter and no friend, and friend rows carry a friend and
     * an empty letter.
     */
    public List<ContactItem> items;
    /**
     * Compared with the atMember and showMoreMember values to choose the first-header bar and
     * long-press handling.
     */
    public int memberType;
    /**
     * Unique pinyin sort keys, one per friend; buildIndex maps each key back to its friend.
     */
    public List<String> sortedNames;
    /**
     * Header letters in display order, each added once: A to Z, plus at most one "#".
     */
    public List<String> indexLetters;
    public boolean multiSelect;

    public ContactAdapter(Context context, int memberType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.memberType = memberType;
    }

    public List<FriendDetailedInfo> getFriends() {
        return friends;
    }

    /**
     * Removes friends whose numeric uid equals UserPrefs.getUid(); entries that are null or have a
     * null uid stay.
     */
    public final void removeSelfFromFriends() {
        for (int i = 0; i < friends.size(); i++) {
            FriendDetailedInfo friend = friends.get(i);
            if (friend != null && friend.getFriendUid() != null) {
                // The uid string must be a decimal integer, or valueOf throws
                // NumberFormatException.
                int uid = Integer.valueOf(friend.getFriendUid());
                if (uid == UserPrefs.getUid()) {
                    friends.remove(i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Each row's type is the index value for headers or the item value for friends, and
     * onCreateViewHolder branches on it.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Any type other than index gets a friend row layout.
        if (viewType == ContactItemType.index.getValue()) {
            // 返回一个索引项的ViewHolder
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view, parent, false));
        }
        // 返回一个好友item的ViewHolder
        return new ContactHolder(inflater.inflate(R.layout.item_contact_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CharacterHolder) {

            // Only the first header can show the select-all bar, and only in atMember mode with
            // multiSelect on; the first header also hides its divider.
            if (position == 0) {
                if (memberType == MemberType.atMember.getValue()) {  //@群成员
                    if (multiSelect) {
                        CharacterHolder cHolder = (CharacterHolder) holder;
                        cHolder.addContactView.setVisibility(View.VISIBLE);
                        cHolder.topSelectView.setText(R.string.select_all_members);

                        cHolder.addContactView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap on the select-all bar is reported through onDismiss.
                                listener.onDismiss();
                            }
                        });
                    }

                }
                // 第一个index不显示分割线
                ((CharacterHolder) holder).lineView.setVisibility(View.GONE);
            } else {
                // Holders are recycled, so other headers hide the bar and show the divider again.
                CharacterHolder cHolder = (CharacterHolder) holder;
                cHolder.addContactView.setVisibility(View.GONE);
                cHolder.lineView.setVisibility(View.VISIBLE);
            }


            String letter = items.get(position).getLetter();
            // 设置index的文字
            ((CharacterHolder) holder).titleView.setText(letter);
        } else if (holder instanceof ContactHolder) {
            // A non-empty remark name becomes the title and the nickname moves to the second line.
            // For example, remark "Ann" and nickname "anna" give the title "Ann" and "（<nick_name
            // label>：anna）".
            final FriendDetailedInfo friend = items.get(position).getFriend();

            String nickName = friend.getRemarkName();

            if (TextUtils.isEmpty(nickName)) {

                ((ContactHolder) holder).nicknameView.setText(friend.getNickname());
                ((ContactHolder) holder).remarkView.setText("");
            } else {
                ((ContactHolder) holder).nicknameView.setText(nickName);
                ((ContactHolder) holder).remarkView.setText("（" + context.getResources().getString(R.string.nick_name) + "：" + friend.getNickname() + "）");
            }



            // The uid must parse as an int, or parseInt throws while the row binds.
            int uid = Integer.parseInt(friend.getFriendUid());
            String virtualId = friend.getAvatar();

            // With no avatar value, the nickname cached for this uid is passed to
            // displayAvatarOrUrl together with the uid.
            if (TextUtils.isEmpty(virtualId)) {
                virtualId = ImCacheManager.getInstance().getUserNickname(uid);
            }
            GlideImageUtil.displayAvatarOrUrl(context, uid, virtualId
                    , GlideImageUtil.avatarOptions, ((ContactHolder) holder).avatarView);

            ((ContactHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is captured at bind time, and the friend is read from items
                        // when the tap happens.
                        listener.onFriendInfoClick(view, items.get(position).getFriend());
                    }
                }
            });

            // Long press is wired only in showMoreMember mode; returning true consumes the event
            // so no click follows.
            if (memberType == MemberType.showMoreMember.getValue()) {
                ((ContactHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onFriendAction(items.get(position).getFriend(), position);
                        }
                        return true;
                    }
                });
            }

        }
    }

    public void setOnItemClickListener(FriendInfoCallback listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes an empty copy. hide removes the current user before the index is
     * rebuilt. The RecyclerView is not notified here, so the caller must call
     * notifyDataSetChanged.
     */
    public void setFriends(List<FriendDetailedInfo> friends, boolean hide) {
        if (friends == null) {
            this.friends = new ArrayList<FriendDetailedInfo>();
        } else {
            this.friends = new ArrayList<FriendDetailedInfo>(friends);
        }

        if (hide) {
            removeSelfFromFriends();
        }

        buildIndex(this.friends);

    }

    public List<String> getIndexLetters() {
        return indexLetters;
    }

    /**
     * Rebuilds sortedNames, items and indexLetters from scratch and looks each friend up in
     * ImCacheManager by uid.
     */
    public final void buildIndex(List<FriendDetailedInfo> friends) {
        if (friends == null) {
            friends = new ArrayList<FriendDetailedInfo>();
        }

        sortedNames = new ArrayList<String>();
        items = new ArrayList<ContactItem>();
        indexLetters = new ArrayList<String>();

        Map<String, FriendDetailedInfo> indexNameMap = new HashMap<String, FriendDetailedInfo>();

        for (FriendDetailedInfo f : friends) {

            // A non-empty cached remark name overrides the friend's own and is written back into
            // f, so binding shows the cached value.
            FriendDetailedInfo detailedInfo = ImCacheManager.getInstance().getFriend(f.getFriendUid());

            String remarkName = null;

            if (detailedInfo != null && !TextUtils.isEmpty(detailedInfo.getRemarkName())) {
                remarkName = detailedInfo.getRemarkName();
                f.setRemarkName(remarkName);
            }

            // Sort key priority: cached remark name, then the friend's remark name, then the
            // nickname, converted by PinyinHelper.
            String sortedName;
            sortedName = remarkName;

            if (TextUtils.isEmpty(sortedName)) {
                sortedName = f.getRemarkName();
            }

            if (TextUtils.isEmpty(sortedName)) {
                sortedName = f.getNickname();
            }

            sortedName = PinyinHelper.getPinyin(sortedName);

            // Duplicate keys get digits appended one after another until a free key is found,
            // within at most ten tries. For example, a second "zhangsan" becomes "zhangsan0" and a
            // third becomes "zhangsan01".
            if (indexNameMap.containsKey(sortedName)) {
                for (int i = 0; i < 10; i++) {
                    sortedName = sortedName + i;
                    if (!indexNameMap.containsKey(sortedName)) {
                        break;
                    }
                }
            }

            indexNameMap.put(sortedName, f);
            sortedNames.add(sortedName);

        }

        Collections.sort(sortedNames, new PinyinComparator());

        for (int i = 0; i < sortedNames.size(); i++) {
            String name = sortedNames.get(i);
            // Null or empty keys get neither a header nor a row, so that friend is not listed.
            if (name == null || name.isEmpty())
                continue;

            // Upper-casing uses the English locale so the initial does not depend on the device
            // locale.
            String letter = ("" + name.charAt(0)).toUpperCase(Locale.ENGLISH);

            if (!indexLetters.contains(letter)) {
                // A one-character string's hashCode equals its char code, so this tests for A to
                // Z. Every other initial, such as a digit, joins a single "#" group whose header
                // is created the first time one appears.
                if (letter.hashCode() >= "A".hashCode() && letter.hashCode() <= "Z".hashCode()) {
                    indexLetters.add(letter);
                    items.add(new ContactItem(ContactItemType.index.getValue(), null, letter));
                } else {
                    if (!indexLetters.contains("#")) {
                        indexLetters.add("#");
                        items.add(new ContactItem(ContactItemType.index.getValue(), null, "#"));
                    }
                }
            }

            // The friend row follows its header, because headers are added only when a new letter
            // first appears in the sorted order.
            items.add(new ContactItem(ContactItemType.item.getValue(), indexNameMap.get(name), ""));
        }

    }

    public void setMultiSelect(final boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * 返回索引字母在列表中的位置，没有则返回-1
     */
    public int getPositionForLetter(String letter) {
        // The indexLetters check skips the scan for absent letters. Friend rows have an empty
        // letter, so only a header can match a non-empty letter.
        if (indexLetters.contains(letter)) {
            for (int i = 0; i < items.size(); i++) {
                String l = items.get(i).getLetter();
                if (letter.equals(l)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Header row holding the letter title, the divider line and the bar used for select-all in
     * multi-select mode.
     */
    public class CharacterHolder extends RecyclerView.ViewHolder {

        public View lineView;
        public LinearLayout addContactView;          //添加群成员布局
        public TextView titleView, topSelectView;

        public CharacterHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.character);
            addContactView = (LinearLayout) view.findViewById(R.id.add_contact_view);
            ImageView topSelectImageView = (ImageView) view.findViewById(R.id.top_select_iv);
            topSelectView = (TextView) itemView.findViewById(R.id.top_select_tv);
            lineView = view.findViewById(R.id.line_view);
        }
    }

    /**
     * Friend row with the display name, the secondary nickname line and the avatar.
     */
    public class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nicknameView, remarkView;
        public ImageView avatarView;

        public ContactHolder(View view) {
            super(view);
            nicknameView = (TextView) view.findViewById(R.id.my_contact_item_nickname);
            avatarView = (ImageView) view.findViewById(R.id.my_contact_item_avatar);
            remarkView = (TextView)view.findViewById(R.id.contact_remark_tv);
        }
    }

}
