/*
 * A grab bag of static string, SharedPreferences and file helpers, plus one class that implements
 * several callback interfaces. The int type field chooses how those callbacks behave. apply
 * switches on type: 4 encodes a Report as UTF-8 JSON bytes, 15 unwraps a value, and every other
 * type encodes a service object to bytes. accept, readLibraryInfo, the Bundle reader and the
 * animator update ignore type. The factory constructors ignore their arguments and only fix the
 * type.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.garrorio.wowtalkbiz.SplashActivity;

public final class FileUtils2 implements JsonTransform.ResultCallback, CodingOptions, ValueCallbacks.ValueCallback2, Continuation, androidx.media3.common.d.a, ValueMapper, ItemCallbacks.ItemCallback, Checkable2 {

    // Selects which of the implemented callbacks this instance acts as
    public final int type;

    /**
     * The four factory constructors ignore their arguments and only fix type: 7 with a boolean, 5
     * with a long, 6 with EventDetails and 8 with no extra argument.
     */
    public FileUtils2(MediaPlayerSource.ViewEventFactory viewEventFactory, boolean z) {
        this.type = 7;
    }

    public FileUtils2(MediaPlayerSource.ViewEventFactory viewEventFactory, long j) {
        this.type = 5;
    }

    public FileUtils2(MediaPlayerSource.ViewEventFactory viewEventFactory, EventDetails eventDetails) {
        this.type = 6;
    }

    public FileUtils2(MediaPlayerSource.ViewEventFactory viewEventFactory) {
        this.type = 8;
    }

    /**
     * Any int is accepted. apply gives meaning only to 4 and 15, and treats every other value the
     * same.
     */
    public FileUtils2(int i) {
        this.type = i;
    }

    /**
     * Returns the builder's whole content, not just the added part, and leaves the builder
     * changed. For example, "a" plus "b" and '!' gives "ab!".
     */
    public static String appendWithChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Drops i2 characters from the front and i from the end. For example, (1, 2, "abcdef") gives
     * "cde". It throws if i plus i2 exceeds the length.
     */
    public static String substringBetween(int i, int i2, String str) {
        return str.substring(i2, str.length() - i);
    }

    /**
     * The prefix comes first, so ("id=", 5) gives "id=5".
     */
    public static String concatLong(long j, String str) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * A null Uri is appended as the text "null".
     */
    public static String concatUri(Uri uri, String str) {
        return new StringBuilder(str).append(uri).toString();
    }

    /**
     * A null exception message is appended as "null". The builder keeps the added text.
     */
    public static String appendMessage(Exception exc, StringBuilder sb) {
        sb.append(exc.getMessage());
        return sb.toString();
    }

    /**
     * The number is written before the text, so ("ms", 10) on an empty builder gives "10ms".
     */
    public static String appendLongAndString(StringBuilder sb, String str, long j) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    /**
     * apply() queues the write and does not report whether it reached storage.
     */
    public static void putString(SharedPreferences sharedPreferences, String str, String str2) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str, str2);
        edit.apply();
    }

    public static void putBoolean(SharedPreferences sharedPreferences, String str, boolean z) {
        sharedPreferences.edit().putBoolean(str, z).apply();
    }

    /**
     * The path is relative to the process working directory unless it is absolute.
     */
    public static boolean fileExists(String str) {
        return new File(str).exists();
    }

    /**
     * The third argument goes first to Logger2.log, followed by the first two joined.
     */
    public static void logConcat(String str, String str2, String str3) {
        Logger2.log(str3, new StringBuilder(str).append(str2).toString());
    }

    @Override
    public void accept(Object obj) {
        // Every branch only calls getClass on the source. That throws for null and otherwise has
        // no effect, and an argument that is not a MediaPlayerSource fails the cast.
        int i = this.type;
        MediaPlayerSource source = (MediaPlayerSource) obj;
        switch (i) {
            case 5:
                source.getClass();
                return;
            case 6:
                source.getClass();
                return;
            case 7:
                source.getClass();
                return;
            default:
                source.getClass();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.type) {
            case 4:
                Report report = (Report) obj;
                EncodingDefaults.instance.getClass();
                CallbackDispatcher2 callbackDispatcher2 = JsonTransform.encoder;
                callbackDispatcher2.getClass();
                // The Report is written into memory by a JSON encoder context built from the
                // shared encoder configuration.
                StringWriter stringWriter = new StringWriter();
                try {
                    EncoderConfig encoderConfig = (EncoderConfig) callbackDispatcher2.target;
                    // The context takes the object encoders, value encoders, fallback encoder and
                    // null-skipping flag from the configuration object held as the dispatcher's
                    // target.
                    JsonEncoderContext encoderContext = new JsonEncoderContext(stringWriter, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
                    encoderContext.add(report);
                    // Finishing and flushing come before the StringWriter is read, so all buffered
                    // JSON is in the returned text.
                    encoderContext.finish();
                    encoderContext.jsonWriter.flush();
                } catch (IOException unused) {
                }
                // An IOException above is ignored, and whatever was written by then is returned as
                // UTF-8 bytes.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            case 15:
                return ((TimeRange3) obj).value;
            // Every type other than 4 and 15 lands here, including the factory-set types 5 to 8.
            default:
                ServiceInterface serviceInterface = (ServiceInterface) obj;
                serviceInterface.getClass();
                ServiceRegistryConfig serviceRegistryConfig = ServiceLocator.registry;
                serviceRegistryConfig.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    serviceRegistryConfig.encode(serviceInterface, byteArrayOutputStream);
                } catch (IOException unused2) {
                }
                // If encoding throws an IOException, the bytes written so far are returned,
                // possibly none.
                return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public boolean isActive() {
        int i = SplashActivity.FLAG_NONE;
        // Always returns true.
        return true;
    }

    @Override
    public void update(ValueAnimator valueAnimator, View view) {
        // The animator's value must be a Float. It becomes the view's vertical offset.
        view.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    @Override
    public Object readLibraryInfo(JsonReader jsonReader) throws IOException {
        // Reads one JSON object. libraryName, arch and buildId are string fields, and any other
        // name is skipped.
        jsonReader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // A null name throws NullPointerException here.
            name.getClass();
            switch (name) {
                case "libraryName":
                    libraryName = jsonReader.nextString();
                    // A field can be set only from a non-null string. A null reading throws at
                    // once with the field's name.
                    if (libraryName == null) {
                        throw new NullPointerException("Null libraryName");
                    }
                    continue;
                case "arch":
                    arch = jsonReader.nextString();
                    if (arch == null) {
                        throw new NullPointerException("Null arch");
                    }
                    continue;
                case "buildId":
                    buildId = jsonReader.nextString();
                    if (buildId == null) {
                        throw new NullPointerException("Null buildId");
                    }
                    continue;
                default:
                    jsonReader.skipValue();
                    continue;
            }
        }
        jsonReader.endObject();
        String missing;
        // Missing fields are gathered into one message. For example, if only buildId is present,
        // the message is "Missing required properties: arch libraryName".
        if (arch == null) {
            missing = " arch";
        } else {
            missing = "";
        }
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = ColorUtil.concatStrings(missing, " buildId");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // Reached only when all three fields were found.
        return new BuildIdMapping(arch, libraryName, buildId);
    }

    @Override
    public androidx.media3.common.d g(Bundle bundle) {
        // Restores an androidx.media3 object from a Bundle. A Parcelable Uri, a String and a
        // nested Bundle are read under three keys held on that class and set on its builder.
        // Absent keys leave those builder fields null.
        androidx.media3.common.j.g.a builder = new androidx.media3.common.j.g.a();
        builder.a = (Uri) bundle.getParcelable(androidx.media3.common.j.g.k);
        builder.b = bundle.getString(androidx.media3.common.j.g.l);
        builder.c = bundle.getBundle(androidx.media3.common.j.g.m);
        return new androidx.media3.common.j.g(builder);
    }

    @Override
    public Object then(Task task) {
        // Returns boxed -1 whatever the task holds, without reading its result.
        return -1;
    }
}
