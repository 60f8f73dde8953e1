/*
 * Registry of conversion paths keyed by the data, resource and transcode class triple, where a
 * null path is stored as a shared default entry.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConverterCache {

  public final SharedElementMap<MultiClassKey, ConversionPath<?, ?, ?>> converters = new SharedElementMap();

  public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference();

  /**
   * Stored for triples registered without a path: one Object-to-Object step with no decoders.
   */
  public static final ConversionPath<?, ?, ?> DEFAULT_CONVERTER = new ConversionPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new DecodeStep(Object.class, Object.class, Object.class, Collections.emptyList(), new Transcoder(0), null)), null);

  public final void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, ConversionPath<?, ?, ?> path) {
    // Locks on the map itself, so code reading converters under the same lock never sees a
    // half-done put.
    synchronized (converters) {
      converters.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? DEFAULT_CONVERTER : path);
    }
  }
}
