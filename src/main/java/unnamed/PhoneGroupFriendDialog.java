/*
 * Shows a bottom-anchored action sheet for one member entry of a phone group, with a re-invite or
 * bimai toggle action, a remove action and a cancel action. The caller fills the listener,
 * position, inviteAgain and bimaiOpen fields before the dialog is first shown. onCreate reads them
 * once to choose the first action's label, and the click handlers read them again at click time to
 * choose the callback. Every action button dismisses the dialog after reporting, whether or not a
 * listener was set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.R;

public class PhoneGroupFriendDialog extends Dialog {

    public PhoneGroupActionListener actionListener;
    public boolean inviteAgain;//true 重新邀请
    public int position;
    public TextView closeBimaiText;//关闭/开启/重新邀请
    public boolean bimaiOpen;

    public PhoneGroupFriendDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_group_friend_click);
        ButterKnife.bind(this);
        this.setCanceledOnTouchOutside(true);
        closeBimaiText = (TextView)findViewById(R.id.dpgfc_tv_close_bimai);
        // inviteAgain takes precedence over bimaiOpen: with both true the label is the re-invite
        // string and a click calls onInviteAgain, so the bimai callbacks are reached only when
        // inviteAgain is false.
        if (inviteAgain) {
            closeBimaiText.setText(R.string.call_group_phone_yaoqing_again);
        } else {
            if (bimaiOpen) {
                closeBimaiText.setText(R.string.open_bimai);
            } else {
                closeBimaiText.setText(R.string.close_bimai);
            }
        }
        closeBimaiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    if (inviteAgain) {
                        // The second argument is always true, since this branch runs only when
                        // inviteAgain is set.
                        actionListener.onInviteAgain(position,true);
                    } else {
                        if (bimaiOpen) {
                            actionListener.onOpenBimai(position);
                        } else {
                            actionListener.onCloseBimai(position);
                        }
                    }
                }
                // Dismissal happens even with a null listener, so the sheet never stays open after
                // any choice.
                dismiss();
            }
        });
        TextView deleteFriend = (TextView)findViewById(R.id.dpgfc_tv_remove_friend);
        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRemoveFriend(position);
                }
                dismiss();
            }
        });

        TextView cancelText = (TextView)findViewById(R.id.dpgfc_tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), and pins the sheet to the bottom edge, full screen width, with
        // its height wrapping the content.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the content reach the window edges instead of being inset by the
        // decor view's own padding.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(wl);
    }

    /**
     * These setters change the first action's label only if called before onCreate, which runs on
     * the first show; the click handlers always use the values current at click time.
     */
    public void setActionListener(PhoneGroupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setInviteAgain(boolean inviteAgain) {
        this.inviteAgain = inviteAgain;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBimaiOpen(boolean bimaiOpen) {
        this.bimaiOpen = bimaiOpen;
    }

    public interface PhoneGroupActionListener {
        void onInviteAgain(int position,boolean isInviteAgain);
        void onOpenBimai(int position);
        void onCloseBimai(int position);
        void onRemoveFriend(int position);
    }
}
