/*
 * An immutable menu entry made of a type, optional JSON data and a title.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class MenuItem2 {
    public final int type;
    public final JsonObject data;
    public final String title;

    /**
     * A blank entry: type -1, no data and no title.
     */
    public MenuItem2() {
        this(-1, null, null);
    }

    /**
     * The argument order here is title then type, unlike the full constructor.
     */
    public MenuItem2(String title, int type) {
        this(type, null, title);
    }

    public MenuItem2(int type, JsonObject data, String title) {
        this.type = type;
        this.data = data;
        this.title = title;
    }
}
