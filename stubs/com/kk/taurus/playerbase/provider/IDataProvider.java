// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// turns a DataSource into what to play (e.g. downloads it first) and tells its listener.
package com.kk.taurus.playerbase.provider;

import android.os.Bundle;

import com.kk.taurus.playerbase.entity.DataSource;

public interface IDataProvider {
    int PROVIDER_CODE_SUCCESS_MEDIA_DATA = -77001;
    int PROVIDER_CODE_ERROR = -77002;

    interface OnProviderListener {
        void onProviderDataStart();

        /** For PROVIDER_CODE_SUCCESS_MEDIA_DATA the bundle holds the DataSource to play (EventKey.SERIALIZABLE_DATA). */
        void onProviderDataSuccess(int code, Bundle bundle);

        void onProviderError(int code, Bundle bundle);
    }

    void setOnProviderListener(OnProviderListener listener);

    void handleSourceData(DataSource sourceData);

    void cancel();

    void destroy();
}
