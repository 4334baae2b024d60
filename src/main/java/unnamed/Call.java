/*
 * Contract for one HTTP call that runs synchronously or through a callback, can be canceled, and
 * is built by a CallFactory from a request.
 */
package unnamed;

import java.io.IOException;

public interface Call extends Cloneable {

    HttpResponse execute() throws IOException;

    void enqueue(HttpCallback responseCallback);

    void cancel();

    boolean isCanceled();

    interface CallFactory {
        Call newCall(HttpRequest request);
    }
}
