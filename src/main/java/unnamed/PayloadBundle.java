/*
 * Immutable triple of a data source, its bytes and whether those bytes are compressed.
 */
package unnamed;

public final class PayloadBundle {
    public final DataSource source;
    public final byte[] bytes;
    public final boolean compressed;

    public PayloadBundle(DataSource dataSource, byte[] bArr, boolean compressed) {
        this.source = dataSource;
        this.bytes = bArr;
        this.compressed = compressed;
    }
}
