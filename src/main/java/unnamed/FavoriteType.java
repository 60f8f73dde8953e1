package unnamed;

/**
 * Which favorites a list shows: all of them or those of one message kind.
 */
public enum FavoriteType {
    ALL,
    PHOTO,
    VIDEO,
    AUDIO,
    FILE,
    LOCATION
}
