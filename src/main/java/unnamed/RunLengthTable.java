package unnamed;

public final class RunLengthTable {
    /**
     * One row of eight run lengths per entry of MapBase.bitCodes, filled once at class load.
     */
    public static final float[][] table = new float[2787][8];

    static {
        // Splits each packed code into eight runs of equal bits, stored from the last column back, scaled by 1/17
        for (int i = 0; i < 2787; i++) {
            int code = MapBase.bitCodes[i];
            int currentBit = code & 1;
            for (int t = 0; t < 8; t++) {
                int bit;
                int count = 0;
                while (true) {
                    bit = code & 1;
                    if (bit != currentBit) {
                        break;
                    }
                    count += 1;
                    code >>= 1;
                }
                // A run of 17 equal bits stores 1.0; a run of 4 stores about 0.235.
                table[i][7 - t] = ((float) count) / 17;
                // The next run counts the opposite bit, the one that ended this run.
                currentBit = bit;
            }
        }
    }
}
