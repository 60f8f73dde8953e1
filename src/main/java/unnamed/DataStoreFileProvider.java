/*
 * Zero-argument Kotlin lambda that, when asked for its result, returns the file that backs a
 * preferences store. The file sits in the app's files directory under datastore/ and is named
 * after the config's name.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

public final class DataStoreFileProvider extends Lambda implements ResultSupplier {

    public final Context context;

    public final PreferenceStoreSpec config;

    public DataStoreFileProvider(Context context, PreferenceStoreSpec config) {
        super(0);
        this.context = context;
        this.config = config;
    }

    @Override
    public final Object getResult() {
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "applicationContext");
        String name = this.config.name;
        Intrinsics.checkNotNullParameter(name, "name");
        // For a name of "settings" this gives "settings.preferences_pb", and the returned file is
        // files/datastore/settings.preferences_pb.
        String fileName = Intrinsics.stringPlus(name, ".preferences_pb");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // Goes through getApplicationContext, so the path does not depend on which context was
        // passed in.
        return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
    }
}
