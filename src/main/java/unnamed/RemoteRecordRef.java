/*
 * Immutable triple linking a local id, a remote id and a string key.
 */
package unnamed;

public final class RemoteRecordRef {
    public final long localId;
    public final long remoteId;
    public final String key;

    public RemoteRecordRef(long localId, long remoteId, String key) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.key = key;
    }
}
