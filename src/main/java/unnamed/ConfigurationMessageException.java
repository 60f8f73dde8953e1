/*
 * Passes an error message unchanged to ConfigurationException.
 */
package unnamed;

public final class ConfigurationMessageException extends ConfigurationException {
    public ConfigurationMessageException(String errorMessage) {
        super(errorMessage);
    }
}
