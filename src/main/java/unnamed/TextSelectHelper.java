package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Free selection of a text shown read-only in an EditText (TextPreviewFragment): the selection's
 * action menu reports the chosen text, and its copy item puts it on the clipboard.
 */
public class TextSelectHelper implements ActionMode.Callback {

    public static TextSelectHelper current;

    public final EditText textView;
    public final FragmentActivity activity;
    public OnTextSelectListener listener;

    public TextSelectHelper(EditText textView, FragmentActivity activity) {
        this.textView = textView;
        this.activity = activity;
    }

    public static TextSelectHelper attach(EditText textView, FragmentActivity activity) {
        TextSelectHelper helper = new TextSelectHelper(textView, activity);
        textView.setTextIsSelectable(true);
        textView.setCustomSelectionActionModeCallback(helper);
        current = helper;
        return helper;
    }

    /**
     * Drops the selection of the text attached last.
     */
    public static void clearSelection() {
        if (current != null && current.textView.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) current.textView.getText());
        }
    }

    public void setSelectListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    public CharSequence selectedText() {
        int start = Math.max(0, Math.min(textView.getSelectionStart(), textView.getSelectionEnd()));
        int end = Math.max(0, Math.max(textView.getSelectionStart(), textView.getSelectionEnd()));
        return textView.getText().subSequence(start, end);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (listener != null) {
            listener.onSelect(selectedText());
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == android.R.id.copy) {
            CharSequence text = selectedText();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            if (listener != null) {
                listener.onCopy(text);
            }
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
