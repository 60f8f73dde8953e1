/*
 * Defines three key file formats, each with a name, a MIME type and a file extension; X509 has no
 * extension.
 */
package unnamed;

public final class KeyFormat extends StringPairKey {
    public static final TypeRegistry<KeyFormat> registry;

    static {
        // The registry is assigned before the three instances are created, and those instances are
        // not stored in any field here.
        registry = new TypeRegistry<KeyFormat>(KeyFormat.class);
        new KeyFormat("PGP", "application/pgp-keys", "pgp");
        new KeyFormat("GPG", "application/gpg", "gpg");
        new KeyFormat("X509","application/x509",null);
    }

    public KeyFormat(String s, String mimeType, String extName) {
        super( s, mimeType, extName);
    }
}
