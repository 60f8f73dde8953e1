/*
 * Integer resource ids for the classic refresh header and footer.
 */
package unnamed;

public final class SrlClassicsIds {
    public static final int srl_classics_footer = 2131559057;
    public static final int srl_classics_header = 2131559058;
}
