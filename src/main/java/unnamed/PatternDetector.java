/*
 * Holds scratch arrays and static helpers for a one-dimensional reader. isFinderPattern judges
 * four integer counts by their proportions. decrementMinIndex and incrementMaxIndex pick an index
 * from a float array and adjust the integer array at that same index.
 */
package unnamed;

public abstract class PatternDetector extends OneDReader {
    public final int[] counts = new int[4];
    public final int[] ratios = new int[8];
    public final float[] variances = new float[4];
    /**
     * Sized from ratios, so this array and minCounts both get four entries.
     */
    public final int[] maxCounts = new int[ratios.length / 2];
    public final int[] minCounts = new int[ratios.length / 2];
    public final float[] lastCounts = new float[4];

    /**
     * Finds the first index of the smallest value among the first countedArray.length entries of
     * counts and decrements countedArray there. Ties keep the earlier index, and counts must be at
     * least as long as countedArray.
     */
    public static void decrementMinIndex(float[] counts, int[] countedArray) {

        int minIndex = 0;
        float minCount = counts[minIndex];
        for (int i = 1; i < countedArray.length; i++) {
            if (counts[i] < minCount) {
                minIndex = i;
                minCount = counts[i];
            }
        }
        countedArray[minIndex]--;
    }

    /**
     * Mirrors decrementMinIndex: the first index holding the largest value gets incremented.
     */
    public static void incrementMaxIndex(float[] counts, int[] countedArray) {

        int maxIndex = 0;
        float maxCount = counts[maxIndex];
        for (int i = 1; i < countedArray.length; i++) {
            if (counts[i] > maxCount) {
                maxIndex = i;
                maxCount = counts[i];
            }
        }
        countedArray[maxIndex]++;
    }

    public static boolean isFinderPattern(int[] counts) {
        boolean result = false;
        int firstTwoSum = counts[0] + counts[1];
        // The first two counts must make up a bounded share of the total,
        // and no count may reach ten times the smallest one.
        float ratio = (float) firstTwoSum / (counts[2] + firstTwoSum + counts[3]);
        // Example: {5, 4, 1, 1} gives 9/11 ≈ 0.818, which is inside the range. Its maximum of 5 is
        // below 1 × 10, so it passes. {4, 3, 1, 1} gives 7/9 ≈ 0.778 and fails.
        if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            int minCounter = Integer.MAX_VALUE;
            int maxCounter = Integer.MIN_VALUE;
            for (int counter : counts) {
                if (counter > maxCounter) {
                    maxCounter = counter;
                }
                if (counter < minCounter) {
                    minCounter = counter;
                }
            }
            // A zero count makes the bound 0, so nonnegative counts then fail.
            if (maxCounter < minCounter * 10) {
                result = true;
            }
        }
        return result;
    }
}
