/*
 * Parameter object holding a uri and a text, exported as a two-entry map and compared by both
 * fields plus whatever ParamsMap compares.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UriTextPayload extends ParamsMap {
	public String text;

	public Uri uri;

	@Override
	public Map<String, Object> toMap() { //集合转型
		// LinkedHashMap keeps the key order uri then text; null fields are stored as null values.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("uri", uri);
		params.put("text", text);
		return params;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!super.equals(other)) {
			return false;
		}
		// The cast needs super.equals to return false for objects of other classes, or it throws
		// ClassCastException.
		UriTextPayload that = (UriTextPayload) other;
		if (text == null) {
			if (that.text != null) {
				return false;
			}
		} else if (!text.equals(that.text)) {
			return false;
		}
		if (uri == null) {
			return that.uri == null;
		} else return uri.equals(that.uri);
	}

	@Override
	public int hashCode() {
		// A null field adds 0, matching equals, which treats two null fields as equal.
		int result = super.hashCode();
		result = 31 * result + (text == null ? 0 : text.hashCode());
		result = 31 * result + (uri == null ? 0 : uri.hashCode());
		return result;
	}
}
