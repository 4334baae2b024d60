/*
 * Lists the user's groups in a RecyclerView, sorted by the pinyin form of their names and split
 * into letter sections with header rows. setGroups keeps a copy of the list and calls
 * buildSections, which converts names to pinyin, sorts them and rebuilds three lists together:
 * items (headers of type 0 and group rows of type 2), sectionKeys for a side index, and
 * sortedNames. Binding, view creation and indexOfKey all read items. Neither setGroups nor
 * buildSections notifies the RecyclerView.
 */
package com.garsatro.im.module.main.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.GlideImageUtil;
import unnamed.GroupItem;
import unnamed.PinyinComparator;
import unnamed.PinyinHelper;

public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater layoutInflater;
    public List<GroupItem> items;
    public List<String> sectionKeys;
    public OnGroupClickListener listener;
    public Context context;
    public List<GroupInfoDataBean> groups;
    /**
     * Pinyin names, possibly with digits appended to keep them unique, in sorted order. They are
     * the keys into the map that buildSections uses to find each group again.
     */
    public List<String> sortedNames;

    public GroupsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<GroupInfoDataBean> getGroupList(){
        return groups;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // buildSections uses 0 for headers and 2 for groups, and onCreateViewHolder maps any type
        // other than 0 to a group row.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupItem item = items.get(position);
        if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = (CharacterHolder)holder;
            characterHolder.titleView.setText(item.getTitle());
            // The first header has no divider above it, and every later header shows one.
            if (position == 0) {
                characterHolder.lineView.setVisibility(View.GONE);
            } else {
                characterHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder)holder;
            contactHolder.nameView.setText(item.getGroup().getName());
            GroupInfoDataBean group = item.getGroup();
            if (null != group) {
                TextView view = contactHolder.ownerView;
                // An owner badge takes precedence over a manager badge, and a group with neither
                // hides the label.
                if (group.isOwner()){
                    view.setText(R.string.group_master);
                    view.setBackgroundResource(R.drawable.shape_blue_2_bg);
                    view.setVisibility(View.VISIBLE);
                }else{
                    if (group.isManage()){
                        view.setText(R.string.group_manager);
                        view.setBackgroundResource(R.drawable.shape_yellow_2_bg);
                        view.setVisibility(View.VISIBLE);
                    }else{
                        view.setVisibility(View.GONE);
                    }
                }

                // The group id must be numeric, because Integer.parseInt throws otherwise. The
                // avatar helper receives both the numeric id and the URL.
                int uid = Integer.parseInt(group.getGroupId());
                GlideImageUtil.displayGroupOrUrl(context,uid,group.getAvatar(),GlideImageUtil.groupOptions,contactHolder.avatarView);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View viewTitle = layoutInflater.inflate(R.layout.my_groups_parent_character_view, parent, false);
            return new CharacterHolder(viewTitle);
        } else {
            View view = layoutInflater.inflate(R.layout.my_groups_parent_view, parent, false);
            return new ContactHolder(view);
        }
    }

    public void setOnItemClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public final void buildSections(List<GroupInfoDataBean> groups) {
        // A null list yields empty items and sectionKeys, so the view shows nothing.
        if (null == groups) groups = new ArrayList<GroupInfoDataBean>();
        sortedNames = new ArrayList<>();
        items = new ArrayList<>();
        sectionKeys = new ArrayList<>();

        // Maps each unique pinyin name back to its group, because sorting works on the names
        // alone.
        Map<String, GroupInfoDataBean> map = new HashMap<>();
        int len = groups.size();
        //将群组名转化为拼音形式，并存入列表
        for (int i = 0; i < len; i++) {
            GroupInfoDataBean group = groups.get(i);
            String name = PinyinHelper.toPinyin(group.getName());

            // Digits are appended cumulatively. If "abc" is taken it tries "abc0", and if that is
            // also taken, "abc01", for up to ten tries.
            if (map.containsKey(name)) {
                for (int j = 0; j < 10; j++) {
                    name = name + j;
                    if (!map.containsKey(name)) break;
                }
            }

            map.put(name, group);

            sortedNames.add(name);
        }

        //群组拼音按字母排序
        Collections.sort(sortedNames, new PinyinComparator());
        String key;
        int i,lenKey;
        // Walking the sorted names, a header row is inserted the first time a new key appears, and
        // each group row follows the header inserted before it.
        for (i = 0,lenKey = sortedNames.size(); i < lenKey; i++) {
           String name = sortedNames.get(i);
           // Names that are empty after conversion are skipped, so their groups get no row.
           if (null == name || name.isEmpty()) continue;
           // Locale.ENGLISH keeps the upper-casing independent of the device locale.
           key = ("" + name.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!sectionKeys.contains(key)) {
                // A one-character String's hashCode equals its char code, so this is a range check
                // on 'A'..'Z'. Any other first character shares a single "#" header, created the
                // first time such a name is seen.
                if(key.hashCode() >= "A".hashCode() && key.hashCode() <= "Z".hashCode()) {
                    sectionKeys.add(key);
                    items.add(new GroupItem(0, null, key));
                } else {
                    if(!sectionKeys.contains("#")) {
                        sectionKeys.add("#");
                        items.add(new GroupItem(0, null, "#"));
                    }
                }
            }

            GroupInfoDataBean group = map.get(name);
            items.add(new GroupItem(2, group, ""));
        }
    }

    public void setGroups(List<GroupInfoDataBean> groups) {
        if (null == groups){
            this.groups = new ArrayList<>();
        }else{
            // The stored copy is what getGroupList returns, while the sections are built from the
            // list that was passed in, and a null list becomes empty in both.
            this.groups = new ArrayList<>(groups);
        }
        buildSections(groups);
    }

    public List<String> getSectionKeys() {
        return this.sectionKeys;
    }

    /**
     * Group rows have the title "", so only headers match. The result is the header's adapter
     * position, or -1.
     */
    public int indexOfKey(String key) {
        if(null == this.sectionKeys) return -1;

        if(this.sectionKeys.contains(key)) {
            for(int i = 0; i < this.items.size(); i++) {
                if(this.items.get(i).getTitle().equals(key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView avatarView;
        public TextView ownerView;

        public ContactHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.my_groups_item_nickname);
            avatarView = (ImageView) itemView.findViewById(R.id.my_groups_item_avatar);
            ownerView = (TextView) itemView.findViewById(R.id.my_groups_item_is_owner);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The layout position is read at click time, so the lookup matches the
                        // list as it is currently laid out.
                        listener.onGroupClick(v, items.get(getLayoutPosition()).getGroup());
                    }
                }
            });
        }
    }

    public class CharacterHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View lineView;
        public CharacterHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.character_groups);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    public interface OnGroupClickListener {

        void onGroupClick(View view, GroupInfoDataBean group);
    }
}
