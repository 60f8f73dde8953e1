/*
 * Three constraint kinds; ENTRIES wraps values() once at class load.
 */
package unnamed;

public enum ConstraintKind {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;

    private static final EnumEntryList ENTRIES = ArrayUtils2.toEntries(values());
}
