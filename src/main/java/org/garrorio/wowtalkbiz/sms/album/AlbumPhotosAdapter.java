/*
 * Binds album photos to grid cells, loading each thumbnail from the local album cache or, when it
 * is not there, queueing a download through AlbumPhotoManager. Each bind picks one of three cases:
 * photos not allowed by preferences, a cached file, or a pending download. The load-more module
 * comes from ChannelRegistry.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import unnamed.ChannelRegistry;
import unnamed.FileType;
import unnamed.FileUtils;
import unnamed.GlideImageLoader;
import unnamed.DispatchAdapter;

public class AlbumPhotosAdapter extends BaseQuickAdapter<WFile, AlbumPhotosAdapter.ViewHolder> implements LoadMoreModule {
    public final Context context;

    public AlbumPhotosAdapter(Context context, GridLayoutManager layoutManager) {
        super(R.layout.listitem_album_photo);
        this.context = context;

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int windowWidth = dm.widthPixels;
    }

    @Override
    public final void convert(ViewHolder holder, WFile o) {
        WFile photo = o;

        // The cache path is built from the thumbnail id and extension, the same path
        // AlbumUploadCallback renames an uploaded thumbnail to when the extensions agree.
        String file_path = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, true, photo.thumbFileId, photo.extension);

        Context context = this.context;
        AppPreferences pref = AppPreferences.getInstance(context);
        // When preferences forbid photos, the forbidden placeholder is shown and nothing is
        // downloaded.
        if (!pref.isMediaIpAllowed(FileType.PHOTO)) {
            // The iv_path tag holds a path only while this view waits for a download; it is
            // blanked in the other two branches.
            holder.photoImg.setTag(R.id.iv_path, "");
            GlideImageLoader.loadPhotoImage(context, Glide.with(context), holder.photoImg, null, R.drawable.icon_40_image_placeholder_forbidden);
        } else if (DispatchAdapter.fileExists(file_path)) {
            holder.photoImg.setTag(R.id.iv_path, "");
            Glide.with(context).load(file_path).into(holder.photoImg);
        } else {
            String filePath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, true, photo.thumbFileId, photo.extension);
            // This path is built with the same arguments as file_path, so the tag equals the cache
            // path the download is expected to fill.
            holder.photoImg.setTag(R.id.iv_path, filePath);
            final Integer placeholderId = R.drawable.icon_40_image_placeholder;
            Glide.with(context).load(placeholderId).into(holder.photoImg);
            // AlbumPhotoManager drops a request whose fileId and extension are already pending or
            // running. Rebinding the same thumbnail while it loads therefore queues nothing, but
            // makes this view the one the download fills.
            AlbumPhotoManager.getInstance(context).downloadS3FileRequest(photo.thumbFileId, photo.extension, true, holder.photoImg, new EmptyDownloadCallback());
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        public final ImageView photoImg;

        public ViewHolder(View view) {
            super(view);
            this.photoImg = view.findViewById(R.id.photo_img);
        }
    }

    /**
     * Builds the load-more module that getLoadMoreModule uses.
     */
    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter baseQuickAdapter) {
        return ChannelRegistry.wrapAdapter(baseQuickAdapter);
    }
}
