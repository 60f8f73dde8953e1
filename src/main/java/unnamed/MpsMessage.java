/*
 * One MPS frame: a head with type, sub_type and version, plus a JSON body, as MessageDecoder
 * builds it and MessageEncoder writes it.
 */
package unnamed;

import com.google.gson.JsonObject;

public final class MpsMessage {
    public MpsHead head;
    public JsonObject body;

    /**
     * A readable form for logs, including the head's own toString.
     */
    @Override
    public String toString() {
        return "MpsMessage{head=" + head + ", body=" + body + "}";
    }

    public static final class MpsHead {
        public int type;
        public int subType;
        public int version;

        @Override
        public String toString() {
            return "MpsHead{type=" + type + ", subType=" + subType + ", version=" + version + "}";
        }
    }
}
