/*
 * Evaluates a 2D path through timed points, with one segment for each consecutive pair of times. A
 * segment is either a straight line run at constant velocity or a quarter ellipse whose angle is
 * read from an arc-length table, so motion along it also keeps a constant speed. Queries use the
 * first segment whose end time is at or after t. Outside the time range, slope queries clamp t
 * while position queries extrapolate along the end tangent. Arc queries cache sine and cosine in
 * the segment, so every query changes segment state.
 */
package unnamed;

import java.util.Arrays;

public final class CurveSpline extends BaseCurveFit {
    /**
     * segments[i] covers timePoints[i] to timePoints[i+1], so there is one fewer segment than
     * there are times.
     */
    public final Segment[] segments;
    public final double[] timePoints;

    @Override
    public final double[] getTimePoints() {
        return this.timePoints;
    }

    @Override
    public final double getSlope(double t) {
        // Because of clamping, any t before the start reports the start slope and any t after the
        // end reports the end slope.
        double workT = t;
        Segment[] s = segments;
        if (workT < s[0].startTime) {
            workT = s[0].startTime;
        }
        s = segments;
        if (workT > s[s.length - 1].endTime) {
            workT = s[s.length - 1].endTime;
        }
        for (int i = 0; i < segments.length; ++i) {
            Segment seg = segments[i];
            if (!(workT <= seg.endTime)) {
                continue;
            }
            // For straight segments startPosX holds the constant x velocity set by the
            // constructor, not a position.
            if (seg.linear) {
                return seg.startPosX;
            }
            seg.computeAngle(workT);
            return segments[i].getVelX();
        }
        return Double.NaN;
    }

    /**
     * Writes the x and y slopes into slope[0] and slope[1], clamping t as the single-value version
     * does; if no segment matches, slope is left unchanged.
     */
    @Override
    public final void getSlope(double t, double[] slope) {
        double t2 = t;
        Segment[] segRange = segments;
        if (t2 < segRange[0].startTime) {
            t2 = segRange[0].startTime;
        } else if (t2 > segRange[segRange.length - 1].endTime) {
            t2 = segRange[segRange.length - 1].endTime;
        }
        for (int i = 0; i < segRange.length; ++i) {
            Segment segment = segRange[i];
            if (!(t2 <= segment.endTime)) {
                continue;
            }
            if (segment.linear) {
                slope[0] = segment.startPosX;
                slope[1] = segment.startPosY;
                return;
            } else {
                segment.computeAngle(t2);
                slope[0] = segRange[i].getVelX();
                slope[1] = segRange[i].getVelY();
                return;
            }
        }
    }

    /**
     * Inside the range this interpolates the matching segment. Outside it, the point starts at the
     * nearest end and adds velocity times the time gap, so diff is negative before the start.
     * Example: a straight first segment from x 0 to 10 over t 0..2 has velocity 5, so t = -1 gives
     * 0 + (-1)(5) = -5.
     */
    @Override
    public final void getPos(double t, double[] pos) {
        double t2 = t;
        Segment[] segRange = segments;
        double d2 = segRange[0].startTime;
        if (t2 < d2) {
            double diff = t2 - d2;
            if (segRange[0].linear) {
                pos[0] = segRange[0].interpolateX(d2) + diff * segRange[0].startPosX;
                pos[1] = segRange[0].interpolateY(d2) + diff * segRange[0].startPosY;
            } else {
                segRange[0].computeAngle(d2);
                pos[0] = segRange[0].getPosX() + segRange[0].getVelX() * diff;
                pos[1] = segRange[0].getPosY() + segRange[0].getVelY() * diff;
            }
            return;
        }
        if (t2 > segRange[segRange.length - 1].endTime) {
            d2 = segRange[segRange.length - 1].endTime;
            double diff = t2 - d2;
            int lastSeg = segRange.length - 1;
            if (segRange[lastSeg].linear) {
                pos[0] = segRange[lastSeg].interpolateX(d2) + diff * segRange[lastSeg].startPosX;
                pos[1] = segRange[lastSeg].interpolateY(d2) + diff * segRange[lastSeg].startPosY;
            } else {
                // Passing t2 instead of the end time gives the same angle, because computeAngle
                // clamps progress past the end to the segment's end point.
                segRange[lastSeg].computeAngle(t2);
                pos[0] = segRange[lastSeg].getPosX() + segRange[lastSeg].getVelX() * diff;
                pos[1] = segRange[lastSeg].getPosY() + segRange[lastSeg].getVelY() * diff;
            }
            return;
        }
        for (int i = 0; i < segRange.length; ++i) {
            Segment seg = segRange[i];
            if (!(t2 <= seg.endTime)) {
                continue;
            }
            if (seg.linear) {
                pos[0] = seg.interpolateX(t2);
                pos[1] = segRange[i].interpolateY(t2);
            } else {
                seg.computeAngle(t2);
                pos[0] = segRange[i].getPosX();
                pos[1] = segRange[i].getPosY();
            }
            return;
        }
    }

    /**
     * Float version of the two-component position. Past the last time, an arc segment returns its
     * end point with no velocity term, while a straight segment still extrapolates.
     */
    @Override
    public final void getPos(double t, float[] pos) {
        double t2 = t;
        Segment[] segRange = segments;
        double d2 = segRange[0].startTime;
        if (t2 < d2) {
            double diff = t2 - d2;
            if (segRange[0].linear) {
                pos[0] = (float) (segRange[0].interpolateX(d2) + diff * segRange[0].startPosX);
                pos[1] = (float) (segRange[0].interpolateY(d2) + diff * segRange[0].startPosY);
            } else {
                segRange[0].computeAngle(d2);
                pos[0] = (float) (segRange[0].getPosX() + segRange[0].getVelX() * diff);
                pos[1] = (float) (segRange[0].getPosY() + segRange[0].getVelY() * diff);
            }
            return;
        }
        if (t2 > segRange[segRange.length - 1].endTime) {
            d2 = segRange[segRange.length - 1].endTime;
            double diff = t2 - d2;
            int lastSeg = segRange.length - 1;
            if (segRange[lastSeg].linear) {
                pos[0] = (float) (segRange[lastSeg].interpolateX(d2) + diff * segRange[lastSeg].startPosX);
                pos[1] = (float) (segRange[lastSeg].interpolateY(d2) + diff * segRange[lastSeg].startPosY);
            } else {
                segRange[lastSeg].computeAngle(t2);
                pos[0] = (float) segRange[lastSeg].getPosX();
                pos[1] = (float) segRange[lastSeg].getPosY();
            }
            return;
        }
        for (int i = 0; i < segRange.length; ++i) {
            Segment seg = segRange[i];
            if (!(t2 <= seg.endTime)) {
                continue;
            }
            if (seg.linear) {
                pos[0] = (float) seg.interpolateX(t2);
                pos[1] = (float) segRange[i].interpolateY(t2);
            } else {
                seg.computeAngle(t2);
                pos[0] = (float) segRange[i].getPosX();
                pos[1] = (float) segRange[i].getPosY();
            }
            return;
        }
    }

    /**
     * Returns only the x component, using the same interpolation and extrapolation as the array
     * versions.
     */
    @Override
    public final double getPos(double t) {
        Segment[] segRange = segments;
        double d2 = segRange[0].startTime;
        if (t < d2) {
            double diff = t - d2;
            if (segRange[0].linear) {
                double position = segRange[0].interpolateX(d2);
                return position + diff * segRange[0].startPosX;
            } else {
                segRange[0].computeAngle(d2);
                double v = segRange[0].getPosX();
                return v + segRange[0].getVelX() * diff;
            }
        }
        if (t > segRange[segRange.length - 1].endTime) {
            d2 = segRange[segRange.length - 1].endTime;
            double diff = t - d2;
            int lastSeg = segRange.length - 1;
            if (segRange[lastSeg].linear) {
                double position = segRange[lastSeg].interpolateX(d2);
                return position + diff * segRange[lastSeg].startPosX;
            }
            segRange[lastSeg].computeAngle(d2);
            return segRange[lastSeg].getPosX() + segRange[lastSeg].getVelX() * diff;
        }
        for (int i = 0; i < segRange.length; ++i) {
            Segment seg = segRange[i];
            if (!(t <= seg.endTime)) {
                continue;
            }
            if (seg.linear) {
                return seg.interpolateX(t);
            }
            seg.computeAngle(t);
            return segRange[i].getPosX();
        }
        // Reached only when t matches no segment, which after the range checks happens for NaN.
        return Double.NaN;
    }

    /**
     * Needs at least two times, a curveType entry for each segment, and an x,y pair in each values
     * row. Segment.arcLookup is shared scratch space, so after construction it holds the table of
     * the last arc built.
     */
    public CurveSpline(int[] curveType, double[] times, double[][] values) {
        timePoints = times;
        segments = new Segment[times.length - 1];
        int caseType = 1;
        int curve = 1;
        for (int i = 0; i < segments.length; ++i) {
            // Type 0 makes a straight segment, and 1 and 2 choose the two arc orientations. Type 3
            // takes the orientation opposite the previous arc choice, which starts as 1, so types
            // 3,3,3 give curves 2,1,2. Any other value reuses the previous curve.
            int type = curveType[i];
            switch (type) {
                case 0 -> curve = 3;
                case 1 -> {
                    caseType = 1;
                    curve = caseType;
                }
                case 2 -> {
                    caseType = 2;
                    curve = caseType;
                }
                case 3 -> {
                    caseType = caseType != 1 ? 1 : 2;
                    curve = caseType;
                }
            }
            double t1 = times[i];
            double t2 = times[i + 1];
            double x1 = values[i][0];
            double y1 = values[i][1];
            double x2 = values[i + 1][0];
            double y2 = values[i + 1][1];
            Segment segment = new Segment();
            segment.linear = false;
            // Curve 1 reverses the arc: its angle runs backward in time, and it bends around the
            // other corner of the box spanned by the two end points.
            segment.reversed = curve == 1;
            segments[i] = segment;
            segment.startTime = t1;
            segment.endTime = t2;
            segment.invDuration = 1. / (segment.endTime - segment.startTime);
            if (3 == curve) {
                segment.linear = true;
            }
            double dx = x2 - x1;
            double dy = y2 - y1;
            // An arc needs both dx and dy to be at least 0.001 in size; a nearly horizontal or
            // vertical step becomes a straight line.
            if (segment.linear || Math.abs(dx) < 0.001 || Math.abs(dy) < 0.001) {
                segment.linear = true;
                segment.startX = x1;
                segment.endX = x2;
                segment.startY = y1;
                segment.endY = y2;
                segment.arcLength = Math.hypot(dy, dx);
                segment.scale = segment.arcLength * segment.invDuration;
                // startPosX and startPosY are reused here as the constant velocity; dx = 10 over 2
                // time units gives 5.
                segment.startPosX = dx / (segment.endTime - segment.startTime);
                segment.startPosY = dy / (segment.endTime - segment.startTime);
                continue;
            }
            segment.arcTable = new double[101];
            // The signs and the corner make the path start at (x1,y1) and end at (x2,y2).
            // Unreversed, angle 0 gives x1 and y2 - dy = y1, and angle pi/2 gives (x2,y2).
            // Reversed, the corner is (x2,y1) and the angle runs from pi/2 to 0.
            segment.deltaX = (segment.reversed ? -1 : 1) * dx;
            segment.deltaY = (segment.reversed ? 1 : -1) * dy;
            segment.startPosX = segment.reversed ? x2 : x1;
            segment.startPosY = segment.reversed ? y1 : y2;
            segment.arcLength = 0;
            double sy = y1 - y2;
            double lastX = 0;
            double lastY = 0;
            int count = 90;
            int numPoints = count + 1;
            double[] linesTable = Segment.arcLookup;
            // Accumulate the arc length of a quarter ellipse in 90 steps
            for (int j = 0; j < numPoints; ++j) {
                double phi = Math.toRadians(j * 90. / count);
                double sinPhi = Math.sin(phi);
                double cosPhi = Math.cos(phi);
                double curX = dx * sinPhi;
                double curY = sy * cosPhi;
                // Index 0 is never written and stays 0 from array creation, so the table always
                // starts at zero length.
                if (j > 0) {
                    segment.arcLength += Math.hypot(curX - lastX, curY - lastY);
                    linesTable[j] = segment.arcLength;
                }
                lastX = curX;
                lastY = curY;
            }
            // scale is arc length per time unit, the constant speed that getVelX and getVelY
            // return.
            segment.scale = segment.arcLength * segment.invDuration;
            for (int j = 0; j < numPoints; ++j) {
                linesTable[j] /= segment.arcLength;
            }
            // Invert the normalized arc length table so equal steps map to equal distances
            for (int tt = 0; tt < segment.arcTable.length; ++tt) {
                double fraction = tt / (segment.arcTable.length - 1.0);
                int bsIndex = Arrays.binarySearch(linesTable, fraction);
                if (bsIndex >= 0) {
                    segment.arcTable[tt] = bsIndex / (double) count;
                } else if (bsIndex == -1) {
                    segment.arcTable[tt] = 0;
                } else {
                    // A negative result encodes the insertion point as -(ins) - 1, so -bsIndex - 2
                    // is the entry just below fraction, and the gap to the next entry is
                    // interpolated. If fraction 0.5 lay midway between entries 44 and 45, the
                    // result would be 44.5 / 90 of the quarter turn.
                    int point = -bsIndex - 2;
                    double originPoint = linesTable[point];
                    double distToPoint = fraction - originPoint;
                    double deltaYwork = linesTable[point + 1] - originPoint;
                    double distInRound = distToPoint / deltaYwork;
                    segment.arcTable[tt] = (point + distInRound) / (double) count;
                }
            }
        }
    }

    /**
     * Straight segments use startX through endY and keep their velocity in startPosX/startPosY.
     * Arcs use the corner in startPosX/startPosY, the signed axes deltaX/deltaY, arcTable, and the
     * sinAngle/cosAngle left by computeAngle.
     */
    public static final class Segment {
        /**
         * Scratch table of 91 cumulative arc lengths, one per degree, filled and normalized by the
         * constructor for each arc segment.
         */
        public static final double[] arcLookup = new double[91];
        public double startTime;
        public double endTime;
        public double invDuration;
        public boolean linear;
        public boolean reversed;
        public double deltaX;
        public double deltaY;
        public double startX;
        public double endX;
        public double startY;
        public double endY;
        public double startPosX;
        public double startPosY;
        public double arcLength;
        public double scale;
        public double sinAngle;
        public double cosAngle;
        public double[] arcTable;

        /**
         * Progress outside 0..1 extrapolates the straight line beyond its end points.
         */
        public final double interpolateX(double t) {
            double deltaTime = t - startTime;
            double progress = deltaTime * invDuration;
            double dltXwork = endX - startX;
            return dltXwork * progress + startX;
        }

        public final double interpolateY(double t) {
            double deltaTime = t - startTime;
            double progress = deltaTime * invDuration;
            double dltYWork = endY - startY;
            return dltYWork * progress + startY;
        }

        /**
         * Uses the angle cached by the last computeAngle call, so that call must come first for
         * the wanted t.
         */
        public final double getPosX() {
            return startPosX + deltaX * sinAngle;
        }

        public final double getPosY() {
            return startPosY + deltaY * cosAngle;
        }

        /**
         * Takes the derivative of the ellipse point with respect to angle and rescales it to
         * length scale, giving constant speed; reversed arcs negate it because their angle
         * decreases as time grows.
         */
        public final double getVelX() {
            double dPosX = deltaX * cosAngle;
            double dPosY = -deltaY * sinAngle;
            double norm = scale / Math.hypot(dPosX, dPosY);
            return reversed ? -dPosX * norm : dPosX * norm;
        }

        public final double getVelY() {
            double dPosX = deltaX * cosAngle;
            double dyPos = -deltaY * sinAngle;
            double norm = scale / Math.hypot(dPosX, dyPos);
            return reversed ? -dyPos * norm : dyPos * norm;
        }

        /**
         * Progress t3 in 0..1, measured from the end for reversed arcs, indexes arcTable with
         * linear interpolation to give a fraction of the quarter turn. For example, t3 = 0.255
         * reads halfway between entries 25 and 26. Progress at or past the ends clamps to 0 or 1,
         * which also keeps index + 1 inside the table.
         */
        public final void computeAngle(double t) {
            double t2 = reversed ? endTime - t : t - startTime;
            double t3 = t2 * invDuration;
            double angle = 0.;
            if (t3 <= 0) {
                angle = 0;
            } else if (t3 >= 1) {
                angle = 1.0;
            } else {
                double lookup = t3 * (arcTable.length - 1);
                int index = (int) lookup;
                double arcDistance = arcTable[index];
                double arcDistDiff = arcTable[index + 1] - arcDistance;
                double offset = lookup - index;
                angle = arcDistance + arcDistDiff * offset;
            }
            angle *= Math.PI / 2;
            sinAngle = Math.sin(angle);
            cosAngle = Math.cos(angle);
        }

    }
}
