/*
 * Declares two Glide GIF load options under fixed keys: decode format defaulting to DEFAULT, and
 * animation disabling defaulting to false.
 */
package unnamed;

public final class GifOptionKeys {
    public static final LoadOption<ImageDecodeFormat> decodeFormat = LoadOption.create(ImageDecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
    public static final LoadOption<Boolean> disableAnimation = LoadOption.create(Boolean.FALSE, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
}
