/*
 * A factory keyed by a class and a name; create builds an ObjectWrapper4 for kind 0, or a
 * StringParamsMap for any other kind, from the given string.
 */
package unnamed;

public final class ParserFactory extends ClassKeyedFactory {
    public final int kind;

    public ParserFactory(String str, int i, Class cls) {
        super(cls, str);
        this.kind = i;
    }

    @Override
    public final ParamsMap create(String str) {
        switch (this.kind) {
            case 0:
                return new ObjectWrapper4(str);
            default:
                return new StringParamsMap(str);
        }
    }
}
