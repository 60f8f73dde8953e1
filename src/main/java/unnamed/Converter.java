/*
 * Converts a value of one type into another and may fail with IOException; the nested Factory's
 * lookups return null unless a subclass overrides them.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
  T convert(F value) throws IOException;

  abstract class Factory {
    public Converter responseConverter(Type type) {
      return null;
    }

    public Converter<ResponseBody, ?> annotatedConverter(
        Type type, Annotation[] parameterAnnotations, Retrofit retrofit) {
      return null;
    }

  }
}
