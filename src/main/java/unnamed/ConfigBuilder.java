/*
 * Abstract KotlinType whose setters each return a ConfigBuilder so that calls chain, and whose
 * expanded type is always itself.
 */
package unnamed;

public abstract class ConfigBuilder extends KotlinType {

    public abstract ConfigBuilder setCancellable(boolean attributes);

    public abstract ConfigBuilder setFormat(AttributeSet2 style);

    public abstract ConfigBuilder setStyle(KotlinTypeRefiner overrideContext);

    @Override
    public final ConfigBuilder getExpandedType() {
        return this;
    }
}
