/*
 * Reads symbol data from a square BitGrid. The grid constructor checks the size,
 * readFormatInformation and readVersion read and cache the format and version bits, and unmask
 * removes the data mask named by the cached format. unmask does nothing until
 * readFormatInformation has succeeded, so that call must come first. appendBit is the shared bit
 * reader, and the mirror flag transposes every read. The no-argument constructor fills the same
 * fields with float arrays and a TimedQueue; the parsing methods cast the fields to BitGrid,
 * FormatInfo and QrVersion, so they only work on grid-built instances.
 */
package unnamed;

import android.opengl.Matrix;

public final class BitMatrixParser {
    public final Cloneable bitMatrix;
    public Object parsedVersion;
    public Object parsedFormatInfo;
    public boolean mirror;

    public BitMatrixParser() {
        this.bitMatrix = new float[16];
        this.parsedVersion = new float[16];
        this.parsedFormatInfo = new TimedQueue<>();
    }

    /**
     * Writes a rotation about the Y axis in column-major order from elements 8 and 10 of the
     * input, scaled to unit length. With values 3 and 4 the norm is 5, so entries 0 and 10 become
     * 0.8, entry 2 becomes 0.6 and entry 8 becomes -0.6. If both are zero the divisions yield NaN.
     */
    public static void computeRotationMatrix(float[] worldTransform, float[] directionNormalized) {
        Matrix.setIdentityM(worldTransform, 0);
        float dx = directionNormalized[10];
        float dz = directionNormalized[8];
        float norm = (float) Math.sqrt(dz * dz + dx * dx);
        float cos = worldTransform[0] = directionNormalized[10] / norm;
        float sin = directionNormalized[8];
        worldTransform[2] = sin / norm;
        worldTransform[8] = -sin / norm;
        worldTransform[10] = cos;
    }

    public BitMatrixParser(BitGrid bitMatrix) throws CachedControlFlowException {
        int dimension = bitMatrix.dimension;
        // Accepts sizes such as 21, 25 or 29 and rejects 20, 23 or anything below 21 by throwing
        // the shared CachedControlFlowException.
        if (dimension < 21 || (dimension & 3) != 1) {
            throw CachedControlFlowException.getInstance();
        }
        this.bitMatrix = bitMatrix;
    }

    // Shifts the module at (i, j) into the accumulated bits; swaps the axes when mirrored.
    public int appendBit(int i, int j, int versionBits) {
        int result;
        boolean bit;
        if (this.mirror) {
            bit = ((BitGrid) this.bitMatrix).get(j, i);
        } else {
            bit = ((BitGrid) this.bitMatrix).get(i, j);
        }
        // For example, accumulated 0b101 becomes 0b1011 (11) for a set module and 0b1010 (10) for
        // a clear one.
        if (bit) {
            result = (versionBits << 1) | 1;
        } else {
            result = versionBits << 1;
        }
        return result;
    }

    public FormatInfo readFormatInformation() throws CachedControlFlowException {
        FormatInfo formatInfo = (FormatInfo) this.parsedFormatInfo;
        if (formatInfo != null) {
            return formatInfo;
        }
        int firstBitCount = 0;
        int j = 0;
        // First copy: (0..5, 8), then (7,8), (8,8), (8,7) and (8, 5..0), 15 bits with the earliest
        // read ending up most significant.
        for (int i = 0; i < 6; i = i + 1) {
            firstBitCount = appendBit(i, 8, firstBitCount);
        }
        j = appendBit(8, 7, appendBit(8, 8, appendBit(7, 8, firstBitCount)));
        for (int i = 5; i >= 0; i--) {
            j = appendBit(8, i, j);
        }
        int dimension = ((BitGrid) this.bitMatrix).dimension;
        int secondBitCount = 0;
        // Second copy: (8, i) for i from dimension-1 down to dimension-7, then (i, 8) for i from
        // dimension-8 up to dimension-1, another 15 bits.
        for (int i = dimension - 1; i >= dimension - 7; i--) {
            secondBitCount = appendBit(8, i, secondBitCount);
        }
        for (int i = dimension - 8; i < dimension; i = i + 1) {
            secondBitCount = appendBit(i, 8, secondBitCount);
        }
        FormatInfo formatInfo2 = FormatInfo.decode(j, secondBitCount);
        if (formatInfo2 == null) {
            // Retry with the 0x5412 mask removed.
            formatInfo2 = FormatInfo.decode(j ^ 0x5412, secondBitCount ^ 0x5412);
        }
        // A null result is stored too; the null check at the top then treats it as unread, so the
        // next call reads the bits again.
        this.parsedFormatInfo = formatInfo2;
        if (formatInfo2 != null) {
            return formatInfo2;
        }
        throw CachedControlFlowException.getInstance();
    }

    public QrVersion readVersion() throws CachedControlFlowException {

        QrVersion m112;
        QrVersion version = (QrVersion) this.parsedVersion;
        if (version != null) {
            return version;
        }
        int dimension = ((BitGrid) this.bitMatrix).dimension;
        // Dimension 21 gives 1 and 45 gives 7. Versions up to 6 come straight from the size, read
        // no bits and are not cached.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return QrVersion.forNumber(provisionalVersion);
        }
        int m = dimension - 11;
        int bit = 0;
        for (int i = 5; i >= 0; i--) {
            // Reads 18 bits: for i from 5 down to 0, three modules at j from dimension-9 down to
            // dimension-11; for dimension 45 that is j = 36, 35, 34.
            for (int j = dimension - 9; j >= m; j--) {
                bit = appendBit(j, i, bit);
            }
        }
        QrVersion m114 = QrVersion.decodeBits(bit);
        // A decoded version is accepted only when it equals the size-derived number.
        if (m114 != null && m114.number == provisionalVersion) {
            this.parsedVersion = m114;
            m112 = m114;
        } else {
            // The second try reads the same block transposed, (i, j) instead of (j, i); if that
            // also fails or mismatches, it throws.
            bit = 0;
            for (int i7 = 5; i7 >= 0; i7--) {
                for (int j2 = dimension - 9; j2 >= m; j2--) {
                    bit = appendBit(i7, j2, bit);
                }
            }
            m112 = QrVersion.decodeBits(bit);
            if (m112 == null || m112.number != provisionalVersion) {
                throw CachedControlFlowException.getInstance();
            }
            this.parsedVersion = m112;
        }
        return m112;
    }

    public void unmask() {
        if (((FormatInfo) this.parsedFormatInfo) == null) {
            return;
        }
        // dataMask indexes MaskPattern.values() by declaration order, and the mask is applied over
        // the full dimension-by-dimension grid.
        MaskPattern m = MaskPattern.values()[((FormatInfo) this.parsedFormatInfo).dataMask];
        int dimension = ((BitGrid) this.bitMatrix).dimension;
        m.unmaskBitMatrix((BitGrid) this.bitMatrix, dimension);
    }
}
