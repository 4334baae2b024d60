/*
 * Connects InputCheckCodeActivity's four view fields to its layout. The constructor looks up each
 * id in the source view as a required view of the given type and assigns it to the activity's
 * public field, and unbind sets those fields back to null. Because unbind nulls target before
 * clearing, a second call finds it null and throws IllegalStateException.
 */
package com.garsatro.im.module.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsatro.im.R;
import com.garsatro.im.widget.VercodeInputView.VercodeInputEditText;

import unnamed.ViewFinder;

public class InputCheckCodeActivity_ViewBinding implements Unbinder{

    public InputCheckCodeActivity target;

    @UiThread
    public InputCheckCodeActivity_ViewBinding(InputCheckCodeActivity target, View source){
        this.target = target;

        // Ids and field names differ, for example vercode_et feeds verifyCode_et and
        // aicc_bt_get_code feeds btGetCode, so renaming either side means editing this line.
        target.verifyCode_et = ViewFinder.findRequiredViewAsType(source, R.id.vercode_et, "field 'verifyCode_et'", VercodeInputEditText.class);
        target.user_phone_tv = ViewFinder.findRequiredViewAsType(source, R.id.user_phone_tv, "field 'user_phone_tv'", TextView.class);
        target.vercode_num_gv = ViewFinder.findRequiredViewAsType(source, R.id.vercode_num_gv, "field 'vercode_num_gv'", GridView.class);
        target.btGetCode = ViewFinder.findRequiredViewAsType(source, R.id.aicc_bt_get_code, "field 'btGetCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind(){
        InputCheckCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verifyCode_et = null;
        target.user_phone_tv = null;
        target.vercode_num_gv = null;
        target.btGetCode = null;
    }
}
