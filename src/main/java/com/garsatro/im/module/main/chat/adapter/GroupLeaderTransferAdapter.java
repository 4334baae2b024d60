/*
 * Shows friends as an alphabetical list with letter headers, for choosing a new group owner.
 * setFriends takes the friend list and optionally drops the current user. buildRows then turns
 * each friend's display name (remark, else nickname) into pinyin, sorts these with
 * PinyinComparator, and adds an index row the first time each upper-cased initial appears,
 * grouping non-letters under "#". getItemViewType reads each row's type to choose CharacterHolder
 * or ContactsHolder, toggleSelection flips a row's checked flag and clears a previous one, and
 * positionOf maps an index letter to its header row.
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
import com.garsatro.im.widget.CheckBoxView;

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
import unnamed.PinyinConverter;
import unnamed.UserPrefs;

/**
 * 群主转让适配器
 */
public class GroupLeaderTransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnContactSelectListener listener;//好友选择监听器
    public Context context;//上下文
    public LayoutInflater inflater;//界面渲染对象
    public List<FriendDetailedInfo> friends;//所有好友详情数据
    public List<ContactItem> rows;//构建的行数据
    public List<String> indexLetters;//字母索引
    /**
     * Pinyin keys of all friends in sorted order, one per friend, made unique by the suffixes
     * added in buildRows.
     */
    public List<String> sortedNames;

    public GroupLeaderTransferAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public class ContactsHolder extends RecyclerView.ViewHolder{

        public ImageView avatar;
        public TextView nameView;
        public CheckBoxView checkBox;

        public ContactsHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.aglt_iv_avatar);
            nameView = (TextView) itemView.findViewById(R.id.aglt_tv_name);
            checkBox = (CheckBoxView) itemView.findViewById(R.id.aglt_cb_check);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition indexes rows directly, so a click reports the row's
                        // position and the friend that row holds.
                        int pos = getLayoutPosition();
                        listener.onContactSelected(pos, rows.get(pos).getInfo());
                    }
                }
            });
        }
    }

    //分组索引：A,B,C...
    public class CharacterHolder extends RecyclerView.ViewHolder{

        public TextView letterView;
        public LinearLayout addContactView;
        public View lineView;

        public CharacterHolder(View itemView) {
            super(itemView);
            letterView = (TextView) itemView.findViewById(R.id.character);
            addContactView = (LinearLayout) itemView.findViewById(R.id.add_contact_view);
            ImageView mSelectAllView = (ImageView) itemView.findViewById(R.id.top_select_iv);
            TextView mSelectAllTV = (TextView) itemView.findViewById(R.id.top_select_tv);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    //自己从数据的源集合中移除
    public final void removeSelf(){
        // Compares each friend's uid, parsed as an integer, with UserPrefs.getUid(). The match is
        // removed from friends, which is the same list object passed to setFriends, so the
        // caller's list shrinks too.
        for(int i=0;i<friends.size();i++){
            FriendDetailedInfo bean = friends.get(i);
            if(bean != null
                    && bean.getFriendUid() != null
                    && Integer.valueOf(bean.getFriendUid()) == UserPrefs.getUid()){
                friends.remove(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (rows == null)?0:rows.size();
    }

    //行数据的类型
    @Override
    public int getItemViewType(int position) {
        // rows must be built by setFriends before the RecyclerView asks for types. The value is a
        // ContactItemType value and selects the holder in onCreateViewHolder.
        return rows.get(position).getType();
    }

    //绑定行的界面元素
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {

        //索引或者好友
        if(holder instanceof CharacterHolder){
            String anything = rows.get(pos).getLabel();
            CharacterHolder characterHolder = (CharacterHolder)holder;
            characterHolder.letterView.setText(anything);

            // Only the first header row hides its separator line. Every later header hides the
            // add-contact view and shows the line.
            if(pos == 0){
                characterHolder.lineView.setVisibility(View.GONE);
            }else{
                characterHolder.addContactView.setVisibility(View.GONE);
                characterHolder.lineView.setVisibility(View.VISIBLE);
            }
        }
        //绑定好友数据
        else if(holder instanceof ContactsHolder){
            ContactsHolder contactsHolder = (ContactsHolder)holder;

            ContactItem contactItem = rows.get(pos);
            if(contactItem == null){
                return;
            }
            FriendDetailedInfo contact = contactItem.getInfo();
            if(contact == null){
                return;
            }

            // The checked state comes from the ContactItem, not the view, so recycled holders
            // reflect toggleSelection. The blue color is set only when the row is checked.
            if(contactItem.isChecked()){
                contactsHolder.checkBox.setChecked(true, true);
                contactsHolder.checkBox.setCheckedColor(context.getResources().getColor(R.color.color_text_blue));
            }else{
                contactsHolder.checkBox.setChecked(false, true);
            }

            // The friend uid must parse as an integer, because it keys the avatar display call.
            int userId = Integer.parseInt(contact.getFriendUid());
            //备注为空时显示昵称
            String nickName = contact.getRemarkName();
            // The display name falls back from remark to nickname, the same choice buildRows uses
            // for sorting.
            if(TextUtils.isEmpty(nickName)){
                nickName = contact.getNickname();
            }
            contactsHolder.nameView.setText(nickName);

            String avatar = contact.getAvatar();
            //头像为空时从缓存获取
            if(TextUtils.isEmpty(avatar)){
                avatar = ImCacheManager.getInstance().getUserNickname(userId);
            }
            GlideImageUtil.displayAvatarOrUrl(context, userId, avatar, GlideImageUtil.avatarOptions, contactsHolder.avatar);
        }
    }

    //创建适配器持有者
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows use the character layout, and any other type is treated as a friend row.
        if (viewType == ContactItemType.index.getValue()) {
            View view = inflater.inflate(R.layout.my_contact_parent_character_view,
                    parent, false);

            return new CharacterHolder(view);
        }else{
            View view = inflater.inflate(R.layout.adapter_group_leader_transfer,
                    parent, false);

            return new ContactsHolder(view);
        }
    }

    public void setOnItemClickListener(OnContactSelectListener listener){
        this.listener = listener;
    }

    /**
     * A null list is ignored and the current rows are kept. No notify is issued here after
     * rebuilding.
     */
    public void setFriends(List<FriendDetailedInfo> friends, boolean removeCurrentUser) {

        if(friends == null){
            return;
        }

        this.friends = friends;
        //是否移除自己
        if(removeCurrentUser){
            removeSelf();
        }
        buildRows(this.friends);

    }

    public List<String> getIndexLetters() {
        return indexLetters;
    }

    public final void buildRows(List<FriendDetailedInfo> friends){

        if(friends == null){
            friends = new ArrayList<>();
        }

        // All three lists are recreated on each call, so earlier rows, letters and checked states
        // are discarded.
        sortedNames = new ArrayList<>();
        rows= new ArrayList<>();
        indexLetters= new ArrayList<>();

        Map<String, FriendDetailedInfo> map = new HashMap<String, FriendDetailedInfo>();
        int size = friends.size();
        for (int i = 0; i < size; i++) {
            //将好友名称的汉字转为拼音，再放进集合中
            FriendDetailedInfo f = friends.get(i);

            String name = f.getNickname();

            String remarkName = f.getRemarkName();
            //如果备注名字为空,则显示好友昵称,备注不为空,显示备注名称
            if (!TextUtils.isEmpty(remarkName)){
                name = remarkName;
            }

            String pName = PinyinConverter.toPinyin(name);
            // Duplicate pinyin keys get digits appended cumulatively, with at most ten tries. For
            // example, if "zhang" and "zhang0" are taken, the next one becomes "zhang01". Without
            // this, the map would replace the earlier friend.
            if (map.containsKey(pName)) {
                for (int b = 0; b < 10; b++) {
                    pName = pName + b;
                    if (!map.containsKey(pName)) {
                        break;
                    }
                }
            }
            map.put(pName, f);
            sortedNames.add(pName);
        }

        //对所有名称进行排序
        Collections.sort(sortedNames, new PinyinComparator());

        //将数据源按拼音首字母排列，并且设置该列首字母顺序
        for (int i = 0; i < sortedNames.size(); i++) {
            String k = sortedNames.get(i);
            // A friend whose pinyin key is empty gets no row at all.
            if (k == null || k.isEmpty()) {
                continue;
            }
            //取拼音的第一个字符，并每次将字符转为大写
            String label = k.charAt(0) + "";
            label = label.toUpperCase(Locale.ENGLISH);

            //将首字母添加进行数据中
            if (!indexLetters.contains(label)) {
                // For a one-character string, hashCode equals the char value, so this tests
                // whether the initial is A to Z. Example: "zhang" gives label Z and a Z header
                // before its first friend row. "1abc" gives "1", which falls into the single "#"
                // header.
                if (label.hashCode() >= "A".hashCode()
                        && label.hashCode() <= "Z".hashCode()) {
                    indexLetters.add(label);
                    rows.add(new ContactItem(ContactItemType.index.getValue(), null, label));
                } else if (!indexLetters.contains("#")) {
                    indexLetters.add("#");
                    rows.add(new ContactItem(ContactItemType.index.getValue(), null, "#"));
                }
            }
            // Friend rows carry an empty label, so positionOf can only match header rows.
            rows.add(new ContactItem(ContactItemType.item.getValue(), map.get(k), ""));
        }
    }

    /**
     * Position 0 is skipped because, once rows exist, the first row is always a header. start is
     * the previously selected row and is unchecked unless it is the same row. For example,
     * toggleSelection(5, 3) flips 5 and clears 3, while toggleSelection(5, 5) only flips 5.
     */
    public void toggleSelection(int position, int start) {

        if (position > 0 && position < rows.size()) {
            ContactItem item = rows.get(position);
            item.setChecked(!item.isChecked());
            rows.set(position, item);
            notifyItemChanged(position);
        }

        if (start >= 0 && start != position) {
            ContactItem item = rows.get(start);
            item.setChecked(false);
            rows.set(start, item);
            notifyItemChanged(start);
        }
    }

    public int positionOf(String target) {
        // Returns the index of the header row for a letter from getIndexLetters, or -1 if that
        // letter has no header.
        if (indexLetters.contains(target)) {
            for (int i = 0; i < rows.size(); i ++) {
                String label = rows.get(i).getLabel();
                if (target.equals(label)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public interface OnContactSelectListener{
        void onContactSelected(int pos, FriendDetailedInfo contact);
    }

}
