package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A fixed set of headers; names are matched without regard to case.
 */
public final class HeaderSet implements HttpHeaderProvider {

    public final Map<String, String> headers;

    public HeaderSet(Map<String, String> headers) {
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The value of the named header, or null.
     */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public static final class Builder {
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public HeaderSet build() {
            Map<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            copy.putAll(headers);
            return new HeaderSet(copy);
        }
    }
}
