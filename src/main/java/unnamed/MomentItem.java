/*
 * Declares timeline operations: loading by tag index and load type (optionally toward a target),
 * locating a timeline, and searching by keyword.
 */
package unnamed;

public interface MomentItem {
    void loadTimelineWithTarget(int localTagIndex, LoadType loadType, long targetTimelineId);

    void loadTimeline(int localTagIndex, LoadType loadType);

    void locateTimeline(int localTagIndex, long targetTimelineId, String targetBuddyId);

    void searchMoments(int localTagIndex, long lastServerId, String keyword);
}
