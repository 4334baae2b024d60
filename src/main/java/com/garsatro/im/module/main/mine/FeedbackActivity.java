/*
 * Collects free-text feedback and submits it together with the device brand and model, a fixed
 * version string, and the stored token and AES key. A text watcher keeps a character counter
 * against a 500 limit and enables the commit button only while there is text. The button's click,
 * wired by the generated binding, checks again for empty text before sending. A successful reply
 * clears the field and closes the screen, and a failure shows a toast.
 */
package com.garsatro.im.module.main.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brasano.app.communication.ResponseDataBean;
import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import unnamed.ApiCall;
import unnamed.DeviceInfo;
import unnamed.FeedbackRequest;
import unnamed.HttpTask;
import unnamed.ResultCallback;
import unnamed.ToastUtil;
import unnamed.UserPrefs;

public class FeedbackActivity extends AppBaseActivity {

    public TextView textNumTv;

    public EditText feedback_content;

    public Button btCommit;

    public Context context;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override public void initData() {
        // Binding must happen before the watcher is attached, since feedback_content, textNumTv
        // and btCommit are assigned by it.
        ButterKnife.bind(this);
        context = this;
        titleBar.titleText.setText(getResources().getString(R.string.feedback));

        feedback_content.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Up to 500 characters the counter reads, for example, "120/500". Past that, the
                // counter keeps its last text and a toast is shown on each further edit.
                if (s.length() <= 500) {
                    textNumTv.setText(s.length() + "/500");
                } else {
                    ToastUtil.showToast(FeedbackActivity.this, getResources().getString(R.string.feedback_text_mas));
                }

                // The enabled state and the background are set together on every edit, so clearing
                // the field disables the button and swaps its drawable again.
                if (s.toString().length() > 0) {
                    btCommit.setEnabled(true);
                    btCommit.setBackgroundResource(R.drawable.select_btn_login);
                } else {
                    btCommit.setEnabled(false);
                    btCommit.setBackgroundResource(R.drawable.btn_blue_login_jin);
                }
            }
        });
    }

    public void onViewClick(View view) {

        String txFeedbackDetailString = feedback_content.getText().toString();

        // Empty text is stopped here with a toast, whatever the button's enabled state is.
        if (txFeedbackDetailString.isEmpty()) {
            ToastUtil.showCustomToast(context, getResources().getString(R.string.please_feedback_content), true);
            return;
        }
        sendFeedback(txFeedbackDetailString);

    }

    public final void sendFeedback(String txFeedbackDetailString){
        String aesKey = UserPrefs.getAesKey();
        // Brand and model are joined with a single space into one device string for the request.
        String manufacturer = DeviceInfo.getBrand() + " " + DeviceInfo.getModel();
        String version = "3.6.1";
        FeedbackRequest feedbackRequest = new FeedbackRequest(txFeedbackDetailString,manufacturer, version, UserPrefs.getToken(),aesKey);

        HttpTask<ResponseDataBean> task = new HttpTask<>(feedbackRequest, new ResultCallback<ResponseDataBean>() {

            @Override
            public void onResult(ApiCall<ResponseDataBean> request, ResponseDataBean result) {

                if (result!= null && result.isSuccess()) {
                    ToastUtil.showCustomToast(FeedbackActivity.this, getResources().getString(R.string.submit_sucess), true);
                    feedback_content.setText("");
                    finish();
                } else {
                    // With no response, the local failure string is shown; otherwise the server's
                    // message is shown as it is.
                    String msg = result== null ?getResources().getString(R.string.submit_failed):result.getMsg();
                    ToastUtil.showCustomToast(FeedbackActivity.this, msg, true);
               }
            }

        },context,"FeedbackActivity");
        task.execute(new Object[0]);
    }

}
