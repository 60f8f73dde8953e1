/*
 * Notification style that hands drawing to the platform decorated custom view style on API 24 and
 * later, and below that builds its own collapsed and expanded RemoteViews around the builder's
 * custom content. buildCustomContentView fills a standard template with the builder's icons,
 * title, text, count, time and up to three non-contextual actions. It then hides the template's
 * own text and puts a clone of the custom view into the main column. The padding at the top grows
 * with the font scale.
 */
package unnamed;

import android.app.Notification;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.graphics.drawable.IconCompat;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class DecoratedCustomViewStyleCompat extends NotificationStyle {

    @Override
    public final String getStyleName() {
        return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
    }

    @Override
    public final void apply(BuilderHolder holder) {
        // On API 24 and later the platform style draws the decoration, so the create view methods
        // below return null there and leave the layout to the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.notificationBuilder.setStyle(Api24Impl.createDecoratedCustomViewStyle());
        }
    }

    @Override
    public final RemoteViews createContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }

        // The collapsed view wraps contentView. It is built without actions.
        RemoteViews contentView = builder.contentView;
        if (contentView == null) {
            return null;
        }

        return buildCustomContentView(contentView, false );
    }

    @Override
    public final RemoteViews createBigContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return null;
        }
        // The big view uses bigContentView when it is set and falls back to contentView. It is
        // built with actions shown.
        RemoteViews customView = builder.bigContentView != null ? builder.bigContentView
                : builder.contentView;
        if (customView == null) {
            return null;
        }
        return buildCustomContentView(customView, true);
    }

    @Override
    public final void createHeadsUpContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }

        RemoteViews headsUpContentView = builder.contentView;
    }

    /**
     * Builds a full template RemoteViews; contentView is cloned into it rather than attached, and
     * showActions decides whether the actions row is filled. The steps run in order: header icons,
     * text lines, right-side info, actions, then the custom view and padding.
     */
    public final RemoteViews buildCustomContentView(RemoteViews contentView, boolean showActions) {
        final int layoutId = NotificationLayouts.notification_template_custom_big;
        final Resources resources = this.builder.context.getResources();
        final RemoteViews remoteViews = new RemoteViews(builder.context.getPackageName(),
                layoutId);

        int priority = builder.priority;

        // With a large icon, that icon fills the main icon slot and the small app icon moves to
        // the right_icon slot. Without a large icon, the small icon is drawn in the main slot
        // instead.
        if (builder.largeIcon != null) {
            remoteViews.setViewVisibility(NotificationIds.icon, View.VISIBLE);
            Bitmap iconBmp = toBitmap(this.builder.largeIcon,
                    0,
                    0);
            remoteViews.setImageViewBitmap(NotificationIds.icon, iconBmp);

            if(builder.notification.icon != 0) {
                final int size = resources.getDimensionPixelSize(NotificationDimens.notification_right_icon_size);
                final int _padding = resources.getDimensionPixelSize(NotificationDimens.notification_small_icon_background_padding);
                // The inner size is the outer size minus the padding on each side, e.g. 24 px with
                // 3 px padding gives 18 px.
                final int value = size - _padding*2;
                Bitmap appIconBmp = getIconBitmap(builder.notification.icon, size, value, this.builder.color);
                remoteViews.setImageViewBitmap(NotificationIds.right_icon, appIconBmp);
                remoteViews.setViewVisibility(NotificationIds.right_icon, View.VISIBLE);
            }
        } else if (builder.notification.icon != 0) {
            remoteViews.setViewVisibility(NotificationIds.icon, View.VISIBLE);
            // Here the outer size passed to getIconBitmap is the large icon width minus the big
            // circle margin, and the inner size is the small-icon-as-large dimension.
            final int _padding = resources.getDimensionPixelSize(NotificationDimens.notification_large_icon_width) - resources.getDimensionPixelSize(NotificationDimens.notification_big_circle_margin);
            final int size = resources.getDimensionPixelSize(NotificationDimens.notification_small_icon_size_as_large);
            Bitmap appIconBmp = getIconBitmap(builder.notification.icon, _padding, size, this.builder.color);
            remoteViews.setImageViewBitmap(NotificationIds.icon, appIconBmp);
        }
        if (builder.contentTitle != null) {
            remoteViews.setTextViewText(NotificationIds.title, this.builder.contentTitle);
        }
        // showLine3 becomes true when there is content text or a positive number; line3 is shown
        // or hidden from it only after both checks.
        boolean showLine3 = false;
        if (builder.contentText != null) {
            showLine3 = true;
            remoteViews.setTextViewText(NotificationIds.text, this.builder.contentText);
        }

        boolean showRightSide = false;
        // A positive number shows the info field and the right side; values above the resource
        // maximum show the overflow string instead of the digits.
        if (this.builder.number > 0) {
            showLine3 = true;
            showRightSide = true;

            int tooBig = resources.getInteger(
                    NotificationIntegers.status_bar_notification_info_maxnum);
            if (this.builder.number > tooBig) {
                remoteViews.setTextViewText(NotificationIds.info,
                        resources.getString(NotificationStrings.status_bar_notification_info_overflow));
            } else {
                // Formats with the default locale's integer format, so grouping separators may
                // appear.
                NumberFormat f = NumberFormat.getIntegerInstance();
                remoteViews.setTextViewText(NotificationIds.info, f.format(this.builder.number));
            }
            remoteViews.setViewVisibility(NotificationIds.info, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(NotificationIds.info, View.GONE);
        }


        CharSequence subText = this.builder.subText;
        // With subtext, the first text line shows the subtext, the content text moves to text2,
        // and line1 loses its padding.
        if (subText != null) {
            remoteViews.setTextViewText(NotificationIds.text, subText);
            if (this.builder.contentText != null) {
                remoteViews.setTextViewText(NotificationIds.text2, this.builder.contentText);
                remoteViews.setViewVisibility(NotificationIds.text2, View.VISIBLE);
                remoteViews.setViewPadding(NotificationIds.line1, 0, 0, 0, 0);
            } else {

                remoteViews.setViewVisibility(NotificationIds.text2, View.GONE);
            }
        }


        // The time shows only when showWhen is set and the notification's when value is nonzero.
        boolean showTime = (builder.showWhen ? builder.notification.when : 0L) != 0L;

        if (showTime) {
            remoteViews.setViewVisibility(NotificationIds.time, View.VISIBLE);
            remoteViews.setLong(NotificationIds.time, "setTime", builder.showWhen ? builder.notification.when : 0L);
            showRightSide = true;
        }

        remoteViews.setViewVisibility(
                NotificationIds.right_side, showRightSide ? View.VISIBLE : View.GONE);

        remoteViews.setViewVisibility(
                NotificationIds.line3, showLine3 ? View.VISIBLE : View.GONE);

        // The actions are rebuilt from scratch into an empty container.
        remoteViews.removeAllViews(NotificationIds.actions);
        ArrayList<NotificationAction> actions = this.builder.actions;
        List<NotificationAction> nonContextualActions;
        // Contextual actions are filtered out; a null actions list stays null and hides the row,
        // and an empty one also yields no buttons.
        if (actions == null) {
            nonContextualActions = null;
        } else {
            nonContextualActions = new ArrayList<>();
            for (NotificationAction action : actions) {
                if (!action.isContextual) {
                    nonContextualActions.add(action);
                }
            }
        }
        int actionCount;
        // At most three actions are shown; e.g. five non-contextual actions render only the first
        // three, in list order.
        if (showActions && nonContextualActions != null && (actionCount = Math.min(nonContextualActions.size(), 3)) > 0) {
            for (int i = 0; i < actionCount; i++) {
                NotificationAction action = nonContextualActions.get(i);
                // An action without a PendingIntent uses the tombstone layout and gets no click
                // handler, but it still shows its icon and title.
                boolean tombstone = (action.actionIntent == null);
                RemoteViews button = new RemoteViews(
                        this.builder.context.getPackageName(),
                        tombstone ? NotificationLayouts.notification_action_tombstone : NotificationLayouts.notification_action);
                IconCompat iconCompat = action.getIcon();
                if (iconCompat != null) {
                    button.setImageViewBitmap(
                            NotificationIds.action_image,
                            toBitmap(iconCompat, NotificationColors.notification_action_color_filter, 0));
                }
                button.setTextViewText(NotificationIds.action_text, action.title);

                if (!tombstone) {
                    button.setOnClickPendingIntent(NotificationIds.action_container,
                            action.actionIntent);
                }
                button.setContentDescription(NotificationIds.action_container, action.title);
                remoteViews.addView(NotificationIds.actions, button);
            }
            remoteViews.setViewVisibility(NotificationIds.actions, View.VISIBLE);
            remoteViews.setViewVisibility(NotificationIds.action_divider, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(NotificationIds.actions, View.GONE);
            remoteViews.setViewVisibility(NotificationIds.action_divider, View.GONE);
        }


        // The title and text views are hidden after being filled, so the cloned custom view in the
        // main column is what shows.
        remoteViews.setViewVisibility(NotificationIds.title, View.GONE);
        remoteViews.setViewVisibility(NotificationIds.text2, View.GONE);
        remoteViews.setViewVisibility(NotificationIds.text, View.GONE);

        remoteViews.removeAllViews(NotificationIds.notification_main_column);
        // A clone is added so the builder's own contentView is left as is across repeated builds.
        remoteViews.addView(NotificationIds.notification_main_column, contentView.clone());
        remoteViews.setViewVisibility(NotificationIds.notification_main_column, View.VISIBLE);
        final Resources res = builder.context.getResources();
        int topPad = res.getDimensionPixelSize(
                NotificationDimens.notification_top_pad);
        int topPadLarge = res.getDimensionPixelSize(
                NotificationDimens.notification_top_pad_large_text);
        // The top padding is interpolated by the font scale, clamped to [1, 1.3].
        float fontScale = res.getConfiguration().fontScale;
        // Example: a font scale of 1.15 gives a factor of 0.5, so the padding falls halfway
        // between topPad and topPadLarge. A scale of 0.9 clamps to 1 and gives topPad; 1.5 clamps
        // to 1.3 and gives topPadLarge.
        if (fontScale < 1f) {
            fontScale = 1f;
        } else if (fontScale > 1.3f) {
            fontScale = 1.3f;
        }
        float largeFactor =
                (fontScale - 1f) / (1.3f - 1f);

        float largeValue = largeFactor * topPadLarge + (1 - largeFactor) * topPad;
        remoteViews.setViewPadding(
                NotificationIds.notification_main_column_container,
                0, Math.round(largeValue), 0, 0);
        return remoteViews;
    }

    public static final class Api24Impl {

        /**
         * Keeps the reference to the API 24 class in its own method, which apply calls only after
         * its SDK check.
         */
        public static Notification.Style createDecoratedCustomViewStyle() {
            return new Notification.DecoratedCustomViewStyle();
        }
    }
}
