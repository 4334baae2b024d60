package unnamed;

import android.view.View;

import com.garsatro.im.module.main.bean.ChatFriendBean;
import com.garsatro.im.module.main.bean.ChatMessageBean;
import com.garsatro.im.module.main.bean.ChatReplyMessageBean;
import com.garsatro.im.widget.VoiceSeekBar;

import java.util.List;

/**
 * Taps on the rows of a chat's message list.
 */
public interface ChatActionListener {
    void onMessageClick(int position);

    void onMessageLongClick(int position);

    void onAvatarClick(int uid, String name);

    void onAvatarLongClick(int position, ChatFriendBean friend);

    void onResendClick(int position);

    void onTextDoubleClick(int position, String msgId, String text);

    void onImageClick(int position, List<ChatMessageBean> messages);

    void onVideoClick(int position, List<ChatMessageBean> messages);

    void onFileClick(int position, String msgId, String path, String fileName);

    void onFriendFileClick(int position, String msgId, String path, String fileName, long fileSize);

    void onCardClick(int position, int uid, String nickname);

    void onVoiceClick(int position, ChatMessageBean message);

    void onVoiceSeekStart(VoiceSeekBar seekBar, int position, ChatMessageBean message);

    void onVoiceSeekStop(VoiceSeekBar seekBar, int position, ChatMessageBean message);

    void onAudioPhoneClick(View view, int position);

    void onReplyClick(int position, ChatReplyMessageBean reply);

    void onReplyMessage(ChatMessageBean message);

    void onSwipeFinished();

    void onListChanged(int position);
}
