/*
 * Downloads a fixed APK object from Alibaba Cloud OSS to a local path, using temporary STS
 * credentials fetched from the app's own API. call() runs the whole chain in sequence: an HTTP GET
 * for the token, parsing the JSON envelope and then its data string into a StsTokenBean, building
 * an OSSClient, fetching the object with a progress callback, and writing the stream to savePath.
 * The listener is optional, and each call on it is guarded by a null check.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.executor.response.StsTokenBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fields are public and are set only by the constructor. context is handed to OSSClient, and
 * savePath is both the file target and the return value.
 */
public class ApkDownloader implements ApiCall<String> {

    public Context    context;
    public DownloadListener listener;
    public String           savePath;

    public ApkDownloader(Context mContext, String mSavePath, DownloadListener mListener) {
        context = mContext;
        savePath = mSavePath;
        listener = mListener;
    }

    @Override public String call() {
        try {
            HttpClient client = NetworkClient.getInstance().getClient();
            HttpRequest.Builder builder = new HttpRequest.Builder();
            // The token endpoint is appended to the base URL from ServerConfig. It is a plain GET
            // with no body, hence the null HttpRequestBody.
            builder.url(ServerConfig.getApiUrl() + "/?s=app/AliSTS/getSecurityToken");
            builder.method("GET", (HttpRequestBody) null);
            HttpResponse execute = client.newCall(builder.build()).execute();
            if (null != execute && execute.isSuccessful()) {
                HttpResponseBody body = execute.body();
                if (null != body) {
                    // body.string() consumes the body. The TypeReference keeps data as a raw
                    // String, which is parsed a second time into StsTokenBean below.
                    ResponseDataBean<String> bean = JSON.parseObject(body.string(), new TypeReference<ResponseDataBean<String>>() {
                    }.getType());
                    // A null envelope is the only path that returns null. Every other outcome,
                    // failures included, falls through to return savePath.
                    if (bean == null) {
                        if (null != listener) listener.onStart(null);
                        return null;
                    }
                    StsTokenBean stsTokenBean = JSON.parseObject(bean.getData(), StsTokenBean.class);
                    if (stsTokenBean != null) {
                        String securityToken = stsTokenBean.getSecurityToken();
                        // 初始化OSSClient
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsTokenBean.getAccessKeyId(),
                                stsTokenBean.getAccessKeySecret(), securityToken);
                        ClientConfiguration configuration = new ClientConfiguration();
                        // Timeouts are in milliseconds, so 15 * 1000 gives 15 seconds. With two
                        // retries, a failing request is tried up to three times.
                        configuration.setConnectionTimeout(15 * 1000); // 连接超时
                        configuration.setSocketTimeout(15 * 1000); // socket超时
                        configuration.setMaxConcurrentRequest(5); // 最大并发请求数
                        configuration.setMaxErrorRetry(2); // 失败后最大重试次数
                        OSSClient mClient = new OSSClient(context, "https://oss-cn-shenzhen.aliyuncs.com", credentialProvider, configuration);

                        // 构造下载文件请求
                        GetObjectRequest get = new GetObjectRequest("example-bucket", "example.apk");
                        // CRC64 checking makes the SDK verify the downloaded bytes against the
                        // object's checksum.
                        get.setCRC64(OSSRequest.CRC64Config.YES);
                        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                            // currentSize and totalSize are byte counts passed straight through,
                            // so a listener can derive a fraction: 512000 of 2048000 is 25%.
                            @Override public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                                if (null != listener) listener.onProgress(null, currentSize, totalSize);
                            }
                        });

                        // getObject blocks until the object arrives and reports failure by
                        // throwing ClientException or ServiceException, which are caught below.
                        GetObjectResult result = mClient.getObject(get);
                        if (result != null) {
                            InputStream objectContent = result.getObjectContent();
                            // The log line and listener call after this run only if the write to
                            // savePath did not throw.
                            FileUtil.saveStreamToFile(savePath, objectContent);

                            LogUtil.warnWithTag("DownloadApkService", "===============  下载完成  ==========  ");
                            if (null != listener) listener.onError(null, savePath);
                        } else {
                            if (null != listener) listener.onStart(null);
                        }
                    } else {
                        LogUtil.warnWithTag("DownloadApkService", "===============  获取  STS   Token   失败!!!!  ==========  ");
                        if (null != listener) listener.onStart(null);
                    }
                } else {
                    if (null != listener) listener.onStart(null);
                }
            } else {
                if (null != listener) listener.onStart(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.warnWithTag("DownloadApkService", "===============  下载apk  IOException ==========  " + e);
            if (null != listener) listener.onStart(null);
        } catch (ClientException e) {
            e.printStackTrace();
            LogUtil.warnWithTag("DownloadApkService", "===============  下载apk  ClientException ==========  " + e);
            if (null != listener) listener.onStart(null);
        } catch (ServiceException e) {
            e.printStackTrace();
            LogUtil.warnWithTag("DownloadApkService", "===============  下载apk  ServiceException ==========  " + e);
            if (null != listener) listener.onStart(null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithTag("DownloadApkService", "===============  下载apk  ServiceException ==========  " + e);
            if (null != listener) listener.onStart(null);
        }
        return savePath;
    }
}
