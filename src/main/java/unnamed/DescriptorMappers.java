/*
 * Two static converters that turn proto enum values into descriptor-side constants, one for
 * visibility and one for member kind. Neither throws on null or on an unlisted value; each falls
 * back to a fixed constant instead.
 */
package unnamed;

public final class DescriptorMappers {
    public static final DelegatingPath toDescriptorVisibility(ProtoVisibility visibility) {
        DelegatingPath delegatingPath;
        // A null visibility gets the same constant as the default branch, PRIVATE, and returns
        // early, before the switch.
        if (visibility == null) {
            return Comparators.PRIVATE;
        }
        // Each listed case maps to the Comparators constant of the same name.
        switch (visibility) {
            case INTERNAL:
                delegatingPath = Comparators.INTERNAL;
                break;
            case PRIVATE:
                delegatingPath = Comparators.PRIVATE;
                break;
            case PRIVATE_TO_THIS:
                delegatingPath = Comparators.PRIVATE_TO_THIS;
                break;
            case PROTECTED:
                delegatingPath = Comparators.PROTECTED;
                break;
            case PUBLIC:
                delegatingPath = Comparators.PUBLIC;
                break;
            case LOCAL:
                delegatingPath = Comparators.LOCAL;
                break;
            // Any enum constant not listed above also maps to PRIVATE.
            default:
                delegatingPath = Comparators.PRIVATE;
                break;
        }
        
        return delegatingPath;
    }

    public static final hj.a toMemberKind(ProtoMemberKind memberKind) {
        hj.a kind;
        // A null kind returns early with DECLARATION, the same result as an unlisted kind in the
        // default branch.
        if (memberKind == null) {
            return hj.a.DECLARATION;
        }
        switch (memberKind) {
            // Each listed kind maps to the constant of the same name.
            case DECLARATION:
                kind = hj.a.DECLARATION;
                break;
            case FAKE_OVERRIDE:
                kind = hj.a.FAKE_OVERRIDE;
                break;
            case DELEGATION:
                kind = hj.a.DELEGATION;
                break;
            case SYNTHESIZED:
                kind = hj.a.SYNTHESIZED;
                break;
            default:
                kind = hj.a.DECLARATION;
                break;
        }
        
        return kind;
    }
}
