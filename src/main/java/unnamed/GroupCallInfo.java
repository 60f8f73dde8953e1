/*
 * Reads message_id from a group-call JSON body, passing -1 to JsonUtils.getLong as the fallback
 * value.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class GroupCallInfo {
    public final long messageId;

    public GroupCallInfo(JsonObject body) {
        this.messageId = JsonUtils.getLong(body, "message_id", -1L);
    }
}
