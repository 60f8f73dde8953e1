/*
 * Declares an empty, deprecated final class with no members or behaviour.
 */
package unnamed;

@Deprecated
public final class PlaceholderHolder {}
