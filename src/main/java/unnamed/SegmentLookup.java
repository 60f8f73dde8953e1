/*
 * Function from an index to a Segment. An entry in the override map wins; otherwise the default
 * array is used if the index is in range, and Segment.EMPTY is returned in every other case.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class SegmentLookup extends Lambda implements Function1 {
    public final Segment[] defaultSegments;
    public final SegmentOverrides overrideSegments;

    public SegmentLookup(SegmentOverrides segmentOverrides, Segment[] segmentArr) {
        super(1);
        this.overrideSegments = segmentOverrides;
        this.defaultSegments = segmentArr;
    }

    @Override
    public final Object a(Object obj) {
        // An argument that is not a Number throws ClassCastException.
        int intValue = ((Number) obj).intValue();
        SegmentOverrides segmentOverrides = this.overrideSegments;
        // A null overrides object or a null map both mean there are no overrides.
        Map<Integer, Segment> map = segmentOverrides != null ? segmentOverrides.byIndex : null;
        Segment segment = map != null ? map.get(Integer.valueOf(intValue)) : null;
        if (segment != null) {
            return segment;
        }
        if (intValue >= 0) {
            Segment[] segmentArr = this.defaultSegments;
            Intrinsics.checkNotNullParameter(segmentArr, "<this>");
            // Example: with 3 defaults, indices 0 to 2 return an element, while 3 or -1 return
            // Segment.EMPTY.
            if (intValue <= segmentArr.length - 1) {
                return segmentArr[intValue];
            }
        }
        return Segment.EMPTY;
    }
}
