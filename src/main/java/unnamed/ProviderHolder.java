/*
 * Holds one DatabaseSizeInfo, passed at construction, in a final field.
 */
package unnamed;

public final class ProviderHolder {
    public final DatabaseSizeInfo provider;

    public ProviderHolder(DatabaseSizeInfo databaseSizeInfo) {
        this.provider = databaseSizeInfo;
    }
}
