/*
 * A class-and-name lookup whose createItem wraps each string in a new ParamValue.
 */
package unnamed;

public final class NodeFactory2 extends AbstractClassLookup<ParamValue> {
    @Override
    public final ParamsMap createItem(String value) {
        return new ParamValue(value);
    }

    public NodeFactory2(Class cls, String name) {
        super(cls, name);
    }
}
