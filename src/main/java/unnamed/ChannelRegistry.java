package unnamed;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.weldabex.api.ChatDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour is picked by kind, which is fixed at construction; the constructors taking a
 * ViewEventFactory ignore their arguments and always set kind to 7, 6 or 5.
 */
public final class ChannelRegistry {
    public final int kind;
    public static BaseLoadMoreModule wrapAdapter(BaseQuickAdapter baseQuickAdapter) {
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Reads length bytes from offset 0 of data with an unset seek point; each item passed to the
     * callback goes into builder, and the built list is wrapped in the returned vy.
     */
    public static vy parseBytes(MediaChunkSource mediaChunkSource, byte[] data, int length) {
        ImmutableList.ImmutableListBuilder emptyList = ImmutableList.f;
        ImmutableList.a builder = new ImmutableList.a<>();
        mediaChunkSource.readChunk(data, 0, length, MediaChunkSource.SeekPoint.UNSET, new CallbackDispatcher5(builder, 25));
        return new vy(builder.h());
    }

    /**
     * The result is (value - minValue) * fraction + maxValue; for example value 5, minValue 1,
     * fraction 2 and maxValue 10 give 18.
     */
    public static float lerp(float value, float minValue, float fraction, float maxValue) {
        return (value - minValue) * fraction + maxValue;
    }

    public static View inflateView(ViewGroup viewGroup, int layoutRes, ViewGroup viewGroup2, boolean attachToRoot) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup2, attachToRoot);
    }

    /**
     * getClass throws NullPointerException for a null chatDatabase; otherwise a new, empty list is
     * returned on every call.
     */
    public static ArrayList newEmptyList(ChatDatabase chatDatabase) {
        chatDatabase.getClass();
        return new ArrayList();
    }

    /**
     * The map is copied first, so later changes to hashMap do not show in the result, and the
     * result rejects changes.
     */
    public static Map unmodifiableCopy(HashMap hashMap) {
        return Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * The message is str followed by i in decimal, so "code=" and 4 give "code=4"; str2 is passed
     * as the first argument.
     */
    public static void logWithCode(int i, String str, String str2) {
        AppContext.n0(str2, new StringBuilder(str).append(i).toString());
    }
    
    /**
     * Appends in the order i, str, i2, str2; 3, "x", 4, "y" give "3x4y".
     */
    public static void appendAll(StringBuilder builder, int i, String str, int i2, String str2) {
        builder.append(i);
        builder.append(str);
        builder.append(i2);
        builder.append(str2);
    }

    /**
     * Same message as logWithCode, built as str followed by i, but sent to Logger2.g.
     */
    public static void logMessage(int i, String str, String str2) {
        Logger2.g(str2, new StringBuilder(str).append(i).toString());
    }

    /**
     * Registers one handler per image picker channel name on binaryMessenger; a null api clears
     * all four handlers. Only pickMedia is created with null in place of a handle from
     * binaryMessenger.a().
     */
    public static void setUpImagePickerApi(BinaryMessenger binaryMessenger, io.flutter.plugins.imagepicker.d.f api) {
        BinaryMessenger.MessageCodecHandle messageCodecHandleA = binaryMessenger.a();
        io.flutter.plugins.imagepicker.d.g codec = io.flutter.plugins.imagepicker.d.g.d_3;
        PigeonMessageChannel pigeonMessageChannel = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.image_picker_android.ImagePickerApi.pickImages", codec, messageCodecHandleA);
        if (api != null) {
            pigeonMessageChannel.b(new AppointmentItemClickListener(api, 16));
        } else {
            pigeonMessageChannel.b(null);
        }
        BinaryMessenger.MessageCodecHandle messageCodecHandleA2 = binaryMessenger.a();
        PigeonMessageChannel pigeonMessageChannel2 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.image_picker_android.ImagePickerApi.pickVideos", codec, messageCodecHandleA2);
        if (api != null) {
            pigeonMessageChannel2.b(new CallbackAdapter2(api, 16));
        } else {
            pigeonMessageChannel2.b(null);
        }
        PigeonMessageChannel pigeonMessageChannel3 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.image_picker_android.ImagePickerApi.pickMedia", codec, null);
        if (api != null) {
            pigeonMessageChannel3.b(new DispatchListener(api, 15));
        } else {
            pigeonMessageChannel3.b(null);
        }
        BinaryMessenger.MessageCodecHandle messageCodecHandleA3 = binaryMessenger.a();
        PigeonMessageChannel pigeonMessageChannel4 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.image_picker_android.ImagePickerApi.retrieveLostResults", codec, messageCodecHandleA3);
        if (api != null) {
            pigeonMessageChannel4.b(new TaggedCallback(api, 16));
        } else {
            pigeonMessageChannel4.b(null);
        }
    }

    /**
     * Registers the five URL launcher channels, all with null in place of a handle; a null y41
     * clears every handler.
     */
    public static void setUpUrlLauncherApi(BinaryMessenger binaryMessenger, Y41 y41) {
        Xi0.d codec = Xi0.d.d;
        PigeonMessageChannel pigeonMessageChannel = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.canLaunchUrl", codec, null);
        if (y41 != null) {
            pigeonMessageChannel.b(new TaggedCallback(y41, 18));
        } else {
            pigeonMessageChannel.b(null);
        }
        PigeonMessageChannel pigeonMessageChannel2 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.launchUrl", codec, null);
        if (y41 != null) {
            pigeonMessageChannel2.b(new CallbackDispatcher6(y41, 20));
        } else {
            pigeonMessageChannel2.b(null);
        }
        PigeonMessageChannel pigeonMessageChannel3 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.openUrlInApp", codec, null);
        if (y41 != null) {
            pigeonMessageChannel3.b(new CallbackDispatcher4(y41, 27));
        } else {
            pigeonMessageChannel3.b(null);
        }
        PigeonMessageChannel pigeonMessageChannel4 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.supportsCustomTabs", codec, null);
        if (y41 != null) {
            pigeonMessageChannel4.b(new CallbackRouter2(y41, 15));
        } else {
            pigeonMessageChannel4.b(null);
        }
        PigeonMessageChannel pigeonMessageChannel5 = new PigeonMessageChannel(binaryMessenger, "dev.flutter.pigeon.url_launcher_android.UrlLauncherApi.closeWebView", codec, null);
        if (y41 != null) {
            pigeonMessageChannel5.b(new CallbackDispatcher5(y41, 19));
        } else {
            pigeonMessageChannel5.b(null);
        }
    }

    public ChannelRegistry(int i) {
        this.kind = i;
    }

    public ChannelRegistry(MediaPlayerSource.ViewEventFactory viewEventService) {
        this.kind = 7;
    }

    public ChannelRegistry(MediaPlayerSource.ViewEventFactory viewEventService, androidx.media3.common.m mVar) {
        this.kind = 6;
    }

    public ChannelRegistry(MediaPlayerSource.ViewEventFactory viewEventService, boolean z, int i) {
        this.kind = 5;
    }
    public void a(Object obj) {
        // Each branch only casts obj, so a value of the wrong type throws ClassCastException and
        // nothing else happens.
        switch (this.kind) {
            case 5:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 6:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 7:
                ((MediaPlayerSource) obj).getClass();
                return;
            default:
                ((androidx.media3.common.o.b) obj).getClass();
                return;
        }
    }
    public void accept(Object obj) {
        ((uH0.b) obj).b.release();
    }

    public Object apply(Object obj) {
        switch (this.kind) {
            case 3:
                long value = ((TimeRange3) obj).b;
                // Long.MIN_VALUE + 1 marks an unset time and is reported as 0; every other value
                // is passed through unchanged.
                return value == -9223372036854775807L ? 0L : value;
            default:
                return new MediaPlayerConfig((Clock) obj);
        }
    }

    public boolean b(View view) {
        return view.hasFocus();
    }

    public boolean c(int i, int i2, int i3, int i4, int i5) {
        return false;
    }


    public void d(Exception exc) {
    }

    public int f(Object obj) {
        String str = ((lg0) obj).a_4;
        // Names starting "OMX.google" or "c2.android" score 1. The raw MTK audio decoder scores -1
        // only when AppConstants.a_4 is below 26. Every other name scores 0.
        return (str.startsWith("OMX.google") || str.startsWith("c2.android")) ? 1 : (AppConstants.a_4 >= 26 || !str.equals("OMX.MTK.AUDIO.DECODER.RAW")) ? 0 : -1;
    }

    public androidx.media3.common.d g(Bundle bundle) {
        int windowIndex;
        long offsetMs;
        switch (this.kind) {
            // Missing long keys default to Long.MIN_VALUE + 1 and missing float keys default to
            // -Float.MAX_VALUE.
            case 15:
                return new androidx.media3.common.j.e(
                    bundle.getLong(androidx.media3.common.j.e.n, -9223372036854775807L),
                    bundle.getLong(androidx.media3.common.j.e.o, -9223372036854775807L),
                    bundle.getLong(androidx.media3.common.j.e.p, -9223372036854775807L),
                    bundle.getFloat(androidx.media3.common.j.e.q, -3.4028235E38f),
                    bundle.getFloat(androidx.media3.common.j.e.r, -3.4028235E38f)
                );
            case 21:
                windowIndex = bundle.getInt(((androidx.media3.common.s.b) null).o, 0);
                long bundlePosMs = bundle.getLong(((androidx.media3.common.s.b) null).p, -9223372036854775807L);
                offsetMs = bundle.getLong(((androidx.media3.common.s.b) null).q, 0L);
                boolean flag = bundle.getBoolean(((androidx.media3.common.s.b) null).r, false);
                Bundle extrasBundle = bundle.getBundle(((androidx.media3.common.s.b) null).s);
                // Missing fields default to index 0, an unset position, offset 0 and false;
                // without an extras bundle, androidx.media3.common.a.n is used.
                androidx.media3.common.a extras = extrasBundle != null
                        ? (androidx.media3.common.a) androidx.media3.common.a.t.g(extrasBundle)
                        : androidx.media3.common.a.n;
                androidx.media3.common.s.b period = new androidx.media3.common.s.b();
                period.j(
                    null,
                    null,
                    windowIndex,
                    bundlePosMs,
                    offsetMs,
                    extras,
                    flag
                );
                return period;
            default:
                Bundle familyBundle = bundle.getBundle(androidx.media3.common.u.i);
                // The group bundle and the int array are both required; getClass throws
                // NullPointerException when either is missing.
                familyBundle.getClass();
                androidx.media3.common.t group = (androidx.media3.common.t) androidx.media3.common.t.o.g(familyBundle);
                int[] intArray = bundle.getIntArray(androidx.media3.common.u.k);
                intArray.getClass();
                return new androidx.media3.common.u(
                    group,
                    ((intArray.length == 0) ? Collections.emptyList() : new S20.a(0, intArray.length, intArray))
                );
        }
    }
    public void l(lx0 event) {
    }
}
