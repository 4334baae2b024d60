package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garsatro.im.R;
import com.garsatro.im.module.adapter.EmojiGvAdapter;
import com.garsatro.im.widget.EmojiGridView;
import com.garsatro.im.widget.MentionEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel of the group notice screens: pages of the emoji of EmojiResourceMap (20 a page
 * and a delete key) in a ViewPager with one indicator dot a page. A tap puts the emoji's token
 * ("[EM^0001]") at the cursor of the bound input, drawn as the image; the delete key deletes
 * backwards like the keyboard's.
 */
public class EmojiPanelController {

    public static final int COLUMNS = 7;
    public static final int PER_PAGE = 20;

    public Context context;
    public MentionEditText editText;
    public EmojiParser parser = new EmojiParser();
    public List<View> dots = new ArrayList<>();

    public EmojiPanelController(Context context) {
        this.context = context;
    }

    public void bindEditText(MentionEditText editText) {
        this.editText = editText;
    }

    public void setupViewPager(ViewPager viewPager, LinearLayout indicator) {
        bindViewPager(viewPager, indicator);
    }

    public void bindViewPager(ViewPager viewPager, LinearLayout indicator) {
        List<String> keys = new ArrayList<>(EmojiResourceMap.emojiResIds.keySet());
        ArrayList<GridView> pages = new ArrayList<>();
        for (int start = 0; start < keys.size(); start += PER_PAGE) {
            pages.add(createPage(keys.subList(start, Math.min(start + PER_PAGE, keys.size()))));
        }
        viewPager.setAdapter(new EmojiGvAdapter(pages, context));

        indicator.removeAllViews();
        dots.clear();
        int size = DensityUtil.dpToPx(context, 6);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
            dots.add(dot);
        }
        selectDot(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.parseColor("#2A93FF") : Color.parseColor("#C8C8C8"));
            dots.get(i).setBackground(shape);
        }
    }

    public GridView createPage(final List<String> pageKeys) {
        EmojiGridView grid = new EmojiGridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The last cell of every page is the delete key.
                return pageKeys.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < pageKeys.size() ? pageKeys.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji_layout, parent, false);
                }
                ImageView image = convertView.findViewById(R.id.iel_emoji_imageview);
                if (position < pageKeys.size()) {
                    image.setImageResource(EmojiResourceMap.getEmojiResId(pageKeys.get(position)));
                } else {
                    image.setImageResource(R.drawable.ic_delete);
                }
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                if (position < pageKeys.size()) {
                    insertEmoji(pageKeys.get(position));
                } else {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        return grid;
    }

    public void insertEmoji(String token) {
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), start);
        text.replace(start, end, parser.parse(context, token, editText));
    }
}
