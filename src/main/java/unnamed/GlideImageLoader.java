/*
 * Static helpers that start Glide loads into ImageViews for chat media, link icons, photos,
 * videos, and buddy, external-contact and group avatars. Most helpers pick a placeholder, a cache
 * strategy and a transform. Several first set a centered scale type and a default background shape
 * so the placeholder looks right, and a listener switches to the loaded image's styling once a
 * bitmap arrives. Some store the model under the glide_tag view tag, and their listeners return
 * true, which stops Glide from setting the bitmap, when a reused view has since been tagged for
 * another model. AppPreferences.isFileTypeAllowed decides whether photos and videos load or a null
 * model is used.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ExtBuddy;
import org.weldabex.api.GroupChatRoom;

public final class GlideImageLoader {

    public static final int placeholderColor = 0;

    /**
     * Only messages whose type is "e" or "c" get a real load; any other type loads a null model
     * with the generic placeholder and returns early. The view starts centered on the default
     * background shape until a bitmap arrives.
     */
    public static void loadMessageImage(RequestManager imageRequestManager, ImageView imageView,
            boolean isThumbnail, ChatMessage3 chatMessage3) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
        boolean isVideo = "e".equals(chatMessage3.messageType);
        boolean isPhoto = "c".equals(chatMessage3.messageType);
        int placeholderId = org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder;
        if (!isVideo && !isPhoto) {
            ((RequestBuilder) imageRequestManager.asBitmap().load((Object) null)
                    .placeholder(org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder)).into(imageView);
            return;
        }
        AppPreferences.getInstance();
        // Type "e" always uses the thumbnail, while type "c" uses it only when isThumbnail is
        // true. For example, a "c" message with isThumbnail false loads its full media path, but
        // an "e" message with isThumbnail false still loads the thumbnail.
        boolean useThumbnail = !isPhoto || isThumbnail;
        MediaItem mediaItem = new MediaItem();
        mediaItem.flag = useThumbnail;
        // The path that will be loaded is generated before the MediaItem gets the message, so the
        // model carries a path even when none was stored yet.
        if (useThumbnail && TextUtils.isEmpty(chatMessage3.thumbPath)) {
            chatMessage3.generateThumbPath();
        } else if (!useThumbnail && TextUtils.isEmpty(chatMessage3.mediaPath)) {
            chatMessage3.getOrGenerateMediaPath();
        }
        mediaItem.message = chatMessage3;
        // When the type is not allowed, the model becomes null. For "c" the placeholder is a
        // forbidden icon sized by isThumbnail; for "e" the placeholder is 0, so only the
        // background shape shows.
        if (isPhoto) {
            if (!AppPreferences.isFileTypeAllowed(FileType.PHOTO)) {
                placeholderId = isThumbnail ? org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder_forbidden
                        : org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder_forbidden_large;
                mediaItem = null;
            }
        } else {
            if (!AppPreferences.isFileTypeAllowed(FileType.VIDEO)) {
                mediaItem = null;
                placeholderId = 0;
            }
        }
        // A placeholder is set only for a nonzero id, because 0 is used above to mean no
        // placeholder.
        RequestBuilder builder = imageRequestManager.asBitmap().load(mediaItem);
        (placeholderId != 0 ? (RequestBuilder) builder.placeholder(placeholderId) : builder)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> requestTarget, DataSource dataSource, boolean isFirstResource) {
                        Bitmap bitmap = obj;
                        // Once a bitmap is ready, the default background is removed and the view
                        // fits the image. Returning false lets Glide put the bitmap into the view
                        // itself.
                        imageView.setBackgroundResource(0);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }

                    @Override
                    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> requestTarget, boolean isFirstResource) {
                        return false;
                    }

                }).into(imageView);
    }

    /**
     * Loads any model at the given override size with full disk caching and no animation, logging
     * the size and model first.
     */
    public static void loadModelSized(RequestManager imageRequestManager, ImageView imageView, Object obj,
            int width, int height) {
        Logger2.info("i00", "#loadImage(w: " + width + ", h: " + height + "), model " + obj);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) imageRequestManager.asBitmap()
                .load(obj).placeholder(org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder))
                .override(width, height)).diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate()).into(imageView);
    }

    public static void loadLinkIcon(RequestManager imageRequestManager, ImageView imageView, String str) {
        ((RequestBuilder) imageRequestManager.asBitmap().load(str)
                .placeholder(org.garrorio.wowtalkbiz.R.drawable.icon_48_link)).into(imageView);
    }

    /**
     * Fixed 300x300 load of a path. The path is stored as the view's glide_tag before the request,
     * so TagRequestListener can later tell whether the view was re-tagged for another path and
     * skip the stale bitmap.
     */
    public static void loadTaggedImage(RequestManager imageRequestManager, ImageView imageView, String str,
            int placeholderId) {
        Logger2.info("i00", "#loadImage(w: 300, h: 300), path " + str);
        RequestBuilder options = imageRequestManager.asBitmap().load(str);
        RequestBuilder placeholderOptions = placeholderId != 0
                ? (RequestBuilder) options.placeholder(placeholderId) : options;
        imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag, str);
        RequestBuilder builder = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) placeholderOptions
                .override(300, 300)).diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate();
        TagRequestListener listener = new TagRequestListener();
        listener.target = imageView;
        listener.tagKey = org.garrorio.wowtalkbiz.R.id.glide_tag;
        listener.tag = str;
        builder.listener(listener).into(imageView);
    }

    /**
     * Center-crops and then rounds the corners; the radius_6 dimension is cast to int, so a
     * fractional pixel value such as 12.75 becomes 12.
     */
    public static void loadRoundedImage(Context context, RequestManager imageRequestManager,
            ImageView imageView, String str, int placeholderId) {
        RequestBuilder options = imageRequestManager.asBitmap().load(str);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) (placeholderId != 0
                ? (RequestBuilder) options.placeholder(placeholderId) : options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate())
                .transform(new CenterCrop(),
                        new RoundedCorners((int) context.getResources()
                                .getDimension(org.garrorio.wowtalkbiz.R.dimen.radius_6)))).into(imageView);
    }

    /**
     * Delegates to loadImageOrPlaceholder with the allowed flag taken from the PHOTO file-type
     * setting.
     */
    public static void loadPhotoImage(Context context, RequestManager imageRequestManager,
            ImageView imageView, String str, int placeholderId) {
        AppPreferences.get(context);
        loadImageOrPlaceholder(context, imageRequestManager, AppPreferences.isFileTypeAllowed(FileType.PHOTO),
                imageView, str, placeholderId);
    }

    /**
     * There are three cases. When the type is not allowed, a null model shows the placeholder on
     * the default shape. When it is allowed and the path is non-empty and
     * DispatchAdapter.fileExists accepts it, the load is cropped, rounded and tag-checked.
     * Otherwise the path still loads with placeholder styling and no transform.
     */
    public static void loadImageOrPlaceholder(Context context, RequestManager imageRequestManager,
            boolean allowed, ImageView imageView, String str, int placeholderId) {
        RequestBuilder<Bitmap> bitmapBuilder = imageRequestManager.asBitmap();
        RequestBuilder options;
        if (allowed) {
            options = bitmapBuilder.load(str);
        } else {
            options = bitmapBuilder.load((Object) null);
        }
        RequestBuilder builder = (RequestBuilder) (placeholderId != 0
                ? (RequestBuilder) options.placeholder(placeholderId) : options)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!allowed) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
            if (imageView instanceof RoundedImageView) {
                RoundedImageView roundedImageView = (RoundedImageView) imageView;
                // remember the border width so it can be restored once the image may be shown
                if (!(imageView.getTag(org.garrorio.wowtalkbiz.R.id.view_border_width) instanceof Float)) {
                    imageView.setTag(org.garrorio.wowtalkbiz.R.id.view_border_width,
                            Float.valueOf(roundedImageView.getBorderWidth()));
                }
                roundedImageView.setBorderWidth(0.0F);
            }
        } else if (!TextUtils.isEmpty(str) && DispatchAdapter.fileExists(str)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (imageView instanceof RoundedImageView) {
                RoundedImageView roundedImageView = (RoundedImageView) imageView;
                Object tag = imageView.getTag(org.garrorio.wowtalkbiz.R.id.view_border_width);
                if (tag instanceof Float) {
                    roundedImageView.setBorderWidth(((Float) tag).floatValue());
                }
            }
            imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
            // The tag must be set before into() so the listener's comparison sees the path for
            // this request.
            imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag, str);
            builder = ((RequestBuilder) builder.transform(new CenterCrop(),
                    new RoundedCorners((int) context.getResources()
                            .getDimension(org.garrorio.wowtalkbiz.R.dimen.radius_6))))
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> requestTarget, DataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = obj;
                            String tag = (String) imageView.getTag(org.garrorio.wowtalkbiz.R.id.glide_tag);
                            imageView.setBackground(null);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The background and scale type change first. Then true is returned
                            // when the view's tag no longer equals this path, so Glide does not
                            // draw one path's bitmap into a view reused for another.
                            return !str.equals(tag);
                        }

                        @Override
                        public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> requestTarget, boolean isFirstResource) {
                            return false;
                        }

                    });
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
        }
        builder.into(imageView);
    }

    /**
     * The caller's builder already carries the model. The override applies only when both sides
     * are nonzero, so 0x200 loads at natural size. This load skips the disk cache entirely.
     */
    public static void loadPlaceholderSized(RequestBuilder requestBuilder, ImageView imageView, int width,
            int height) {
        RequestBuilder options = (RequestBuilder) requestBuilder
                .placeholder(org.garrorio.wowtalkbiz.R.drawable.icon_40_image_placeholder);
        RequestBuilder builder = (RequestBuilder) (width != 0 && height != 0
                ? (RequestBuilder) options.override(width, height) : options)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
        builder.listener(new ViewTargetListener(imageView)).into(imageView);
    }

    /**
     * The string is used only as the view tag; the image is always the fixed employee-services
     * drawable, cropped to a circle.
     */
    public static void loadEmployeeServicesIcon(RequestManager imageRequestManager, ImageView imageView,
            String str) {
        imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag, str);
        Integer resourceId = org.garrorio.wowtalkbiz.R.drawable.icon_48_employee_services;
        RequestBuilder builder = imageRequestManager.asDrawable();
        ((RequestBuilder) builder.load(resourceId)
                .transform(new CircleCrop())).into(imageView);
    }

    /**
     * The placeholder depends on the buddy: the notice icon for isNoticeMan, the bot icon for
     * isBot, and the default icon otherwise or for a null buddy. The avatar is always circular.
     */
    public static void loadBuddyAvatar(RequestManager imageRequestManager, ImageView imageView, Buddy buddy) {
        int placeholderId = org.garrorio.wowtalkbiz.R.drawable.icon_48_default;
        if (buddy != null) {
            if (buddy.isNoticeMan()) {
                placeholderId = org.garrorio.wowtalkbiz.R.drawable.icon_48_notice;
            } else {
                AppPreferences.getInstance();
                if (buddy.isBot()) {
                    placeholderId = org.garrorio.wowtalkbiz.R.drawable.icon_48_bot;
                }
            }
        }
        loadBuddyAvatarWithDefault(imageRequestManager, imageView, true, buddy, placeholderId);
    }

    /**
     * Tags the view with the contact's chatId, or "null" when the contact or id is missing, then
     * shows the fixed external-contacts drawable in a circle.
     */
    public static void loadExternalContactAvatar(RequestManager imageRequestManager, ImageView imageView,
            ExtBuddy extBuddy) {
        imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag,
                extBuddy != null && !TextUtils.isEmpty(extBuddy.chatId) ? extBuddy.chatId : "null");
        Integer resourceId = org.garrorio.wowtalkbiz.R.drawable.icon_48_external_contacts;
        RequestBuilder builder = imageRequestManager.asDrawable();
        ((RequestBuilder) builder.load(resourceId)
                .transform(new CircleCrop())).into(imageView);
    }

    /**
     * A null view returns without loading. The tag falls back to "g_null", and a null group loads
     * a null model. Non-temporary groups get the company or organization placeholder; temporary or
     * null groups get the group icon, which is also the error image.
     */
    public static void loadGroupAvatar(RequestManager imageRequestManager, ImageView imageView,
            GroupChatRoom group) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag,
                group != null && !TextUtils.isEmpty(group.groupID) ? group.groupID : "g_null");
        GroupAvatarKey avatarKey;
        if (group != null) {
            avatarKey = new GroupAvatarKey();
            avatarKey.room = group;
        } else {
            avatarKey = null;
        }
        RequestBuilder options = (RequestBuilder) ((RequestBuilder) imageRequestManager.asDrawable().load(avatarKey)
                .placeholder(group != null && !group.isTempGroup
                        ? group.isCompanyGroup() ? org.garrorio.wowtalkbiz.R.drawable.icon_48_company
                        : org.garrorio.wowtalkbiz.R.drawable.icon_48_organization
                        : org.garrorio.wowtalkbiz.R.drawable.icon_48_group))
                .error(org.garrorio.wowtalkbiz.R.drawable.icon_48_group);
        ((RequestBuilder) options.downsample(DownsampleStrategy.CENTER_INSIDE).transform(new CircleCrop())).into(imageView);
    }

    /**
     * The same id serves as placeholder and error image, so a null buddy or a failed load shows it
     * either way. When circle is false, UnitTransformation leaves the bitmap unchanged.
     */
    public static void loadBuddyAvatarWithDefault(RequestManager imageRequestManager, ImageView imageView,
            boolean circle, Buddy buddy, int placeholderId) {
        imageView.setTag(org.garrorio.wowtalkbiz.R.id.glide_tag,
                buddy != null && !TextUtils.isEmpty(buddy.userId) ? buddy.userId : "null");
        BuddyCacheKey2 cacheKey = buddy != null ? new BuddyCacheKey2(buddy) : null;
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) imageRequestManager.asDrawable().load(cacheKey).placeholder(placeholderId)).error(placeholderId))
                .transform(circle ? new CircleCrop() : UnitTransformation.<Bitmap>get())).into(imageView);
    }

    /**
     * Delegates with the VIDEO file-type setting and the chat styling.
     */
    public static void loadVideoImage(Context context, RequestManager imageRequestManager,
            ImageView imageView, String str) {
        AppPreferences.getInstance();
        loadImageWithFlags(context, imageRequestManager, imageView, AppPreferences.isFileTypeAllowed(FileType.VIDEO),
                str, true);
    }

    /**
     * Works like loadImageOrPlaceholder, but clears the old drawable first, and chatStyle picks
     * the background shape and whether corners are rounded. Its listener never blocks on a tag
     * mismatch.
     */
    public static void loadImageWithFlags(Context context, RequestManager imageRequestManager,
            ImageView imageView, boolean allowed, String str, boolean chatStyle) {
        RequestBuilder<Bitmap> bitmapBuilder = imageRequestManager.asBitmap();
        RequestBuilder builder = (RequestBuilder) (allowed ? bitmapBuilder.load(str)
                : bitmapBuilder.load((Object) null)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!allowed) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Clearing the drawable keeps a reused view from showing its previous bitmap while the
            // new request is pending.
            imageView.setImageDrawable(null);
            if (chatStyle) {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
            } else {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_rect_photo_bg);
            }
        } else if (!TextUtils.isEmpty(str) && DispatchAdapter.fileExists(str)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(null);
            RequestBuilder transformed;
            if (chatStyle) {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
                transformed = (RequestBuilder) builder.transform(new CenterCrop(),
                        new RoundedCorners((int) context.getResources()
                                .getDimension(org.garrorio.wowtalkbiz.R.dimen.radius_6)));
            } else {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_rect_photo_bg);
                transformed = (RequestBuilder) builder.transform(new CenterCrop());
            }
            builder = transformed.listener(new RequestListener<Bitmap>() {

                @Override
                public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> requestTarget, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = obj;
                    // Once the bitmap arrives, it fills the view cropped and the placeholder
                    // background is dropped; returning false lets Glide set it.
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundResource(0);
                    return false;
                }

                @Override
                public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> requestTarget, boolean isFirstResource) {
                    return false;
                }

            });
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(null);
            if (chatStyle) {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_chat_default_img_bg);
            } else {
                imageView.setBackgroundResource(org.garrorio.wowtalkbiz.R.drawable.shape_rect_photo_bg);
            }
        }
        builder.into(imageView);
    }

    /**
     * Its target, tagKey and tag fields must be set before the listener is attached. An empty or
     * null tag never blocks a result. Otherwise a mismatch between the view's current tag and the
     * expected one is logged and returns true, so Glide does not set the bitmap.
     */
    public static final class TagRequestListener implements RequestListener<Bitmap> {

        public ImageView target;
        public int tagKey;
        public String tag;

        @Override
        public final boolean onResourceReady(Bitmap obj, Object model, Target<Bitmap> requestTarget, DataSource dataSource, boolean isFirstResource) {
            Bitmap bitmap = obj;
            String expected = tag;
            boolean changed;
            if (TextUtils.isEmpty(expected)) {
                changed = false;
            } else {
                boolean equals = expected.equals(target.getTag(tagKey));
                if (!equals) {
                    Logger2.warn("i00", "RequestListener#onResourceReady, into(IV), the tag changed!");
                }
                changed = !equals;
            }
            return changed;
        }

        @Override
        public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> requestTarget, boolean isFirstResource) {
            // Returning false leaves the failure to Glide's normal handling.
            return false;
        }

    }
}
