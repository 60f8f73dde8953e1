/*
 * Encodes a DatabaseSizeInfo into an EncoderContext as two numbered fields. databaseSize is
 * written under currentCacheSizeBytes with tag 1, and maxSize under maxCacheSizeBytes with tag 2.
 */
package unnamed;

import java.io.IOException;

public final class CacheStatsEncoder implements TypedConverter {
    public static final CacheStatsEncoder INSTANCE = new CacheStatsEncoder();
    public static final FieldSpec CURRENT_CACHE_SIZE_DESCRIPTOR;
    public static final FieldSpec MAX_CACHE_SIZE_DESCRIPTOR;

    static {
        // Each descriptor carries an unmodifiable one-entry map, keyed by SignatureScheme, that
        // holds its built tag.
        FieldTagBuilder builder = FieldTagBuilder.builder();
        builder.tag = 1;
        CURRENT_CACHE_SIZE_DESCRIPTOR = new FieldSpec("currentCacheSizeBytes", ChannelRegistry.unmodifiableCopy(MultiTypeDispatcher.singletonMap(SignatureScheme.class, builder.build())));
        FieldTagBuilder builder2 = FieldTagBuilder.builder();
        builder2.tag = 2;
        MAX_CACHE_SIZE_DESCRIPTOR = new FieldSpec("maxCacheSizeBytes", ChannelRegistry.unmodifiableCopy(MultiTypeDispatcher.singletonMap(SignatureScheme.class, builder2.build())));
    }

    @Override // unnamed.TypedConverter
    public final void encode(Object obj, Object obj2) throws IOException {
        // The arguments must be a DatabaseSizeInfo and an EncoderContext; any other type fails the
        // cast with ClassCastException.
        DatabaseSizeInfo info = (DatabaseSizeInfo) obj;
        EncoderContext context = (EncoderContext) obj2;
        long j = info.databaseSize;
        context.add(CURRENT_CACHE_SIZE_DESCRIPTOR, j);
        context.add(MAX_CACHE_SIZE_DESCRIPTOR, info.maxSize);
    }
}
