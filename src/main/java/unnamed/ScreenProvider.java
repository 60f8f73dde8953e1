/*
 * Declares an enabled check and a factory that builds a ConfigBuilder from an AbstractType.
 */
package unnamed;

public interface ScreenProvider {
    boolean isEnabled();

    ConfigBuilder createScope(AbstractType config);

}
