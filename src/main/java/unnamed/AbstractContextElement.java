/*
 * A coroutine context made of one element: it keeps the element's key and sends plus, get and
 * minusKey to the shared Element.DefaultImpls helpers. A subclass only has to pass its key to the
 * constructor, and plus and getKey cannot be overridden.
 */
package unnamed;

/**
 * Base class for {@link CoroutineContextElement.Element} implementations.
 */
public abstract class AbstractContextElement implements CoroutineContextElement.Element {

    public final CoroutineContextElement.Key<?> key;

    public AbstractContextElement(CoroutineContextElement.Key<?> key) {
        this.key = key;
    }

    @Override
    public final CoroutineContextElement plus(CoroutineContextElement context) {
        return CoroutineContextElement.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public <E extends CoroutineContextElement.Element> E get(CoroutineContextElement.Key<E> key) {
        return CoroutineContextElement.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContextElement.Key<?> getKey() { return key; }

    @Override
    public final <R> R fold(R initial, OperationFunction<? super R, ? super CoroutineContextElement.Element, ? extends R> operation) {
        // A single element folds in one step, so the result is operation(initial, this) and the
        // operation runs once.
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContextElement minusKey(CoroutineContextElement.Key<?> key) {
        return CoroutineContextElement.Element.DefaultImpls.minusKey(this, key);
    }
}
