/*
 * Shows a bottom-anchored dialog that lists text rows. Each row reports its zero-based position to
 * a listener and then dismisses the dialog. The private constructor inflates the layout and loads
 * default styles. The nested Builder then stores items, the listener and style overrides on that
 * one dialog, and create() turns the stored labels into row views. Rows are built only in
 * create(), so styles or items set after it do not change rows already built.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsatro.im.R;

import java.util.ArrayList;

/**
 * ActionSheet dialog
 */
public class ActionSheetDialog extends Dialog {

    private TextView cancelView;

    /**
     * Sizes in pixels read from dimension resources. Heights are cast to int when used in layout
     * params, and itemTextSize is applied with the pixel unit so it is not scaled a second time.
     */
    private float itemHeight;
    private float dividerHeight;
    private float itemTextSize;
    private int itemTextColor;
    private int dividerColor;

    /**
     * Labels in insertion order; a row's index in this list is the position passed to the
     * listener.
     */
    private final ArrayList<String> items;
    private LinearLayout contentLayout;
    private Context context;
    private OnSheetItemClickListener listener;
    /**
     * When false, rows are left-aligned with a fixed 50 pixel left margin instead of being
     * centered.
     */
    private boolean centerText;

    private ActionSheetDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        items = new ArrayList<>();
        initViews();
        loadStyleResources();
    }

    private void initViews() {
        setContentView(R.layout.dialog_action_sheet);

        DialogUtils.setDialogFullSize(this, true, false);

        contentLayout = findViewById(R.id.ll_content);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Anchors the window to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * load resources for every element shown
     */
    private void loadStyleResources() {
        Resources res = context.getResources();
        itemTextColor = ResourcesCompat.getColor(res, R.color.gray_4, null);
        itemTextSize = res.getDimension(R.dimen.sp_16);
        itemHeight = res.getDimension(R.dimen.action_sheet_item_height);
        dividerHeight = res.getDimension(R.dimen.s_d_05);
        dividerColor = ResourcesCompat.getColor(res, R.color.line_message, null);

    }

    private View createDivider() {
        View line = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) dividerHeight);
        line.setBackgroundColor(dividerColor);
        line.setLayoutParams(params);
        return line;
    }

    private void buildItems() {
        // With no items, contentLayout keeps only what the layout inflated.
        if (items.size() <= 0) return;

        int size = items.size();
        for (int i = 0; i < size; i++) {
            final String item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setText(item);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);

            if (centerText) {
                itemView.setGravity(Gravity.CENTER);
            } else {
                itemView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                params.leftMargin = 50;
            }

            itemView.setTextColor(itemTextColor);
            itemView.setLayoutParams(params);
            // Stores the row index as an Integer tag, read back in the click handler, so each row
            // reports its own position without capturing the loop variable.
            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof Integer) {
                        int index = (int) tag;
                        if (listener != null) {
                            listener.onItemClick(index);
                        }
                    }
                    // Dismisses after every row click, whether or not a listener is set.
                    dismiss();
                }
            });
            contentLayout.addView(itemView);

            // Picks the background by position and adds a divider after every row except the last.
            // For three items the layout gets row 0, divider, row 1, divider, row 2, and row 0
            // uses a different drawable from the others. A single item gets no divider.
            if (size == 1) {
                itemView.setBackgroundResource(R.drawable.recycler_item_touch_bg);
            } else if (i == 0) {
                itemView.setBackgroundResource(R.drawable.bg_item_touch_white_gray_10);
                contentLayout.addView(createDivider());
            } else if (i < size - 1) {
                itemView.setBackgroundResource(R.drawable.recycler_item_touch_bg);
                contentLayout.addView(createDivider());
            } else {
                itemView.setBackgroundResource(R.drawable.recycler_item_touch_bg);
            }
        }
    }


    public void showCancelButton() {
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setOnSheetItemClickListener(OnSheetItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the field itself, so labels added to it after create() produce no rows.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    public void setCenterText(boolean centerText) {
        this.centerText = centerText;
    }

    /**
     * Wraps a dialog created up front; each setter writes straight into it and returns this for
     * chaining.
     */
    public static class Builder {

        private ActionSheetDialog dialog;

        public Builder(Context context) {
            this.dialog = new ActionSheetDialog(context);
        }

        public Builder setListener(ActionSheetDialog.OnSheetItemClickListener listener) {
            this.dialog.setOnSheetItemClickListener(listener);
            return this;
        }

        /**
         * Overrides the colour loaded from resources; it takes effect because rows are coloured in
         * create(), after the constructor set the defaults.
         */
        public Builder setItemTextColor(@ColorInt int color) {
            this.dialog.setItemTextColor(color);
            return this;
        }

        /**
         * Makes the cancel button visible; does not show the dialog itself.
         */
        public Builder show() {
            this.dialog.showCancelButton();
            return this;
        }

        public Builder addItem(String label) {
            this.dialog.addItem(label);
            return this;
        }

        public Builder setCenterText() {
            this.dialog.setCenterText(true);
            return this;
        }

        public Builder addItemRes(int labelRes) {
            this.dialog.addItem(labelRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Delegates to Dialog.setCancelable, which decides whether the back key cancels the
            // dialog.
            this.dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Builds rows from the items added so far and returns the dialog without showing it.
         */
        public ActionSheetDialog create() {
            this.dialog.buildItems();
            return this.dialog;
        }
    }

    private void setItemTextColor(@ColorInt int color) {
        this.itemTextColor = color;
    }


    public interface OnSheetItemClickListener {
        /**
         * Listener for items selected
         *
         * @param position position
         */
        void onItemClick(int position);
    }

    private void addItem(String item) {
        items.add(item);
    }

    private void addItem(@StringRes int resId) {
        // Resolves the string at once with the dialog's context, so the label is fixed when added.
        items.add(context.getString(resId));
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }
}
