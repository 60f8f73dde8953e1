/*
 * Supplies the file for a preferences store: each invoke asks the wrapped provider for the file,
 * checks its extension, and returns it or throws. Nothing is cached between calls.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class PreferencesFileProvider extends Lambda implements Function0 {
    public final Function0<File> fileProvider;

    public PreferencesFileProvider(DataStoreFileProvider dataStoreFileProvider) {
        super(0);
        // Stored as a Function0 of File, so the provider is called again on every invoke.
        this.fileProvider = dataStoreFileProvider;
    }

    @Override
    public final Object invoke() {
        File file = this.fileProvider.invoke();
        Intrinsics.checkNotNullParameter(file, "<this>");
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // the part of the name after the last '.' must be the preferences extension
        if (lU0.Y(name, "", '.').equals("preferences_pb")) {
            return file;
        }
        // Example: a file named settings.json fails the check and throws IllegalStateException
        // with the file in the message.
        String message = "File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb";
        throw new IllegalStateException(message.toString());
    }
}
