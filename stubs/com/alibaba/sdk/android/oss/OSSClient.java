// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not on Maven Central): an
// object-store client. The endpoint given to it is not called: objects are read over HTTP from the app's
// CDN setting, <ServerConfig.getCdnUrl()>/<bucket>/<key> (the stand-in server's file store), with the
// progress callback told of every chunk read.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ServerConfig;

public class OSSClient {

    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
    }

    public GetObjectResult getObject(final GetObjectRequest request) throws ClientException, ServiceException {
        String url = ServerConfig.getCdnUrl() + "/" + request.getBucketName() + "/" + request.getObjectKey();
        IOException last = null;
        for (int attempt = 0; attempt <= conf.maxErrorRetry; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(conf.connectionTimeout);
                connection.setReadTimeout(conf.socketTimeout);
                if (credentialProvider != null && credentialProvider.getSecurityToken() != null) {
                    connection.setRequestProperty("x-oss-security-token", credentialProvider.getSecurityToken());
                }
                int code = connection.getResponseCode();
                if (code == 404) {
                    connection.disconnect();
                    throw new ServiceException(404, "NoSuchKey", "The specified key does not exist: " + request.getObjectKey());
                }
                if (code / 100 != 2) {
                    connection.disconnect();
                    throw new ServiceException(code, "HttpError", connection.getResponseMessage());
                }
                final long total = connection.getContentLengthLong();
                final OSSProgressCallback<GetObjectRequest> progress = request.getProgressListener();
                InputStream content = new FilterInputStream(connection.getInputStream()) {
                    long read;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        if (b >= 0) {
                            report(1);
                        }
                        return b;
                    }

                    @Override
                    public int read(byte[] b, int off, int len) throws IOException {
                        int n = super.read(b, off, len);
                        if (n > 0) {
                            report(n);
                        }
                        return n;
                    }

                    private void report(int n) {
                        read += n;
                        if (progress != null) {
                            progress.onProgress(request, read, total);
                        }
                    }
                };
                return new GetObjectResult(content);
            } catch (IOException e) {
                if (connection != null) {
                    connection.disconnect();
                }
                last = e;
            }
        }
        throw new ClientException("GetObject " + url + " failed: " + last, last);
    }
}
