/*
 * Holds one shared FavMsgOgpCallback built from the list 1, 2, 3, FormatStyle.DEFAULT and a space
 * character.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListFormatConstants {

    public static final FavMsgOgpCallback defaultFormatter = new FavMsgOgpCallback(new ArrayList(Arrays.asList(1, 2, 3)), FormatStyle.DEFAULT, Character.valueOf(' '));
}
