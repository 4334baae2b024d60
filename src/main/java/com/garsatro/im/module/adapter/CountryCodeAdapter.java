/*
 * Shows country code strings sorted by their pinyin, with a letter header before the first entry
 * of each initial and one "#" header for the rest. buildRows creates rows and indexCharacters, and
 * until it runs getItemCount reports 0. Header rows are view type 0 and entries type 2. A tap on
 * an entry sends its position and code text to OnCountryCodeClickListener. getIndexCharacters and
 * getPositionForCharacter serve an index bar that jumps to a header.
 */
package com.garsatro.im.module.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.PinyinComparator;
import unnamed.PinyinHelper;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public OnCountryCodeClickListener itemClickListener;
    public List<String> indexCharacters;
    public List<String> sortedNames;
    /**
     * Null until buildRows runs. It then holds header beans (type 0, character set) and entry
     * beans (type 2, source string set, empty character).
     */
    public List<CountryCodeBean> rows;

    public CountryCodeAdapter(Context context) {
        new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    public List<String> getIndexCharacters() {
        return indexCharacters;
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached before buildRows has run.
        return rows == null ? 0 : rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getmType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CountryCodeBean bean = rows.get(position);
        if (holder instanceof CharacterHolder) {
            CharacterHolder characterHolder = ((CharacterHolder) holder);
            characterHolder.characterTv.setText(bean.getCharacter());
        } else if (holder instanceof CountryCodeHolder) {
            CountryCodeHolder countryCodeHolder = (CountryCodeHolder) holder;
            countryCodeHolder.codeTv.setText(bean.getCodeInfo());
            // The listener is rebound on each bind, so a recycled row reports the position and
            // bean it currently shows.
            countryCodeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, bean.getCodeInfo());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only type 0 gives a header; type 2, or any other value, inflates the country code
        // layout.
        if (i == 0) {
            return new CharacterHolder(inflater.inflate(R.layout.my_contact_parent_character_view, viewGroup, false));
        }
        return new CountryCodeHolder(inflater.inflate(R.layout.item_country_code, viewGroup, false));
    }

    public void setOnItemClickListener(OnCountryCodeClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnCountryCodeClickListener {
        void onItemClick(int position, String country);
    }

    /**
     * The caller must pass a non-null list and refresh the view afterwards, since nothing here
     * notifies the RecyclerView. Rows come out in the order PinyinComparator gives the keys.
     */
    public void buildRows(List<String> data) {
        sortedNames = new ArrayList<>();
        rows = new ArrayList<>();
        indexCharacters = new ArrayList<>();
        final Map<String, String> map = new HashMap<String, String>();
        for (int i = 0, n = data.size(); i < n; i++) {
            String item = data.get(i);
            String name = PinyinHelper.getPinyin(item);
            // Identical pinyin keys get digits appended cumulatively: the third "a" becomes "a01"
            // once "a0" is taken.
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
            // Empty keys are skipped and get no row.
            if (key == null || key.isEmpty()) {
                continue;
            }
            //判断是否存在数据 第一次没有下标
            String char1 = ("" + key.charAt(0)).toUpperCase(Locale.ENGLISH);
            if (!indexCharacters.contains(char1)) {
                //A ~ Z:65~90
                if (char1.hashCode() >= "A".hashCode() && char1.hashCode() <= "Z".hashCode()) {
                    indexCharacters.add(char1);
                    //索引标头
                    rows.add(new CountryCodeBean(0, null,
                            char1));
                } else {
                    // Non-letter initials all share one "#" header, added at the first such key.
                    if (!indexCharacters.contains("#")) {
                        //字母下标
                        indexCharacters.add("#");
                        rows.add(new CountryCodeBean(0, null,
                                "#"));
                    }
                }
            }
            //数据
            rows.add(new CountryCodeBean(2, map.get(key), ""));
        }
    }

    /**
     * 获取首字母对应的索引标头的位置
     *
     * @param character 第一个字母
     * @return 位置，没有时为 -1
     */
    public int getPositionForCharacter(String character) {
        if (indexCharacters.contains(character)) {
            for (int i = 0; i < rows.size(); i++) {
                // Entry rows hold an empty character, so the first match is the header itself;
                // rows A, a-entry, C, c-entry give 2 for "C".
                if (rows.get(i).getCharacter().equals(character)) {
                    return i;
                }
            }
        }
        return -1;
    }


    public class CharacterHolder extends RecyclerView.ViewHolder {
        public TextView characterTv;

        public CharacterHolder(View itemView) {
            super(itemView);
            ImageView topSelectIv;
            TextView topSelectTv;
            LinearLayout addContactLayout;
            characterTv = itemView.findViewById(R.id.character);
            addContactLayout = itemView.findViewById(R.id.add_contact_view);
            topSelectIv = (ImageView) itemView.findViewById(R.id.top_select_iv);
            topSelectTv = (TextView) itemView.findViewById(R.id.top_select_tv);
        }
    }

    public class CountryCodeHolder extends RecyclerView.ViewHolder {
        public TextView codeTv;

        public CountryCodeHolder(View itemView) {
            super(itemView);
            codeTv = itemView.findViewById(R.id.my_contact_item_nickname);
        }
    }
}
