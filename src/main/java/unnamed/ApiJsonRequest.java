package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brasano.app.communication.ResponseDataBean;

import java.util.Map;

/**
 * A JSON request to the API host: POST url, form body, reply {state, msg, data} with data parsed
 * to T (see TypedJsonRequestExecutor). Sent as it is, a request carries the fields of its bean as plain
 * form fields (the requests made before login); EncryptedJsonRequest sends token and the AES of
 * the bean instead.
 *
 * @param <P> the bean sent
 * @param <T> the type of the reply's data
 */
public abstract class ApiJsonRequest<P, T> extends TypedJsonRequestExecutor<P, T> {

    public P bean;

    public ApiJsonRequest(String url, P param) {
        this(url, param, null);
    }

    public ApiJsonRequest(String url, P param, HttpRequestListener listener) {
        super(url, param, listener);
        this.bean = param;
    }

    /**
     * Key inside the reply's data under which the payload sits, or null when data is the payload
     * itself. A data without that key is read as the payload too.
     */
    public abstract String getDataKey();

    /**
     * The form sent: every property of the bean's JSON as a plain field, and "lang".
     */
    public FormEncodedBody buildParams(String jsonString) {
        FormEncodedBody.Builder builder = new FormEncodedBody.Builder();
        if (jsonString != null && !jsonString.isEmpty()) {
            JSONObject fields = JSON.parseObject(jsonString);
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    builder.add(field.getKey(), String.valueOf(field.getValue()));
                }
            }
        }
        builder.add("lang", ServerConfig.getAuthToken());
        return builder.build();
    }

    /**
     * Turns the reply's data into JSON text; sent without a key, it comes back as it is.
     */
    public String encryptParam(String source) {
        return source;
    }

    @Override
    public FormEncodedBody createBody(String string) {
        return buildParams(string);
    }

    @Override
    public String decrypt(String s) {
        return encryptParam(s);
    }

    @Override
    public ResponseDataBean<T> postProcess(ResponseDataBean response) {
        String key = getDataKey();
        if (response != null && key != null && !key.isEmpty() && response.getData() instanceof String) {
            try {
                JSONObject data = JSON.parseObject((String) response.getData());
                if (data != null && data.containsKey(key)) {
                    response.setData(data.getString(key));
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("ApiJsonRequest", "data is not an object : " + e.getMessage());
            }
        }
        return super.postProcess(response);
    }
}
