/*
 * Implements six callback interfaces in one class, and the int variant fixed at construction picks
 * the behaviour. g rebuilds media objects from a Bundle: variant 1 builds an a_2 from arrays and
 * scalars, 10 builds a track override, 15 builds a j.c through a builder, 17 and 18 build ratings,
 * and every other value builds the star rating q. invoke only type-checks its argument, and
 * acquire opens a platform DRM handle, falling back on failure. evaluate tests four frame-id
 * characters, create supplies an executor, and extract reads the installer package. Constructors
 * that take a state or load details keep only the variant.
 */
package unnamed;

import android.content.Context;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

public final class BundleCreatorAdapter implements androidx.media3.common.d.a, EventDispatcher2.IterationEvent, Listener3, Factory.FactoryFunction, DrmHandle.Provider, LibraryVersion.Extractor {
    // Selects which behaviour the shared callbacks use.
    public final int variant;

    public BundleCreatorAdapter(int variant) {
        this.variant = variant;
    }

    /**
     * capacity only sizes the builder's first buffer, and a longer result still grows as needed;
     * concat(8, "a", "b", "c") gives "abc".
     */
    public static String concat(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * The prefix comes first, then the number, then the suffix, so appendLong(42, "id=", ";")
     * holds "id=42;". The builder is returned so callers can keep appending.
     */
    public static StringBuilder appendLong(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Joins the five strings in argument order and returns the live builder rather than a String.
     */
    public static StringBuilder concatBuilder(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    @Override
    public androidx.media3.common.d g(Bundle bundle) {
        // The switch reads the variant stored at construction, not anything in the bundle; only
        // case 18 also reads a type from the bundle.
        switch (this.variant) {
            case 1:
                long timeValue = bundle.getLong(androidx.media3.common.a.a_2.p);
                int count = bundle.getInt(androidx.media3.common.a.a_2.q);
                int originalCount = bundle.getInt(androidx.media3.common.a.a_2.w);
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(androidx.media3.common.a.a_2.r);
                int[] intArray = bundle.getIntArray(androidx.media3.common.a.a_2.s);
                long[] longArray = bundle.getLongArray(androidx.media3.common.a.a_2.t);
                long offsetValue = bundle.getLong(androidx.media3.common.a.a_2.u);
                boolean flag = bundle.getBoolean(androidx.media3.common.a.a_2.v);
                // Missing arrays become empty ones, so the a_2 constructor never receives null.
                // The parcelable list is copied into a Uri array, which throws ArrayStoreException
                // if it holds anything that is not a Uri.
                return new androidx.media3.common.a.a_2(timeValue, count, originalCount, intArray != null ? intArray : new int[0], parcelableArrayList == null ? new Uri[0] : (Uri[]) parcelableArrayList.toArray(new Uri[0]), longArray != null ? longArray : new long[0], offsetValue, flag);
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            default:
                // The stored rating type must be 2; a missing key reads as -1 and fails the check.
                // The maximum defaults to 5.
                int ratingType = bundle.getInt(androidx.media3.common.p.b, -1);
                AlbumRepository.checkArgument(ratingType == 2);
                int maxValue = bundle.getInt(androidx.media3.common.q.l, 5);
                float starValue = bundle.getFloat(androidx.media3.common.q.m, -1.0f);
                // -1.0f marks an unrated value: with no star key, getFloat returns -1.0f, so the
                // result is q(5) rather than q(5, -1.0f).
                return starValue == -1.0f ? new androidx.media3.common.q(maxValue) : new androidx.media3.common.q(maxValue, starValue);
            case 10:
                int index = bundle.getInt(((AudioPipeline.TrackOverride) null).indexKey, -1);
                int[] tracks = bundle.getIntArray(((AudioPipeline.TrackOverride) null).tracksKey);
                int type = bundle.getInt(((AudioPipeline.TrackOverride) null).typeKey, -1);
                // Both keys default to -1, so a bundle missing either one fails here.
                AlbumRepository.checkArgument(index >= 0 && type >= 0);
                // Throws NullPointerException when no track array was stored, before the
                // constructor sees it.
                tracks.getClass();
                return new AudioPipeline.TrackOverride(index, type, tracks);
            case 15:
                androidx.media3.common.j.b.a builder = new androidx.media3.common.j.b.a();
                androidx.media3.common.j.b defaults = ((androidx.media3.common.j.b) null).m;
                // Each key falls back to the matching field of the defaults instance when absent.
                long start = bundle.getLong(((androidx.media3.common.j.b) null).n, defaults.b);
                AlbumRepository.checkArgument(start >= 0);
                builder.a = start;
                long end = bundle.getLong(((androidx.media3.common.j.b) null).o, defaults.f);
                // Long.MIN_VALUE is the only negative end value accepted: an end of -5 fails,
                // while Long.MIN_VALUE passes.
                AlbumRepository.checkArgument(end == Long.MIN_VALUE || end >= 0);
                builder.b = end;
                builder.c = bundle.getBoolean(((androidx.media3.common.j.b) null).p, defaults.i);
                builder.d = bundle.getBoolean(((androidx.media3.common.j.b) null).q, defaults.k);
                builder.e = bundle.getBoolean(((androidx.media3.common.j.b) null).r, defaults.l);
                return new androidx.media3.common.j.c(builder);
            case 17:
                // The type must be 1 here. A percent of -1.0f again means unrated and selects the
                // no-argument constructor.
                AlbumRepository.checkArgument(bundle.getInt(androidx.media3.common.p.b, -1) == 1);
                float percent = bundle.getFloat(androidx.media3.common.l.k, -1.0f);
                return percent == -1.0f ? new androidx.media3.common.l() : new androidx.media3.common.l(percent);
            case 18:
                // Reads the stored type and hands the same bundle to the matching creator: 0 goes
                // to i.n, 1 to l.l, 2 to q.n and 3 to r.n.
                int storedType = bundle.getInt(androidx.media3.common.p.b, -1);
                if (storedType == 0) {
                    return (androidx.media3.common.p) androidx.media3.common.i.n.g(bundle);
                }
                if (storedType == 1) {
                    return (androidx.media3.common.p) androidx.media3.common.l.l.g(bundle);
                }
                if (storedType == 2) {
                    return (androidx.media3.common.p) androidx.media3.common.q.n.g(bundle);
                }
                // Any other value, including -1 for a missing key, throws IllegalArgumentException
                // built from the message text and the value.
                if (storedType != 3) {
                    throw new IllegalArgumentException(ColorUtil.appendNumber(storedType, "Unknown RatingType: "));
                }
                return (androidx.media3.common.p) androidx.media3.common.r.n.g(bundle);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Every branch does the same thing: it casts to MediaPlayerSource and calls getClass. A
        // null argument throws NullPointerException, any other type throws ClassCastException, and
        // nothing else happens.
        switch (this.variant) {
            case 3:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 4:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 5:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 6:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 7:
                ((MediaPlayerSource) obj).getClass();
                return;
            case 8:
                ((MediaPlayerSource) obj).getClass();
                return;
            default:
                ((MediaPlayerSource) obj).getClass();
                return;
        }
    }

    @Override
    public DrmHandle acquire(UUID uuid) {
        // Any Exception while creating PlatformMediaDrm, UnsupportedSchemeException included, is
        // wrapped in UnsupportedDrmException and lands in the outer catch. Callers then get a
        // FallbackMediaDrm after a logged warning instead of an exception.
        try {
            try {
                try {
                    return new PlatformMediaDrm(uuid);
                } catch (UnsupportedSchemeException e) {
                    throw new UnsupportedDrmException(e);
                }
            } catch (Exception e2) {
                throw new UnsupportedDrmException(e2);
            }
        } catch (UnsupportedDrmException ignored) {
            AppContext.warn("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: " + uuid + ".");
            return new FallbackMediaDrm();
        }
    }

    // Accepts COMM and MLLT frames; version 2 only checks the first three characters.
    @Override
    public boolean evaluate(int version, int first, int second, int third, int fourth) {
        return first == 67 && second == 79 && third == 77 && (fourth == 77 || version == 2)
                || first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2);
    }

    @Override
    public Object create(ContextLookup contextLookup) {
        // Returns whatever ExecutorsRegistrar.b supplies, cast to ScheduledExecutorService; the
        // lookup argument is not consulted.
        return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
    }

    @Override
    public String extract(Context context) {
        // getInstallerPackageName returns null when no installer is recorded. That case yields an
        // empty string instead of passing null to FirebaseCommonRegistrar.a.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    /**
     * The state and position are not stored; only the variant survives.
     */
    public BundleCreatorAdapter(MediaPlayerSource.State state, int position, int variant) {
        this.variant = variant;
    }

    /**
     * Always uses variant 7, and the state and load arguments are dropped.
     */
    public BundleCreatorAdapter(MediaPlayerSource.State state, LoadInfo loadInfo, LoadDetails loadDetails) {
        this.variant = 7;
    }

    /**
     * Keeps only the variant; the state and the value are discarded.
     */
    public BundleCreatorAdapter(MediaPlayerSource.State state, Object value, int variant) {
        this.variant = variant;
    }
}
