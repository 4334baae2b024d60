package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garsatro.im.R;

/**
 * A bottom sheet listing options (burn-after-reading times, app-lock delays) with the current one
 * checked. Picking a row closes the sheet and hands its text to the listener; Cancel closes it
 * without a choice.
 */
public class BurnTimePickerDialog extends Dialog {

    public interface OnSelectListener {
        void onSelected(String value);
    }

    public interface OnSecurityLockSelectedListener {
        void onSelected(String value);
    }

    public String[] items = new String[0];
    public int selectedIndex = -1;
    public OnSelectListener selectListener;
    public OnSecurityLockSelectedListener lockListener;
    public ListView listView;

    public BurnTimePickerDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public void setItems(String[] items) {
        this.items = items != null ? items : new String[0];
    }

    public void setOptions(String[] options) {
        setItems(options);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectSecurityLockListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void setSelectSecurityLockListener(OnSecurityLockSelectedListener listener) {
        this.lockListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_burn_time_picker);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        listView = findViewById(R.id.dbtp_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            listView.setItemChecked(selectedIndex, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                dismiss();
                String value = items[position];
                if (selectListener != null) {
                    selectListener.onSelected(value);
                }
                if (lockListener != null) {
                    lockListener.onSelected(value);
                }
            }
        });
        findViewById(R.id.dbtp_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
