/*
 * Pairs a numeric call participant id with its Buddy. callState starts at 1 and is the only field
 * that can change after construction.
 */
package unnamed;

import org.weldabex.api.Buddy;

public final class AgoraBuddy {
    public final int agoraId;
    public final Buddy buddy;
    public int callState = 1;

    public AgoraBuddy(int agoraId, Buddy buddy) {
        this.agoraId = agoraId;
        this.buddy = buddy;
    }
}
