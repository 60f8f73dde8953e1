/*
 * Value-parsing adapter for a given class and name; its createInstance returns a new DefaultConfig
 * each time.
 */
package unnamed;

public final class NamedClassProvider extends ValueParsingAdapter {
    @Override
    public final ConfigBase createInstance() {
        return new DefaultConfig();
    }

    public NamedClassProvider(Class cls, String str) {
        super(cls, str);
    }
}
