package unnamed;

/**
 * Deprecated marker interface without members.
 */
@Deprecated()
public interface LegacyMarker2 {}
