/*
 * Table-driven arithmetic in the prime field of 929 elements: the constructor fills both tables
 * once, and multiply and inverse then add or negate logarithms modulo 928. Zero and one are kept
 * as single-coefficient values built on this field.
 */
package unnamed;

/**
 * Arithmetic over GF(929); the exponent and logarithm tables are built from the generator 3.
 */
public final class Gf929 {
    public static final Gf929 instance = new Gf929();
    public final MultiPurposeHolder one;
    public final MultiPurposeHolder zero;
    public final int[] expTable = new int[929];
    public final int[] logTable = new int[929];

    public Gf929() {
        int x = 1;
        for (int i = 0; i < 929; i++) {
            this.expTable[i] = x;
            x = (x * 3) % 929;
        }
        // Only exponents 0 to 927 are logged, since expTable[928] wraps back to 1; logTable[0] is
        // never read for a nonzero input.
        for (int i2 = 0; i2 < 928; i2++) {
            this.logTable[this.expTable[i2]] = i2;
        }
        this.zero = new MultiPurposeHolder(this, new int[]{0});
        this.one = new MultiPurposeHolder(this, new int[]{1});
    }

    public final int add(int a, int b) {
        // Inputs must lie in 0..928; 928 + 1 gives 0.
        return (a + b) % 929;
    }

    public final int inverse(int a) {
        if (a != 0) {
            int[] logs = this.logTable;
            // Example: 3 has log 1, so its inverse is expTable[927], because 1 + 927 = 928 ≡ 0.
            return this.expTable[928 - logs[a]];
        }
        throw new ArithmeticException();
    }

    public final int multiply(int a, int b) {
        if (a != 0 && b != 0) {
            int[] logs = this.logTable;
            return this.expTable[(logs[a] + logs[b]) % 928];
        }
        return 0;
    }
}
