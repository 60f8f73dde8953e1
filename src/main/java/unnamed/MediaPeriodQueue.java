/*
 * Tracks playback sessions as MediaPeriodInfo entries, one per content window or ad period, stored
 * in a map under generated ids. Player events arrive through enqueueNextPeriod,
 * updateQueuedPeriods and reevaluateBuffer, and each resolves its entry through findOrCreateInfo,
 * which creates one when nothing matches. currentId marks the active entry, and lastReportedIndex
 * keeps the sequence number of the last entry that stopped being current, so later events with
 * lower numbers are treated as stale. Entries dropped by reevaluateBuffer or release are reported
 * to the listener, cast to MetricsSessionListener. The window and period fields are scratch
 * objects reused by timeline lookups.
 */
package unnamed;

import androidx.media3.common.Timeline;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import unnamed.MediaSources.RequestKey;
import unnamed.PlaybackAnalytics.ViewEventFactory;

public final class MediaPeriodQueue {
  /**
   * Shared by every queue instance; each get() result is cast to String and used as a new entry's
   * id and map key.
   */
  public static final SessionIdGenerator idGenerator = new SessionIdGenerator(0);
  public static final Random random = new Random();

  public SessionListener listener;
  public final Timeline.Window window;
  public final Timeline.Period period;
  public String currentId;
  public final HashMap<String, MediaPeriodInfo> mediaPeriods;
  public Timeline timeline;
  /**
   * Starts at -1 so that lastReportedIndex + 1, the lowest sequence number accepted when no
   * current entry has a known number, is 0.
   */
  public long lastReportedIndex;

  public MediaPeriodQueue() {
    this.lastReportedIndex = -1L;
    this.window = new Timeline.Window();
    this.period = new Timeline.Period();
    this.mediaPeriods = new HashMap<>();
    this.timeline = Timeline.EMPTY;
  }

  /**
   * Ends the current entry: keeps its sequence number when known (not -1) so later threshold
   * checks start above it, then clears currentId. The entry passed in must be non-null.
   */
  public final void updateLastPosition(final MediaPeriodInfo mediaPeriodInfo) {
    if(-1L != mediaPeriodInfo.requestedPositionUs) {
      this.lastReportedIndex = mediaPeriodInfo.requestedPositionUs;
    }
    this.currentId = null;
  }

  /**
   * Ends the current entry first, then empties the map, telling the listener about each removed
   * entry that was prepared; a null listener only skips those notices.
   */
  public final synchronized void release(final ViewEventFactory viewEventFactory) {
    final String currentId = this.currentId;
    if(null != currentId) {
      final MediaPeriodInfo mediaPeriodInfo = this.mediaPeriods.get(currentId);
      this.updateLastPosition(mediaPeriodInfo);
    }
    final Iterator<MediaPeriodInfo> iterator = this.mediaPeriods.values().iterator();
    while (iterator.hasNext()) {
      final MediaPeriodInfo mediaPeriodInfo = iterator.next();
      iterator.remove();
      if (mediaPeriodInfo.prepared) {
        final SessionListener listener = this.listener;
        if (null != listener) {
          ((MetricsSessionListener) listener).onSessionFinished(viewEventFactory, mediaPeriodInfo.id);
        }
      }
    }
  }

  /**
   * Returns the entry matching a window index and optional key, creating and storing one under a
   * fresh id when none matches. Among matches, one with an unknown sequence number (-1) always
   * replaces the pick, a known number replaces it only when strictly smaller, and on a tie the
   * later entry wins only if both carry ad keys.
   */
  public final MediaPeriodInfo findOrCreateInfo(final int value, final RequestKey requestKey) {
    MediaPeriodInfo mediaPeriodInfo = null;
    long n = Long.MAX_VALUE;

    for(final MediaPeriodInfo mediaPeriodInfo2 : this.mediaPeriods.values()) {
      // A pending entry of this window takes the sequence number once playback has reached it.
      if (-1L == mediaPeriodInfo2.requestedPositionUs && value == mediaPeriodInfo2.windowIndex && null != requestKey) {
        // Threshold is the current entry's known sequence number, or lastReportedIndex + 1 if
        // there is no current entry or its number is unknown. Example: lastReportedIndex 3 with no
        // current entry gives 4, so a key numbered 4 is adopted and one numbered 2 is not.
        final MediaPeriodInfo mediaPeriodInfo3 = this.mediaPeriods.get(this.currentId);

        long value2;
        if(null == mediaPeriodInfo3 || -1L == (value2 = mediaPeriodInfo3.requestedPositionUs)) {
          value2 = 1L + this.lastReportedIndex;
        }
        if (requestKey.windowSequenceNumber >= value2) {
          mediaPeriodInfo2.requestedPositionUs = requestKey.windowSequenceNumber;
        }
      }

      final RequestKey periodId = mediaPeriodInfo2.periodId;
      // Without a key only the window index must match; with a key, a non-ad entry needs a non-ad
      // key with its sequence number, and an ad entry needs equal sequence number, ad group and ad
      // index.
      if (null == requestKey) {
        if (value != mediaPeriodInfo2.windowIndex) {
          continue;
        }
      } else if ((null == periodId)
          ? (requestKey.isAd() || requestKey.windowSequenceNumber != mediaPeriodInfo2.requestedPositionUs)
          : (requestKey.windowSequenceNumber != periodId.windowSequenceNumber || requestKey.adGroupIndex != periodId.adGroupIndex || requestKey.adIndexInAdGroup != periodId.adIndexInAdGroup)) {
        continue;
      }

      final long requestedPositionUs = mediaPeriodInfo2.requestedPositionUs;
      // n holds the lowest known sequence number picked so far and stays Long.MAX_VALUE until a
      // pick, so reaching the equality branch implies mediaPeriodInfo is already set.
      if (-1L != requestedPositionUs && requestedPositionUs >= n) {
        if (requestedPositionUs == n) {
          final int sdkLevel = AppConstants.SDK_LEVEL;
          if (null != mediaPeriodInfo.periodId && null != periodId) {
            mediaPeriodInfo = mediaPeriodInfo2;
          }
        }
        continue;
      }
      mediaPeriodInfo = mediaPeriodInfo2;
      n = requestedPositionUs;
    }
    if (null == mediaPeriodInfo) {
      final String s = (String) MediaPeriodQueue.idGenerator.get();
      mediaPeriodInfo = new MediaPeriodInfo(s, value, requestKey);
      this.mediaPeriods.put(s, mediaPeriodInfo);
    }
    return mediaPeriodInfo;
  }

  /**
   * Looks up the window of the key's period in the given timeline using the shared period scratch
   * object, and returns the matching entry's id, creating the entry if needed.
   */
  public final synchronized String resolveId(final Timeline timeline, final RequestKey requestKey) {
    return this.findOrCreateInfo(timeline.getPeriodByUid(requestKey.periodUid, this.period).windowIndex, requestKey).id;
  }

  /**
   * Makes the event's entry current and enqueues it; an empty timeline only ends the current
   * entry. For an ad event, unless the previous current entry is that same ad, an entry for a key
   * holding only the sequence number and period uid is also found or created.
   */
  public final void updateQueuedPeriods(final ViewEventFactory viewEventFactory) {
    if(viewEventFactory.timeline.isEmpty()) {
      final String currentId = this.currentId;
      if(null != currentId) {
        final MediaPeriodInfo mediaPeriodInfo = this.mediaPeriods.get(currentId);
        this.updateLastPosition(mediaPeriodInfo);
      }
      return;
    }

    // Read before currentId is replaced below, so the ad check compares against the previous
    // current entry.
    final MediaPeriodInfo mediaPeriodInfo2 = this.mediaPeriods.get(this.currentId);

    final int windowIndex = viewEventFactory.windowIndex;
    final RequestKey mediaPeriodId = viewEventFactory.mediaPeriodId;

    this.currentId = this.findOrCreateInfo(windowIndex, mediaPeriodId).id;
    this.enqueueNextPeriod(viewEventFactory);

    if (null == mediaPeriodId || !mediaPeriodId.isAd()) {
      return;
    }
    final long windowSequenceNumber = mediaPeriodId.windowSequenceNumber;
    if(null != mediaPeriodInfo2 && mediaPeriodInfo2.requestedPositionUs == windowSequenceNumber) {
      final RequestKey periodId = mediaPeriodInfo2.periodId;
      if (null != periodId && periodId.adGroupIndex == mediaPeriodId.adGroupIndex && periodId.adIndexInAdGroup == mediaPeriodId.adIndexInAdGroup) {
        return;
      }
    }
    this.findOrCreateInfo(windowIndex, new RequestKey(windowSequenceNumber, mediaPeriodId.periodUid));
    Objects.requireNonNull(this.listener);
  }

  /**
   * Registers the event's entry, marks it prepared and, the first time it is current, starts a
   * listener session for it. Requires a non-null listener and does nothing for an empty timeline.
   */
  public final synchronized void enqueueNextPeriod(final ViewEventFactory viewEventFactory) {
    Objects.requireNonNull(this.listener);
    if(viewEventFactory.timeline.isEmpty()) {
      return;
    }

    if(null != viewEventFactory.mediaPeriodId) {

      final long windowSequenceNumber = viewEventFactory.mediaPeriodId.windowSequenceNumber;
      final MediaPeriodInfo mediaPeriodInfo = this.mediaPeriods.get(this.currentId);
      final long n = (null == mediaPeriodInfo || -1L == mediaPeriodInfo.requestedPositionUs) ? (lastReportedIndex + 1L) : mediaPeriodInfo.requestedPositionUs;
      // A sequence number below the threshold belongs to a period already left behind, so the
      // event is ignored.
      if(windowSequenceNumber < n) {
        return;
      }

      final MediaPeriodInfo mediaPeriodInfo2 = this.mediaPeriods.get(this.currentId);

      // While the current entry still has no sequence number, events from another window are
      // ignored.
      if(null != mediaPeriodInfo2 && -1L == mediaPeriodInfo2.requestedPositionUs && mediaPeriodInfo2.windowIndex != viewEventFactory.windowIndex) {
        return;
      }
    }

    final MediaPeriodInfo findOrCreateInfo = this.findOrCreateInfo(viewEventFactory.windowIndex, viewEventFactory.mediaPeriodId);

    // The first resolved entry becomes current when none is set.
    if(null == this.currentId) {
      this.currentId = findOrCreateInfo.id;
    }

    // An ad event also gets an entry keyed by sequence number, ad group and period uid, which is
    // marked prepared once.
    if(null != viewEventFactory.mediaPeriodId && viewEventFactory.mediaPeriodId.isAd()) {
      final RequestKey adPeriodId = viewEventFactory.mediaPeriodId;
      final Object periodUid = adPeriodId.periodUid;
      final long windowSequenceNumber = adPeriodId.windowSequenceNumber;
      final int adGroupIndex = adPeriodId.adGroupIndex;

      final RequestKey requestKey = new RequestKey(windowSequenceNumber, adGroupIndex, periodUid);
      final MediaPeriodInfo findOrCreateInfo2 = this.findOrCreateInfo(viewEventFactory.windowIndex, requestKey);
      if(!findOrCreateInfo2.prepared) {
        findOrCreateInfo2.prepared = true;
        viewEventFactory.timeline.getPeriodByUid(viewEventFactory.mediaPeriodId.periodUid, this.period);
        Math.max(0L, AppConstants.usToMs(this.period.getAdGroupTimeUs(viewEventFactory.mediaPeriodId.adGroupIndex)) + AppConstants.usToMs(this.period.positionInWindowUs));
        Objects.requireNonNull(this.listener);
      }
    }

    if(!findOrCreateInfo.prepared) {
      findOrCreateInfo.prepared = true;
      Objects.requireNonNull(this.listener);
    }

    // finished is set only here, so the session start below runs at most once per entry and only
    // while it is current; ad entries set the flag without starting a session.
    if(!findOrCreateInfo.id.equals(this.currentId) || findOrCreateInfo.finished) {
      return;
    }
    findOrCreateInfo.finished = true;

    final String id = findOrCreateInfo.id;

    final MetricsSessionListener eg0 = (MetricsSessionListener) this.listener;
    final RequestKey mediaPeriodId = viewEventFactory.mediaPeriodId;
    if (mediaPeriodId == null || !mediaPeriodId.isAd()) {
      // Closes the listener's previous session before recording this id, a start timestamp and the
      // timeline details as the new one.
      eg0.endCurrentSession();
      eg0.sessionId = id;
      eg0.sessionStartTime = TimeStamps.from(TimeMapper.toTime(ClockSource.now()));
      eg0.updateSession(viewEventFactory.timeline, viewEventFactory.mediaPeriodId);
    }
  }

  /**
   * Drops every entry the event has moved past, as reported by canBeReusedFor, telling the
   * listener about prepared ones and ending the current one through updateLastPosition, then lets
   * updateQueuedPeriods pick the new current entry. Requires a non-null listener.
   */
  public final synchronized void reevaluateBuffer(final ViewEventFactory viewEventFactory, final int n) {
    Objects.requireNonNull(this.listener);
    boolean b = true;
    if(n != 0) {
      b = false;
    }
    final Iterator<MediaPeriodInfo> iterator = this.mediaPeriods.values().iterator();
    while (iterator.hasNext()) {
      final MediaPeriodInfo mediaPeriodInfo = iterator.next();
      if (!mediaPeriodInfo.canBeReusedFor(viewEventFactory)) {
        continue;
      }
      iterator.remove();

      if(mediaPeriodInfo.prepared) {
        final boolean equals = mediaPeriodInfo.id.equals(this.currentId);
        if(b && equals) {
          final boolean finished = mediaPeriodInfo.finished;
        }
        if(equals) {
          this.updateLastPosition(mediaPeriodInfo);
        }
        ((MetricsSessionListener) this.listener).onSessionFinished(viewEventFactory, mediaPeriodInfo.id);
      }
    }
    this.updateQueuedPeriods(viewEventFactory);
  }

  /**
   * One tracked session; as an inner class it shares the queue's window and period scratch
   * objects.
   */
  public final class MediaPeriodInfo {
    public boolean prepared;
    /**
     * Set once the session start step in enqueueNextPeriod has handled this entry.
     */
    public boolean finished;
    public final String id;
    public int windowIndex;
    /**
     * Holds the window sequence number from the creating key, or -1 until findOrCreateInfo assigns
     * one.
     */
    public long requestedPositionUs;
    /**
     * Set only for ad keys; null marks a content entry.
     */
    public RequestKey periodId;

    public MediaPeriodInfo(final String id, final int windowIndex, final RequestKey requestKey) {
      super();

      this.id = id;
      this.windowIndex = windowIndex;
      this.requestedPositionUs = ((null == requestKey) ? -1L : requestKey.windowSequenceNumber);
      if (null != requestKey) {
        if (requestKey.isAd()) {
          this.periodId = requestKey;
        }
      }
    }

    /**
     * Returns true when the event has moved past this entry. With no event key any other window
     * counts, an entry with an unknown sequence number never does, and a higher event sequence
     * number always does.
     */
    public final boolean canBeReusedFor(final ViewEventFactory viewEventFactory) {
      final RequestKey mediaPeriodId = viewEventFactory.mediaPeriodId;
      if (null == mediaPeriodId) {
        return this.windowIndex != viewEventFactory.windowIndex;
      }

      if(-1L == this.requestedPositionUs) {
        return false;
      }

      if(mediaPeriodId.windowSequenceNumber > this.requestedPositionUs) {
        return true;
      }

      final RequestKey periodId = this.periodId;
      if (null == periodId) {
        return false;
      }
      // For an ad entry the event must be at or after it in both sequence number and period index;
      // a later period always counts.
      final Timeline timeline = viewEventFactory.timeline;
      final int eventPeriodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid);
      final int periodIndex = timeline.getIndexOfPeriod(periodId.periodUid);
      if(mediaPeriodId.windowSequenceNumber >= periodId.windowSequenceNumber && eventPeriodIndex >= periodIndex) {
        if(eventPeriodIndex > periodIndex) {
          return true;
        }

        if (mediaPeriodId.isAd()) {
          final int adGroupIndex = mediaPeriodId.adGroupIndex;

          if(adGroupIndex > periodId.adGroupIndex) {
            return true;
          }

          if (adGroupIndex == periodId.adGroupIndex) {
            return mediaPeriodId.adIndexInAdGroup > periodId.adIndexInAdGroup;
          }
          return false;
        }
        // A content event counts when no ad group is ahead (-1) or the next one lies after this
        // entry's group. Example: entry in group 1 with next group 2 gives true, with next group 1
        // gives false.
        final int nextAdGroupIndex = mediaPeriodId.nextAdGroupIndex;
        return nextAdGroupIndex == -1 || nextAdGroupIndex > periodId.adGroupIndex;
      }
      return false;
    }

    // Maps the window index from the old timeline onto the new one.
    public final boolean updatePeriodIndex(final Timeline oldTimeline, final Timeline newTimeline) {
      // If the old window exists, its periods are scanned in order and the window of the first one
      // still in the new timeline is taken, or -1 if none remain; an index past the old timeline
      // is kept only if the new timeline has that window. Example: old window 2 spans periods 3 to
      // 4, period 3 is gone and period 4 sits in new window 0, so the index becomes 0.
      int index = this.windowIndex;
      resolve: {
        if(index < oldTimeline.getWindowCount()) {
          oldTimeline.getWindow(index, MediaPeriodQueue.this.window);
          final Timeline.Window window = MediaPeriodQueue.this.window;
          for(int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; ++i) {
            final int periodIndex = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(i));
            if(periodIndex != -1) {
              index = newTimeline.getPeriod(periodIndex, MediaPeriodQueue.this.period, false).windowIndex;
              break resolve;
            }
          }
          index = -1;
        } else if(index >= newTimeline.getWindowCount()) {
          index = -1;
        }
      }
      this.windowIndex = index;
      // False when no window is found, or when an ad entry's period uid is missing from the new
      // timeline.
      if(this.windowIndex == -1) {
        return false;
      }

      if (periodId == null) {
        return true;
      }

      return -1 != newTimeline.getIndexOfPeriod(this.periodId.periodUid);
    }
  }
}
