/*
 * Holds a mutable default policy that starts as the shared DefaultPolicy instance.
 */
package unnamed;

public final class AnimationConfig {

    public Policies.Policy defaultPolicy = Policies.DefaultPolicy.INSTANCE;
}
