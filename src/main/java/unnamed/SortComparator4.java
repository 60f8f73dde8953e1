/*
 * One comparator whose sortType, fixed at construction, picks one of four orderings, each for its
 * own element type. Elements of any other type fail with ClassCastException.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class SortComparator4 implements Comparator {
    public final int sortType;

    public SortComparator4(int i) {
        this.sortType = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.sortType) {
            case 0:
                File file1 = (File) obj;
                // The arguments are swapped, so names sort in descending order: "b.txt" comes
                // before "a.txt".
                return ((File) obj2).getName().compareTo(file1.getName());
            case 1:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                int intValue = num.intValue();
                // -1 sorts before every other value and two -1s compare equal, so [3, -1, 1] sorts
                // to [-1, 1, 3]; all other values go in ascending order.
                if (intValue == -1) {
                    if (num2.intValue() == -1) {
                        intValue = 0;
                    }
                    return intValue;
                } else if (num2.intValue() == -1) {
                    return 1;
                } else {
                    return num.intValue() - num2.intValue();
                }
            case 2:
                TrackChooser.VideoTrack track1 = (TrackChooser.VideoTrack) obj;
                TrackChooser.VideoTrack track2 = (TrackChooser.VideoTrack) obj2;
                // A track inside both its minimum constraints and its renderer capabilities uses
                // the ordering as it is; any other track uses it reversed.
                boolean withinLimits = track1.withinMinConstraints && track1.withinRendererCapabilities;
                ValueOrdering ordering = withinLimits ? TrackChooser.valueOrdering : TrackChooser.valueOrdering.reversed();
                CompareResult.Companion compare = CompareResult.companion;
                int bitrate = track1.bitrate;
                // Bitrate is compared first, under the reversed ordering when lowest bitrate is
                // forced and under noOrdering otherwise. Pixel count and then bitrate follow under
                // the ordering chosen above, and getSign yields the result.
                return compare.compareWith(bitrate, track2.bitrate, track1.parameters.forceLowestBitrate ? TrackChooser.valueOrdering.reversed() : TrackChooser.noOrdering).compareWith(track1.pixelCount, track2.pixelCount, ordering).compareWith(bitrate, track2.bitrate, ordering).getSign();
            default:
                PercentileTracker.Sample sample1 = (PercentileTracker.Sample) obj;
                PercentileTracker.Sample sample2 = (PercentileTracker.Sample) obj2;
                // Every other sortType compares samples by value in ascending order; Float.compare
                // gives NaN and -0.0 a consistent place.
                return Float.compare(sample1.value, sample2.value);
        }
    }
}
