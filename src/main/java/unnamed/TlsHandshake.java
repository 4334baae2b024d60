/*
 * Immutable record of a TLS session's negotiated protocol version, cipher suite, and peer and
 * local certificate lists, built from an SSLSession by fromSession. Equality and hashing use all
 * four parts, so two handshakes match only with the same version, suite and certificate lists in
 * the same order.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

public final class TlsHandshake {

    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    /**
     * Never null when built by fromSession: an unverified peer or absent certificates give an
     * empty list.
     */
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;

    public TlsHandshake(TlsVersion tlsVersion, CipherSuite cipherSuite,
                         List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.localCertificates = localCertificates;
    }

    public static TlsHandshake fromSession(SSLSession sslSession) {
        String cipherSuiteName = sslSession.getCipherSuite();
        // A session with no cipher suite or protocol name is treated as unusable and raises
        // IllegalStateException.
        if (cipherSuiteName == null){
            throw new IllegalStateException("cipherSuite == null");
        }
        // The JSSE name is mapped to okhttp's matching CipherSuite constant.
        CipherSuite cipherSuite = CipherSuite.forJavaName(cipherSuiteName);
        String tlsVersionName = sslSession.getProtocol();
        if(tlsVersionName == null){
            throw new IllegalStateException("tlsVersion == null");
        }
        TlsVersion tlsVersion = TlsVersion.forJavaName(tlsVersionName);
        Certificate[] peerCertificates;
        try {
            peerCertificates = sslSession.getPeerCertificates();
        }catch (SSLPeerUnverifiedException e){
            // An unverified peer is recorded as having no certificates instead of failing the
            // whole capture.
            peerCertificates = null;
        }
        List<Certificate> peerCertificatesList = peerCertificates != null
                ? CertificateUtil.asList(peerCertificates) : Collections.<Certificate>emptyList();
        Certificate[] localCertificates = sslSession.getLocalCertificates();
        List<Certificate> localCertificatesList = localCertificates != null
                ? CertificateUtil.asList(localCertificates) : Collections.<Certificate>emptyList();

        return new TlsHandshake(tlsVersion, cipherSuite, peerCertificatesList, localCertificatesList);
    }

    public List<Certificate> getPeerCertificates() {
        return peerCertificates;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof TlsHandshake)){
            return false;
        }
        TlsHandshake that = (TlsHandshake)obj;
        return tlsVersion.equals(that.tlsVersion)
                && cipherSuite.equals(that.cipherSuite)
                && peerCertificates.equals(that.peerCertificates)
                && localCertificates.equals(that.localCertificates);
    }

    @Override
    public int hashCode() {
        // Combines the four hashes with the usual 31 multiplier from a start of 17; the order
        // matters, so swapping the peer and local lists changes the result.
        return (((17 * 31 + tlsVersion.hashCode()) * 31 + cipherSuite.hashCode()) * 31
                + peerCertificates.hashCode()) * 31 + localCertificates.hashCode();
    }

    public CipherSuite getCipherSuite() {
        return cipherSuite;
    }
}
