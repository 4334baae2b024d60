/*
 * Sends a crash record to the exception-recording endpoint as a form-encoded body built from the
 * CrashBean fields. The response type is Void, and createRequest, getDataKey and getResponseType
 * all return null.
 */
package unnamed;

import com.brasano.app.executor.request.CrashBean;

import java.lang.reflect.Type;

public class CrashReportRequest extends ApiJsonRequest<CrashBean, Void> {


    public CrashReportRequest(CrashBean crashBean) {
        super(ServerConfig.getApiUrl() + "/?s=/app/user/reCordException", crashBean);
    }

    @Override
    public HttpRequest createRequest() {
        return null;
    }

    @Override
    public String getDataKey() {
        return null;
    }

    @Override
    public FormEncodedBody buildParams(String baseParams) {


        // baseParams is not used; only the bean's own fields go into the form, each under a fixed
        // parameter name.
        FormEncodedBody.Builder builder = new FormEncodedBody.Builder();
        builder.add("content", bean.getContent());
        builder.add("mobile", bean.getMobile());
        builder.add("os", bean.getOs());
        builder.add("type", bean.getType());
        builder.add("uniqId", bean.getUniqId());
        // Concatenating with an empty string turns uid and version into text whatever their type;
        // a null object reference would become the text "null".
        builder.add("uid", "" + bean.getUid());
        builder.add("version", "" + bean.getVersion());

        return builder.build();
    }

    /**
     * Always returns an empty string.
     */
    public String getFormatParam() {
        return "";
    }

    @Override
    public Type getResponseType() {
        return null;
    }
}
