package unnamed;

/**
 * Events of a WebSocket; each does nothing until overridden.
 */
public abstract class WebSocketListener {

    public void onOpen(WebSocket webSocket, HttpResponse response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onMessage(WebSocket webSocket, BinaryMessage bytes) {
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable t, HttpResponse response) {
    }
}
