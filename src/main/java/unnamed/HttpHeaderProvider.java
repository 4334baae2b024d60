/*
 * Supplies the header map for HTTP requests. DEFAULT is created once when the interface is
 * initialised, from what HeaderSet.Builder builds with no headers added.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * 一个请求头提供公约。
 */
public interface HttpHeaderProvider {

    /**
     * 创建缺省提供商。
     */
    static HttpHeaderProvider createDefault() {
        new HttpHeaderProvider() {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.emptyMap();
            }
        };

        return new HeaderSet.Builder().build();
    }

    static HttpHeaderProvider DEFAULT = createDefault();

    /**
     * 返回请求头。
     */
    Map<String, String> getHeaders();
}
