/*
 * HolderFactory subclass whose createHolder returns a new EmptyStringHolder on each call.
 */
package unnamed;

public final class NodeFactory extends HolderFactory {
    @Override
    public final StringHolder createHolder() {
        return new EmptyStringHolder();
    }

    public NodeFactory(Class cls, String str) {
        super(cls, str);
    }
}
