/*
 * Scribe that hands its class and name to ValueParsingAdapter and creates a new DeathPlace on
 * every createInstance call.
 */
package unnamed;

public final class DeathPlaceScribe
        extends ValueParsingAdapter {

    public DeathPlaceScribe(Class clazz, String s) {
        super(clazz, s);
    }

    @Override
    public final ConfigBase createInstance() {
        return new DeathPlace();
    }
}
