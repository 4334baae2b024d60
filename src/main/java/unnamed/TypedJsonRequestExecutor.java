/*
 * Runs a JSON request and turns the server's envelope into a ResponseDataBean with typed data.
 * With no listener, sendRequest runs synchronously and returns the parsed bean. With a listener,
 * it enqueues the request with the shared callback, returns null, and later hands the parsed bean
 * or the failure to the listener. postProcess decodes the envelope's string data as JSON using
 * getResponseType.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.brasano.app.communication.ResponseDataBean;

import java.io.IOException;

/**
 * 支持异步请求和同步请求。
 *
 * @param <P> 请求体参数类型
 * @param <T> 响应的data属性对应的类型。
 */

public abstract class TypedJsonRequestExecutor<P, T> extends JsonRequestExecutor<P> {
    /**
     * The callback reads listener when the response arrives, so a listener cleared after
     * enqueueing receives nothing and the response is not parsed.
     */
    public HttpCallback callback = new HttpCallback() {
        @Override
        public void onFailure(Call call, IOException e) {
            if (listener != null) {
                listener.onFailure(call, e);
            }
        }

        @Override
        public void onResponse(Call call, HttpResponse response) throws IOException {
            if (listener != null) {
                ResponseDataBean<T> rsp = TypedJsonRequestExecutor.this.parseResponse(response);
                listener.onSuccess(call, rsp);
            }
        }
    };
    public HttpRequestListener listener;

    public TypedJsonRequestExecutor(String url, P requestParams) {
        this(url, requestParams, null);
    }

    /**
     * 构造方法
     *
     * @param url           接口对应的路径
     * @param requestParams 请求参数对应对象
     * @param listener      异步请求是必要的事件回调，使用同步请求方式无需指定，传null即可。
     */
    public TypedJsonRequestExecutor(String url, P requestParams, HttpRequestListener listener) {
        super(url, requestParams);
        this.listener = listener;
    }

    @Override
    public ResponseDataBean<T> sendRequest(HttpRequest request) throws IOException {
        // The async path returns null; callers then get the result only through
        // listener.onSuccess.
        if (listener == null) {
            HttpResponse response = execute(request);
            return parseResponse(response);
        } else {
            enqueue(request, callback);
        }
        return null;
    }

    @Override
    public ResponseDataBean<T> postProcess(ResponseDataBean response) {
        ResponseDataBean<T> dataBean = new ResponseDataBean<T>();

        // A missing envelope yields a bean with state 1 and nothing else set.
        if (response == null) {
            dataBean.setState(1);
            return dataBean;
        }

        try {
            String dataStr = (String) response.getData();
            // An empty or null data string skips parsing and leaves data null, while state, msg
            // and time are still copied.
            if (!TextUtils.isEmpty(dataStr)) {
                T data = JSON.parseObject(dataStr, getResponseType());
                dataBean.setData(data);
            }

            //设置其他字段数据
            dataBean.setState(response.getState());
            dataBean.setMsg(response.getMsg());
            dataBean.setTime(response.getTime());
        } catch (Exception e) {
            // A non-String data value or invalid JSON lands here, and the bean is returned with
            // state 1 and no data.
            Log.w("JsonServiceClientExecutorNew", " wrapResponseDataBean() Exception : " + e);

            dataBean.setState(1);
        }
        return dataBean;
    }
}
