package unnamed;

/**
 * An open WebSocket (OkHttp's WebSocket): text frames out, close or cancel.
 */
public class WebSocket {

    public okhttp3.WebSocket real;

    /**
     * Queues a text frame; false when the socket is closed or its queue is full.
     */
    public boolean send(String text) {
        return real.send(text);
    }

    public boolean close(int code, String reason) {
        return real.close(code, reason);
    }

    /**
     * Drops the connection at once, without a close frame.
     */
    public void cancel() {
        real.cancel();
    }

    /**
     * OkHttp's listener that hands each event to the app's listener with this socket.
     */
    public okhttp3.WebSocketListener bridge(final WebSocketListener listener) {
        return new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                // The open may come before newWebSocket has returned the socket to its caller.
                real = webSocket;
                listener.onOpen(WebSocket.this, new HttpResponse(response));
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                listener.onMessage(WebSocket.this, text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, okio.ByteString bytes) {
                listener.onMessage(WebSocket.this, new BinaryMessage(bytes));
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                listener.onClosing(WebSocket.this, code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                listener.onClosed(WebSocket.this, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                listener.onFailure(WebSocket.this, t, response == null ? null : new HttpResponse(response));
            }
        };
    }
}
