/*
 * Base for JSON API calls. call() serialises the body with fastjson, passes the text to
 * createBody, takes createRequest's request or else builds a POST with fixed headers, and returns
 * whatever sendRequest yields. parseResponse turns a response envelope into a ResponseDataBean,
 * passing its data through decrypt and the result through postProcess. Any failure in call(), or
 * an unsuccessful response in parseResponse, triggers fetchDomains, which downloads a domain list
 * and rewrites the URLs stored in ServerConfig.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasano.app.communication.ResponseDataBean;
import com.brasano.app.communication.ResponseDataBeanNew;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class JsonRequestExecutor<P> implements ApiCall<ResponseDataBean> {

    /**
     * Replaced by every execute or enqueue, including the lookup inside fetchDomains, so it only
     * refers to the most recent call.
     */
    public Call call;
    public String url;
    public P body;



    public JsonRequestExecutor(String url, P body) {
        this.url = url;
        this.body = body;
    }


    public abstract Type getResponseType();
    public abstract HttpRequest createRequest();
    public abstract FormEncodedBody createBody(String string);
    public abstract String decrypt(String s);
    public abstract ResponseDataBean postProcess(ResponseDataBean r);
    public abstract ResponseDataBean sendRequest(HttpRequest r) throws IOException;


    public HttpRequest buildRequest(FormEncodedBody b) {
        Log.w("JsonClientExecutorNew", "request url = " + url);

        HttpRequest.Builder ub = new HttpRequest.Builder();
        // The ORIGIN header uses the API base URL as ServerConfig holds it when the request is
        // built.
        ub.addHeader("ORIGIN", ServerConfig.getApiUrl());
        ub.addHeader("User-Agent", "Android");
        ub.addHeader("Accept", "application/json");
        ub.addHeader("Content-type", "application/json");
        ub.url(url);
        ub.post(b);
        ub.tag(url);
        // Content-Length is only added when there is a body, and comes from the body's own
        // contentLength.
        if (b != null) {
            ub.addHeader("Content-Length", String.valueOf(b.contentLength()));
        }
        return ub.build();
    }


    public HttpResponse execute(HttpRequest req) throws IOException {
        HttpClient client = getClient();
        // A null client makes execute return null instead of throwing; parseResponse treats a null
        // response like a failed one.
        if (client == null) {
            return null;
        }
        call = client.newCall(req);
        return call.execute();
    }

    // ***通用子类方法
    public HttpClient getClient() {
        return NetworkClient.getInstance().getClient();
    }


    public String serializeBody() {
        if (this.body == null) {
            return null;
        }
        // JSON.toJSON turns the bean into a JSON tree whose toString is the serialised text; a
        // null body yields null, which createBody then receives.
        return JSON.toJSON(this.body).toString();
    }

    /**
     * Runs the request on the calling thread, as call() does.
     */
    public ResponseDataBean execute() {
        return call();
    }

    @Override
    public ResponseDataBean call() {
        try {
            String json = this.serializeBody();
            FormEncodedBody body = this.createBody(json);
            HttpRequest request = null;
            request = this.createRequest();
            // Returning null from createRequest selects the default POST built from the serialised
            // body.
            if (request == null) {
                request = this.buildRequest(body);
            }
            return this.sendRequest(request);
        } catch (Exception e) {
            Log.w("JsonClientExecutorNew", " Exception : " + e.getMessage());
            try {
                this.fetchDomains();
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }


    public void enqueue(HttpRequest request, HttpCallback callback) {
        HttpClient client = this.getClient();
        // With no client the request is not sent and the callback is never invoked.
        if (client == null) {
            return;
        }
        this.call = client.newCall(request);
        this.call.enqueue(callback);
    }


    public ResponseDataBean parseResponse(HttpResponse response) throws IOException {
        ResponseDataBean dataBean = new ResponseDataBean();
        String responseBodyData = null;
        Log.w("JsonClientExecutorNew", " Response : " + response);
        // On this path the bean stays empty and is still handed to postProcess.
        if (response == null || !response.isSuccessful()) {
            this.fetchDomains();
        } else {
            HttpResponseBody responseBody = response.body();
            if (responseBody != null) {
                responseBodyData = responseBody.string();
                Log.w("JsonClientExecutorNew", " ResponseBodyData received");
                // The envelope is read as msg, data and state; only data goes through decrypt.
                ResponseDataBeanNew dataBeanNew = JSON.parseObject(responseBodyData, ResponseDataBeanNew.class);
                String msg = dataBeanNew.getMsg();
                String data = dataBeanNew.getData();
                String dataDecoded = null;
                // If decrypt throws, the raw data string is kept, so a payload that decrypt
                // rejects still reaches the bean unchanged.
                try {
                    dataDecoded = this.decrypt(data);
                } catch (Exception e) {
                    dataDecoded = dataBeanNew.getData();
                }


                dataBean.setMsg(msg);
                dataBean.setData(dataDecoded);
                dataBean.setState(dataBeanNew.getState());
                Log.w("JsonClientExecutorNew", " Response Decrypt Data done");
            } else {
                Log.w("JsonClientExecutorNew", " responseBody is null ");
            }
            // Closed only after string() has read the whole body, since the text is needed first.
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return this.postProcess(dataBean);
    }


    public void fetchDomains() throws IOException {
        Log.w("JsonClientExecutorNew", "接口调用报错，执行获取动态域名");
        // ServerConfig's debug flag is set before every domain lookup.
        ServerConfig.setDebug(true);
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url("https://api.example/domains.txt");
        builder.method("GET", (HttpRequestBody) null);
        // Goes through this.execute, so it uses the same client and overwrites the call field.
        HttpResponse response = this.execute(builder.build());
        if (response != null && response.isSuccessful()) {
            HttpResponseBody responseBody = response.body();
            if (responseBody != null) {
                String responseBodyData = responseBody.string();
                try {
                    Log.w("JsonClientExecutorNew", "获取动态域名 responseBodyData = " + responseBodyData);
                    // Key mapping: http to the API URL, socket to the socket URL, oss to the CDN
                    // URL, phoneCall to the base host, upload to the upload URL and msgsync to the
                    // data URL. A missing key makes getString return null, which is passed on to
                    // the setter. A body that fails to parse throws before any setter runs, and
                    // the exception is swallowed, leaving ServerConfig as it was.
                    JSONObject jsonObject = JSON.parseObject(responseBodyData);
                    String apiUrl = jsonObject.getString("http");
                    String socketUrl = jsonObject.getString("socket");
                    String cdnUrl = jsonObject.getString("oss");
                    String baesHost = jsonObject.getString("phoneCall");
                    String uploadUrl = jsonObject.getString("upload");
                    String dataUrl = jsonObject.getString("msgsync");
                    ServerConfig.setCdnUrl(cdnUrl);
                    ServerConfig.setSocketUrl(socketUrl);
                    ServerConfig.setApiUrl(apiUrl);
                    ServerConfig.setBaseHost(baesHost);
                    ServerConfig.setUploadUrl(uploadUrl);
                    ServerConfig.setDataUrl(dataUrl);
                } catch (Exception e) {
                }
            }
        }
    }
}
