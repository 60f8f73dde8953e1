/*
 * Abstract JobNode subtype that adds no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractMetadataHolder extends JobNode {}
