package unnamed;

import com.brasano.app.communication.ResponseDataBean;

import java.io.IOException;

/**
 * Receives the outcome of a request sent asynchronously (TypedJsonRequestExecutor with a listener).
 */
public interface HttpRequestListener {

    void onFailure(Call call, IOException e);

    void onSuccess(Call call, ResponseDataBean response);
}
