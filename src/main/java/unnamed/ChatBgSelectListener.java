package unnamed;

import com.garsatro.im.module.main.bean.ChatBgBean;

/**
 * A background chosen in one of the chat-background lists (BgMainAdapter, BgContentAdapter,
 * BgPureColorAdapter), reported to the screen that shows the list.
 */
public interface ChatBgSelectListener {

    void onChatBgSelected(int position, ChatBgBean bean);
}
