/*
 * Binds each Album in a list to a card showing the owner's avatar and name, creation time, title,
 * cover photo, upload progress and the album's logs in an embedded list. convert runs for each
 * bound item and rebuilds the card from the Album and from the shared AlbumPhotoManager upload
 * state. Click actions for the menu, cover, rename and add-photo views are attached as fresh
 * listener objects that hold this adapter and the bound album.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView;

import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.DateTimeUtils;
import unnamed.ClickHandler2;
import unnamed.FileType;
import com.bumptech.glide.RequestManager;
import unnamed.GlideImageLoader;
import unnamed.ClickActionListener3;
import unnamed.MultiActionClickListener3;
import unnamed.DispatchAdapter;

public class AlbumAdapter extends BaseQuickAdapter<Album, AlbumAdapter.ViewHolder> {

    public final Context context;
    public final AlbumAdapterCallback callback;
    public final RequestManager glideManager;

    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView uploadingView;
        public final TextView titleView;
        public final ImageView photoView;
        public final ImageView renameButton;
        public final ImageView addPhotoButton;
        public final ImageView menuButton;

        public final LinearLayoutAsListView logListView;

        public ViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            menuButton = (ImageView) view.findViewById(R.id.menu_btn);
            timeView = (TextView) view.findViewById(R.id.time_tv);
            titleView = (TextView) view.findViewById(R.id.album_title_tv);
            uploadingView = (TextView) view.findViewById(R.id.uploading_tv);
            photoView = (ImageView) view.findViewById(R.id.photo_iv);
            renameButton = (ImageView) view.findViewById(R.id.rename_btn);
            addPhotoButton = (ImageView)view.findViewById(R.id.add_photo_btn);
            logListView = (LinearLayoutAsListView) view.findViewById(R.id.log_lv);
        }
    }

    public interface AlbumAdapterCallback {
        void updateAlbumStatusToSending(long albumId);

        void updateAlbumStatusToSent(boolean success, long albumId);
    }

    public AlbumAdapter(Context context, RequestManager glideManager, AlbumAdapterCallback callback) {
        // Every item inflates listitem_album, and ViewHolder looks up its views once per inflated
        // card.
        super(R.layout.listitem_album);
        this.context = context;
        this.callback = callback;
        this.glideManager = glideManager;
    }

    @Override
    public final void convert(ViewHolder holder, Album item) {
        ViewHolder viewHolder = holder;
        Album album = item;
        // Owner handling matches the detail screen: a missing or deleted owner gets the default
        // avatar and deleted label, an owner not visible to this user gets the default avatar and
        // invisible label, and any other owner gets their own avatar and display name.
        if (album.owner == null || album.owner.hasDeleted) {
            if (album.owner == null) {
                Logger2.warn("AlbumAdapter", "album.creator is null, uid " + album.creatorUid);
            }
            getContext();
            GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, viewHolder.avatarView, true, null, R.drawable.icon_40_avatar2);
            viewHolder.nameView.setText(R.string.message_sender_deleted);
        } else {
            album.owner.displayed = true;
            boolean isBuddy = album.owner.isVisibleTo(getContext(), false);
            if (isBuddy) {
                getContext().getApplicationContext();
                GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, viewHolder.avatarView, true, album.owner, R.drawable.icon_40_avatar2);
                String name = album.owner.getDisplayName();
                viewHolder.nameView.setText(name);
            } else {
                getContext().getApplicationContext();
                GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, viewHolder.avatarView, true, null, R.drawable.icon_40_avatar2);
                viewHolder.nameView.setText(R.string.message_sender_invisible);
            }
        }
        // The 1000L literal keeps the scaled creation time in long arithmetic before formatting.
        String date = DateTimeUtils.formatChatTime(album.createTime * 1000L);
        viewHolder.timeView.setText(date);
        viewHolder.titleView.setText(album.name);

        // Listeners are created on every bind because views are recycled; each one must hold the
        // album now bound, not an earlier one.
        viewHolder.menuButton.setOnClickListener(new AlbumDeleteClickListener(this, viewHolder, album));

        viewHolder.photoView.setOnClickListener(new ClickActionListener3(0, this, album));

        // The cover is hidden when the count is 0 or when no files are loaded, so a recycled card
        // never keeps an earlier album's cover.
        if (album.count == 0) {
            viewHolder.photoView.setVisibility(View.GONE);
        } else {
            if (album.files.size() > 0) {
                WFile coverFile = album.files.get(0);
                String coverPhotoPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, false,
                        coverFile.fileId, coverFile.extension);
                if (viewHolder.photoView.getTag() == null || !viewHolder.photoView.getTag().equals(coverPhotoPath)) {
                    viewHolder.photoView.setTag(R.id.iv_path, coverPhotoPath);
                    viewHolder.photoView.setVisibility(View.VISIBLE);
                    // The placeholder shows whether photo media is allowed. A download starts only
                    // when the cover is missing from the album cache and media is allowed.
                    AppPreferences accountManager = AppPreferences.getInstance(context);
                    boolean isMediaAllow = accountManager.isMediaIpAllowed(FileType.PHOTO);
                    GlideImageLoader.loadPhotoImage(context, glideManager, viewHolder.photoView, coverPhotoPath,
                            isMediaAllow ? R.drawable.icon_40_image_placeholder : R.drawable.icon_40_image_placeholder_forbidden);
                    if (!DispatchAdapter.fileExists(coverPhotoPath) && isMediaAllow) {
                        AlbumPhotoManager.getInstance(context).downloadS3FileRequest(coverFile.fileId, coverFile.extension, false, viewHolder.photoView, null);
                    }
                }
            } else {
                viewHolder.photoView.setVisibility(View.GONE);
            }
        }

        // Upload state comes from the shared AlbumPhotoManager: an entry for this album id means
        // uploading, and the count pair fills the progress text unless its second value is 0.
        boolean isUploadingAlbum = AlbumPhotoManager.getInstance(context).photosByAlbum.containsKey(album.albumId);
        if (isUploadingAlbum) {
            Pair<Integer, Integer> countStatus = AlbumPhotoManager.getInstance(context).getPhotoCount(album.albumId);
            if (countStatus.second == 0) {
                viewHolder.uploadingView.setVisibility(View.GONE);
            } else {
                viewHolder.uploadingView.setVisibility(View.VISIBLE);
                viewHolder.uploadingView.setText(context.getString(R.string.albums_sent_status_uploading, countStatus.first, countStatus.second));
            }
        } else {
            viewHolder.uploadingView.setVisibility(View.GONE);
        }

        viewHolder.renameButton.setOnClickListener(new MultiActionClickListener3(0, this, album));

        // Adding photos is disabled while this album has any upload entry.
        viewHolder.addPhotoButton.setEnabled(!isUploadingAlbum);
        viewHolder.addPhotoButton.setOnClickListener(new ClickHandler2(1, this, album));

        Context listContext = getContext();
        // A new log adapter is built on every bind over a copy of album.logs; a null log list
        // gives an empty list, and later changes to album.logs show only after the card is bound
        // again.
        AlbumLogListAdapter mAdapter = new AlbumLogListAdapter();
        ArrayList logs = new ArrayList<>();
        mAdapter.items = logs;
        mAdapter.context = listContext;
        if (album.logs != null) {
            logs.addAll(album.logs);
        }
        viewHolder.logListView.setListAdapter(mAdapter);
    }
}
