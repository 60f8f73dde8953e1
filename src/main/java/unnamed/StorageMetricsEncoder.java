/*
 * Encoder that writes a ProviderHolder's DatabaseSizeInfo as the field "storageMetrics", tagged
 * with protobuf field number 1, through the given encoding context.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class StorageMetricsEncoder implements TypedConverter {
   public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();
   public static final PO STORAGE_METRICS_DESCRIPTOR;

   static {
      ProtobufTagBuilder tagBuilder = ProtobufTagBuilder.builder();
      tagBuilder.tag = 1;
      HashMap properties = AnnotationMaps.of(ProtobufTag.class, tagBuilder.build());
      STORAGE_METRICS_DESCRIPTOR = new PO("storageMetrics", MapViews.unmodifiable(properties));
   }

   @Override
   public final void encode(Object value, Object context) throws IOException {
      // Both casts throw ClassCastException if the caller passes other types; the info is handed
      // to the context's a method together with the static descriptor.
      ProviderHolder providerHolder = (ProviderHolder) value;
      kp0 encoderContext = (kp0) context;
      DatabaseSizeInfo databaseSizeInfo = providerHolder.provider;
      encoderContext.a(STORAGE_METRICS_DESCRIPTOR, databaseSizeInfo);
   }
}
