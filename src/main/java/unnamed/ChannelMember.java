/*
 * Immutable holder of a single user id string.
 */
package unnamed;

public final class ChannelMember {
    public final String userId;

    public ChannelMember(String userId) {
        this.userId = userId;
    }
}
