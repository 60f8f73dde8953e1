/*
 * Holds two int constants: one a compile-time constant, the other assigned when the class
 * initializes.
 */
package unnamed;

public final class IntegerResources2 {
    public static final int abc_action_bar_embed_tabs;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;

    static {
        abc_action_bar_embed_tabs = 2131034112;
    }
}
