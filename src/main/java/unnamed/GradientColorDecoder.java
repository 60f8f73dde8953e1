/*
 * Decodes a gradient from a flat run of JSON numbers into GradientStops. The numbers, bare or
 * inside an array, are first collected as floats and then read in groups of four (position, red,
 * green, blue, channels 0–1) as opaque color stops. Any values after those groups are
 * position/alpha pairs. When they are present, both position lists are merged into one sorted
 * list. Each merged position then gets RGB from the color stops and alpha from the opacity stops,
 * interpolating wherever a list has no entry at that position. The stopCount field keeps its value
 * between calls and controls how many groups of four are read.
 */
package unnamed;

import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The json format for gradients:
//    [0%,r,g,b,  25%,r,g,b,  ...,  100%,r,g,b,  opacity stops]
// opacity stops have no rgb values, only a position followed by an alpha value:
//    [..., position, alpha, ...]
public final  class GradientColorDecoder implements ValueLoader {
    /**
     * Number of color stops to read; a value of -1 is replaced by the value count divided by four,
     * and the single-stop case sets it to 2.
     */
    public int stopCount;

    @Override
    public final Object load(JsonReader2 reader, float scale) throws IOException {
        List<Float> raw = new ArrayList();
        // The flag also decides whether endArray must be called after the values are read.
        boolean jsonIsArray = reader.peek() == JsonReader2.Token.BEGIN_ARRAY;
        if (jsonIsArray) {
            reader.beginArray();
        }

        while (reader.hasNext()) {
            raw.add((float) reader.nextDouble());
        }

        // a single stop at position 1 becomes two stops of the same color
        if (raw.size() == 4 && (Float) raw.get(0) == 1.0F) {
            // Example: [1, 0.2, 0.4, 0.6] becomes [0, 0.2, 0.4, 0.6, 1, 0.2, 0.4, 0.6], the same
            // color at both ends.
            raw.set(0, 0.0F);
            raw.add(1.0F);
            raw.add((Float) raw.get(1));
            raw.add((Float) raw.get(2));
            raw.add((Float) raw.get(3));
            this.stopCount = 2;
        }

        if (jsonIsArray) {
            reader.endArray();
        }

        if (this.stopCount == -1) {
            this.stopCount = raw.size() / 4;
        }

        float[] fractions = new float[this.stopCount];
        int[] colors = new int[this.stopCount];
        int r = 0;
        int g = 0;
        int b;

        int endIndex;
        // Only the first stopCount*4 values are walked, and endIndex is left at that count, which
        // marks where the opacity pairs start.
        for (endIndex = 0; endIndex < this.stopCount * 4; ++endIndex) {
            int index = endIndex / 4;
            double value = (double) (Float) raw.get(endIndex);
            switch (endIndex % 4) {
                case 0:
                    // A position not above the previous one is moved 0.01 past its own value, so
                    // positions 0.5, 0.5 become 0.5, 0.51.
                    if (index > 0 && fractions[index - 1] >= (float) value) {
                        fractions[index] = (float) value + 0.01F;
                    } else {
                        fractions[index] = (float) value;
                    }
                    break;
                case 1:
                    // Channels are scaled from 0–1 and truncated, so 0.5 gives 127; the color is
                    // stored with alpha 255 once blue completes the group.
                    r = (int) (value * 255.0D);
                    break;
                case 2:
                    g = (int) (value * 255.0D);
                    break;
                case 3:
                    b = (int) (value * 255.0D);
                    colors[index] = Color.argb(255, r, g, b);
            }
        }

        GradientStops gradient = new GradientStops(fractions, colors);
        if (raw.size() > endIndex) {
            int opacityCount = (raw.size() - endIndex) / 2;
            float[] opacityPositions = new float[opacityCount];
            float[] opacities = new float[opacityCount];
            int opacityIndex = 0;

            for (int index = endIndex; index < raw.size(); ++index) {
                // endIndex is a multiple of four, so even absolute indexes hold positions and odd
                // ones hold alphas.
                if (index % 2 == 0) {
                    opacityPositions[opacityIndex] = (Float) raw.get(index);
                } else {
                    opacities[opacityIndex] = (Float) raw.get(index);
                    ++opacityIndex;
                }
            }

            float[] mPositions = gradient.positions;
            if (mPositions.length == 0) {
                mPositions = opacityPositions;
            } else if (opacityCount != 0) {
                int mergedLength = mPositions.length + opacityCount;
                float[] merged = new float[mergedLength];
                int duplicates = 0;
                int fractionsIndex = 0;
                int opacityPositionsIndex = 0;

                // Two-way merge of ascending lists that takes the smaller head each time, with NaN
                // marking an exhausted list. Color [0, 1] and opacity [0, 0.5, 1] give [0, 0.5, 1]
                // with two duplicates.
                for (int mergeIndex = 0; mergeIndex < mergedLength; ++mergeIndex) {
                    float fraction = fractionsIndex < mPositions.length ? mPositions[fractionsIndex] : Float.NaN;
                    float opacityPosition = opacityPositionsIndex < opacityCount ? opacityPositions[opacityPositionsIndex] : Float.NaN;
                    if (!Float.isNaN(opacityPosition) && !(fraction < opacityPosition)) {
                        if (!Float.isNaN(fraction) && !(opacityPosition < fraction)) {
                            // a position found in both lists is kept once
                            merged[mergeIndex] = fraction;
                            ++fractionsIndex;
                            ++opacityPositionsIndex;
                            ++duplicates;
                        } else {
                            merged[mergeIndex] = opacityPosition;
                            ++opacityPositionsIndex;
                        }
                    } else {
                        merged[mergeIndex] = fraction;
                        ++fractionsIndex;
                    }
                }

                // Each duplicate leaves one unused slot at the end, so the array is trimmed by the
                // duplicate count.
                if (duplicates == 0) {
                    mPositions = merged;
                } else {
                    mPositions = Arrays.copyOf(merged, mergedLength - duplicates);
                }
            }

            int length = mPositions.length;
            int[] mColors = new int[length];

            for (int i = 0; i < length; ++i) {
                float position = mPositions[i];
                // Both binary searches rely on fractions and opacityPositions being ascending.
                int colorIndex = Arrays.binarySearch(fractions, position);
                int opacityStop = Arrays.binarySearch(opacityPositions, position);
                int[] stopColors = gradient.colors;
                // A color-stop position that is either absent from the opacity stops or equal to
                // the first one keeps its RGB and takes its alpha from the opacity stops.
                if (colorIndex >= 0 && opacityStop <= 0) {
                    int color = stopColors[colorIndex];
                    int textColor;
                    findOpacity:
                    {
                        // With fewer than two opacity stops, or at or before the first one,
                        // opacities[0] applies.
                        if (opacityCount >= 2 && !(position <= opacityPositions[0])) {
                            for (int stop = 1; stop < opacityCount; ++stop) {
                                float startFraction = opacityPositions[stop];
                                // Advances to the first opacity stop at or after the position, but
                                // never past the last stop; past the last stop, that stop's alpha
                                // is used unchanged.
                                if (startFraction < position && stop != opacityCount - 1) {
                                    continue;
                                }

                                float position2;
                                if (startFraction <= position) {
                                    position2 = opacities[stop];
                                } else {
                                    int previous = stop - 1;
                                    float previousPosition = opacityPositions[previous];
                                    // Example: at position 0.5 between opacity stops at 0 and 1,
                                    // lerp receives the fraction (0.5 - 0) / (1 - 0) = 0.5.
                                    position2 = GeometryUtils.lerp(opacities[previous], opacities[stop], (position - previousPosition) / (startFraction - previousPosition));
                                }

                                textColor = Color.argb((int) (position2 * 255.0F), Color.red(color), Color.green(color), Color.blue(color));
                                break findOpacity;
                            }
                            // The last-stop check always breaks the loop when opacityCount is at
                            // least 2, so this throw is not reached.
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        textColor = Color.argb((int) (opacities[0] * 255.0F), Color.red(color), Color.green(color), Color.blue(color));
                    }
                    mColors[i] = textColor;
                } else {
                    // A negative search result r becomes its insertion point -(r + 1), the index
                    // of the next opacity stop.
                    if (opacityStop < 0) {
                        opacityStop++;
                        opacityStop = -opacityStop;
                    }

                    float alpha = opacities[opacityStop];
                    int textColor;
                    findColor:
                    {
                        if (stopColors.length >= 2 && position != fractions[0]) {
                            for (int stop = 1; stop < this.stopCount; ++stop) {
                                float startFraction = fractions[stop];
                                if (startFraction < position && stop != this.stopCount - 1) {
                                    continue;
                                }

                                // At or past the last color stop, that stop's RGB is used with
                                // this alpha.
                                if (stop == this.stopCount - 1 && position >= startFraction) {
                                    textColor = Color.argb((int) (alpha * 255.0F), Color.red(stopColors[stop]), Color.green(stopColors[stop]), Color.blue(stopColors[stop]));
                                    break findColor;
                                }

                                int previous = stop - 1;
                                float previousFraction = fractions[previous];
                                int endColor = stopColors[stop];
                                // Blends the neighbouring stops by how far the position lies
                                // between them; for example, 0.25 between stops at 0 and 0.5 gives
                                // 0.5.
                                int color = AlphaMath.interpolateColor((position - previousFraction) / (startFraction - previousFraction), stopColors[previous], endColor);
                                textColor = Color.argb((int) (alpha * 255.0F), Color.red(color), Color.green(color), Color.blue(color));
                                break findColor;
                            }
                            throw new IllegalArgumentException("Unreachable code.");
                        }
                        // With one color stop, or exactly at the first one, stopColors[0] is taken
                        // as it is.
                        textColor = stopColors[0];
                    }
                    mColors[i] = textColor;
                }
            }

            gradient = new GradientStops(mPositions, mColors);
        }
        return gradient;
    }
}
