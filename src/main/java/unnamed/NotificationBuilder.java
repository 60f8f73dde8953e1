/*
 * Collects notification settings in public fields and a backing Notification, then turns them into
 * a platform Notification through CompatNotificationBuilder. setFlag, setDefaults and setSound
 * write straight into the backing Notification, while style, views and text fields are read when
 * build runs. build lets the attached NotificationStyle contribute first, then takes a path chosen
 * by API level. Finally it lets the style's views and extras override those from the builder. Call
 * build after all setters, because it reads the state at that moment through a new
 * CompatNotificationBuilder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

public final class NotificationBuilder {
    public boolean silentFlag;
    public CharSequence titleText;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public IconCompat largeIcon;
    public int number;
    public NotificationStyle style;
    public CharSequence subText;
    public String groupKey;
    public boolean groupSummary;
    public String category;
    public Bundle extras;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public final ArrayList<NotificationPerson> people = new ArrayList<>();
    public final ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
    public boolean showWhen = true;
    public boolean value;
    public int colorValue;
    public int visibility = 0;
    /**
     * Backing Notification whose when, sound, audio attributes, defaults and flags are written
     * directly by the constructor and the setters.
     */
    public final Notification clValue;
    public final Context context;
    public String channelId;
    public int priorityLevel;
    @Deprecated
    public final ArrayList<String> legacyPeople;
    public final boolean allowSystemActions;

    public NotificationBuilder(Context context, String channelId) {
        Notification notification = new Notification();
        this.clValue = notification;
        this.value = false;
        this.colorValue = 0;
        this.context = context;
        this.channelId = channelId;
        // The creation time becomes the default timestamp, and -1 is Notification.STREAM_DEFAULT.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        this.priorityLevel = 0;
        this.legacyPeople = new ArrayList<>();
        this.allowSystemActions = true;
    }

    /**
     * Caps text at 5120 characters. A 6000-character title comes back as its first 5120
     * characters; shorter text and null are returned unchanged.
     */
    public static CharSequence limitCharSequenceLength(CharSequence charSequence) {
        if (charSequence == null) {
            return charSequence;
        }
        if (charSequence.length() > 5120) {
            return charSequence.subSequence(0, 5120);
        }
        return charSequence;
    }

    public final Notification build() {
        CompatNotificationBuilder compatBuilder = new CompatNotificationBuilder(this);
        NotificationBuilder notificationBuilder = compatBuilder.builderCompat;
        NotificationStyle notificationStyle = notificationBuilder.style;
        if (notificationStyle != null) {
            // The style is applied to the compat builder before the platform build so that its
            // changes are included; its custom content view is also created here, before building.
            notificationStyle.apply(compatBuilder);
        }
        RemoteViews styleContentView = notificationStyle != null ? notificationStyle.makeContentView() : null;
        int sdkInt = Build.VERSION.SDK_INT;
        Notification.Builder builder = compatBuilder.platformBuilder;
        Notification build;
        // API 26 and up build directly. API 24 and 25 build and then adjust group alerts. Older
        // versions also set extras before building and copy the content views afterwards.
        if (sdkInt >= 26) {
            build = builder.build();
        } else {
            int groupAlertBehavior = compatBuilder.groupAlertBehavior;
            if (sdkInt >= 24) {
                build = builder.build();
                // 0x200 is Notification.FLAG_GROUP_SUMMARY. With behavior 2 a group summary loses
                // sound and vibration, and with behavior 1 a grouped non-summary does. Behavior 0
                // leaves both untouched, and notifications outside a group are never changed.
                if (groupAlertBehavior != 0) {
                    if (CompatNotificationBuilder.GroupHelper.getGroup(build) != null && (build.flags & 0x200) != 0 && groupAlertBehavior == 2) {
                        CompatNotificationBuilder.removeSoundAndVibration(build);
                    }
                    if (CompatNotificationBuilder.GroupHelper.getGroup(build) != null && (build.flags & 0x200) == 0 && groupAlertBehavior == 1) {
                        CompatNotificationBuilder.removeSoundAndVibration(build);
                    }
                }
            } else {
                // On this path extras must be set before build; the compat content views are
                // copied onto the result afterwards.
                builder.setExtras(compatBuilder.extras);
                build = builder.build();
                RemoteViews compatContentView = compatBuilder.contentView;
                if (compatContentView != null) {
                    build.contentView = compatContentView;
                }
                RemoteViews compatBigContentView = compatBuilder.bigContentView;
                if (compatBigContentView != null) {
                    build.bigContentView = compatBigContentView;
                }
                if (groupAlertBehavior != 0) {
                    if (CompatNotificationBuilder.GroupHelper.getGroup(build) != null && (build.flags & 0x200) != 0 && groupAlertBehavior == 2) {
                        CompatNotificationBuilder.removeSoundAndVibration(build);
                    }
                    if (CompatNotificationBuilder.GroupHelper.getGroup(build) != null && (build.flags & 0x200) == 0 && groupAlertBehavior == 1) {
                        CompatNotificationBuilder.removeSoundAndVibration(build);
                    }
                }
            }
        }
        // On every API level a style content view wins over the builder's contentView, which is
        // used only when the style yields none.
        if (styleContentView != null) {
            build.contentView = styleContentView;
        } else {
            RemoteViews remoteViews = notificationBuilder.contentView;
            if (remoteViews != null) {
                build.contentView = remoteViews;
            }
        }
        if (notificationStyle != null) {
            // The big view is replaced only when the style returns one; a null keeps whatever the
            // build produced.
            RemoteViews bigView = notificationStyle.makeBigContentView();
            if (bigView != null) {
                build.bigContentView = bigView;
            }
        }
        if (notificationStyle != null) {
            notificationBuilder.style.makeHeadsUpContentView();
        }
        if (notificationStyle != null) {
            // Style extras are added only when the built notification has an extras bundle.
            Bundle bundle = build.extras;
            if (bundle != null) {
                notificationStyle.addCompatExtras(bundle);
            }
        }
        return build;
    }

    public final void setFlag(int flag, boolean enabled) {
        Notification notification = this.clValue;
        if (enabled) {
            // Example: with flags 0x2, setFlag(0x10, true) gives 0x12, and setFlag(0x2, false)
            // then gives 0x10; other bits are left as they were.
            notification.flags = flag | notification.flags;
            return;
        }
        notification.flags = (~flag) & notification.flags;
    }

    public final void setStyle(NotificationStyle notificationStyle) {
        // Assigning the same style again does nothing. A new non-null style is given a back
        // reference to this builder, while null detaches it without notifying the old style.
        if (this.style != notificationStyle) {
            this.style = notificationStyle;
            if (notificationStyle != null) {
                notificationStyle.setBuilder(this);
            }
        }
    }

    public final void setDefaults(int defaults) {
        Notification notification = this.clValue;
        notification.defaults = defaults;
        // Bit 4 is Notification.DEFAULT_LIGHTS; when it is present, FLAG_SHOW_LIGHTS (1) is also
        // set. A later call without bit 4 does not remove that flag.
        if ((defaults & 4) != 0) {
            notification.flags |= 1;
        }
    }

    public final void setLargeIcon(Bitmap bitmap) {
        IconCompat icon;
        if (bitmap == null) {
            icon = null;
        } else {
            // Before API 27, oversized bitmaps are scaled down to the compat maximum while keeping
            // the aspect ratio, and Math.max(1, …) guards against zero sizes. Example with a 100
            // by 100 limit: a 400 by 200 bitmap gives min(0.25, 0.5) = 0.25 and becomes 100 by 50,
            // rounded up.
            if (Build.VERSION.SDK_INT < 27) {
                Resources resources = this.context.getResources();
                int dimensionPixelSize = resources.getDimensionPixelSize(CoreDimens.compat_notification_large_icon_max_width);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(CoreDimens.compat_notification_large_icon_max_height);
                if (bitmap.getWidth() > dimensionPixelSize || bitmap.getHeight() > dimensionPixelSize2) {
                    double min = Math.min((double) dimensionPixelSize / Math.max(1, bitmap.getWidth()), (double) dimensionPixelSize2 / Math.max(1, bitmap.getHeight()));
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * min), (int) Math.ceil(bitmap.getHeight() * min), true);
                }
            }
            PorterDuff.Mode mode = IconCompat.DEFAULT_TINT_MODE;
            bitmap.getClass();
            // The bitmap reference itself is stored in an IconCompat of type 1; a null bitmap
            // clears the large icon instead.
            IconCompat iconCompat = new IconCompat(1);
            iconCompat.mObj1 = bitmap;
            icon = iconCompat;
        }
        this.largeIcon = icon;
    }

    public final void setSound(Uri uri) {
        Notification notification = this.clValue;
        notification.sound = uri;
        // Resets the stream type and attaches audio attributes with content type 4
        // (CONTENT_TYPE_SONIFICATION) and usage 5 (USAGE_NOTIFICATION).
        notification.audioStreamType = -1;
        notification.audioAttributes = AudioAttributesHelper.build(AudioAttributesHelper.setUsage(AudioAttributesHelper.setContentType(AudioAttributesHelper.createBuilder(), 4), 5));
    }

    /**
     * Thin static wrappers around AudioAttributes.Builder calls, each returning the builder so
     * that calls can be nested as in setSound.
     */
    public static final class AudioAttributesHelper {
        public static AudioAttributes build(AudioAttributes.Builder builder) {
            return builder.build();
        }

        public static AudioAttributes.Builder createBuilder() {
            return new AudioAttributes.Builder();
        }

        public static AudioAttributes.Builder setUsage(AudioAttributes.Builder builder, int usage) {
            return builder.setUsage(usage);
        }

        public static AudioAttributes.Builder setContentType(AudioAttributes.Builder builder, int contentType) {
            return builder.setContentType(contentType);
        }

        public static AudioAttributes.Builder setLegacyStreamType(AudioAttributes.Builder builder, int streamType) {
            return builder.setLegacyStreamType(streamType);
        }
    }
}
