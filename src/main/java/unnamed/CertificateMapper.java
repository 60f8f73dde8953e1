package unnamed;

import java.security.cert.X509Certificate;

/**
 * Maps an X.509 certificate to the certificate to use in its place.
 */
public interface CertificateMapper {

    /**
     * @param certificate the x.509 certificate to map.
     * @return the replacement certificate
     */
    X509Certificate mapCertificate(X509Certificate certificate);
}
