/*
 * Holds a message and its serialized bytes, both volatile and set lazily with double-checked
 * locking on this object. initValue stores a message only if none is set yet, and always returns
 * the stored one. getDefaultValue serializes the value once and caches the bytes. equals and
 * hashCode build on these two methods.
 */
package unnamed;

public class LazyContainer {
    public volatile LiteMessage value;
    public volatile ByteString memoizedBytes;

    static {
        ExtensionRegistryLite.getInstance();
    }

    public final LiteMessage initValue(LiteMessage v) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        // keeps the catch clause valid for the checked exception
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = v;
                        // The bytes are pinned to EMPTY here rather than serialized, so
                        // getDefaultValue after initValue returns EMPTY.
                        this.memoizedBytes = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException unused) {
                        this.value = v;
                        this.memoizedBytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    public final ByteString getDefaultValue() {
        if (this.memoizedBytes != null) {
            return this.memoizedBytes;
        }
        synchronized (this) {
            // The second null check under the lock keeps two racing callers from serializing
            // twice; with no value, the cached bytes become EMPTY.
            if (this.memoizedBytes == null) {
                if (this.value == null) {
                    this.memoizedBytes = ByteString.EMPTY;
                } else {
                    this.memoizedBytes = this.value.toByteString();
                }
                return this.memoizedBytes;
            }
            return this.memoizedBytes;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyContainer)) {
            return false;
        }
        LazyContainer lazyContainer = (LazyContainer) obj;
        LiteMessageOrBuilder v = this.value;
        LiteMessageOrBuilder v2 = lazyContainer.value;
        // With both values null, the cached bytes are compared. With both set, the messages are
        // compared. With one side empty, that side is filled via initValue from the other's
        // getValue(), which changes its state before the comparison.
        return (v == null && v2 == null) ? getDefaultValue().equals(lazyContainer.getDefaultValue()) : (v == null || v2 == null) ? v != null ? v.equals(lazyContainer.initValue(v.getValue())) : initValue(v2.getValue()).equals(v2) : v.equals(v2);
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals, whichever branch equals takes.
        return 1;
    }
}
