/*
 * Holds an owner reference, a position index and the Fitzpatrick value converted from a unicode
 * string when the item is built.
 */
package unnamed;

public final class EmojiItem {
    public final ContactRef owner;
    public final Fitzpatrick emoji;
    public final int index;

    public EmojiItem(ContactRef odwner, String unicode, int index) {
        this.owner = odwner;
        this.emoji = Fitzpatrick.fitzpatrickFromUnicode(unicode);
        this.index = index;
    }
}
