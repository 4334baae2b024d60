package unnamed;

import java.io.Closeable;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Small helpers of the HTTP layer.
 */
public final class CertificateUtil {

    private CertificateUtil() {
    }

    /**
     * An unmodifiable copy of the certificates.
     */
    public static List<Certificate> asList(Certificate[] certificates) {
        return Collections.unmodifiableList(Arrays.asList(certificates.clone()));
    }

    /**
     * Closes the source and ignores a failure; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
