/*
 * Checks that JsonUtils reads Gson trees without throwing, using a sample server reply with header
 * and body. Readers return the caller's default, or null, for missing keys, JSON nulls, wrong
 * value kinds, a null object and out-of-range indexes. Parsers return null for text that is not
 * the wanted kind, and the builders turn Java lists into JSON arrays.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    /**
     * chat_record holds an object, a JSON null and a string so index lookups meet each kind.
     * "missing" is present but null, unlike "absent", which is not in the object at all.
     */
    private static final String REPLY = "{\"header\":{\"err_no\":0},\"body\":{\"get_offline_message\":"
            + "{\"latest_message_id\":\"1234567890123\",\"chat_record\":[{\"id\":7,\"text\":\"hi\",\"flag\":\"1\"},null,\"x\"],"
            + "\"missing\":null}}}";

    @Test
    public void readsAServerReply() {
        JsonObject reply = JsonUtils.parseObject(REPLY);
        JsonObject header = JsonUtils.getObject(reply, "header");
        // getInt takes its default as the first argument, while getLong and getString take it
        // last.
        assertEquals(0, JsonUtils.getInt(-100, header, "err_no"));
        JsonObject body = JsonUtils.getObject(JsonUtils.getObject(reply, "body"), "get_offline_message");
        // a number sent as a string is read as a number
        assertEquals(1234567890123L, JsonUtils.getLong(body, "latest_message_id", 0L));
        JsonArray records = JsonUtils.getArray(body, "chat_record");
        JsonObject first = JsonUtils.getObjectAt(0, records);
        assertEquals(7L, JsonUtils.getLong(first, "id", 0L));
        // The numeric id 7 is also readable as the string "7".
        assertEquals("7", JsonUtils.getString(first, "id", null));
        assertEquals("hi", JsonUtils.getString(first, "text", null));
        assertTrue(JsonUtils.optBoolean(first, "flag", false));
    }

    @Test
    public void missingNullAndWrongKindsGiveTheDefault() {
        JsonObject body = JsonUtils.getObject(JsonUtils.getObject(JsonUtils.parseObject(REPLY), "body"), "get_offline_message");
        assertEquals("none", JsonUtils.getString(body, "missing", "none"));
        assertEquals("none", JsonUtils.getString(body, "absent", "none"));
        // chat_record is an array, not a number, so the default -1 comes back.
        assertEquals(-1, JsonUtils.getInt(-1, body, "chat_record"));
        // A string value is not an object, so getObject returns null.
        assertNull(JsonUtils.getObject(body, "latest_message_id"));
        assertNull(JsonUtils.getArray(body, "missing"));
        // A null object gives the default instead of throwing.
        assertEquals(5L, JsonUtils.getLong(null, "id", 5L));
        JsonArray records = JsonUtils.getArray(body, "chat_record");
        // Index 1 is a JSON null, 2 a string, 3 past the end and -1 negative; getObjectAt returns
        // null for every one of these.
        assertNull(JsonUtils.getObjectAt(1, records));
        assertNull(JsonUtils.getObjectAt(2, records));
        assertNull(JsonUtils.getObjectAt(3, records));
        assertNull(JsonUtils.getObjectAt(-1, records));
        assertEquals("x", JsonUtils.getStringAt(2, records));
        JsonObject text = JsonUtils.parseObject("{\"n\":\"abc\"}");
        // "abc" cannot be read as a number, so the default 9 is returned.
        assertEquals(9, JsonUtils.getInt(9, text, "n"));
        assertFalse(JsonUtils.optBoolean(JsonUtils.parseObject("{\"b\":\"0\"}"), "b", true));
    }

    @Test
    public void textThatIsNotAnObjectParsesToNull() {
        assertNull(JsonUtils.parseObject(null));
        assertNull(JsonUtils.parseObject(""));
        assertNull(JsonUtils.parseObject("{broken"));
        assertNull(JsonUtils.parseObject("[1,2]"));
        assertEquals(2, JsonUtils.parseArray("[1,2]").size());
        assertNull(JsonUtils.parseArray("{}"));
    }

    @Test
    public void buildsArraysAndReadsNumericIds() {
        JsonArray array = JsonUtils.toJsonArray(Arrays.asList("g1", 2, null));
        // A Java null becomes a JSON null, and strings and numbers keep their kinds in order.
        assertEquals("[\"g1\",2,null]", array.toString());
        JsonArray repeats = new JsonArray();
        JsonUtils.addAll(repeats, Arrays.asList(1, 3));
        // addAll appends in list order, so index 1 holds 3.
        assertEquals(3, JsonUtils.getIntAt(1, repeats));
        // Surrounding spaces are trimmed before parsing, while non-numeric text and null both give
        // 0.
        assertEquals(42, JsonUtils.toInt(" 42 "));
        assertEquals(0, JsonUtils.toInt("u-42"));
        assertEquals(0, JsonUtils.toInt(null));
    }
}
