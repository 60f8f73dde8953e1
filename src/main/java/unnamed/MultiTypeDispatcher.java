package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.google.android.gms.measurement.internal.zzgd;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import org.weldabex.api.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One class implements several callbacks. The type tag chooses the branch taken in accept,
 * createComponent and g.
 */
public final class MultiTypeDispatcher implements ViewTextHelper.SpanCallback {
    public final int type;

    /**
     * Only the tag is kept. The arguments do not affect behaviour.
     */
    public MultiTypeDispatcher(MediaPlayerSource.ViewEventFactory eventFactory, androidx.media3.common.h format, StreamTag tag) {
        this.type = 8;
    }

    public MultiTypeDispatcher(MediaPlayerSource.ViewEventFactory eventFactory) {
        this.type = 10;
    }

    public MultiTypeDispatcher(int i, long j, MediaPlayerSource.ViewEventFactory eventFactory) {
        this.type = 7;
    }

    public MultiTypeDispatcher(MediaPlayerSource.ViewEventFactory eventFactory, int n, int imageHasAlpha) {
        this.type = 9;
    }

    /**
     * index counts from the end: 1 gives the last element. With size 5, index 2 gives element 3.
     * An index of 0 or above the size throws IndexOutOfBoundsException.
     */
    public static Object peekFromEnd(int index, ArrayList availableOptions) {
        return availableOptions.get(availableOptions.size() - index);
    }

    public static String readStoredValue(Context context) {
        // getClass only forces a null check on the instance. The value itself comes from the
        // static accessor.
        AppPreferences.getInstance(context).getClass();
        return AppPreferences.getStoredValue();
    }

    public static String readCheckedStoredValue(Context context, Context appContext) {
        // context is only null-checked. The lookup uses appContext.
        Intrinsics.checkNotNull(context);
        AppPreferences.getInstance(appContext).getClass();
        return AppPreferences.getStoredValue();
    }

    /**
     * For example, ("r", 3, 4, "x") returns "r3x4".
     */
    public static String concatPair(String prefix, int first, int second, String separator) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    /**
     * This appends to the caller's builder, so the returned string includes whatever it already
     * held.
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Returns the builder so the caller can keep appending. For example, (3, 4, "(", ",", ")")
     * builds "(3,4)".
     */
    public static StringBuilder startPair(int first, int second, String prefix, String separator, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static HashMap singleBindingMap(Class type, ClassBindings.Binding binding) {
        HashMap map = new HashMap<>();
        map.put(type, binding);
        return map;
    }

    public static void logMeasurementMessage(zzgd measurement, String message) {
        measurement.zzaA().zzj().zza(message);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public MultiTypeDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onTextSpansReady(TextView textView, SpannableStringBuilder linkedText) {
        textView.setText(linkedText);
    }

    public final void accept(Object event) {
        MediaPlayerSource source = (MediaPlayerSource) event;
        // Every tag only null-checks the source, so a null event throws NullPointerException in
        // any case.
        switch (this.type) {
            case 7: {
                source.getClass();
                return;
            }
            case 8: {
                source.getClass();
                return;
            }
            case 9: {
                source.getClass();
                return;
            }
            default: {
                source.getClass();
                return;
            }
        }
    }

    public final Object apply(Object trackInfo) {
        // Only casts. Any argument that is not a TrackInfo throws ClassCastException.
        return (TrackInfo) trackInfo;
    }

    public final Object createComponent(ContextLookup lookup) {
        // Tag 12 builds a VersionPublisher over every VersionEntry, tag 13 returns the main-thread
        // executor, and all other tags delegate to FirebaseSessionsRegistrar.
        switch (this.type) {
            case 12: {
                Set set = lookup.setOf(VersionEntry.class);
                VersionRegistry registry = VersionRegistry.instance;
                if (registry == null) {
                    Class<VersionRegistry> cls = VersionRegistry.class;
                    synchronized (cls) {
                        // The instance is read again under the class lock so that two threads
                        // racing past the first check do not both create a registry.
                        registry = VersionRegistry.instance;

                        if (registry == null) {
                            registry = new VersionRegistry();
                            VersionRegistry.instance = registry;
                        }
                    }
                }
                return new VersionPublisher(set, registry);

            }
            case 13: {
                LazyValue<ScheduledExecutorService> lazyExecutor = ExecutorsRegistrar.a;
                return MainThreadExecutor.INSTANCE;
            }
            default: {

                return FirebaseSessionsRegistrar.a(lookup);
            }
        }
    }

    public final androidx.media3.common.d g(Bundle bundle) {
        // Tag 15 rebuilds a j.d, tag 5 a subtitle cue, and any other tag a TrackGroupList.
        switch (this.type) {
            case 15: {
                String string = bundle.getString(androidx.media3.common.j.d.p);
                // A missing id string throws NullPointerException here. A malformed one makes
                // UUID.fromString throw IllegalArgumentException.
                string.getClass();
                UUID fromString = UUID.fromString(string);
                Uri uri = (Uri) bundle.getParcelable(androidx.media3.common.j.d.q);
                BaseBundle emptyBundle = Bundle.EMPTY;
                BaseBundle headersBundle = bundle.getBundle(androidx.media3.common.j.d.r);
                // A missing headers bundle is treated as empty. The identity check against
                // Bundle.EMPTY then picks the shared empty map instead of copying.
                if (headersBundle == null) {
                    headersBundle = emptyBundle;
                }
                FrozenMap headers;
                if (headersBundle == emptyBundle) {
                    headers = RegularFrozenMap.EMPTY;
                } else {
                    HashMap map = new HashMap<>();
                    if (headersBundle != emptyBundle) {
                        for (String key : headersBundle.keySet()) {
                            String value = headersBundle.getString(key);
                            // Values that are not strings, or are null, are dropped.
                            if (value != null) {
                                map.put(key, value);
                            }
                        }
                    }
                    headers = FrozenMap.copyOf(map);
                }

                boolean bl = bundle.getBoolean(androidx.media3.common.j.d.s, false);
                boolean bl2 = bundle.getBoolean(androidx.media3.common.j.d.t, false);
                boolean bl3 = bundle.getBoolean(androidx.media3.common.j.d.u, false);

                ArrayList<Integer> trackTypes = new ArrayList<>();
                trackTypes = bundle.getIntegerArrayList(androidx.media3.common.j.d.v);
                // A missing list becomes empty so that copyOf always gets a list.
                if (trackTypes == null) {
                    trackTypes = new ArrayList<Integer>();

                }
                FrozenList trackTypeList = FrozenList.copyOf(trackTypes);

                byte[] byteArray = bundle.getByteArray(androidx.media3.common.j.d.w);

                androidx.media3.common.j.d.a builder = new androidx.media3.common.j.d.a(0);
                builder.a = fromString;
                builder.b = uri;
                builder.c = RegularFrozenMap.EMPTY;
                builder.g = RegularFrozenList.EMPTY;
                builder.c = FrozenMap.copyOf(headers);
                builder.d = bl;
                builder.f = bl3;
                builder.e = bl2;
                builder.g = FrozenList.copyOf(trackTypeList);
                // The bytes are copied so that later writes to the bundle's array cannot change
                // the result. A null array stays null.
                byte[] copyY = byteArray != null ? Arrays.copyOf(byteArray, byteArray.length) : null;
                builder.h = copyY;

                return new androidx.media3.common.j.d(builder);
            }
            case 5: {
                SubtitleCue.Builder cueBuilder = new SubtitleCue.Builder();

                CharSequence text = bundle.getCharSequence(SubtitleCue.KEY_TEXT);
                if (text != null) {
                    cueBuilder.text = text;
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_TEXT_ALIGNMENT);
                if (textAlignment != null) {
                    cueBuilder.textAlignment = textAlignment;
                }
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(SubtitleCue.KEY_MULTI_ROW_ALIGNMENT);
                if (multiRowAlignment != null) {
                    cueBuilder.multiRowAlignment = multiRowAlignment;
                }
                Bitmap bitmap = (Bitmap) bundle.getParcelable(SubtitleCue.KEY_BITMAP);
                if (bitmap != null) {
                    cueBuilder.bitmap = bitmap;
                }
                // Line and line type are applied only together. If either key is missing, both
                // keep the builder defaults. Text size below follows the same rule.
                if (bundle.containsKey(SubtitleCue.KEY_LINE) && bundle.containsKey(SubtitleCue.KEY_LINE_TYPE)) {
                    float f = bundle.getFloat(SubtitleCue.KEY_LINE);
                    int n = bundle.getInt(SubtitleCue.KEY_LINE_TYPE);
                    cueBuilder.line = f;
                    cueBuilder.lineType = n;
                }
                if (bundle.containsKey(SubtitleCue.KEY_LINE_ANCHOR)) {
                    cueBuilder.lineAnchor = bundle.getInt(SubtitleCue.KEY_LINE_ANCHOR);

                }
                if (bundle.containsKey(SubtitleCue.KEY_POSITION)) {
                    cueBuilder.position = bundle.getFloat(SubtitleCue.KEY_POSITION);

                }
                if (bundle.containsKey(SubtitleCue.KEY_POSITION_ANCHOR)) {
                    cueBuilder.positionAnchor = bundle.getInt(SubtitleCue.KEY_POSITION_ANCHOR);
                }
                if (bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE) && bundle.containsKey(SubtitleCue.KEY_TEXT_SIZE_TYPE)) {
                    float f = bundle.getFloat(SubtitleCue.KEY_TEXT_SIZE);
                    int n = bundle.getInt(SubtitleCue.KEY_TEXT_SIZE_TYPE);
                    cueBuilder.textSize = f;
                    cueBuilder.textSizeType = n;
                }
                if (bundle.containsKey(SubtitleCue.KEY_SIZE)) {
                    float f = bundle.getFloat(SubtitleCue.KEY_SIZE);
                    cueBuilder.size = f;
                }
                if (bundle.containsKey(SubtitleCue.KEY_BITMAP_HEIGHT)) {
                    float f = bundle.getFloat(SubtitleCue.KEY_BITMAP_HEIGHT);
                    cueBuilder.bitmapHeight = f;
                }

                // A present color key sets windowColorSet, but the flag check that follows clears
                // it unless KEY_WINDOW_COLOR_SET is true. This order must stay.
                if (bundle.containsKey(SubtitleCue.KEY_WINDOW_COLOR)) {
                    cueBuilder.windowColor = bundle.getInt(SubtitleCue.KEY_WINDOW_COLOR);
                    cueBuilder.windowColorSet = true;
                }

                boolean bl = bundle.getBoolean(SubtitleCue.KEY_WINDOW_COLOR_SET, false);
                if (!bl) {
                    cueBuilder.windowColorSet = false;
                }

                if (bundle.containsKey(SubtitleCue.KEY_VERTICAL_TYPE)) {
                    cueBuilder.verticalType = bundle.getInt(SubtitleCue.KEY_VERTICAL_TYPE);

                }
                if (bundle.containsKey(SubtitleCue.KEY_SHEAR_DEGREES)) {
                    cueBuilder.shearDegrees = bundle.getFloat(SubtitleCue.KEY_SHEAR_DEGREES);

                }

                return cueBuilder.build();
            }
            default: {
                ArrayList arrayList = bundle.getParcelableArrayList(TrackGroupList.KEY_ITEMS);
                // A missing items list yields an empty TrackGroupList. Otherwise each bundle is
                // converted through t.o.
                if (arrayList == null) {
                    return new TrackGroupList();
                }
                TrackGroupList trackGroupList = new TrackGroupList((androidx.media3.common.t[]) BundleListHelper.fromBundleList(androidx.media3.common.t.o, arrayList).toArray(new androidx.media3.common.t[0]));
                return trackGroupList;

            }
        }
    }
}
