/*
 * Requests the server address set using the stored token and AES key and, on success, writes each
 * URL into both AppPreferences and ServerConfig. run() decides whether to make the request at all
 * by comparing what those two stores hold.
 */
package unnamed;

import android.text.TextUtils;

import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.RegionDataBean;

public class RegionUpdateTask implements Runnable{
    /**
     * When set, the region is only fetched if the stored hosts are missing or differ from the
     * current ones; otherwise it is always fetched.
     */
    public boolean forceUpdate = false;

    public final void getRegion() {
        LogUtil.warnWithTag("GetRegionExecutor"," 获取动态域名！！！！！！！  ");
        String key = UserPrefs.getAesKey();
        String authToken = UserPrefs.getToken();
        // executor.call() returns the response itself, so the request finishes on the calling
        // thread; a null or unsuccessful response leaves both stores unchanged.
        RegionExecutor executor = new RegionExecutor(authToken, key);
        ResponseDataBean bean = executor.call();
        if (bean != null && bean.isSuccess()) {
            // getData() is cast to RegionDataBean, so a successful response must carry that type.
            RegionDataBean regionDataBean = (RegionDataBean) bean.getData();
            // The six URLs are written in the same order to both stores; getPhoneCall feeds the
            // turn URL in preferences and the base host in ServerConfig.
            AppPreferences.getInstance().setUrlOss(regionDataBean.getOss());
            AppPreferences.getInstance().setUrlSocket(regionDataBean.getSocket());
            AppPreferences.getInstance().setUrlWeb(regionDataBean.getHttp());
            AppPreferences.getInstance().setUrlTurn(regionDataBean.getPhoneCall());
            AppPreferences.getInstance().setUrlUpload(regionDataBean.getUpload());
            AppPreferences.getInstance().setUrlMsgSync(regionDataBean.getMsgsync());

            ServerConfig.setCdnUrl(regionDataBean.getOss());
            ServerConfig.setSocketUrl(regionDataBean.getSocket());
            ServerConfig.setApiUrl(regionDataBean.getHttp());
            ServerConfig.setBaseHost(regionDataBean.getPhoneCall());
            ServerConfig.setUploadUrl(regionDataBean.getUpload());
            ServerConfig.setDataUrl(regionDataBean.getMsgsync());
        }
    }

    @Override
    public void run() {
        if (this.forceUpdate) {
            // The checks stop at the first reason found; the message-sync URL is not among the
            // values checked.
            boolean isExec = false;
            String localHttp = AppPreferences.getInstance().getUrlWeb();
            String localSocket = AppPreferences.getInstance().getUrlSocket();
            String localOss = AppPreferences.getInstance().getUrlOss();
            String localPhoneCall = AppPreferences.getInstance().getUrlTurn();
            String localUpload = AppPreferences.getInstance().getUrlUpload();
            if (TextUtils.isEmpty(localHttp)) {
                isExec = true;
            } else if (TextUtils.isEmpty(localSocket)) {
               isExec = true;
            } else if (TextUtils.isEmpty(localOss)) {
                isExec = true;
            } else if (TextUtils.isEmpty(localPhoneCall)) {
                isExec = true;
            } else if (TextUtils.isEmpty(localUpload)) {
                isExec = true;
            } else if (!ServerConfig.getApiUrl().equals(localHttp)) {
                isExec = true;
            } else if (!ServerConfig.getCdnUrl().equals(localOss)) {
                isExec = true;
            } else if (!ServerConfig.getSocketUrl().equals(localSocket)) {
                isExec = true;
            } else if (!ServerConfig.getBaseHost().equals(localPhoneCall)) {
                isExec = true;
            } else if (!ServerConfig.getUploadUrl().equals(localUpload)) {
                isExec = true;
            }
            if (isExec) {
                LogUtil.warnWithTag("GetRegionExecutor", " isExec = " + isExec);
                getRegion();
            }
        } else {
            getRegion();
        }
    }
}
