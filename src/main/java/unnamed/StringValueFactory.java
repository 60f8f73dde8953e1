/*
 * Produces YD0 values from strings, placing the converted text in one of two fields depending on
 * the structure argument.
 */
package unnamed;

public final class StringValueFactory extends b61 {

    public StringValueFactory(Class cls, String expected) {
        super(cls, expected);
    }

    @Override
    public final V51 a(d61 reader) {
        // Ignores the reader and always reports V51.d.
        return V51.d;
    }

    @Override
    public final a61 b(String str, V51 structure, Z51 transformer, d3 filter) {
        String c = g61.c(str);
        YD0 yD0 = new YD0();
        // Only V51.e routes the converted string to k. Every other structure puts it in i, and the
        // unused field is nulled.
        if (structure == V51.e) {
            yD0.k = c;
            yD0.i = null;
        } else {
            yD0.i = c;
            yD0.k = null;
        }
        return yD0;
    }

}
