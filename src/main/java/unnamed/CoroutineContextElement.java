/*
 * Context structure in which every Element is itself a context holding one entry under its Key.
 * ElementHelpers gives the one-element forms of get, minusKey and plus.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface CoroutineContextElement {
    <R> R fold(R initial, BiFunction<? super R, ? super Element, ? extends R> operation);

    <E extends Element> E get(Key<E> key);

    CoroutineContextElement minusKey(Key<?> key);

    CoroutineContextElement plus(CoroutineContextElement context);

    interface Element extends CoroutineContextElement {
        Key<?> getKey();

        final class ElementHelpers {
            public static <E extends Element> E get(Element element, Key<E> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // The element answers only for its own key: get returns it on a match and null
                // otherwise.
                return !Intrinsics.areEqual(element.getKey(), key) ? null : (E) element;
            }

            public static CoroutineContextElement minusKey(Element element, Key<?> key) {
                Intrinsics.checkNotNullParameter(key, "key");
                // Removing the element's own key leaves the empty context; removing any other key
                // returns the element unchanged.
                return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext2.INSTANCE : element;
            }

            public static CoroutineContextElement plus(Element element, CoroutineContextElement context) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Adding the empty context returns this element as is. Any other context is folded
                // with ContextFolder, starting from this element.
                return context != EmptyContext2.INSTANCE ? context.fold(element, ContextFolder.INSTANCE) : element;
            }
        }
    }

    interface Key<E extends Element> {
    }
}
