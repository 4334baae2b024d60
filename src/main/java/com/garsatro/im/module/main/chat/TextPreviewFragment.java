/*
 * Shows a message's text in a full-screen white dialog where the user can select and copy parts of
 * it. The text arrives in the fragment arguments under extra_data_relay_text and is passed through
 * EmojiParser. It is then placed in an EditText that TextSelectHelper makes selectable. Tapping
 * outside the text closes the dialog, and tapping the text clears any selection. onStart sizes the
 * window to fill the screen and sets the status bar look.
 */
package com.garsatro.im.module.main.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garsatro.im.R;

import unnamed.EmojiParser;
import unnamed.OnTextSelectListener;
import unnamed.TextSelectHelper;
import unnamed.ToastUtil;

public class TextPreviewFragment extends DialogFragment {
    public EditText textPreviewTv;

    public EmojiParser textHelper = new EmojiParser();
    public String relayText = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_text_preview, container);
        ButterKnife.bind(this, contentView);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.chat_text_double_dialog);
        getDialog().getWindow().setWindowAnimations(R.style.chat_text_double_dialog);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, contentView);
        setupViews(contentView);
        return contentView;
    }

    public final void setupViews(View contentView) {
        // Arguments must be set before the dialog is shown; without an arguments bundle this step
        // fails.
        Bundle bundle = this.getArguments();
        relayText = bundle.getString("extra_data_relay_text");
        textPreviewTv.setText(textHelper.parse(getActivity(), relayText, textPreviewTv));
        //dialog点击事件
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        //文本点击事件
        textPreviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextSelectHelper is used through static calls, so a tap on the text clears the
                // current selection without keeping any handle.
                TextSelectHelper.clearSelection();
            }
        });

        TextSelectHelper.attach(textPreviewTv, getActivity()).setSelectListener(new OnTextSelectListener() {
            @Override
            public void onCopy(CharSequence selectStr) {
                // Only the copy event gives feedback; selection changes are ignored.
                ToastUtil.showToast(getActivity(), getResources().getString(R.string.copy_success));
            }

            @Override
            public void onSelect(CharSequence selectStr) {

            }
        });
    }

    public void setCallback(final PreviewCallback callback) {

    }


    /**
     * From API 21 the layout extends under the status bar, which the window then draws itself in
     * white. Older versions only make the status bar translucent.
     */
    public final void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getDialog().getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getActivity().getResources().getColor(R.color.white));
        } else {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The white background is set before setFullScreen, so the area behind the status bar
        // matches it.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        setFullScreen();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the screen; bottom gravity only
        // matters if the window ends up smaller.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface PreviewCallback {
    }
}
