/*
 * Receives load progress for one item of the viewer's list and posts each value to the viewer
 * layout's handler, where an ImageProgressRunnable updates the progress text and the item state.
 */
package unnamed;

import android.os.Handler;
import android.widget.TextView;

import java.util.List;

public class ImageProgressCallback implements ProgressListener {

    public final TransfereeDialog transfereeDialog;
    public final TextView textView;
    public final List items;
    public final int position;

    public ImageProgressCallback(TransfereeDialog transfereeDialog, TextView textView, List items, int position) {
        this.transfereeDialog = transfereeDialog;
        this.textView = textView;
        this.items = items;
        this.position = position;
    }


    @Override
    public void onProgress(int progress) {
        // The update is dropped when the layout or its handler is gone, as when the view is not
        // attached to a window.
        if (transfereeDialog.transfereeView == null) {
            return;
        }
        Handler handler = transfereeDialog.transfereeView.getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new ImageProgressRunnable(this, progress));
    }
}
