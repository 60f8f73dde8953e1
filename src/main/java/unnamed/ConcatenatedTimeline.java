/*
 * Joins child timelines into one media3 timeline, mapping flat window and period indices to a
 * child plus a local index and back. Every override casts this to PlaylistTimeline and reads its
 * children, its per-child first-window and first-period offset arrays, its child uids and its
 * uid-to-index map, so any subclass must be a PlaylistTimeline. Lookups find the child in an
 * offset array, delegate with a local index and add that child's offset back. Period uids become
 * Pair(childUid, childPeriodUid). Moving between children follows the shuffle order or plain index
 * order and skips empty children.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.common.s;

import java.util.Objects;

/**
 * Abstract base class for the concatenation of one or more timelines.
 */
public abstract class ConcatenatedTimeline extends s {

  public static final int INITIAL_INDEX = 0;
  public final ShuffleOrder shuffleOrder;
  /**
   * When true, shuffle is ignored and repeat mode 1 is treated as 2 in e and l; the constructor
   * sets it to false.
   */
  public final boolean unshuffled;
  /**
   * Number of children, taken from the shuffle order's length; it bounds child indices in
   * unshuffled navigation.
   */
  public final int windowCount;

  public ConcatenatedTimeline(
          ShuffleOrder shuffleOrder) {

    this.shuffleOrder = shuffleOrder;
    unshuffled = false;
    windowCount = shuffleOrder.getLength();
  }

  /**
   * Starts at child 0, or at the shuffle order's first child, skips children whose q() is true,
   * then adds that child's first-window offset to the child's own first window. Example: offsets
   * {0,3}, child 0 empty and child 1 starting at local window 0 give 3.
   */
  @Override
  public final int a(boolean shuffleModeEnabled) {
    // With no children there is no window, so -1 is returned.
    if (windowCount == 0) {
      return -1;
    }
    if (unshuffled) {
      shuffleModeEnabled = false;
    }
    int firstChildIndex = shuffleModeEnabled ? shuffleOrder.getFirstIndex() : INITIAL_INDEX;
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    while (timeline.timelines[firstChildIndex].q()) {
      firstChildIndex = nextWindowIndex(firstChildIndex, shuffleModeEnabled);
      if (firstChildIndex == -1) {
        return -1;
      }
    }
    return timeline.firstWindowInChildIndices[firstChildIndex]
            + timeline.timelines[firstChildIndex].a(shuffleModeEnabled);
  }

  /**
   * Resolves a composite period uid; a non-Pair uid, an unknown child uid or a period the child
   * does not know gives -1. Example: child 1 with first-period offset 5 and local period 2 gives
   * 7.
   */
  @Override
  public final int b(Object uid) {
    if (!(uid instanceof Pair)) {
      return -1;
    }
    Pair<Object, Object> childUidAndChildPeriodUid = (Pair<Object, Object>) uid;
    Object childUid = childUidAndChildPeriodUid.first;
    Object childPeriodUid = childUidAndChildPeriodUid.second;
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    Integer childIndexValue = timeline.childIndexByUid.get(childUid);
    int childIndex = childIndexValue == null ? -1 : childIndexValue;
    if (childIndex == -1) {
      return -1;
    }
    int periodIndexInChild = timeline.timelines[childIndex].b(childPeriodUid);
    return periodIndexInChild != -1
            ? timeline.firstPeriodInChildIndices[childIndex] + periodIndexInChild
            : -1;
  }

  /**
   * Mirror of a: starts at the last child, or the shuffle order's last child, and walks backwards
   * past empty children.
   */
  @Override
  public final int c(boolean shuffleModeEnabled) {
    int lastWindowIndex = windowCount - 1;
    // lastWindowIndex is -1 only when there are no children.
    if (lastWindowIndex == -1) {
      return -1;
    }
    if (unshuffled) {
      shuffleModeEnabled = false;
    }
    lastWindowIndex = shuffleModeEnabled ? shuffleOrder.getLastIndex() : lastWindowIndex;
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    while (timeline.timelines[lastWindowIndex].q()) {
      lastWindowIndex = previousWindowIndex(lastWindowIndex, shuffleModeEnabled);
      if (lastWindowIndex == -1) {
        return -1;
      }
    }
    return timeline.firstWindowInChildIndices[lastWindowIndex]
            + timeline.timelines[lastWindowIndex].c(shuffleModeEnabled);
  }

  /**
   * Finds the window after windowIndex: first inside the same child, then in the next non-empty
   * child, and finally, in repeat mode 2, by wrapping to the first window of the whole
   * concatenation.
   */
  @Override
  public final int e(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (unshuffled) {
      if (repeatMode == 1) {
        repeatMode = 2;
      }
      shuffleModeEnabled = false;
    }
    // The floor search over first-window offsets finds the child holding windowIndex. Example:
    // offsets {0,3,5} and window 4 select child 1, at local index 1.
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    // Find next window within current child.
    int childIndex = MediaUtil.binarySearchFloor(
            timeline.firstWindowInChildIndices, windowIndex + 1, false, false);
    int firstWindowIndexInChild = timeline.firstWindowInChildIndices[childIndex];
    // Mode 2 is passed to the child as 0 so a single child never wraps on its own; wrapping is
    // decided across all children further down.
    int nextWindowIndexInChild = timeline.timelines[childIndex].e(
            windowIndex - firstWindowIndexInChild,
            repeatMode != 2 ? repeatMode : 0,
            shuffleModeEnabled);
    if (nextWindowIndexInChild != -1) {
      return firstWindowIndexInChild + nextWindowIndexInChild;
    }

    // Find next window in the next child.
    int nextChildIndex = nextWindowIndex(childIndex, shuffleModeEnabled);
    // Empty children are skipped; if they run out, the result is -1.
    while (nextChildIndex != -1 && timeline.timelines[nextChildIndex].q()) {
      nextChildIndex = nextWindowIndex(nextChildIndex, shuffleModeEnabled);
    }
    if (nextChildIndex != -1) {
      return timeline.firstWindowInChildIndices[nextChildIndex]
              + timeline.timelines[nextChildIndex].a(shuffleModeEnabled);
    }

    // No next window in current queue.
    if (repeatMode == 2) {
      // Mode 2 wraps to the first window of the whole concatenation.
      return a(shuffleModeEnabled);
    }
    return -1;
  }

  /**
   * Fills period from the owning child, adds the child's first-window offset to period.i and, when
   * setIds is set, wraps period.f in a Pair with the child uid. requireNonNull throws if the child
   * left period.f null.
   */
  @Override
  public final s.b g(int periodIndex, s.b period, boolean setIds) {
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    // Searches the first-period offsets, because periodIndex counts periods rather than windows.
    final int childIndex = MediaUtil.binarySearchFloor(
            timeline.firstPeriodInChildIndices, periodIndex + 1, false, false);
    final int firstWindowIndexInChild = timeline.firstWindowInChildIndices[childIndex];
    final int firstPeriodIndexInChild = timeline.firstPeriodInChildIndices[childIndex];
    timeline.timelines[childIndex].g(periodIndex - firstPeriodIndexInChild, period, setIds);
    period.i += firstWindowIndexInChild;
    if (setIds) {
      period.f = Pair.create(timeline.uids[childIndex], Objects.requireNonNull(period.f));
    }
    return period;
  }

  /**
   * Unlike b, nothing here guards the input. A non-Pair uid throws ClassCastException, and an
   * unknown child gives index -1, which throws ArrayIndexOutOfBoundsException.
   */
  @Override
  public final s.b h(Object periodUid, s.b period) {
    Pair<Object, Object> childUidAndChildPeriodUid = (Pair<Object, Object>) periodUid;
    Object childUid = childUidAndChildPeriodUid.first;
    Object childPeriodUid = childUidAndChildPeriodUid.second;
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    Integer childIndexValue = timeline.childIndexByUid.get(childUid);
    int childIndex = childIndexValue == null ? -1 : childIndexValue;
    int firstWindowIndexInChild = timeline.firstWindowInChildIndices[childIndex];
    timeline.timelines[childIndex].h(childPeriodUid, period);
    period.i += firstWindowIndexInChild;
    // Keeps the caller's composite uid rather than the child's own period uid.
    period.f = periodUid;
    return period;
  }

  /**
   * Mirror of e: searches backwards within the child, then in earlier non-empty children, and in
   * repeat mode 2 wraps to the last window overall.
   */
  @Override
  public final int l(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
    if (unshuffled) {
      if (repeatMode == 1) {
        repeatMode = 2;
      }
      shuffleModeEnabled = false;
    }
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    // Find previous window within current child.
    int childIndex = MediaUtil.binarySearchFloor(
            timeline.firstWindowInChildIndices, windowIndex + 1, false, false);
    int firstWindowIndexInChild = timeline.firstWindowInChildIndices[childIndex];
    // As in e, mode 2 becomes 0 for the child so wrapping happens only across the whole
    // concatenation.
    int previousWindowIndexInChild = timeline.timelines[childIndex].l(
            windowIndex - firstWindowIndexInChild,
            repeatMode != 2 ? repeatMode : 0,
            shuffleModeEnabled);
    if (previousWindowIndexInChild != -1) {
      return firstWindowIndexInChild + previousWindowIndexInChild;
    }

    // Find previous window in the previous child.
    int previousChildIndex = previousWindowIndex(childIndex, shuffleModeEnabled);
    while (previousChildIndex != -1 && timeline.timelines[previousChildIndex].q()) {
      previousChildIndex = previousWindowIndex(previousChildIndex, shuffleModeEnabled);
    }
    if (previousChildIndex != -1) {
      return timeline.firstWindowInChildIndices[previousChildIndex]
              + timeline.timelines[previousChildIndex].c(shuffleModeEnabled);
    }

    // No previous window in current queue.
    if (repeatMode == 2) {
      // Wraps to the last window of the whole concatenation.
      return c(shuffleModeEnabled);
    }
    return -1;
  }

  /**
   * Builds the composite period uid Pair(childUid, childPeriodUid) that b and h take apart.
   */
  @Override
  public final Object m(int periodIndex) {
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    int childIndex = MediaUtil.binarySearchFloor(
            timeline.firstPeriodInChildIndices, periodIndex + 1, false, false);
    int firstPeriodIndexInChild = timeline.firstPeriodInChildIndices[childIndex];
    Object childUid = timeline.uids[childIndex];
    Object childPeriodUid =
            timeline.timelines[childIndex]
                    .m(periodIndex - firstPeriodIndexInChild);
    return Pair.create(childUid, childPeriodUid);
  }

  /**
   * Fills window from the owning child and rewrites it for the concatenation. The window uid stays
   * the bare child uid when the child's uid equals s.c.y, and is otherwise paired with the child
   * uid. v and w are shifted by the child's first-period offset, matching how g and m number
   * periods.
   */
  @Override
  public final s.c n(
          int windowIndex,
          s.c window,
          long defaultPositionProjectionUs) {
    PlaylistTimeline timeline = (PlaylistTimeline) this;
    int childIndex = MediaUtil.binarySearchFloor(
            timeline.firstWindowInChildIndices, windowIndex + 1, false, false);
    int firstWindowIndexInChild = timeline.firstWindowInChildIndices[childIndex];
    int firstPeriodIndexInChild = timeline.firstPeriodInChildIndices[childIndex];
    timeline.timelines[childIndex]
            .n(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
    Object newUid = timeline.uids[childIndex];
    window.b = s.c.y.equals(window.b)
            ? newUid : Pair.create(newUid, window.b);
    window.v += firstPeriodIndexInChild;
    window.w += firstPeriodIndexInChild;
    return window;
  }

  /**
   * Unshuffled order steps by one and returns -1 after the last child; shuffled order defers to
   * shuffleOrder. Either -1 ends the loops in a, c, e and l. Example: windowCount 3 and index 2
   * give -1.
   */
  public final int nextWindowIndex(int windowIndex, boolean shuffleModeEnabled) {
    return shuffleModeEnabled
            ? shuffleOrder.getNextIndex(windowIndex)
            : (windowIndex < windowCount - 1 ? windowIndex + 1 : -1);
  }

  /**
   * Unshuffled order returns -1 before child 0; shuffled order defers to shuffleOrder.
   */
  public final int previousWindowIndex(int windowIndex, boolean shuffleModeEnabled) {
    return shuffleModeEnabled
            ? shuffleOrder.getPreviousIndex(windowIndex)
            : (windowIndex > 0 ? windowIndex - 1 : -1);
  }
}
