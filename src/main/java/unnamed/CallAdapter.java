/*
 * Adapts a Request into another call form; a factory picks the adapter from a type and
 * annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {
    Type getResponseType();

    Object adapt(Request call);

    abstract class CallAdapterFactory {
        public abstract CallAdapter get(Type type, Annotation[] annotationArr);
    }
}
