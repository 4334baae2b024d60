package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.garsatro.im.R;
import com.garsatro.im.module.main.bean.CardBean;

/**
 * Confirms sending a friend's contact card to a chat: shows the chat it goes to (avatar and name)
 * and the friend on the card. Confirm hands back the action code, true and the friend; Cancel the
 * same with false.
 */
public class FriendDetailDialog extends Dialog implements View.OnClickListener {

    public interface OnActionListener {
        void onAction(int action, boolean confirm, FriendDetailedInfo friendDetailedInfo);
    }

    public FriendDetailedInfo friendInfo;
    public CardBean card;
    public boolean showCancel;
    public int action;
    public OnActionListener listener;

    public FriendDetailDialog(Context context, FriendDetailedInfo friendInfo, CardBean card, boolean showCancel,
                              int action, OnActionListener listener) {
        super(context, R.style.MyDialog);
        this.friendInfo = friendInfo;
        this.card = card;
        this.showCancel = showCancel;
        this.action = action;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_detail);
        ImageView avatarView = findViewById(R.id.dfd_iv_avatar);
        TextView nameView = findViewById(R.id.dfd_tv_name);
        TextView cardView = findViewById(R.id.dfd_tv_card);
        TextView cancelView = findViewById(R.id.dfd_tv_cancel);
        if (card != null) {
            nameView.setText(card.getChatNmae());
            if (card.getChatType() == 1) {
                GlideImageUtil.displayGroupAvatarOrUrl(getContext(), card.getChatId(), null, GlideImageUtil.groupOptions, avatarView);
            } else {
                GlideImageUtil.displayAvatarOrUrl(getContext(), card.getChatId(), null, GlideImageUtil.avatarOptions, avatarView);
            }
        }
        if (friendInfo != null) {
            String name = friendInfo.getRemarkName();
            cardView.setText(getContext().getString(R.string.person_card_) + " " + (TextUtils.isEmpty(name) ? friendInfo.getNickname() : name));
        } else {
            cardView.setVisibility(View.GONE);
        }
        cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(this);
        findViewById(R.id.dfd_tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.dfd_tv_confirm;
        dismiss();
        if (listener != null) {
            listener.onAction(action, confirm, friendInfo);
        }
    }
}
