/*
 * Lists friends for selection, sorted by the pinyin of the remark name (or the nickname when there
 * is none), under letter and "#" header rows. setData stores the list and rebuilds rows, which
 * drive count, view type and binding. A tap flips the friend's selected flag, reports the change
 * to OnContactSelectListener and redraws all rows. In multi-select mode, where mode equals
 * multiSelectMode (2), uids in selectedUids show as already chosen and ignore taps.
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
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public OnContactSelectListener itemClickListener;
    public List<FriendDetailedInfo> friends;
    public List<String> indexCharacters = new ArrayList<>();
    /**
     * Position of the last toggled row, written on each tap.
     */
    public int selectedPosition;
    //已选择的uids
    public List<String> selectedUids = new ArrayList<>();
    /**
     * Compared with multiSelectMode; any other value turns off the pre-selected uid handling.
     */
    public int mode;
    public int multiSelectMode = 2;
    public List<String> sortedNames = new ArrayList<>();
    /**
     * The three lists are cleared and refilled in place by buildRows, so a reference handed out by
     * getIndexCharacters stays current.
     */
    public List<ContactItem> rows = new ArrayList<>();


    /**
     * Only swaps the reference; rows pick it up on their next bind, and no redraw is triggered
     * here.
     */
    public void setSelectedUids(List<String> selectedUids) {
        this.selectedUids = selectedUids;
    }

    public ContactsAdapter(Context context, int mode) {
        new HashMap<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    /**
     * buildRows does not notify the RecyclerView, so callers refresh it after setData; a null list
     * yields no rows.
     */
    public void setData(List<FriendDetailedInfo> friends) {
        this.friends = friends;
        buildRows(friends);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContactsHolder) {
            ContactsHolder contactsHolder = (ContactsHolder) holder;
            final FriendDetailedInfo friendInfo = rows.get(position).getFriendInfo();
            // A contact row without friend info keeps whatever it showed before.
            if (friendInfo == null) {
                return;
            }
            // The icon follows the flag stored on the FriendDetailedInfo object itself, which is
            // the same object as in the list passed to setData.
            if (friendInfo.isSelected()) {
                contactsHolder.checkIv.setImageResource(R.mipmap.check_true);
            } else {
                contactsHolder.checkIv.setImageResource(R.mipmap.check_false);
            }

            // Integer.parseInt throws NumberFormatException for a uid that is not a decimal
            // integer; the numeric form is used only for the avatar load.
            int uid = Integer.parseInt(friendInfo.getFriendUid());
            String friendUid = friendInfo.getFriendUid();
            String displayName = ImCacheManager.getInstance().getRemarkName(friendUid);
            String nickname;
            // A cached remark name wins over the nickname; remark "Mom" for nickname "lin" shows
            // "Mom".
            if (displayName != null && !displayName.isEmpty()) {
                nickname = displayName;
            } else {
                nickname = friendInfo.getNickname();
            }
            contactsHolder.nameTv.setText(nickname);
            GlideImageUtil.loadUserAvatar(
                context,
                uid,
                friendInfo.getAvatar(),
                GlideImageUtil.userAvatarOptions,
                contactsHolder.avatarIv);
            //多选
            if (mode == multiSelectMode) {
                // A pre-selected uid overrides the icon set above with check_no and forces the
                // flag to true, so the row reads as chosen.
                for (int i = 0; i < selectedUids.size(); i++) {
                    if (TextUtils.equals(selectedUids.get(i), friendInfo.getFriendUid())) {
                        //选中不可点击
                        contactsHolder.itemView.setClickable(false);
                        friendInfo.setSelected(true);
                        contactsHolder.checkIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.check_no));

                    }
                }
            }

            contactsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on pre-selected uids in multi-select mode are dropped, so they can
                    // never be removed from the choice.
                    if (mode == multiSelectMode && selectedUids.contains(friendInfo.getFriendUid())) {
                        return;
                    }
                    // The listener is invoked directly with true for an added uid and false for a
                    // removed one, so setOnItemClickListener has to run before the first tap.
                    if (friendInfo.isSelected()) {
                        friendInfo.setSelected(false);
                        itemClickListener.onItemSelected(position, friendInfo.getFriendUid(), false);
                    } else {
                        friendInfo.setSelected(true);
                        itemClickListener.onItemSelected(position, friendInfo.getFriendUid(), true);
                    }
                    selectedPosition = position;
                    // Full redraw so every row's icon reflects the new flags.
                    ContactsAdapter.this.notifyDataSetChanged();

                }
            });
        } else {
            String character = rows.get(position).getCharacter();
            CharactersHolder charactersHolder = (CharactersHolder) holder;
            charactersHolder.characterTv.setText(character);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The index type gives a header holder and any other type a contact holder.
        if (viewType == ContactItemType.index.getType()) {
            return new CharactersHolder(inflater.inflate(R.layout.my_contact_parent_character_view, parent, false));
        }
        return new ContactsHolder(inflater.inflate(R.layout.item_contacts, parent, false));
    }

    public void setOnItemClickListener(OnContactSelectListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnContactSelectListener {
        void onItemSelected(int position, String uid, boolean isAdd);
    }

    public class CharactersHolder extends RecyclerView.ViewHolder {
        public TextView characterTv;

        public CharactersHolder(View itemView) {
            super(itemView);
            characterTv = itemView.findViewById(R.id.character);
        }
    }

    public class ContactsHolder extends RecyclerView.ViewHolder {
        public ImageView avatarIv;
        public TextView nameTv;
        public ImageView checkIv;

        public ContactsHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.my_contact_item_nickname_create_group);
            avatarIv = itemView.findViewById(R.id.my_contact_item_avatar_create_group);
            checkIv = itemView.findViewById(R.id.my_contact_item_avatar_create_group_check);
            View viewLine = itemView.findViewById(R.id.line_view);
        }
    }

    public List<String> getIndexCharacters() {
        return indexCharacters;
    }

    /**
     * The sort key is the pinyin of the remark name, or of the nickname when the remark is null or
     * empty. Duplicate keys get cumulative digit suffixes (li, li0, li01) within ten attempts.
     */
    public final void buildRows(List<FriendDetailedInfo> friendDetailedInfoList) {
        if (friendDetailedInfoList == null) {
            friendDetailedInfoList = new ArrayList<>();
        }
        sortedNames.clear();
        rows.clear();
        indexCharacters.clear();
        final Map<String, FriendDetailedInfo> map = new HashMap<String, FriendDetailedInfo>();
        for (int i = 0, n = friendDetailedInfoList.size(); i < n; i++) {
            FriendDetailedInfo item = friendDetailedInfoList.get(i);
            String name = item.getRemarkName();
            if (name == null || name.isEmpty()) {
                name = item.getNickname();
            }
            name = PinyinHelper.getPinyin(name);
            if (map.containsKey(name)) {
                // If there is a name conflict, change the new name slightly and put
                // the pair into map.
                for (int j = 0; j < 10; ++j) {
                    name = name + j;
                    if (!map.containsKey(name)) {
                        break;
                    }
                }
            }
            map.put(name, item);
            sortedNames.add(name);
        }
        Collections.sort(sortedNames, new PinyinComparator());
        for (int i = 0; i < sortedNames.size(); i++) {
            String key = sortedNames.get(i);
            // Empty keys are dropped without a row.
            if (key == null || key.isEmpty()) {
                continue;
            }
            //判断是否存在数据 第一次没有下标
            String char1 = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!indexCharacters.contains(char1)) {
                //A ~ Z:65~90
                if (char1.hashCode() >= "A".hashCode() && char1.hashCode() <= "Z".hashCode()) {
                    //字母下标
                    indexCharacters.add(char1);
                    //索引标头
                    rows.add(new ContactItem(ContactItemType.index.getType(), null,
                            char1));
                } else {
                    // Every initial outside A–Z falls under one shared "#" header, created at
                    // first use.
                    if (!indexCharacters.contains("#")) {
                        //字母下标
                        indexCharacters.add("#");
                        rows.add(new ContactItem(ContactItemType.index.getType(), null,
                                "#"));
                    }
                }
            }
            //数据
            rows.add(new ContactItem(ContactItemType.item.getType(), map.get(key), ""));
        }
    }

    /**
     * 获取首字母对应的索引标头的位置
     *
     * @param character 第一个字母
     * @return 位置，没有时为 -1
     */
    public int getPositionForCharacter(String character) {
        // Contact rows carry an empty character, so only a header can match; rows A, amy, B, bo
        // give 2 for "B", and a character without a header gives -1.
        if (indexCharacters.contains(character)) {
            for (int i = 0; i < rows.size(); i++) {
                if (character.equals(rows.get(i).getCharacter())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
