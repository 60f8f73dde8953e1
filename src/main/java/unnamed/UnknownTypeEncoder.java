package unnamed;

/** Fallback encoder for unregistered types, it throws. */
public final class UnknownTypeEncoder implements TypedConverter {
    @Override
    public final void encode(Object obj, Object context) {
        throw new AppRuntimeException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
