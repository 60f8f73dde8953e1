/*
 * Caches the platform line separator, read once from the system property.
 */
package unnamed;

public final class LineSeparators
{

    public static final String lineSeparator = System.getProperty("line.separator");
}
