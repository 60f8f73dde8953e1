/*
 * Holds the array of default sticker paths, which has one entry.
 */
package unnamed;

public final class StickerAdapter2 {

    public static final String[] DEFAULT_STICKER_PATHS = new String[]{"stickers/stamp1"};

}
