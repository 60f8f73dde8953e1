/*
 * Empty class marked deprecated, with no members.
 */
package unnamed;

@Deprecated
public final class LegacyMarker3 {
}
