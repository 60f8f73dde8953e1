/*
 * IOException that carries a malformed-content flag and a data type code, both shown in its
 * message. withCause sets the flag to true, while withoutCause sets it to false and has no cause;
 * both use type 1.
 */
package unnamed;

import java.io.IOException;

public class MalformedContentException extends IOException {

    public final int dataType;

    public final boolean contentIsMalformed;

    public MalformedContentException(String str, RuntimeException runtimeException, boolean z, int i) {
        super(str, runtimeException);
        this.contentIsMalformed = z;
        this.dataType = i;
    }

    public static MalformedContentException withCause(RuntimeException runtimeException, String str) {
        return new MalformedContentException(str, runtimeException, true, 1);
    }

    public static MalformedContentException withoutCause(String str) {
        return new MalformedContentException(str, null, false, 1);
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        // For withCause(e, "x") the builder holds "x{contentIsMalformed=true, dataType=" before
        // concat adds the type; a null message is appended as "null".
        StringBuilder sb = new StringBuilder().append(super.getMessage()).append("{contentIsMalformed=");
        sb.append(this.contentIsMalformed);
        sb.append(", dataType=");
        return StringUtil.concat(sb, this.dataType, "}");
    }
}
