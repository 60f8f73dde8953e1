/*
 * Unchecked exception that carries a message and, optionally, the cause that triggered it.
 */
package unnamed;

public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
