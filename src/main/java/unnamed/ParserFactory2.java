/*
 * Factory keyed by a class and a string whose create method builds a StringParamsMap when kind is
 * 0 and a WrappedThrowable for any other kind.
 */
package unnamed;

public final class ParserFactory2 extends ClassKeyedFactory {
    public final int kind;

    public ParserFactory2(String str, int i, Class cls) {
        super(cls, str);
        this.kind = i;
    }

    @Override
    public final ParamsMap create(String str) {
        switch (this.kind) {
            case 0:
                return new StringParamsMap(str);
            default:
                return new WrappedThrowable(str);
        }
    }
}
