/*
 * Lazily created singleton that builds a ReceiverGroup for a video player holding five covers:
 * loading, controller, complete, error and pause, each under a fixed string key. Each call creates
 * new cover instances bound to the given context, so no group shares covers with another.
 */
package unnamed;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.garsatro.im.playervideo.cover.CompleteCover;
import com.garsatro.im.playervideo.cover.ControllerCover;
import com.garsatro.im.playervideo.cover.ErrorCover;
import com.garsatro.im.playervideo.cover.LoadingCover;
import com.garsatro.im.playervideo.cover.PauseCover;

public class PlayerCoverFactory {
    public static PlayerCoverFactory instance;

    public static PlayerCoverFactory getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (PlayerCoverFactory.class) {
                if (instance == null) {
                    instance = new PlayerCoverFactory();
                }
            }
        }
        return instance;
    }

    public ReceiverGroup createReceiverGroup(Context context) {
        return createReceiverGroup(context, null);
    }

    public ReceiverGroup createReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        receiverGroup.addReceiver("loading_cover", new LoadingCover(context));
        receiverGroup.addReceiver("controller_cover", new ControllerCover(context));
        receiverGroup.addReceiver("complete_cover", new CompleteCover(context));
        receiverGroup.addReceiver("error_cover", new ErrorCover(context));
        receiverGroup.addReceiver("pause_cover", new PauseCover(context));
        return receiverGroup;
    }
}
