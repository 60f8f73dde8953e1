/*
 * Reads a UTF-8 JSON array of emoji records from a stream and turns each object that has an
 * "emoji" key into a ContactRef. jsonToList copies a JsonArray2 into a plain list, and parseEmojis
 * uses it for each record's aliases and tags.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public final class EmojiParser {

	/**
	 * The copy is sized from the backing values list, then filled element by element through
	 * get(i), keeping the order.
	 */
	public static ArrayList jsonToList(JsonArray2 array) {
		ArrayList<Object> source = array.values;
		ArrayList out = new ArrayList<>(source.size());
		for (int i = 0; i < source.size(); i++) {
			Object elem = array.get(i);
			out.add(elem);
		}
		return out;
	}

	public static ArrayList parseEmojis(InputStream in) throws IOException {
		StringBuilder builder = new StringBuilder();
		String line;
		BufferedReader rd = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		// readLine drops line breaks, and the lines are joined with nothing between them; JSON
		// needs no newline between tokens, so the joined text still parses.
		while ((line = rd.readLine()) != null) {
			builder.append(line);
		}
		rd.close();
		String jsonString = builder.toString();
		JsonArray2 array = new JsonArray2(jsonString);
		ArrayList<Object> source = array.values;
		ArrayList<ContactRef> list = new ArrayList<>(source.size());
		for (int i = 0; i < source.size(); i++) {
            JsonVO o = array.getJsonObject(i);
			ContactRef e = null;
			HashMap map = o.map;
			// Objects without an "emoji" key are skipped. When a record has no description it
			// stays null, and when it has no supports_fitzpatrick it becomes false.
			if(map.containsKey("emoji")) {
				// The emoji is kept as its UTF-8 bytes, not as a String.
				byte[] emoji = o.getString("emoji").getBytes("UTF-8");
				String description = null;
				boolean supportsFitzpatrick;
				if(map.containsKey("description")) {
					description = o.getString("description");
				}
				if(map.containsKey("supports_fitzpatrick")) {
					supportsFitzpatrick = o.getBoolean("supports_fitzpatrick");
				}
				else {
					supportsFitzpatrick = false;
				}
				ArrayList aliases = jsonToList(o.getJsonArray("aliases"));
				ArrayList tags = jsonToList(o.getJsonArray("tags"));
				e = new ContactRef(description, supportsFitzpatrick, aliases, tags, emoji);
			}
			if (e != null) {
				list.add(e);
			}
		}
		return list;
	}
}
