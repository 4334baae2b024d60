// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// base of data providers: subclasses call onProviderDataStart / onProviderMediaDataSuccess /
// onProviderMediaDataError, which reach the listener (the video view).
package com.kk.taurus.playerbase.provider;

import android.os.Bundle;

public abstract class BaseDataProvider implements IDataProvider {

    private OnProviderListener listener;

    @Override
    public final void setOnProviderListener(OnProviderListener listener) {
        this.listener = listener;
    }

    protected final void onProviderDataStart() {
        if (listener != null) {
            listener.onProviderDataStart();
        }
    }

    protected final void onProviderMediaDataSuccess(Bundle bundle) {
        if (listener != null) {
            listener.onProviderDataSuccess(PROVIDER_CODE_SUCCESS_MEDIA_DATA, bundle);
        }
    }

    protected final void onProviderMediaDataError(Bundle bundle) {
        if (listener != null) {
            listener.onProviderError(PROVIDER_CODE_ERROR, bundle);
        }
    }
}
