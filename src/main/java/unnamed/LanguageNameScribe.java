package unnamed;

/**
 * 按 kind 创建 LANG 或 NAME 属性的 scribe。
 */
public final class LanguageNameScribe
        extends StringPropertyScribe {
    /**
     * Set only by the constructors, so it never changes after construction.
     */
    public final int kind; // 决定 createProperty 的策略：0 为 LANG，1 为 NAME

    /**
     * The two-argument form sets kind 1, so createProperty builds a DisplayName.
     */
    public LanguageNameScribe(Class clazz, String s) {
        super(clazz, s);
        kind = 1;
    }

    /**
     * Passing a token kind sets kind 0, so createProperty builds a ValueWrapper2.
     */
    public LanguageNameScribe(Class clazz, String s, TokenKind tokenKind) {
        super(clazz, s, tokenKind);
        kind = 0;
    }

    @Override
    public final ParamsMap createProperty(String groupName) {
        switch (kind) {
            case 0:
                return new ValueWrapper2(groupName);
            // Any kind other than 0 falls through to DisplayName.
            case 1:
            default:
                return new DisplayName(groupName);
        }
    }
}
