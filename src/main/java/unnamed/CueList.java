/*
 * Holds a fixed set of timed subtitle cues and answers which cues are active at a given time and
 * when the next start or end event falls. The constructor copies the cues, stores cue i's start
 * and end in a flat array at slots 2i and 2i+1, and keeps a sorted copy of all those times for
 * event lookups. getCues scans every cue against the flat array, so its cost grows with the cue
 * count.
 */
package unnamed;

import android.text.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueList implements TimedSubtitle {
    public final List<TimeRange> cues;
    public final long[] startEndTimes;
    public final long[] sortedTimes;

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        int index = FFMediaInstance.binarySearchCeil(this.sortedTimes, timeUs, false);
        // A search result past the last event time means there is no later event, reported as -1.
        return index < this.sortedTimes.length ? index : -1;
    }

    @Override
    public final List<SubtitleCue> getCues(long timeUs) {
        ArrayList none = new ArrayList();
        ArrayList b = new ArrayList();

        int index;
        for(index = 0; index < this.cues.size(); ++index) {
            // A cue is active from its start up to but not including its end, so a cue ending at
            // 5,000,000 µs is gone at exactly that time.
            if (this.startEndTimes[2 * index] <= timeUs && timeUs < this.startEndTimes[2 * index + 1]) {
                TimeRange cue = (TimeRange)this.cues.get(index);
                // Cues whose line holds this exact sentinel value are laid out by order below; all
                // others keep their own line and go straight into the result.
                if (cue.cue.line == -3.4028235E38F) {
                    b.add(cue);
                } else {
                    none.add(cue.cue);
                }
            }
        }

        Collections.sort(b, new SortComparator(2));

        for(index = 0; index < b.size(); ++index) {
            SubtitleCue cue = ((TimeRange)b.get(index)).cue;
            // Sorted cues get lines -1, -2, -3 and so on with line type 1, and are added after the
            // cues that kept their line.
            none.add(new SubtitleCue(cue.text, cue.textAlignment, (Layout.Alignment)cue.multiRowAlignment, cue.bitmap, (float)(-1 - index), 1, cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight, cue.windowColorSet, cue.windowColor, cue.verticalType, cue.shearDegrees));
        }

        return none;
    }

    @Override
    public final int getEventTimeCount() {
        return this.sortedTimes.length;
    }

    @Override
    public final long getEventTime(int i) {
        // The index must lie in the range from 0 up to, but not including, the number of event
        // times.
        Checks.checkArgument(i >= 0);
        Checks.checkArgument(i < this.sortedTimes.length);
        return this.sortedTimes[i];
    }

    public CueList(ArrayList cueList) {
        // The list is copied, so later changes to the caller's list don't alter this object.
        this.cues = Collections.unmodifiableList(new ArrayList(cueList));
        this.startEndTimes = new long[cueList.size() * 2];

        for (int i = 0; i < cueList.size(); i++) {
            TimeRange cue = (TimeRange)cueList.get(i);
            this.startEndTimes[i * 2] = cue.startTime;
            this.startEndTimes[i * 2 + 1] = cue.endTime;
        }

        this.sortedTimes = Arrays.copyOf(this.startEndTimes, this.startEndTimes.length);
        Arrays.sort(this.sortedTimes);
    }
}
