/*
 * Holds parallel arrays of ascending stop positions and colours, and resamples them. evaluate
 * finds each requested position's neighbouring stops by binary search and blends their colours. It
 * returns a new set of stops whose fractions are the requested positions array itself. Equality
 * and hash code compare both arrays by content.
 */
package unnamed;

import java.util.Arrays;

public final class GradientStops {
    public final int[] colors;
    public final float[] fractions;

    public GradientStops(float[] fractions, int[] colors) {
        this.fractions = fractions;
        this.colors = colors;
    }

    /**
     * Overwrites this object's arrays in place with the first other.colors.length entries of
     * other, so both arrays here must be at least that long.
     */
    public final void copyFrom(GradientStops other) {
        int index = 0;

        for(int count = other.colors.length; index < count; ++index) {
            this.fractions[index] = other.fractions[index];
            this.colors[index] = other.colors[index];
        }

    }

    // resamples the colours at the given positions, interpolating between neighbouring stops
    public final GradientStops evaluate(float[] positions) {
        int[] result = new int[positions.length];

        for(int i = 0; i < positions.length; ++i) {
            float position = positions[i];
            float[] stops = this.fractions;
            // binarySearch needs fractions sorted ascending; on a miss it returns -(insertion
            // point) - 1, which the next branch turns back into the insertion point.
            int index = Arrays.binarySearch(stops, position);
            int color;
            if (index >= 0) {
                color = this.colors[index];
            } else {
                index = -(index + 1);
                if (index == 0) {
                    color = this.colors[0];
                } else if (index == this.colors.length) {
                    // past the last stop: clamp to the last colour
                    color = this.colors[this.colors.length - 1];
                } else {
                    // With stops {0, 0.5, 1} and position 0.25, the search returns -2 and index
                    // becomes 1. The fraction is then 0.25 / 0.5 = 0.5, halfway between colours 0
                    // and 1.
                    float fraction = (position - stops[index - 1]) / (stops[index] - stops[index - 1]);
                    color = MathUtils.interpolateColor(fraction, this.colors[index - 1], this.colors[index]);
                }
            }

            result[i] = color;
        }

        return new GradientStops(positions, result);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && GradientStops.class == other.getClass()) {
            GradientStops stops = (GradientStops)other;
            return !Arrays.equals(this.fractions, stops.fractions) || !Arrays.equals(this.colors, stops.colors) ? false : true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.fractions) * 31 + Arrays.hashCode(this.colors);
    }
}
