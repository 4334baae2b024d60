/*
 * Finds the required text_preview_tv view in the fragment's layout and assigns it to
 * textPreviewTv. unbind sets that field to null and throws if it has already run.
 */
package com.garsatro.im.module.main.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.garsatro.im.R;

import unnamed.ViewFinder;

public class TextPreviewFragment_ViewBinding implements Unbinder {
    public TextPreviewFragment target;

    @UiThread
    public TextPreviewFragment_ViewBinding(TextPreviewFragment target, View source) {
        this.target = target;

        target.textPreviewTv = ViewFinder.findRequiredViewAsType(source, R.id.text_preview_tv, "field 'textPreviewTv'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextPreviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPreviewTv = null;
    }
}
