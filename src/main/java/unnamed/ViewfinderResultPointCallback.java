/*
 * Adapts ZXing's ResultPointCallback to the scanner viewfinder: each possible result point
 * reported while decoding goes straight to ViewfinderView.addPossibleResultPoint.
 */
package unnamed;

import com.brasano.lib.zxing.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

    public final ViewfinderView viewfinder;

    public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
