/*
 * Locates candidate finder patterns in a BitMatrix: runs of set, unset, set, unset and set cells
 * whose widths keep a 1:1:3:1:1 ratio. A caller hands handlePossibleCenter a row, the end column
 * and the five run widths it found horizontally. The method rechecks the same pattern vertically,
 * then horizontally through the refined centre, then along the diagonal, reusing one scratch array
 * for each pass. Accepted centres are merged into a nearby stored candidate or appended as a new
 * one, and isConfirmed then judges whether enough candidates were seen at least twice with similar
 * module sizes.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

public final class FinderPatternFinder {
    /**
     * Shared comparator that orders FinderPattern objects by estimatedModuleSize, smallest first.
     */
    public static final SizeComparator sizeComparator = new SizeComparator();
    public boolean dirty;
    public final BitMatrix image;
    /**
     * Holds FinderPattern candidates; entries are replaced in place when merged, so a candidate's
     * count records how many accepted hits it has absorbed.
     */
    public final ArrayList possibleCenters;
    /**
     * Scratch run widths overwritten by each check in handlePossibleCenter; it is cleared with
     * Arrays.fill before each pass, so its contents only mean something within one pass.
     */
    public final int[] stateCount;
    /**
     * May be null; new candidates are reported to it only when it is set, and merged candidates
     * are never reported.
     */
    public final ResultPointSink sink;

    public FinderPatternFinder(BitMatrix bitMatrix, ResultPointSink resultPointSink) {
        this.image = bitMatrix;
        this.possibleCenters = new ArrayList();
        this.stateCount = new int[5];
        this.sink = resultPointSink;
    }

    /**
     * Takes the index just past the last run and walks back over runs 4 and 3 to the end of the
     * centre run, then back half its width. Example: end 20 with widths {2,2,6,2,2} gives 20 - 2 -
     * 2 - 3 = 13.0.
     */
    public static float centerFromEnd(int i, int[] iArr) {
        return (i - iArr[4]) - iArr[3] - iArr[2] / 2.0f;
    }

    /**
     * Checks that five run widths fit 1:1:3:1:1: the module size is the total over 7, each outer
     * run may differ from it by under half a module, and the centre run may differ from three
     * modules by under one and a half modules.
     */
    public static boolean isFinderRatio(int[] states) {
        int totalFinderWidth = 0;
        for (int i = 0; i < 5; i++) {
            int width = states[i];
            // A zero-width run means one of the five bands is missing, so the pattern is rejected
            // at once.
            if (width == 0) {
                return false;
            }
            totalFinderWidth += width;
        }
        // Fewer than 7 cells cannot give each of the 7 modules at least one cell.
        if (totalFinderWidth < 7) {
            return false;
        }
        // Example: {2,2,6,2,2} totals 14, so module 2 and variance 1; every difference is 0 and
        // the test passes, while {1,3,6,2,2} fails because |2 - 1| = 1 is not below 1.
        float moduleSize = totalFinderWidth / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        return Math.abs(moduleSize - ((float) states[0])) < maxVariance && Math.abs(moduleSize - ((float) states[1])) < maxVariance && Math.abs((moduleSize * 3.0f) - ((float) states[2])) < 3.0f * maxVariance && Math.abs(moduleSize - ((float) states[3])) < maxVariance && Math.abs(moduleSize - ((float) states[4])) < maxVariance;
    }

    /**
     * Squared Euclidean distance between two pattern centres in double precision; no square root
     * is taken, which keeps the ordering of distances unchanged.
     */
    public static double distanceSquared(FinderPattern pattern1, FinderPattern pattern2) {
        double xDiff = pattern1.x - pattern2.x;
        double yDiff = pattern1.y - pattern2.y;
        return (yDiff * yDiff) + (xDiff * xDiff);
    }

    /**
     * Returns true when the candidate passes all three cross checks and is stored, either merged
     * or new; any failed check returns false and leaves possibleCenters untouched. Here stateCount
     * holds the caller's horizontal widths and col is the index just past its fifth run.
     */
    public final boolean handlePossibleCenter(int row, int col, int[] stateCount) {
        float centerX = Float.NaN;
        // The horizontal total and centre width are read before the scratch field is cleared; the
        // centre width caps every outer run found in the vertical and horizontal passes.
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        int centerCol = (int) centerFromEnd(col, stateCount);
        int maxCount = stateCount[2];
        BitMatrix image = this.image;
        int maxI = image.height;
        int[] scratch = this.stateCount;
        Arrays.fill(scratch, 0);
        float centerRow = Float.NaN;
        int i = row;
        // Vertical pass: walk up from row through the centre run, then the unset run above it,
        // then the set run above that; the two outer runs stop as soon as they exceed maxCount.
        while (i >= 0 && image.get(centerCol, i)) {
            scratch[2] = scratch[2] + 1;
            i--;
        }
        // Reaching the top edge inside the centre run leaves no room for the outer runs, so the
        // candidate fails.
        if (i >= 0) {
            while (i >= 0 && !image.get(centerCol, i)) {
                scratch[1] = scratch[1] + 1;
                if (scratch[1] > maxCount) {
                    break;
                }
                i--;
            }
            if (i >= 0 && scratch[1] <= maxCount) {
                while (i >= 0 && image.get(centerCol, i)) {
                    scratch[0] = scratch[0] + 1;
                    if (scratch[0] > maxCount) {
                        break;
                    }
                    i--;
                }
                if (scratch[0] <= maxCount) {
                    // The walk down starts at row + 1 because row itself was already counted into
                    // the centre run; on the way down the outer runs stop on reaching maxCount.
                    int i2 = row + 1;
                    while (i2 < maxI && image.get(centerCol, i2)) {
                        scratch[2] = scratch[2] + 1;
                        i2++;
                    }
                    // Hitting the bottom edge before the lower unset run begins also fails the
                    // candidate.
                    if (i2 != maxI) {
                        while (i2 < maxI && !image.get(centerCol, i2)) {
                            scratch[3] = scratch[3] + 1;
                            if (scratch[3] >= maxCount) {
                                break;
                            }
                            i2++;
                        }
                        if (i2 != maxI && scratch[3] < maxCount) {
                            while (i2 < maxI && image.get(centerCol, i2)) {
                                scratch[4] = scratch[4] + 1;
                                if (scratch[4] >= maxCount) {
                                    break;
                                }
                                i2++;
                            }
                            int totalModuleSize2 = scratch[4];
                            // The vertical widths must total within 40% of the horizontal total
                            // (five times the difference under twice the total) and pass
                            // isFinderRatio. Example: a horizontal total of 14 allows a vertical
                            // total from 9 to 19.
                            if (totalModuleSize2 < maxCount && Math.abs(((((scratch[0] + scratch[1]) + scratch[2]) + scratch[3]) + totalModuleSize2) - stateCountTotal) * 5 < stateCountTotal * 2 && isFinderRatio(scratch)) {
                                // The vertical centre, truncated to int, becomes the row used by
                                // the horizontal pass.
                                centerRow = centerFromEnd(i2, scratch);
                            }
                        }
                    }
                }
            }
        }
        // Horizontal pass: the same walk runs along row realCenterRow from centerCol, so the
        // centre column is re-derived on the corrected row.
        if (!Float.isNaN(centerRow)) {
            int realCenterRow = (int) centerRow;
            int maxCount2 = stateCount[2];
            int maxJ = image.width;
            int[] scratch2 = this.stateCount;
            Arrays.fill(scratch2, 0);
            int j = centerCol;
            while (j >= 0 && image.get(j, realCenterRow)) {
                scratch2[2] = scratch2[2] + 1;
                j--;
            }
            if (j >= 0) {
                while (j >= 0 && !image.get(j, realCenterRow)) {
                    scratch2[1] = scratch2[1] + 1;
                    if (scratch2[1] > maxCount2) {
                        break;
                    }
                    j--;
                }
                if (j >= 0 && scratch2[1] <= maxCount2) {
                    while (j >= 0 && image.get(j, realCenterRow)) {
                        scratch2[0] = scratch2[0] + 1;
                        if (scratch2[0] > maxCount2) {
                            break;
                        }
                        j--;
                    }
                    if (scratch2[0] <= maxCount2) {
                        int i22 = centerCol + 1;
                        while (i22 < maxJ && image.get(i22, realCenterRow)) {
                            scratch2[2] = scratch2[2] + 1;
                            i22++;
                        }
                        if (i22 != maxJ) {
                            while (i22 < maxJ && !image.get(i22, realCenterRow)) {
                                scratch2[3] = scratch2[3] + 1;
                                if (scratch2[3] >= maxCount2) {
                                    break;
                                }
                                i22++;
                            }
                            if (i22 != maxJ && scratch2[3] < maxCount2) {
                                while (i22 < maxJ && image.get(i22, realCenterRow)) {
                                    scratch2[4] = scratch2[4] + 1;
                                    if (scratch2[4] >= maxCount2) {
                                        break;
                                    }
                                    i22++;
                                }
                                int colEnd = scratch2[4];
                                // This pass is stricter than the vertical one: five times the
                                // difference must be under the total itself, so a total of 14
                                // allows only 12 to 16.
                                if (colEnd < maxCount2 && Math.abs(((((scratch2[0] + scratch2[1]) + scratch2[2]) + scratch2[3]) + colEnd) - stateCountTotal) * 5 < stateCountTotal && isFinderRatio(scratch2)) {
                                    centerX = centerFromEnd(i22, scratch2);
                                }
                            }
                        }
                    }
                }
            }
            // Diagonal pass: count set, unset and set runs up and to the left from the refined
            // centre, then continue down and to the right; no maxCount cap applies here, and each
            // run must be non-empty.
            if (!Float.isNaN(centerX)) {
                int realCenterCol = (int) centerX;
                int[] old = this.stateCount;
                Arrays.fill(old, 0);
                int diagonal = 0;
                while (realCenterRow >= diagonal && realCenterCol >= diagonal && image.get(realCenterCol - diagonal, realCenterRow - diagonal)) {
                    old[2] = old[2] + 1;
                    diagonal++;
                }
                // An empty run on the up-left side means the diagonal did not cross the expected
                // band, so the candidate is dropped.
                if (old[2] != 0) {
                    while (realCenterRow >= diagonal && realCenterCol >= diagonal && !image.get(realCenterCol - diagonal, realCenterRow - diagonal)) {
                        old[1] = old[1] + 1;
                        diagonal++;
                    }
                    if (old[1] != 0) {
                        while (realCenterRow >= diagonal && realCenterCol >= diagonal && image.get(realCenterCol - diagonal, realCenterRow - diagonal)) {
                            old[0] = old[0] + 1;
                            diagonal++;
                        }
                        if (old[0] != 0) {
                            int maxI2 = image.height;
                            int maxJ2 = image.width;
                            // One offset walks on along the diagonal through all three runs
                            int i3 = 1;
                            for (; realCenterRow + i3 < maxI2 && realCenterCol + i3 < maxJ2 && image.get(realCenterCol + i3, realCenterRow + i3); i3++) {
                                old[2] = old[2] + 1;
                            }
                            for (; realCenterRow + i3 < maxI2 && realCenterCol + i3 < maxJ2 && !image.get(realCenterCol + i3, realCenterRow + i3); i3++) {
                                old[3] = old[3] + 1;
                            }
                            // Runs 3 and 4 on the down-right side are checked as soon as each
                            // finishes, so the scan stops early when either band is missing.
                            if (old[3] == 0) {
                                return false;
                            }
                            for (; realCenterRow + i3 < maxI2 && realCenterCol + i3 < maxJ2 && image.get(realCenterCol + i3, realCenterRow + i3); i3++) {
                                old[4] = old[4] + 1;
                            }
                            if (old[4] == 0) {
                                return false;
                            }
                            // The widths are re-totalled and re-tested for zero runs before the
                            // ratio check.
                            int oldCount = 0;
                            for (int state : old) {
                                if (state == 0) {
                                    return false;
                                }
                                oldCount += state;
                            }
                            if (oldCount < 7) {
                                return false;
                            }
                            float moduleSize = oldCount / 7.0f;
                            // The diagonal ratio test is looser than isFinderRatio: the allowed
                            // variance is module / 1.333, about three quarters of a module.
                            // Example: total 14 gives module 2 and variance about 1.5, so an outer
                            // run of 3 still passes.
                            float maxVariance = moduleSize / 1.333f;
                            if (Math.abs(moduleSize - ((float) old[0])) < maxVariance && Math.abs(moduleSize - ((float) old[1])) < maxVariance && Math.abs((moduleSize * 3.0f) - ((float) old[2])) < 3.0f * maxVariance && Math.abs(moduleSize - ((float) old[3])) < maxVariance && Math.abs(moduleSize - ((float) old[4])) < maxVariance) {
                                // The module size comes from the caller's horizontal total, not
                                // from the diagonal widths.
                                float estimatedModuleSize = stateCountTotal / 7.0f;
                                // A hit merges into the first stored centre that lies within one
                                // module size in both x and y and whose module size differs by at
                                // most 1 or by at most that centre's own size.
                                for (int index = 0; index < this.possibleCenters.size(); index++) {
                                    FinderPattern center = (FinderPattern) this.possibleCenters.get(index);
                                    float otherModuleSize = Math.abs(centerRow - center.y);
                                    if (otherModuleSize <= estimatedModuleSize && Math.abs(centerX - center.x) <= estimatedModuleSize) {
                                        float moduleSize2 = center.estimatedModuleSize;
                                        float moduleSizeDiff = Math.abs(estimatedModuleSize - moduleSize2);
                                        if (moduleSizeDiff <= 1.0f || moduleSizeDiff <= moduleSize2) {
                                            float x = center.x;
                                            float y = center.y;
                                            int count = center.count;
                                            int i6 = count + 1;
                                            float estimatedModuleSize2 = center.estimatedModuleSize;
                                            // The stored centre becomes the count-weighted average
                                            // of position and module size, with count raised by
                                            // one. Example: centre (10, 10), size 2, count 1
                                            // merged with (11, 12), size 2.2 gives (10.5, 11),
                                            // size 2.1, count 2.
                                            this.possibleCenters.set(index, new FinderPattern(((count * x) + centerX) / i6, ((y * count) + centerRow) / i6, ((estimatedModuleSize2 * count) + estimatedModuleSize) / i6, i6));
                                            return true;
                                        }
                                    }
                                }
                                // No nearby centre matched, so the hit is stored with count 1 and
                                // reported to the sink if one is set.
                                FinderPattern point = new FinderPattern(centerX, centerRow, estimatedModuleSize, 1);
                                this.possibleCenters.add(point);
                                ResultPointSink resultPointSink = this.sink;
                                if (resultPointSink != null) {
                                    resultPointSink.addPoint(point);
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when at least three candidates have count 2 or more and the summed
     * deviation of the candidates' module sizes from the average is at most 5% of the confirmed
     * candidates' total size.
     */
    public final boolean isConfirmed() {
        int max = this.possibleCenters.size();
        float totalDeviation = 0.0f;
        float totalModuleSize = 0.0f;
        int confirmedCount = 0;
        Iterator it = this.possibleCenters.iterator();
        while (it.hasNext()) {
            FinderPattern possibleCenter = (FinderPattern) it.next();
            if (possibleCenter.count >= 2) {
                confirmedCount++;
                totalModuleSize += possibleCenter.estimatedModuleSize;
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        // The average divides the confirmed total by the number of all candidates, and the
        // deviation below runs over all of them too. Example: three confirmed centres of size 2
        // and no others give average 2, deviation 0 and a true result.
        float average = totalModuleSize / max;
        Iterator it2 = this.possibleCenters.iterator();
        while (it2.hasNext()) {
            FinderPattern possibleCenter2 = (FinderPattern) it2.next();
            totalDeviation += Math.abs(possibleCenter2.estimatedModuleSize - average);
        }
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    public static final class SizeComparator implements Comparator, Serializable {
        @Override // java.util.Comparator
        public final int compare(Object o1, Object o2) {
            FinderPattern center1 = (FinderPattern) o1;
            FinderPattern center2 = (FinderPattern) o2;
            return Float.compare(center1.estimatedModuleSize, center2.estimatedModuleSize);
        }
    }
}
