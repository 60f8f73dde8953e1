/*
 * Holds a single shared ListJoiner constant named for resolution anchor providers.
 */
package unnamed;

public final class ResolutionAnchors {

    public static final ListJoiner RESOLUTION_ANCHOR_PROVIDER = new ListJoiner("ResolutionAnchorProvider", 1);
}
