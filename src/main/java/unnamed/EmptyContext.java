/*
 * A coroutine context element that is its own key, so get, minusKey and plus follow the standard
 * single-element rules keyed on this one object, and fold applies the operation exactly once with
 * this element.
 */
package unnamed;

public final class EmptyContext implements CoroutineContext.Element, CoroutineContext.Key<EmptyContext>
{

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final CoroutineContext plus(CoroutineContext context)
    {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key)
    {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    /**
     * Returning this makes the object both the element and the key it is looked up by.
     */
    @Override
    public final CoroutineContext.Key<?> getKey()
    {
        return this;
    }

    @Override
    public final <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation)
    {
        return operation.invoke(r, this);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key<?> key)
    {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
