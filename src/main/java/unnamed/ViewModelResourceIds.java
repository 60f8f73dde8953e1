/*
 * Holds one int resource identifier constant, fixed at compile time.
 */
package unnamed;

public final class ViewModelResourceIds {
    public static final int view_tree_view_model_store_owner = 2131364594;
}
