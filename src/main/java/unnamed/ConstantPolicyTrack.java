/*
 * A PackageFragmentBase whose policy is always the shared ConstantPolicy instance, whatever graph
 * and layout it is built with.
 */
package unnamed;

public final class ConstantPolicyTrack extends PackageFragmentBase {

    @Override
    public final Policy getPolicy() {
        return Policy.ConstantPolicy.INSTANCE;
    }

    public ConstantPolicyTrack(Element graph, QualifiedName layout) {
        super(graph, layout);

    }

}
