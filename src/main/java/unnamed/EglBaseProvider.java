package unnamed;

import org.webrtc.EglBase;

/**
 * The one EGL context the call screens share for their video renderers, made on first use.
 */
public final class EglBaseProvider {

    private static EglBase eglBase;

    private EglBaseProvider() {
    }

    public static synchronized EglBase getEglBase() {
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        return eglBase;
    }
}
