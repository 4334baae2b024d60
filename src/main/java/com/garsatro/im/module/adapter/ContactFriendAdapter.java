/*
 * Shows contacts sorted by the pinyin of each name, with a letter header row before the first
 * contact of each initial and a single "#" header for initials outside A–Z. setData or
 * buildSortedList rebuilds matchList, which drives item count, view type and binding; nothing here
 * notifies the RecyclerView, so callers refresh it afterwards. Header rows use CharacterHolder and
 * contact rows use ContactFriendViewHolder. Contacts that are not yet friends get an add button,
 * and the button and row taps both go to the one OnAddItemClickListener. getIndexCharacters and
 * getPositionForCharacter let an index bar jump to a header.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.AddressBookBean;
import com.garsatro.im.module.main.bean.ContactMatchListBean;
import com.garsatro.im.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ContactItemType;
import unnamed.GlideImageUtil;
import unnamed.ImCacheManager;
import unnamed.LogUtil;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;

public class ContactFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public OnAddItemClickListener addItemClickListener;
    /**
     * Initials that have a header row, in the order first met in the sorted keys; each rebuild
     * creates a new list, so a reference taken from getIndexCharacters goes stale after it.
     */
    public List<String> indexCharacters;
    public List<String> sortedNames;
    /**
     * Flat row list: header entries carry a character and no contact, while contact entries carry
     * an AddressBookBean and an empty character.
     */
    public List<ContactMatchListBean> matchList;

    public ContactFriendAdapter(Context context) {
        matchList = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Empty until buildSortedList fills matchList.
        return matchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type picks the holder in onCreateViewHolder: the index type gives a header,
        // any other value a contact row.
        return matchList.get(position).getmType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContactMatchListBean contactBean = matchList.get(position);
        if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = ((CharacterHolder) holder);
            String character = contactBean.getCharacter();
            characterHolder.characterTv.setText(character);
            // The header at position 0 never shows its divider and every other header does; both
            // branches set visibility because holders are recycled.
            if (position == 0) {
                characterHolder.dividerView.setVisibility(View.GONE);
            } else {
                characterHolder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            ContactFriendViewHolder contactsHolder = (ContactFriendViewHolder) holder;
            final AddressBookBean addressBook = contactBean.getAddressBookBean();
            // A uid of 0 renders a blank row, with every view reset so a recycled holder shows
            // nothing from its previous contact.
            if (addressBook.getUid() != 0) {
                int uid = addressBook.getUid();
                String avatarUrl = ImCacheManager.getInstance().getAvatarUrl(uid);
                LogUtil.warnWithTag("ContactFriendAdapter", " uid = " + uid + "  ; avatarUrl = " + avatarUrl);
                // A null or empty cached avatar url falls back to the default image instead of a
                // Glide load.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    GlideImageUtil.loadUserAvatar(context, uid, avatarUrl, GlideImageUtil.userAvatarOptions, contactsHolder.contactAvatarIv);
                } else {
                    contactsHolder.contactAvatarIv.setImageResource(R.mipmap.avatar_default);
                }
                //判断是否是好友，不是就显示邀请按钮，否则不显示
                if (addressBook.getIsFriend() != 0) {
                    contactsHolder.addStatusTv.setVisibility(View.VISIBLE);
                    contactsHolder.addContactBtn.setVisibility(View.GONE);
                    //已添加
                    contactsHolder.addStatusTv.setText(R.string.yi_add);
                } else {
                    contactsHolder.addStatusTv.setVisibility(View.GONE);
                    contactsHolder.addContactBtn.setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind so a recycled button reports the
                    // contact now bound, captured through the final addressBook.
                    contactsHolder.addContactBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (addItemClickListener != null) {
                                addItemClickListener.onAddClick(addressBook.getUid(), addressBook.getNickname());
                            }
                        }
                    });
                }
                contactsHolder.contactNameTv.setText(addressBook.getName());
                contactsHolder.contactNicknameTv.setText(context.getResources().getString(R.string.nick_name) + ": " + addressBook.getNickname());
            } else {
                contactsHolder.contactAvatarIv.setImageResource(R.mipmap.avatar_default);
                contactsHolder.addStatusTv.setVisibility(View.GONE);
                contactsHolder.addContactBtn.setVisibility(View.GONE);
                contactsHolder.contactNameTv.setText("");
                contactsHolder.contactNicknameTv.setText("");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the index type inflates the contact layout.
        if (viewType == ContactItemType.index.getType()) {
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view, parent, false));
        }
        return new ContactFriendViewHolder(inflater.inflate(R.layout.item_start_contact, parent, false));
    }

    public void setOnAddItemClickListener(OnAddItemClickListener onAddItemClickListener) {
        addItemClickListener = onAddItemClickListener;
    }

    public interface OnAddItemClickListener {
        void onAddClick(int uid, String nickname);

        void onItemClick(int uid, String nickname);
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them.
     */
    public void setData(List<AddressBookBean> friendDetailedInfoList) {
        if (friendDetailedInfoList == null) {
            return;
        }
        buildSortedList(friendDetailedInfoList);
    }

    /**
     * Maps each pinyin key to its contact, sorts the keys with PinyinComparator, then walks them
     * once and inserts a header the first time an initial appears. Example: pinyin keys "an",
     * "bai", "9x", if sorted in that order, become rows A, an, B, bai, #, 9x.
     */
    public final void buildSortedList(List<AddressBookBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        sortedNames = new ArrayList<>();
        matchList = new ArrayList<>();
        indexCharacters = new ArrayList<>();
        final Map<String, AddressBookBean> map = new HashMap<String, AddressBookBean>();
        for (int i = 0, n = list.size(); i < n; i++) {
            AddressBookBean item = list.get(i);
            String name = PinyinHelper.getPinyin(item.getName());
            // Duplicate keys get digits appended cumulatively: a second "li" becomes "li0", and a
            // third tries "li0" and then "li01", for at most ten attempts.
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
            // A name whose pinyin key is empty produces no row at all.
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
                    matchList.add(new ContactMatchListBean(ContactItemType.index.getType(), null,
                            char1));
                } else {
                    // All non-letter initials share one "#" header, added only at the first such
                    // key.
                    if (!indexCharacters.contains("#")) {
                        //字母下标
                        indexCharacters.add("#");
                        matchList.add(new ContactMatchListBean(ContactItemType.index.getType(), null,
                                "#"));
                    }
                }
            }
            //数据
            matchList.add(new ContactMatchListBean(ContactItemType.item.getType(), map.get(key), ""));
        }
    }

    public List<String> getIndexCharacters() {
        return indexCharacters;
    }

    /**
     * 获取首字母对应的索引标头的位置
     *
     * @param character 第一个字母
     * @return 位置，没有时为 -1
     */
    public int getPositionForCharacter(String character) {
        // Contact rows carry an empty character, so only a header can match; rows A, an, B, bai
        // give 2 for "B". A character without a header returns -1 without scanning.
        if (indexCharacters.contains(character)) {
            for (int i = 0; i < matchList.size(); i++) {
                if (character.equals(matchList.get(i).getCharacter())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        public TextView characterTv;
        public View dividerView;

        public CharacterHolder(View itemView) {
            super(itemView);
            ImageView topSelectIv;
            TextView topSelectTv;
            LinearLayout addContactLayout;
            characterTv = itemView.findViewById(R.id.character);
            addContactLayout = itemView.findViewById(R.id.add_contact_view);
            topSelectIv = (ImageView) itemView.findViewById(R.id.top_select_iv);
            topSelectTv = (TextView) itemView.findViewById(R.id.top_select_tv);
            // dividerView is the line that onBindViewHolder hides above the first header.
            dividerView = itemView.findViewById(R.id.line_view);
        }
    }

    public class ContactFriendViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView contactAvatarIv;
        public TextView contactNameTv;
        public TextView contactNicknameTv;
        public TextView addStatusTv;
        public Button addContactBtn;

        public ContactFriendViewHolder(View view) {
            super(view);
            // ButterKnife.bind finds the matching _ViewBinding class and fills the five view
            // fields before any bind uses them.
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position, and NO_POSITION
                    // during layout changes is ignored. Rows of this holder type always carry an
                    // AddressBookBean.
                    int position = getAdapterPosition();
                    if (addItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        AddressBookBean bean = matchList.get(position).getAddressBookBean();
                        addItemClickListener.onItemClick(bean.getUid(),bean.getNickname());
                    }
                }
            });
        }
    }
}
