package unnamed;

/**
 * <p>This class contains utility methods for performing mathematical operations over
 * the Galois Fields. Operations use a given primitive polynomial in calculations.</p>
 *
 * <p>Throughout this package, elements of the GF are represented as an {@code int}
 * for convenience and speed (but at the cost of memory).
 * </p>
 */
public final class GaloisField {

  // Field for QR code
  public static final GaloisField QR_CODE_FIELD_256 = new GaloisField(0x011D, 256, 0);
  // Field for Data Matrix code
  public static final GaloisField DATA_MATRIX_FIELD_256 = new GaloisField(0x012D, 256, 1);
  public static final GaloisField AZTEC_DATA_12 = new GaloisField(0x1069, 4096, 1);
  public static final GaloisField AZTEC_DATA_10 = new GaloisField(0x0409, 1024, 1);
  public static final GaloisField AZTEC_DATA_6 = new GaloisField(0x0043, 64, 1);
  public static final GaloisField AZTEC_PARAM = new GaloisField(0x0013, 16, 1);

  /**
   * These are aliases, so they share the same instances and tables.
   */
  public static final GaloisField AZTEC_DATA_8 = DATA_MATRIX_FIELD_256;
  public static final GaloisField AZTEC_DATA_4 = AZTEC_PARAM;

  public final int size;
  public final int primitive;
  public final int generatorBase;
  public final int[] expTable;
  public final int[] logTable;
  public final GaloisPolynomial zeroPoly;
  public final GaloisPolynomial onePoly;

  /**
   * Create a representation of GF(size) using the given primitive polynomial.
   *
   * @param primitive irreducible polynomial whose coefficients are represented by
   *  the bits of an int, where the least-significant bit represents the constant
   *  coefficient
   * @param size the size of the field
   * @param b the factor b in the generator polynomial can be 0- or 1-based
   *  (g(x) = (x+a^b)(x+a^(b+2))...(x+a^(b+r-1))).
   *  In most cases it should be 1, but for QR code it is 0.
   */
  public GaloisField(int primitive, int size, int b) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = b;

    expTable = new int[size];
    logTable = new int[size];
    int x = 1;
    // expTable[i] holds 2^i. When a doubling reaches size, it is reduced by the primitive and
    // masked to the field width. For example, in GF(16) with 0x13, 16 becomes 16 ^ 0x13 = 3.
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x *= 2; // we're assuming the generator alpha is 2
      if (x >= size) {
        x ^= primitive;
        x &= size-1;
      }
    }
    // logTable is the inverse of the first size-1 powers, so logTable[expTable[i]] == i.
    for (int i = 0; i < size-1; i++) {
      logTable[expTable[i]] = i;
    }
    // logTable[0] == 0 but this should never be used
    zeroPoly = new GaloisPolynomial(this, new int[] { 0 });
    onePoly = new GaloisPolynomial(this, new int[] { 1 });
  }

  /**
   * @return the monomial representing coefficient * x^degree
   */
  public final GaloisPolynomial buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    // A zero coefficient gives the shared zero polynomial, whatever the degree.
    if (coefficient == 0) {
      return zeroPoly;
    }
    int[] coefficients = new int[degree + 1];
    // Index 0 holds the coefficient and the remaining degree entries stay zero.
    coefficients[0] = coefficient;
    return new GaloisPolynomial(this, coefficients);
  }

  /**
   * @return multiplicative inverse of a
   */
  public final int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // The inverse is alpha^(size-1-log a). For example, in GF(16), 2 has log 1, so its inverse is
    // expTable[14].
    return expTable[size - logTable[a] - 1];
  }

  /**
   * @return product of a and b in GF(size)
   */
  public final int multiply(int a, int b) {
    // Zero has no logarithm, so it is handled before the table lookup.
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo size-1 because alpha^(size-1) is 1.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("GF(0x");
    sb.append(Integer.toHexString(primitive));
    sb.append(',');
    sb.append(size);
    sb.append(')');
    return sb.toString();
  }

}
