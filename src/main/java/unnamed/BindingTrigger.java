/*
 * Gives a view id and active and enabled flags for a trigger.
 */
package unnamed;

public interface BindingTrigger {
    int getBindingTriggerViewId();
    
    boolean isTriggerActive();
    
    boolean isTriggerEnabled();
}
