/*
 * Configures the app-wide Glide instance. registerComponents adds custom model loaders so that
 * buddy avatar keys, group avatar keys and media items can be loaded. The two avatar key types
 * each get one loader that yields a Bitmap and one that yields an InputStream, while media items
 * yield only an InputStream. applyOptions sets a size-limited disk cache and a 16-bit default
 * decode format for all requests. Glide calls both methods itself.
 */
package org.garrorio.wowtalkbiz

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import java.io.InputStream
import unnamed.BuddyAvatarModelLoader
import unnamed.BuddyBitmapModelLoader
import unnamed.BuddyCacheKey2
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.Registry
import unnamed.GroupAvatarKey
import unnamed.GroupAvatarLoader
import unnamed.GroupBitmapModelLoader
import unnamed.ImageCacheDirProvider
import unnamed.MediaItem
import unnamed.MediaModelLoader
import kotlin.jvm.internal.Intrinsics
import com.bumptech.glide.request.RequestOptions

class MyGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Each avatar key type gets two loaders, and Glide chooses between them by the resource
        // type a request asks for.
        registry.append(BuddyCacheKey2::class.java, Bitmap::class.java, BuddyBitmapModelLoader.Factory())
        registry.append(BuddyCacheKey2::class.java, InputStream::class.java, BuddyAvatarModelLoader.Factory())
        registry.append(GroupAvatarKey::class.java, Bitmap::class.java, GroupBitmapModelLoader.Factory())
        registry.append(GroupAvatarKey::class.java, InputStream::class.java, GroupAvatarLoader.Factory())
        registry.append(MediaItem::class.java, InputStream::class.java, MediaModelLoader.MediaModelLoaderFactory())
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The cache directory comes from ImageCacheDirProvider. The limit is 100 * 1024 * 1024 =
        // 104,857,600 bytes, past which least recently used entries are evicted.
        builder.setDiskCache(DiskLruCacheFactory(ImageCacheDirProvider(context), 100L * 1024 * 1024))

        // 不使用 RGB_ARGB_8888
        val DECODE_FORMAT = DecodeFormat.PREFER_RGB_565
        Intrinsics.checkNotNull(DECODE_FORMAT)
        // The same format is set for ordinary bitmaps and GIF frames, so opaque images take 2
        // bytes per pixel instead of 4.
        val requestOptions = RequestOptions().set(Downsampler.DECODE_FORMAT, DECODE_FORMAT)
            .set(GifOptions.DECODE_FORMAT, DECODE_FORMAT)
        // These defaults apply to every request that does not override them.
        builder.setDefaultRequestOptions(requestOptions)
    }
}
