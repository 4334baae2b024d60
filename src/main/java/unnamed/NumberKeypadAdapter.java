package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsatro.im.R;

/**
 * The twelve keys of the code screens' number pad, three to a row: 1-9, a blank key, 0 and Delete
 * (positions 0-8, 9, 10, 11, as the screens' click handlers read them).
 */
public class NumberKeypadAdapter extends BaseAdapter {

    public final Context context;

    public NumberKeypadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getLabel(int position) {
        if (position < 9) {
            return String.valueOf(position + 1);
        } else if (position == 10) {
            return "0";
        } else if (position == 11) {
            return context.getString(R.string.delete);
        }
        return "";
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density)));
        key.setGravity(Gravity.CENTER);
        key.setText(getLabel(position));
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == 11 ? 16 : 24);
        key.setTextColor(Color.parseColor("#222222"));
        key.setBackgroundColor(position == 9 || position == 11 ? Color.parseColor("#E0E0E0") : Color.WHITE);
        return key;
    }
}
