/*
 * Describes each of 48 fixed symbol versions: overall width and height, data width and height, and
 * an error-correction block layout from which the constructor derives totalCodewords. VERSIONS
 * lists them in order, so VERSIONS[i] holds version i + 1. Versions 1 to 24 have equal width and
 * height, and versions 25 to 48 do not. Every entry except version 24 uses a single block group;
 * version 24 uses the two-group EcBlocks constructor.
 */
package unnamed;

public final class SymbolVersion {
    public final int version;
    public final int width;
    public final int height;
    public final int dataWidth;
    public final int dataHeight;
    public final EcBlocks ecBlocks;
    /**
     * Data plus error-correction codewords over every block, computed once in the constructor.
     */
    public final int totalCodewords;

    public SymbolVersion(final int versionNum,
                    final int width,
                    final int height,
                    final int dataWidth,
                    final int dataHeight,
                    final EcBlocks ecBlocks) {
        this.version = versionNum;
        this.width = width;
        this.height = height;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;

        // Calculate the total number of codewords
        int total = 0;
        // ecBlocks must be non-null, since it is read right after assignment. Each group adds
        // count * (data + ec), with one ec count shared by all groups. Version 1 gives 1 * (3 + 5)
        // = 8. Version 15 gives 2 * (102 + 42) = 288. Version 24 gives 8 * (156 + 62) + 2 * (155 +
        // 62) = 1744 + 434 = 2178.
        int ecCodewords = ecBlocks.ecCodewordsPerBlock;
        // blocks holds one or two groups, depending on which EcBlocks constructor built it.
        for (final EcBlock ecBlock : ecBlocks.blocks) {
            total += ecBlock.count * (ecBlock.dataCodewordsPerBlock + ecCodewords);
        }
        this.totalCodewords = total;
    }

    @Override
    public String toString() {
        // Only the version number is printed, so version 24 gives "24".
        return String.valueOf(version);
    }

    /** All known symbol versions with their sizes and block layout. */
    public static final SymbolVersion[] VERSIONS = {
            new SymbolVersion(1, 10, 10, 8, 8, new EcBlocks(5, new EcBlock(1, 3))),
            new SymbolVersion(2, 12, 12, 10, 10, new EcBlocks(7, new EcBlock(1, 5))),
            new SymbolVersion(3, 14, 14, 12, 12, new EcBlocks(10, new EcBlock(1, 8))),
            new SymbolVersion(4, 16, 16, 14, 14, new EcBlocks(12, new EcBlock(1, 12))),
            new SymbolVersion(5, 18, 18, 16, 16, new EcBlocks(14, new EcBlock(1, 18))),
            new SymbolVersion(6, 20, 20, 18, 18, new EcBlocks(18, new EcBlock(1, 22))),
            new SymbolVersion(7, 22, 22, 20, 20, new EcBlocks(20, new EcBlock(1, 30))),
            new SymbolVersion(8, 24, 24, 22, 22, new EcBlocks(24, new EcBlock(1, 36))),
            new SymbolVersion(9, 26, 26, 24, 24, new EcBlocks(28, new EcBlock(1, 44))),
            new SymbolVersion(10, 32, 32, 14, 14, new EcBlocks(36, new EcBlock(1, 62))),
            new SymbolVersion(11, 36, 36, 16, 16, new EcBlocks(42, new EcBlock(1, 86))),
            new SymbolVersion(12, 40, 40, 18, 18, new EcBlocks(48, new EcBlock(1, 114))),
            new SymbolVersion(13, 44, 44, 20, 20, new EcBlocks(56, new EcBlock(1, 144))),
            new SymbolVersion(14, 48, 48, 22, 22, new EcBlocks(68, new EcBlock(1, 174))),
            new SymbolVersion(15, 52, 52, 24, 24, new EcBlocks(42, new EcBlock(2, 102))),
            new SymbolVersion(16, 64, 64, 14, 14, new EcBlocks(56, new EcBlock(2, 140))),
            new SymbolVersion(17, 72, 72, 16, 16, new EcBlocks(36, new EcBlock(4, 92))),
            new SymbolVersion(18, 80, 80, 18, 18, new EcBlocks(48, new EcBlock(4, 114))),
            new SymbolVersion(19, 88, 88, 20, 20, new EcBlocks(56, new EcBlock(4, 144))),
            new SymbolVersion(20, 96, 96, 22, 22, new EcBlocks(68, new EcBlock(4, 174))),
            new SymbolVersion(21, 104, 104, 24, 24, new EcBlocks(56, new EcBlock(6, 136))),
            new SymbolVersion(22, 120, 120, 18, 18, new EcBlocks(68, new EcBlock(6, 175))),
            new SymbolVersion(23, 132, 132, 20, 20, new EcBlocks(62, new EcBlock(8, 163))),
            new SymbolVersion(24, 144, 144, 22, 22, new EcBlocks(new EcBlock(8, 156), new EcBlock(2, 155))),
            new SymbolVersion(25, 8, 18, 6, 16, new EcBlocks(7, new EcBlock(1, 5))),
            new SymbolVersion(26, 8, 32, 6, 14, new EcBlocks(11, new EcBlock(1, 10))),
            new SymbolVersion(27, 12, 26, 10, 24, new EcBlocks(14, new EcBlock(1, 16))),
            new SymbolVersion(28, 12, 36, 10, 16, new EcBlocks(18, new EcBlock(1, 22))),
            new SymbolVersion(29, 16, 36, 14, 16, new EcBlocks(24, new EcBlock(1, 32))),
            new SymbolVersion(30, 16, 48, 14, 22, new EcBlocks(28, new EcBlock(1, 49))),
            new SymbolVersion(31, 8, 48, 6, 22, new EcBlocks(15, new EcBlock(1, 18))),
            new SymbolVersion(32, 8, 64, 6, 14, new EcBlocks(18, new EcBlock(1, 24))),
            new SymbolVersion(33, 8, 80, 6, 18, new EcBlocks(22, new EcBlock(1, 32))),
            new SymbolVersion(34, 8, 96, 6, 22, new EcBlocks(28, new EcBlock(1, 38))),
            new SymbolVersion(35, 8, 120, 6, 18, new EcBlocks(32, new EcBlock(1, 49))),
            new SymbolVersion(36, 8, 144, 6, 22, new EcBlocks(36, new EcBlock(1, 63))),
            new SymbolVersion(37, 12, 64, 10, 14, new EcBlocks(27, new EcBlock(1, 43))),
            new SymbolVersion(38, 12, 88, 10, 20, new EcBlocks(36, new EcBlock(1, 64))),
            new SymbolVersion(39, 16, 64, 14, 14, new EcBlocks(36, new EcBlock(1, 62))),
            new SymbolVersion(40, 20, 36, 18, 16, new EcBlocks(28, new EcBlock(1, 44))),
            new SymbolVersion(41, 20, 44, 18, 20, new EcBlocks(34, new EcBlock(1, 56))),
            new SymbolVersion(42, 20, 64, 18, 14, new EcBlocks(42, new EcBlock(1, 84))),
            new SymbolVersion(43, 22, 48, 20, 22, new EcBlocks(38, new EcBlock(1, 72))),
            new SymbolVersion(44, 24, 48, 22, 22, new EcBlocks(41, new EcBlock(1, 80))),
            new SymbolVersion(45, 24, 64, 22, 14, new EcBlocks(46, new EcBlock(1, 108))),
            new SymbolVersion(46, 26, 40, 24, 18, new EcBlocks(38, new EcBlock(1, 70))),
            new SymbolVersion(47, 26, 48, 24, 22, new EcBlocks(42, new EcBlock(1, 90))),
            new SymbolVersion(48, 26, 64, 24, 14, new EcBlocks(50, new EcBlock(1, 118)))
    };

    /**
     * A group of count blocks, each with dataCodewordsPerBlock data codewords. Arguments are
     * (count, data), so EcBlock(4, 92) is four blocks of 92, as in version 17: 4 * (92 + 36) =
     * 512.
     */
    public static final class EcBlock {
        public final int count;
        public final int dataCodewordsPerBlock;

        public EcBlock(final int count, final int dataCodewordsPerBlock) {
            this.count = count;
            this.dataCodewordsPerBlock = dataCodewordsPerBlock;
        }
    }

    /**
     * One ecCodewordsPerBlock value applies to each block of every group in blocks.
     */
    public static final class EcBlocks {
        public final int ecCodewordsPerBlock;
        public final EcBlock[] blocks;

        /**
         * Single-group form with the ec count passed in.
         */
        public EcBlocks(final int ecCodewordsPerBlock, final EcBlock ecBlock) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new EcBlock[] {ecBlock};
        }

        /**
         * In the two-group form the ec count is not a parameter and is always 62.
         */
        public EcBlocks(final EcBlock ecBlock1, final EcBlock ecBlock2) {
            this.ecCodewordsPerBlock = 62;
            this.blocks = new EcBlock[] {ecBlock1, ecBlock2};
        }
    }
}
