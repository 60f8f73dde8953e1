/*
 * Implements many single-method callback interfaces in one class and uses the int kind to pick
 * behavior where a method serves several roles. handle, createComponent and g switch on kind, and
 * the other interface methods ignore it. Static helpers combine bit flags, build strings, put
 * value pairs into a map and log with a numbered tag. The constructors that take analytics event
 * data store only a kind, either a fixed 14, 10 or 13 or the value passed in.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonReader;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Metadata;

import com.google.android.gms.internal.measurement.zzki;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import org.weldabex.api.AppPreferences;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

public final class TypedDispatcher implements androidx.media3.common.d.a, JsonTransform.ResultCallback, EventDispatcher2.IterationEvent,
        ExtractorFactory.ExtensionLoader.ConstructorSupplier, Listener3, Factory.FactoryFunction, LibraryVersionProvider.VersionExtractor {

    public final int kind;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }

    public static BinaryMessenger.TaskQueue buildDefault(BinaryMessenger messenger) {
        // Creates the queue with default TaskQueueOptions.
        return messenger.makeBackgroundTaskQueue(new BinaryMessenger.TaskQueueOptions());
    }

    public static int combineFlags(int a, int b, int c, int extraMask) {
        // Bit 0x80 is always set; for example 0x1, 0x2, 0x4 and mask 0 give 0x87.
        return a | b | c | 0x80 | extraMask;
    }

    /**
     * Keeps only bits 0x100 and 0x80; for example 0x1C3 becomes 0x180.
     */
    @SuppressLint("WrongConstant")
    public static int maskFlagsHigh(int flags) {
        return flags & 0x180;
    }
    /**
     * Keeps only bit 0x40; 0x41 gives 0x40 and 0x3F gives 0.
     */
    @SuppressLint("WrongConstant")
    public static int maskFlag40(int flag) { return flag & 0x40; }
    /**
     * Multiplies before dividing, with integer division truncating toward zero; (7, 3, 2, 1) gives
     * 21 / 2 + 1 = 11, and value * scale must fit in an int.
     */
    public static int scaleAndOffset(int value, int scale, int divisor, int offset) {
        return value * scale / divisor + offset;
    }
    public static String currentAccount() {
        // getInstance() is called before the static getUid is read, and getClass() throws if it
        // returns null.
        AppPreferences.getInstance().getClass();
        String uid = AppPreferences.getUid();

        return uid;
    }

    /**
     * Null arguments are appended as "null", so ("a", null, "c") gives "anullc".
     */
    public static String concat3(String a, String b, String c) {
        StringBuilder builder = (new StringBuilder()).append(a).append(b).append(c);

        return builder.toString();
    }
    public static StringBuilder newStringBuilder(String s) {
        StringBuilder builder = (new StringBuilder()).append(s);

        return builder;
    }
    /**
     * Unlike the append-based helpers, the StringBuilder(String) constructor throws
     * NullPointerException when a is null.
     */
    public static StringBuilder newStringBuilder3(String a, String b, String c) {
        StringBuilder builder = new StringBuilder(a);
        return builder.append(b).append(c);
    }
    /**
     * The second argument to Logger2.log is the tag followed by the number: tag "NET" with
     * facility 3 gives "NET3".
     */
    public static void logWithCode(int facility, String tag, String message) {
        Logger2.log(message, new StringBuilder(tag).append(facility).toString());
    }
    /**
     * Values are boxed to Integer; if s equals t, the second put overwrites the first and the map
     * holds bInt.
     */
    public static void putPair(int aInt, HashMap hashMap, String s, int bInt, String t) {
        hashMap.put(s, aInt);
        hashMap.put(t, bInt);
    }
    /**
     * Adds the three sizes to the result of zzki.zzx for value.
     */
    public static int computeSize(int value, int fixedSize1, int fixedSize2, int dynamicSize) {
        return zzki.zzx(value) + fixedSize1 + fixedSize2 + dynamicSize;
    }
    /**
     * Gives the same string as concat3.
     */
    public static String concatWithBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Every case, the default included, only calls getClass, so handle just throws on a null
     * callback; an argument that is not an AnalyticsCallback fails the cast first.
     */
    @Override
    public void handle(Object object) {
        int kind = this.kind;
        AnalyticsCallback callback = (AnalyticsCallback) object;
        switch (kind) {
            case 10:
                callback.getClass();
                break;
            case 11:
                callback.getClass();
                break;
            case 12:
                callback.getClass();
                break;
            case 13:
                callback.getClass();
                break;
            case 14:
                callback.getClass();
                break;
            case 15:
                callback.getClass();
                break;
            default:
                callback.getClass();
                break;
        }
    } // handle

    @Override
    public Constructor getExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded by name at run time: ClassNotFoundException if it is absent,
        // ClassCastException from asSubclass if it is not a ContainerExtractor.
        Class<?> clazz = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class);
        // A null parameter-type array asks for the no-argument constructor, which must be public.
        Constructor constructor = clazz.getConstructor(null);
        return constructor;
    }

    @Override
    public RectScorer adaptDataSource(RectScorer source) {
        int maskState = MaskableFrameLayout.m;
        // Only a RelativeSize is replaced, by a ClampedCornerSize with the same percent; any other
        // source is returned unchanged.
        if (source instanceof RelativeSize) {
            RelativeSize relative = (RelativeSize) source;
            source = new ClampedCornerSize(relative.percent);
        }
        return source;
    }

    @Override
    public Object parseJson(JsonReader it) {
        return JsonTransform.parse(it);
    }

    /**
     * Kind 18 returns the executor from ExecutorsRegistrar.c, kind 20 the installations
     * registrar's a, and any other kind the messaging registrar's a.
     */
    @Override
    public Object createComponent(ContextLookup ctLo) {
        switch (this.kind) {
            case 18:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 20:
                return FirebaseInstallationsRegistrar.a(ctLo);
            default:
                return FirebaseMessagingRegistrar.a(ctLo);
        }
    }

    @Override
    public String detectDeviceType(Context context) {
        // The features are checked in a fixed order and the first match wins; "embedded" is
        // checked only from API 26, and no match returns an empty string.
        int sdkInt = Build.VERSION.SDK_INT;
        String str;
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            str = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            str = "watch";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            str = "auto";
        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            str = "embedded";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Kind 3 builds androidx.media3.common.a, kind 22 androidx.media3.common.h, kind 25
     * androidx.media3.common.j.a, and any other kind androidx.media3.common.t, each from the
     * bundle.
     */
    @Override
    public androidx.media3.common.d g(Bundle bundle) {
        switch (this.kind) {
            case 3: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(androidx.media3.common.a.p);
                androidx.media3.common.a.a_2[] groups;
                // A missing list gives zero groups; otherwise each element is cast to Bundle and
                // converted in list order.
                if (parcelableArrayList == null) {
                    groups = new androidx.media3.common.a.a_2[0];
                } else {
                    groups = new androidx.media3.common.a.a_2[parcelableArrayList.size()];
                    for (int index = 0; index < parcelableArrayList.size(); index++) {
                        groups[index] = (androidx.media3.common.a.a_2) androidx.media3.common.a.a_2.x.g((Bundle) parcelableArrayList.get(index));
                    }
                }

                // Absent keys fall back to the defaults passed to these getters.
                long firstLong = bundle.getLong(androidx.media3.common.a.q, 0L);
                long secondLong = bundle.getLong(androidx.media3.common.a.r, -9223372036854775807L);
                int count = bundle.getInt(androidx.media3.common.a.s, 0);
                return new androidx.media3.common.a(groups, firstLong, secondLong, count);
            }
            case 22: {
                androidx.media3.common.h.a builder = new androidx.media3.common.h.a();

                // bundle must be non-null, because the reads after this block call it directly.
                if (bundle != null) {
                    ClassLoader classLoader = BundleUtil.class.getClassLoader();
                    int sdkInt = DeviceUtil.SDK_INT;
                    bundle.setClassLoader(classLoader);
                }

                String string = bundle.getString(androidx.media3.common.h.R);
                androidx.media3.common.h defaults = androidx.media3.common.h.Q;
                // Each absent value falls back to the matching field of defaults: with no string
                // under R, builder.a takes defaults.b.
                builder.a = string == null ? defaults.b : string;
                String string1 = bundle.getString(androidx.media3.common.h.S);
                builder.b = string1 == null ? defaults.f : string1;
                String string2 = bundle.getString(androidx.media3.common.h.T);
                builder.c = string2 == null ? defaults.i : string2;
                builder.d = bundle.getInt(androidx.media3.common.h.U, defaults.k);
                builder.e = bundle.getInt(androidx.media3.common.h.V, defaults.l);
                builder.f = bundle.getInt(androidx.media3.common.h.W, defaults.m);
                builder.g = bundle.getInt(androidx.media3.common.h.X, defaults.n);
                String string3 = bundle.getString(androidx.media3.common.h.Y);
                builder.h = string3 == null ? defaults.p : string3;
                Metadata metadata = (Metadata) bundle.getParcelable(androidx.media3.common.h.Z);
                builder.i = metadata == null ? defaults.q : metadata;
                String string4 = bundle.getString(androidx.media3.common.h.a0);
                builder.j = string4 == null ? defaults.r : string4;
                String string5 = bundle.getString(androidx.media3.common.h.b0);
                builder.k = string5 == null ? defaults.s : string5;
                builder.l = bundle.getInt(androidx.media3.common.h.c0, defaults.t);

                // 依次读取以 36 进制序号为后缀的字节数组，直到缺失为止
                ArrayList list = new ArrayList<>();
                int index = 0;
                byte[] byteArray;
                // Suffixes run "_0" to "_9", then "_a" for 10 up to "_z" for 35 and "_10" for 36;
                // if "_1" is absent, "_2" is never read.
                while ((byteArray = bundle.getByteArray(androidx.media3.common.h.d0 + "_" + Integer.toString(index, 36))) != null) {
                    list.add(byteArray);
                    index++;
                }

                builder.m = list;
                // No default is given here, so builder.n is null when the key is absent.
                builder.n = (DrmInitData) bundle.getParcelable(androidx.media3.common.h.e0);
                builder.o = bundle.getLong(androidx.media3.common.h.f0, defaults.w);
                builder.p = bundle.getInt(androidx.media3.common.h.g0, defaults.x);
                builder.q = bundle.getInt(androidx.media3.common.h.h0, defaults.y);
                builder.r = bundle.getFloat(androidx.media3.common.h.i0, defaults.z);
                builder.s = bundle.getInt(androidx.media3.common.h.j0, defaults.A);
                builder.t = bundle.getFloat(androidx.media3.common.h.k0, defaults.B);
                builder.u = bundle.getByteArray(androidx.media3.common.h.l0);
                builder.v = bundle.getInt(androidx.media3.common.h.m0, defaults.D);
                Bundle nestedBundle = bundle.getBundle(androidx.media3.common.h.n0);
                // builder.w is assigned only when the nested bundle is present.
                if (nestedBundle != null) {
                    builder.w = (androidx.media3.common.e) androidx.media3.common.e.v_2.g(nestedBundle);
                }

                builder.x = bundle.getInt(androidx.media3.common.h.o0, defaults.F);
                builder.y = bundle.getInt(androidx.media3.common.h.p0, defaults.G);
                builder.z = bundle.getInt(androidx.media3.common.h.q0, defaults.H);
                builder.A = bundle.getInt(androidx.media3.common.h.r0, defaults.I);
                builder.B = bundle.getInt(androidx.media3.common.h.s0, defaults.J);
                builder.C = bundle.getInt(androidx.media3.common.h.t0, defaults.K);
                builder.E = bundle.getInt(androidx.media3.common.h.v0, defaults.M);
                builder.F = bundle.getInt(androidx.media3.common.h.w0, defaults.N);
                builder.G = bundle.getInt(androidx.media3.common.h.u0, defaults.O);
                return new androidx.media3.common.h(builder);
            }
            case 25: {
                Uri uri = (Uri) bundle.getParcelable(androidx.media3.common.j.a.f);
                // getClass() throws NullPointerException when the bundle holds no Uri, so kind 25
                // requires one.
                uri.getClass();
                androidx.media3.common.j.a.a_2 builder = new androidx.media3.common.j.a.a_2();

                builder.a = uri;
                return new androidx.media3.common.j.a(builder);
            }
            default: {
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(androidx.media3.common.t.m);
                ImmutableList items;
                // A missing list gives ItemList2.EMPTY; otherwise each entry is converted through
                // BundleUtil.fromBundleList with h.x0.
                if (parcelableArrayList == null) {
                    ImmutableListBuilder emptyBuilder = ImmutableLists.EMPTY;
                    items = ItemList2.EMPTY;
                } else {
                    items = BundleUtil.fromBundleList(androidx.media3.common.h.x0, parcelableArrayList);
                }

                // A missing string becomes "".
                String string = bundle.getString(androidx.media3.common.t.n, "");
                return new androidx.media3.common.t(string,
                        (androidx.media3.common.h[]) items.toArray(new androidx.media3.common.h[0]));
            }
        }
    }

    /**
     * The event arguments are not kept; only kind 14 is stored.
     */
    public TypedDispatcher(AnalyticsCallback.EventTime eventTime, LoadInfo loadInfo, LoadedMediaData loadData) {
        this.kind = 14;
    }

    /**
     * Only kind 10 is stored.
     */
    public TypedDispatcher(AnalyticsCallback.EventTime eventTime, androidx.media3.common.j mediaItem, int value) {
        this.kind = 10;
    }

    /**
     * The kind is taken as given, and the other arguments are not kept.
     */
    public TypedDispatcher(AnalyticsCallback.EventTime eventTime, Object value, int kind) {
        this.kind = kind;
    }

    /**
     * Only kind 13 is stored.
     */
    public TypedDispatcher(AnalyticsCallback.EventTime eventTime, String text, long first, long second) {
        this.kind = 13;
    }
}
