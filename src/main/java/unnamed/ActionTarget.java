package unnamed;

/** A click target that runs its own action (ActionClickListener3 kind 6). */
public interface ActionTarget {
    void performAction();
}
