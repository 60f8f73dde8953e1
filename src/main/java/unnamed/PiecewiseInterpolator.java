/*
 * Piecewise-linear curve through sorted time points, where values[i] holds one sample per
 * dimension at timePoints[i]. Values between two points are linear blends of those neighbours.
 * Outside the range, the curve continues along the first or last segment, using getSlopeAt at the
 * end point. Slopes are constant within each segment and are read after clamping x to the range.
 * The array forms of getValue write into the caller's array and use slopeBuffer as scratch space,
 * so slopeBuffer must hold at least one entry per dimension.
 */
package unnamed;

public final class PiecewiseInterpolator extends CurveInterpolator {
    public double[] timePoints;
    /**
     * Row i pairs with timePoints[i]; the number of dimensions is read from row 0.
     */
    public double[][] values;
    /**
     * Scratch space for the end slopes in the array forms of getValue; it is overwritten on every
     * call that extrapolates.
     */
    public double[] slopeBuffer;

    @Override // unnamed.CurveInterpolator
    public final double getSlopeAt(double x) {
        double[] times = this.timePoints;
        int length = times.length;
        // x is clamped into the range, so beyond either end the slope of the first or last segment
        // is returned.
        if (x < times[0]) {
            x = times[0];
        } else if (x >= times[length - 1]) {
            x = times[length - 1];
        }
        for (int i2 = 0; i2 < length - 1; i2++) {
            // The first segment whose right end is at or past x wins, so at an interior point the
            // left segment's slope is used. Example: with times {0,2,4} and values {10,14,6}, x=2
            // gives (14-10)/2 = 2 and x=3 gives (6-14)/2 = -4.
            if (x <= times[i2 + 1]) {
                double d = times[i2 + 1] - times[i2];
                double[][] values = this.values;
                return (values[i2 + 1][0] - values[i2][0]) / d;
            }
        }
        // Reached only with fewer than two time points or a NaN x.
        return 0.0d;
    }

    @Override // unnamed.CurveInterpolator
    public final void getSlopeAt(double x, double[] slope) {
        double[] times = this.timePoints;
        int length = times.length;
        int length2 = this.values[0].length;
        if (x < times[0]) {
            x = times[0];
        } else if (x >= times[length - 1]) {
            x = times[length - 1];
        }
        int i = 0;
        while (true) {
            // With fewer than two points, or a NaN x, slope is left untouched.
            if (i >= length - 1) {
                return;
            }
            if (x <= this.timePoints[i + 1]) {
                double[] times2 = this.timePoints;
                double d = times2[i + 1] - times2[i];
                for (int i2 = 0; i2 < length2; i2++) {
                    double[][] values = this.values;
                    slope[i2] = (values[i + 1][i2] - values[i][i2]) / d;
                }
                return;
            }
            i++;
        }
    }

    @Override // unnamed.CurveInterpolator
    public final double getValue(double x) {
        double[] times = this.timePoints;
        int length = times.length;
        // At or before the first point, the value is extended linearly: with the example data,
        // x=-1 gives 10 + (-1)(2) = 8.
        if (x <= times[0]) {
            return ((x - times[0]) * getSlopeAt(times[0])) + this.values[0][0];
        }
        // With the example data, x=5 gives 6 + (5-4)(-4) = 2.
        if (x >= times[length - 1]) {
            return ((x - times[length - 1]) * getSlopeAt(times[length - 1])) + this.values[length - 1][0];
        }
        for (int i2 = 0; i2 < length - 1; i2++) {
            double[] times2 = this.timePoints;
            // An exact hit on a point returns its stored value without blending.
            if (x == times2[i2]) {
                return this.values[i2][0];
            }
            if (x < times2[i2 + 1]) {
                // d is the fraction of the way through the segment: x=3 gives d=0.5, and 14*0.5 +
                // 6*0.5 = 10.
                double d = (x - times2[i2]) / (times2[i2 + 1] - times2[i2]);
                return (this.values[i2][0] * (1.0d - d)) + (this.values[i2 + 1][0] * d);
            }
        }
        // Reached only for a NaN x, which fails every comparison above.
        return 0.0d;
    }

    @Override // unnamed.CurveInterpolator
    public final void getValue(double x, double[] v) {
        double[] times = this.timePoints;
        int length = times.length;
        int length2 = this.values[0].length;
        if (x <= times[0]) {
            // The end slope fills slopeBuffer, and then each dimension is extended from the first
            // row.
            this.getSlopeAt(times[0], this.slopeBuffer);
            for (int i3 = 0; i3 < length2; i3++) {
                v[i3] = this.values[0][i3] + ((x - this.timePoints[0]) * this.slopeBuffer[i3]);
            }
            return;
        }
        if (x >= times[length - 1]) {
            this.getSlopeAt(times[length - 1], this.slopeBuffer);
            for (int i4 = 0; i4 < length2; i4++) {
                v[i4] = this.values[length - 1][i4] + ((x - this.timePoints[length - 1]) * this.slopeBuffer[i4]);
            }
            return;
        }
        for (int i5 = 0; i5 < length - 1; i5++) {
            // At an exact point the row is copied; the blend below then runs with d=0, writes that
            // same row again and returns.
            if (x == this.timePoints[i5]) {
                for (int i6 = 0; i6 < length2; i6++) {
                    v[i6] = this.values[i5][i6];
                }
            }
            if (x < this.timePoints[i5 + 1]) {
                double d = (x - times[i5]) / (times[i5 + 1] - times[i5]);
                for (int i7 = 0; i7 < length2; i7++) {
                    v[i7] = (this.values[i5][i7] * (1.0d - d)) + (this.values[i5 + 1][i7] * d);
                }
                return;
            }
        }
    }

    @Override // unnamed.CurveInterpolator
    public final void getValue(double x, float[] v) {
        // Same steps as the double[] form, with each result narrowed to float.
        double[] times = this.timePoints;
        int length = times.length;
        int length2 = this.values[0].length;
        if (x <= times[0]) {
            this.getSlopeAt(times[0], this.slopeBuffer);
            for (int i2 = 0; i2 < length2; i2++) {
                v[i2] = (float) (this.values[0][i2] + ((x - this.timePoints[0]) * this.slopeBuffer[i2]));
            }
            return;
        }
        if (x >= times[length - 1]) {
            this.getSlopeAt(times[length - 1], this.slopeBuffer);
            for (int i3 = 0; i3 < length2; i3++) {
                v[i3] = (float) (this.values[length - 1][i3] + ((x - this.timePoints[length - 1]) * this.slopeBuffer[i3]));
            }
            return;
        }
        for (int i4 = 0; i4 < length - 1; i4++) {
            if (x == this.timePoints[i4]) {
                for (int i5 = 0; i5 < length2; i5++) {
                    v[i5] = (float) this.values[i4][i5];
                }
            }
            if (x < this.timePoints[i4 + 1]) {
                double d = (x - times[i4]) / (times[i4 + 1] - times[i4]);
                for (int i6 = 0; i6 < length2; i6++) {
                    v[i6] = (float) ((this.values[i4 + 1][i6] * d) + ((1.0d - d) * this.values[i4][i6]));
                }
                return;
            }
        }
    }

    @Override // unnamed.CurveInterpolator
    public final double[] getTimePoints() {
        // Returns the stored array itself, so changes made through it alter the curve.
        return this.timePoints;
    }
}
