/*
 * An IOException subtype that adds no fields or constructors.
 */
package unnamed;

import java.io.IOException;

public final class IoFailureException extends IOException {}
