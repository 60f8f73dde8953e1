package unnamed;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.List;

import org.weldabex.api.ChatDatabase;

/**
 * Each method serves a different callback interface; accept and g choose their branch by kind, and
 * the other methods ignore it.
 */
public final class ChannelBindingHelpers {
    /**
     * Fixed at construction; the view-factory constructors below set it to 12, 11 or 8 no matter
     * what arguments they get.
     */
    public final int kind;

    public ChannelBindingHelpers(int kind) {
        this.kind = kind;
    }

    /**
     * A null text counts as "null", so it adds 4; for example offset 3 and "abc" give 6.
     */
    public static int offsetByLength(int offset, String text) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * The binder is read before the parcel is recycled, and the caller must not touch the parcel
     * afterwards.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * fromEnd 1 gives the last element; for example size 5 and fromEnd 2 give index 3. 0 or more
     * than size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * The class is appended through its toString, so the text includes the "class " or "interface
     * " prefix.
     */
    public static String appendClassName(Class cls, String prefix) {
        return new StringBuilder(prefix).append(cls).toString();
    }

    /**
     * A null value is appended as "null".
     */
    public static String appendValue(Object value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * The builder is changed in place, and the result holds everything it had before plus the two
     * new parts.
     */
    public static String appendIntAndChar(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A null first throws NullPointerException, while a null second is appended as "null".
     */
    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        sb.append(first.toString());
        sb.append(second);
        return sb.toString();
    }

    /**
     * Each cursor goes through ChatDatabase.closeCursor, and releasePtr runs only after both are
     * closed.
     */
    public static void closeCursorsAndNotify(Cursor cursor, Cursor secondCursor, ChatDatabase database) {
        ChatDatabase.closeCursor(cursor);
        ChatDatabase.closeCursor(secondCursor);
        database.releasePtr();
    }

    public static void logDebug(zzgd service, String message) {
        service.zzaA().zzd().zza(message);
    }

    /**
     * Logs the whole builder, not just part, and the builder keeps the appended text.
     */
    public static void logBuilt(StringBuilder sb, String part, String tag) {
        sb.append(part);
        Logger2.log(tag, sb.toString());
    }

    /**
     * Registers one handler per SharedPreferencesApi method. A null callback clears the handler on
     * every channel, which unregisters the whole API. The channel names must match the ones used
     * by the Dart side of the plugin.
     */
    public static void setUpSharedPreferencesApi(BinaryMessenger binaryMessenger, SharedPreferencesHostApi.SharedPreferencesResultCallback sharedPreferencesResultCallback) {
        BinaryMessenger.TaskQueue removeQueue = binaryMessenger.a();
        PigeonMessageChannel removeChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.remove", new PigeonCodec(), removeQueue);
        if (sharedPreferencesResultCallback != null) {
            removeChannel.setMessageHandler(new TaggedCallback(sharedPreferencesResultCallback, 17));
        } else {
            removeChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue setBoolQueue = binaryMessenger.a();
        PigeonMessageChannel setBoolChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setBool", new PigeonCodec(), setBoolQueue);
        if (sharedPreferencesResultCallback != null) {
            setBoolChannel.setMessageHandler(new CallbackDispatcher6(sharedPreferencesResultCallback, 19));
        } else {
            setBoolChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue setStringQueue = binaryMessenger.a();
        PigeonMessageChannel setStringChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setString", new PigeonCodec(), setStringQueue);
        if (sharedPreferencesResultCallback != null) {
            setStringChannel.setMessageHandler(new CallbackDispatcher4(sharedPreferencesResultCallback, 26));
        } else {
            setStringChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue setIntQueue = binaryMessenger.a();
        PigeonMessageChannel setIntChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setInt", new PigeonCodec(), setIntQueue);
        if (sharedPreferencesResultCallback != null) {
            setIntChannel.setMessageHandler(new CallbackRouter2(sharedPreferencesResultCallback, 14));
        } else {
            setIntChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue setDoubleQueue = binaryMessenger.a();
        PigeonMessageChannel setDoubleChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setDouble", new PigeonCodec(), setDoubleQueue);
        if (sharedPreferencesResultCallback != null) {
            setDoubleChannel.setMessageHandler(new CallbackDispatcher5(sharedPreferencesResultCallback, 18));
        } else {
            setDoubleChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue setStringListQueue = binaryMessenger.a();
        PigeonMessageChannel setStringListChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.setStringList", new PigeonCodec(), setStringListQueue);
        if (sharedPreferencesResultCallback != null) {
            setStringListChannel.setMessageHandler(new MultiplexListener(sharedPreferencesResultCallback, 18));
        } else {
            setStringListChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue clearQueue = binaryMessenger.a();
        PigeonMessageChannel clearChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.clear", new PigeonCodec(), clearQueue);
        if (sharedPreferencesResultCallback != null) {
            clearChannel.setMessageHandler(new AppointmentItemClickListener(sharedPreferencesResultCallback, 18));
        } else {
            clearChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue getAllQueue = binaryMessenger.a();
        PigeonMessageChannel getAllChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesApi.getAll", new PigeonCodec(), getAllQueue);
        if (sharedPreferencesResultCallback != null) {
            getAllChannel.setMessageHandler(new CallbackAdapter2(sharedPreferencesResultCallback, 18));
        } else {
            getAllChannel.setMessageHandler(null);
        }
    }

    /**
     * Same pattern as above for PathProviderApi. These channel names have no package segment, so
     * they must stay exactly as written to match the Dart side.
     */
    public static void setUpPathProviderApi(BinaryMessenger binaryMessenger, PathProviderHostApi.PathProviderResultCallback pathProviderResultCallback) {
        BinaryMessenger.TaskQueue temporaryPathQueue = binaryMessenger.a();
        PigeonMessageChannel temporaryPathChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getTemporaryPath", new PigeonCodec(), temporaryPathQueue);
        if (pathProviderResultCallback != null) {
            temporaryPathChannel.setMessageHandler(new CallbackDispatcher6(pathProviderResultCallback, 18));
        } else {
            temporaryPathChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue supportPathQueue = binaryMessenger.a();
        PigeonMessageChannel supportPathChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getApplicationSupportPath", new PigeonCodec(), supportPathQueue);
        if (pathProviderResultCallback != null) {
            supportPathChannel.setMessageHandler(new CallbackDispatcher4(pathProviderResultCallback, 25));
        } else {
            supportPathChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue documentsPathQueue = binaryMessenger.a();
        PigeonMessageChannel documentsPathChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getApplicationDocumentsPath", new PigeonCodec(), documentsPathQueue);
        if (pathProviderResultCallback != null) {
            documentsPathChannel.setMessageHandler(new CallbackRouter2(pathProviderResultCallback, 13));
        } else {
            documentsPathChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue cachePathQueue = binaryMessenger.a();
        PigeonMessageChannel cachePathChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getApplicationCachePath", new PigeonCodec(), cachePathQueue);
        if (pathProviderResultCallback != null) {
            cachePathChannel.setMessageHandler(new CallbackDispatcher5(pathProviderResultCallback, 17));
        } else {
            cachePathChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue externalStoragePathQueue = binaryMessenger.a();
        PigeonMessageChannel externalStoragePathChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getExternalStoragePath", new PigeonCodec(), externalStoragePathQueue);
        if (pathProviderResultCallback != null) {
            externalStoragePathChannel.setMessageHandler(new MultiplexListener(pathProviderResultCallback, 17));
        } else {
            externalStoragePathChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue externalCachePathsQueue = binaryMessenger.a();
        PigeonMessageChannel externalCachePathsChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getExternalCachePaths", new PigeonCodec(), externalCachePathsQueue);
        if (pathProviderResultCallback != null) {
            externalCachePathsChannel.setMessageHandler(new AppointmentItemClickListener(pathProviderResultCallback, 17));
        } else {
            externalCachePathsChannel.setMessageHandler(null);
        }
        BinaryMessenger.TaskQueue externalStoragePathsQueue = binaryMessenger.a();
        PigeonMessageChannel externalStoragePathsChannel = new PigeonMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.PathProviderApi.getExternalStoragePaths", new PigeonCodec(), externalStoragePathsQueue);
        if (pathProviderResultCallback != null) {
            externalStoragePathsChannel.setMessageHandler(new CallbackAdapter2(pathProviderResultCallback, 17));
        } else {
            externalStoragePathsChannel.setMessageHandler(null);
        }
    }

    /**
     * Every branch does only a getClass null check. A null argument throws NullPointerException,
     * and a non-MediaPlayerSource throws ClassCastException.
     */
    public void accept(Object obj) {
        int currentKind = this.kind;
        MediaPlayerSource mediaPlayerSource = (MediaPlayerSource) obj;
        switch(currentKind) {
            case 8:
                mediaPlayerSource.getClass();
                return;
            case 10:
                mediaPlayerSource.getClass();
                return;
            case 11:
                mediaPlayerSource.getClass();
                return;
            case 12:
                mediaPlayerSource.getClass();
                return;
            default:
                mediaPlayerSource.getClass();
                return;
        }
    }

    /**
     * Moves the cursor forward one row, so the caller decides the position. Returns column 0 as a
     * Long, or null once no rows remain.
     */
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        if (!cursor.moveToNext()) {
            return null;
        }
        return Long.valueOf(cursor.getLong(0));
    }

    /**
     * Always false.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * The same animated value goes to both axes so the scale stays uniform. The animator must
     * produce Float values.
     */
    public void update(ValueAnimator valueAnimator, View view) {
        Float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f);
        view.setScaleY(f);
    }

    /**
     * Reads an object with "filename" and "contents" and skips other keys. If a key repeats, the
     * last value wins.
     */
    public Object readFromJson(JsonReader jsonReader) throws IOException {
        String missing;
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    jsonReader.skipValue();
                } else {
                    // 2 is Base64.NO_WRAP, and malformed Base64 throws IllegalArgumentException.
                    contents = Base64.decode(jsonReader.nextString(), 2);
                    if (contents == null) {
                        throw new NullPointerException("Null contents");
                    }
                }
            } else {
                filename = jsonReader.nextString();
                if (filename == null) {
                    throw new NullPointerException("Null filename");
                }
            }
        }
        jsonReader.endObject();
        // Each missing name gets a leading space; with both missing the message is "Missing
        // required properties: filename contents".
        if (filename == null) {
            missing = " filename";
        } else {
            missing = "";
        }
        if (contents == null) {
            missing = missing.concat(" contents");
        }
        if (missing.isEmpty()) {
            return new NamedFile(filename, contents);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    public void onBind(Object obj, androidx.media3.common.g flags) {
        MediaPlayerSource mediaPlayerSource = (MediaPlayerSource) obj;
    }

    /**
     * Kind 17 requires the int under p.b to be 0, and a missing value reads as -1. Kind 18 needs a
     * uri. The default branch needs a nested group bundle.
     */
    public androidx.media3.common.d g(Bundle bundle) {
        int currentKind = this.kind;
        boolean flag = false;
        switch(currentKind) {
            case 17:
                if (bundle.getInt(androidx.media3.common.p.b, -1) == 0) {
                    flag = true;
                }
                AlbumRepository.checkArgument(flag);
                if (!bundle.getBoolean(androidx.media3.common.i.l, false)) {
                    return new androidx.media3.common.i();
                }
                return new androidx.media3.common.i(bundle.getBoolean(androidx.media3.common.i.m, false));
            case 18:
                Uri uri = (Uri) bundle.getParcelable(((androidx.media3.common.j.i) null).o);
                // Only the uri is required. The other strings may be null and the two ints default
                // to 0.
                uri.getClass();
                String firstText = bundle.getString(((androidx.media3.common.j.i) null).p);
                String secondText = bundle.getString(((androidx.media3.common.j.i) null).q);
                int firstFlags = bundle.getInt(((androidx.media3.common.j.i) null).r, 0);
                int secondFlags = bundle.getInt(((androidx.media3.common.j.i) null).s, 0);
                String thirdText = bundle.getString(((androidx.media3.common.j.i) null).t);
                String fourthText = bundle.getString(((androidx.media3.common.j.i) null).u);
                androidx.media3.common.j.i.a builder = new androidx.media3.common.j.i.a();
                builder.a = uri;
                builder.b = firstText;
                builder.c = secondText;
                builder.d = firstFlags;
                builder.e = secondFlags;
                builder.f = thirdText;
                builder.g = fourthText;
                return new androidx.media3.common.j.i(builder);
            default:
                TypedDispatcher creator = androidx.media3.common.t.o;
                Bundle groupBundle = bundle.getBundle(androidx.media3.common.w.a.m);
                // A missing group bundle throws NullPointerException here.
                groupBundle.getClass();
                androidx.media3.common.t group = (androidx.media3.common.t) creator.g(groupBundle);
                int[] intArray = bundle.getIntArray(androidx.media3.common.w.a.n);
                // Zero-filled, one entry per group.b, offered as the alternative when the int
                // array is absent.
                int[] defaultInts = new int[group.b];
                int[] ints = (int[]) EnumEntriesFactory.firstNonNull(intArray, defaultInts);
                boolean[] booleanArray = bundle.getBooleanArray(androidx.media3.common.w.a.o);
                // Same length rule as defaultInts, all false.
                boolean[] defaultFlags = new boolean[group.b];
                boolean[] flags = (boolean[]) EnumEntriesFactory.firstNonNull(booleanArray, defaultFlags);
                if (bundle.getBoolean(androidx.media3.common.w.a.p, false)) {
                    flag = true;
                }
                return new androidx.media3.common.w.a(group, flag, ints, flags);
        }
    }

    public void onTextSpansReady(TextView textView, SpannableStringBuilder spannableStringBuilder) {
        textView.setText(spannableStringBuilder);
    }

    public void release() {
    }

    /**
     * The factory and the int are ignored.
     */
    public ChannelBindingHelpers(MediaPlayerSource.ViewEventFactory viewEventFactory, int i) {
        this.kind = 12;
    }

    /**
     * Only kind is kept; the factory and context are not stored.
     */
    public ChannelBindingHelpers(MediaPlayerSource.ViewEventFactory viewEventFactory, BindingContext bindingContext, int kind) {
        this.kind = kind;
    }

    public ChannelBindingHelpers(MediaPlayerSource.ViewEventFactory viewEventFactory, CompletionCallback completionCallback, ErrorListener errorListener) {
        this.kind = 11;
    }

    public ChannelBindingHelpers(MediaPlayerSource.ViewEventFactory viewEventFactory, boolean flag) {
        this.kind = 8;
    }
}
