/*
 * Empty holder with no state or behavior. AlbumActionsImpl keeps a reference to one.
 */
package unnamed;

public final class AlbumListModel {
}
