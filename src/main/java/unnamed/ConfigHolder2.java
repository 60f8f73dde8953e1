/*
 * Configuration contract exposing a Store and Settings; Defaults supplies a DefaultConfigHolder
 * built from the default Settings.
 */
package unnamed;

public interface ConfigHolder2 extends BaseConfig {
    public static final class Defaults {
        public static final Defaults INSTANCE = new Defaults();
        public static final DefaultConfigHolder DEFAULT = new DefaultConfigHolder(Settings.Defaults.DEFAULT);
    }

    Defaults DEFAULT_INSTANCE = Defaults.INSTANCE;

    Store getStore();

    Settings getSettings();
}
