package unnamed;

import com.brasano.lib.zxing.view.ViewfinderView;

/**
 * Passes every candidate point straight to the viewfinder view it holds.
 */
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
