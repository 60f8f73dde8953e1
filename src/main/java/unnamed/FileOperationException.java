/*
 * Builds an IOException whose message names the source file, then the target after an arrow and a
 * message after a colon when each is present.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {
    public FileOperationException(File source, File target, String message) {
        super(buildMessage(source, target, message));
    }
    
    private static String buildMessage(File source, File target, String message) {
        // For example, source a, target b and message denied give "a -> b: denied"; a null target
        // or message just drops that part.
        StringBuilder builder = new StringBuilder(source.toString());
        if (target != null) builder.append(" -> " + target);
        if (message != null) builder.append(": " + message);
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }
}
