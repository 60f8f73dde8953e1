/*
 * Shows one album's detail screen: a header with the owner's avatar and name, creation time,
 * title, cover photo and upload progress, above a paged list of album logs. onCreate reads the
 * intent extras and builds the header and log list. A local album arrives as a parcel and the
 * photo picker opens; otherwise a wait dialog shows while the presenter loads the album by id.
 * loadAlbumResult fills the header and requests log page 1, and later changes arrive as
 * main-thread EventBus events, filtered by type and album id, that update the album's count, files
 * and logs together with the views. The EventBus registration and connectivity receiver made in
 * onCreate are both released in onDestroy.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

import unnamed.AlbumLogEvent;
import unnamed.AlbumPhotoEvent;
import unnamed.ToastUtils;
import unnamed.FileUtils;
import unnamed.Logger2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ConfirmDialogHelper;
import unnamed.DateTimeUtils;
import unnamed.MessageBox;
import org.greenrobot.eventbus.EventBus;
import unnamed.MediaUploadPresenter;
import unnamed.FileType;
import unnamed.AlbumListViewModel;
import com.bumptech.glide.RequestManager;
import unnamed.ClickActionListener2;
import unnamed.ConfirmDialogCallback;
import unnamed.CallbackDispatcher5;
import unnamed.GlideImageLoader;
import unnamed.MediaUploadContract;
import unnamed.MediaUploadCallback;
import unnamed.AlbumEvent;
import unnamed.DispatchAdapter;
import unnamed.AppContext;

/**
 * Serves as the presenter's view callback (wired in onCreate) and as the one click listener for
 * the back button, the more button and the header's cover, rename and add-photo views, dispatching
 * on view id in onClick.
 */
public class AlbumActivity extends BaseActivity implements MediaUploadCallback, View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    // Views
    public ImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView uploadingView;
    public TextView albumTitleView;
    public ImageView photoView;
    public ImageView renameButton;
    public ImageView addPhotoButton;

    public View headerView;

    public ImageView moreButton;

    public MessageBox loadingDialog;

    // Data
    public boolean albumEnabled;
    public boolean isGroup;
    public String chatTarget;
    /**
     * Bit mask checked in onClick: 4 gates adding photos, 0x10 gates the more menu and 0x20 gates
     * renaming; the default of 63 (binary 111111) sets all six low bits, so all three checks pass
     * when the extra is missing.
     */
    public int operatePermission;
    /**
     * Key for filtering every bus event and the argument to presenter and upload-manager calls;
     * taken from the parceled album in local mode, otherwise from unique_key, which falls back to
     * 0.
     */
    public Long albumId;

    // For local model
    public boolean isLocal;
    /**
     * For a remote album this stays null until loadAlbumResult succeeds; only onClearAlbum tests
     * for null, so the other handlers and the rename and cover clicks assume the album has loaded.
     */
    public Album album;
    public final ArrayList<WPhoto> photos = new ArrayList<>();

    public ConnectivityReceiver connectivityReceiver;

    /**
     * Set by onClearAlbum and consumed by onResume, which reloads the album once and resets it.
     */
    public boolean needsRefresh = false;

    public RequestManager glideManager;
    public MediaUploadContract presenter;

    public MediaInputHelper mediaInputHelper;
    public AppPreferences accountManager;

    // Adapter
    public AlbumLogAdapter logAdapter;

    /**
     * Opens the remote mode: is_local is false, so onCreate loads the album by unique_key through
     * the presenter instead of reading a parceled album.
     */
    public static void start(Context ctx, long uniqueKey, boolean isGroup, String chatTarget, int operatePermission, boolean albumEnable) {
        Intent intent = new Intent(ctx, AlbumActivity.class);

        intent.putExtra("unique_key", uniqueKey);
        intent.putExtra("is_local", false);
        intent.putExtra("operate_permission", operatePermission);
        intent.putExtra("is_group", isGroup);
        intent.putExtra("chat_target", chatTarget);
        intent.putExtra("album_enable", albumEnable);
        ctx.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Registered before any load request below, so events posted in response to those requests
        // can reach the subscribers.
        EventBus.getDefault().register(this);
        mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.ALBUM, this);
        loadingDialog = new MessageBox(this);
        accountManager = AppPreferences.getInstance(this);

        glideManager = Glide.with(this);
        AlbumListViewModel viewModel = new ViewModelProvider(this).get(AlbumListViewModel.class);
        // Intent
        Intent intent = getIntent();
        // The default is true, so an intent without is_local must carry an Album under "mAlbum",
        // or album.albumId below throws.
        isLocal = intent.getBooleanExtra("is_local", true);
        albumEnabled = intent.getBooleanExtra("album_enable", true);
        isGroup = intent.getBooleanExtra("is_group", false);
        chatTarget = intent.getStringExtra("chat_target");
        operatePermission = intent.getIntExtra("operate_permission", 63);
        if (isLocal) {
            album = intent.getParcelableExtra("mAlbum");
            albumId = album.albumId;
        } else {
            albumId = intent.getLongExtra("unique_key", 0);
        }
        // Title bar
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.title_detail);
        moreButton = (ImageView) findViewById(R.id.title_right_1_btn);
        moreButton.setImageResource(R.drawable.icon_16_more_p);

        // RecyclerView
        headerView = LayoutInflater.from(this).inflate(R.layout.sub_activity_album_header, null);

        avatarView = headerView.findViewById(R.id.avatar_iv);
        nameView = headerView.findViewById(R.id.name_tv);
        View headerMenuBtn = headerView.findViewById(R.id.menu_btn);
        headerMenuBtn.setVisibility(View.GONE);
        timeView = headerView.findViewById(R.id.time_tv);
        albumTitleView = headerView.findViewById(R.id.album_title_tv);
        photoView = headerView.findViewById(R.id.photo_iv);
        uploadingView = headerView.findViewById(R.id.uploading_tv);
        renameButton = headerView.findViewById(R.id.rename_btn);
        addPhotoButton = headerView.findViewById(R.id.add_photo_btn);

        // Header fields start blank and the more, rename and add-photo controls stay hidden or
        // disabled until loadAlbumResult fills and re-enables them.
        nameView.setText("");
        moreButton.setVisibility(View.INVISIBLE);
        timeView.setText("");
        albumTitleView.setText("");
        renameButton.setEnabled(false);
        addPhotoButton.setEnabled(false);

        RecyclerView recyclerView = findViewById(R.id.album_logs_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        logAdapter = new AlbumLogAdapter(this, null);
        // Paging stays off until an album has loaded; loadAlbumResult turns it on.
        logAdapter.getLoadMoreModule().setEnableLoadMore(false);
        logAdapter.getLoadMoreModule().setOnLoadMoreListener(new CallbackDispatcher5(this, 0));
        logAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(logAdapter);

        // Set onClickListener
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);

        // Presenter
        MediaUploadPresenter presenterImpl = new MediaUploadPresenter();
        // The presenter reports back through this activity's callback methods.
        presenterImpl.viewCallback = this;
        presenter = presenterImpl;
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        // In local mode the picker opens only on first creation; onSaveInstanceState stores false
        // under extra_init_to_add_photo, so a recreated activity does not reopen it.
        if (isLocal) {
            boolean initToAddPhoto = true;
            if (savedInstanceState != null) {
                initToAddPhoto = savedInstanceState.getBoolean("extra_init_to_add_photo");
            }
            if (initToAddPhoto) {
                Glide.get(this).clearMemory();
                ChoosePicFolderActivity.launch(1, 1000, null, this, false, false, false);
            }
        } else {
            // The wait dialog is dismissed by loadAlbumResult or by a matching delete event.
            loadingDialog.showWaitDialog();
            presenter.loadAlbum(albumId);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setAppForeground(true);
        // After a clear event the album is reloaded once when the screen returns to the
        // foreground.
        if (needsRefresh) {
            presenter.loadAlbum(albumId);
            needsRefresh = false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Posts a type-5 event carrying the current album, which is null if a remote album never
        // loaded, before unregistering; none of this activity's own handlers react to type 5.
        AlbumEvent e = new AlbumEvent();
        e.type = 5;
        e.album = album;
        EventBus.getDefault().post(e);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(connectivityReceiver);
        loadingDialog.dismissWaitDialog();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In local mode the parceled album is shown first, whatever the result code, so the header
        // fills even when the picker is cancelled.
        if (requestCode == 1) {
            if (isLocal) {
                loadAlbumResult(0, album);
            }

            // Only a successful pick with a non-null path list starts an upload; the wait dialog
            // stays up until a later callback or event dismisses it.
            if (resultCode == RESULT_OK && mediaInputHelper != null) {
                ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("result");
                if (null == paths) {
                    return;
                }

                loadingDialog.showWaitDialog();
                presenter.sendMedia(albumId, paths, mediaInputHelper);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle oldState) {
        super.onSaveInstanceState(oldState);
        // Only local mode needs the flag; a remote album is reloaded by id on recreation anyway.
        if (isLocal) {
            oldState.putBoolean("extra_init_to_add_photo", false);
        }
    }

    /**
     * Code 0 means success. 4402 and 4404 show a toast first, and any other nonzero code closes
     * the screen silently.
     */
    public final void loadAlbumResult(int code, Album mAlbum) {
        loadingDialog.dismissWaitDialog();
        if (0 == code) {
            this.album = mAlbum;
            logAdapter.getLoadMoreModule().setEnableLoadMore(true);
            refreshStatus();
            headerView.setVisibility(View.VISIBLE);
            // A missing or deleted owner gets the default avatar and the deleted-sender label; the
            // missing case is also logged with the creator uid.
            if (album.owner == null || album.owner.hasDeleted) {
                if (album.owner == null) {
                    Logger2.warn("AlbumActivity", "album.creator is null, uid " + album.creatorUid);
                }
                GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, avatarView, true, null, R.drawable.icon_40_avatar2);
                nameView.setText(R.string.message_sender_deleted);
            } else {
                album.owner.displayed = true;
                // An owner not visible to this user also gets the default avatar, with the
                // invisible-sender label instead of a name.
                boolean isBuddy = album.owner.isVisibleTo(this, false);
                if (isBuddy) {
                    GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, avatarView, true, album.owner, R.drawable.icon_40_avatar2);
                    String name = album.owner.getDisplayName();
                    nameView.setText(name);
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(glideManager, avatarView, true, null, R.drawable.icon_40_avatar2);
                    nameView.setText(R.string.message_sender_invisible);
                }
            }
            // The 1000L literal makes the product a long, so a large createTime cannot overflow
            // int arithmetic before formatting.
            String date = DateTimeUtils.formatChatTime(album.createTime * 1000L);
            timeView.setText(date);
            albumTitleView.setText(album.name);
            moreButton.setVisibility(View.VISIBLE);
            renameButton.setEnabled(true);
            addPhotoButton.setEnabled(true);

            // With a count of 0 the cover is hidden. With a nonzero count but no loaded files, the
            // cover view keeps whatever visibility it had.
            if (album.count == 0) {
                photoView.setVisibility(View.GONE);
            } else {
                if (album.files.size() > 0) {
                    photoView.setVisibility(View.VISIBLE);
                    WFile coverFile = album.files.get(0);
                    String coverPhotoPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, false,
                            coverFile.fileId, coverFile.extension);
                    // The placeholder shows whether photo media is allowed for this account.
                    int placeHolderResId = accountManager.isMediaIpAllowed(FileType.PHOTO) ?
                            R.drawable.icon_40_image_placeholder : R.drawable.icon_40_image_placeholder_forbidden;
                    GlideImageLoader.loadPhotoImage(this, glideManager, photoView, coverPhotoPath, placeHolderResId);
                    // The cover is downloaded only when it is missing from the album cache and
                    // photo media is allowed; otherwise Glide shows the cached file or the
                    // placeholder.
                    if (!DispatchAdapter.fileExists(coverPhotoPath) && accountManager.isMediaIpAllowed(FileType.PHOTO)) {
                        AlbumPhotoManager.getInstance(this).downloadS3FileRequest(coverFile.fileId, coverFile.extension, false, photoView, null);
                    }
                }
            }

            // The first log page is requested only after the header has been filled.
            presenter.loadPage(1, albumId);
        } else {
            if (4402 == code) {
                ToastUtils.showToast(this, R.string.album_not_exist);
            } else if (4404 == code) {
                ToastUtils.showToast(this, R.string.album_deleted_by_admin);
            }
            finish();
        }
    }

    /**
     * Called after photo add and delete events. A null file hides the cover, and any other file is
     * shown through the same cache, placeholder and download rules as in loadAlbumResult.
     */
    public final void showCover(WFile coverFile) {
        if (coverFile == null) {
            photoView.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            String coverPhotoPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, false,
                    coverFile.fileId, coverFile.extension);
            int placeHolderResId = accountManager.isMediaIpAllowed(FileType.PHOTO) ?
                    R.drawable.icon_40_image_placeholder : R.drawable.icon_40_image_placeholder_forbidden;
            GlideImageLoader.loadPhotoImage(this, glideManager, photoView, coverPhotoPath, placeHolderResId);
            if (coverPhotoPath != null && !DispatchAdapter.fileExists(coverPhotoPath)
                    && accountManager.isMediaIpAllowed(FileType.PHOTO)) {
                AlbumPhotoManager.getInstance(this).downloadS3FileRequest(coverFile.fileId, coverFile.extension, false, photoView, null);
            }
        }
    }

    /**
     * Upload state comes from the shared AlbumPhotoManager: an entry in photosByAlbum for this
     * album means uploading. The pair from getPhotoCount fills the progress text, which is hidden
     * when its second value is 0.
     */
    public final void refreshStatus() {
        boolean isUploadingAlbum = AlbumPhotoManager.getInstance(this).photosByAlbum.containsKey(albumId);
        if (isUploadingAlbum) {
            Pair<Integer, Integer> countStatus = AlbumPhotoManager.getInstance(this).getPhotoCount(albumId);
            if (countStatus.second == 0) {
                uploadingView.setVisibility(View.GONE);
            } else {
                uploadingView.setVisibility(View.VISIBLE);
                uploadingView.setText(getString(R.string.albums_sent_status_uploading, countStatus.first, countStatus.second));
            }
        } else {
            uploadingView.setVisibility(View.GONE);
        }

        // Adding photos stays disabled while the album has any upload entry, even when the
        // progress text is hidden.
        addPhotoButton.setEnabled(!isUploadingAlbum);
    }

    @Override
    public final void onComplete2() {
        setAppForeground(false);
    }

    @Override
    public final void onResult(Object obj) {
        throw null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.add_photo_btn:
                // Adding photos requires the album to be enabled, then bit 4 of the permission
                // mask; each failure shows its own notice and stops there.
                if (!albumEnabled) {
                    ToastUtils.showNoticeToast(this, R.string.operation_no_permission);
                    break;
                }

                if ((operatePermission & 4) == 0) {
                    AlbumPhotoManager.showNoPermission(this);
                    break;
                }

                // True only outside a group chat, when chatTarget equals the signed-in user's uid;
                // in a group it is always false.
                boolean isGroupAdmin;
                if (isGroup) {
                    isGroupAdmin = false;
                } else {
                    isGroupAdmin = TextUtils.equals(chatTarget, accountManager.getUid());
                }
                // Show confirm dialog
                ConfirmDialogHelper.show(this, isGroupAdmin, new ConfirmDialogCallback(this, 0));
                break;
            case R.id.rename_btn:
                // Renaming checks only bit 0x20 (32), not albumEnabled.
                if ((operatePermission & 0x20) == 0) {
                    AlbumPhotoManager.showNoPermission(this);
                    break;
                }

                AlbumCreateActivity.start(this, false, album.name, null, isGroup, albumId);
                break;
            case R.id.title_right_1_btn:
                // The more menu requires the album to be enabled and bit 0x10 (16); it then offers
                // a single delete entry.
                if (!albumEnabled) {
                    ToastUtils.showNoticeToast(this, R.string.operation_no_permission);
                    break;
                }
                // Show pop dialog
                if ((operatePermission & 0x10) == 0) {
                    AlbumPhotoManager.showNoPermission(this);
                    break;
                }
                BottomButtonBoard boardMore = new BottomButtonBoard(this);
                boardMore.addButton(0, getString(R.string.album_delete_menu), 1, new ClickActionListener2(0, this, boardMore));
                boardMore.show();
                break;
            case R.id.photo_iv:
                // Opening the cover passes the same enable flag, chat target and permission mask
                // on to the photo grid.
                Intent intent = new Intent(this, AlbumPhotosActivity.class);
                intent.putExtra("album_enable", albumEnabled);
                intent.putExtra("is_group", isGroup);
                intent.putExtra("target_id", chatTarget);
                intent.putExtra("album_id", albumId);
                intent.putExtra("album_name", album.name);
                intent.putExtra("operate_permission", operatePermission);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {

        // Connectivity changes are received but not acted upon.
        @Override
        public final void onReceive(Context context, Intent intent) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTitleEvent(AlbumEvent event) {
        // Type 2 renames. The match uses the loaded album's own id against the event album's id,
        // and only the title view is updated.
        if (event.type == 2) {
            if (album.albumId == event.album.albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumEvent.UPDATE_ALBUM_TITLE, album id " + albumId);
                album.name = event.album.name;
                albumTitleView.setText(album.name);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStatus(AlbumEvent event) {
        // Type 4 refreshes only the upload progress and add-button state.
        if (event.type == 4) {
            if (event.albumId == albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumEvent.UPDATE_ALBUM_STATUS, album id " + albumId);
                refreshStatus();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearAlbum(AlbumEvent event) {
        // Type 6 applies to every open album screen, since no album id is checked; it empties the
        // loaded files and logs and leaves the reload to onResume.
        if (event.type == 6) {
            Logger2.debug("AlbumActivity", "#BusEvent, AlbumEvent.CLEAR_ALBUM");
            headerView.setVisibility(View.INVISIBLE);
            if (album != null) {
                album.files.clear();
                album.logs.clear();
            }
            logAdapter.h0(null);
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAlbumEvent(AlbumEvent event) {
        // Type 3 for this album closes the screen, dismissing any wait dialog first so it does not
        // outlive the activity.
        if (event.type == 3) {
            if (event.albumId == albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumEvent.DELETE_ALBUM, album id " + albumId);
                loadingDialog.dismissWaitDialog();
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMoreLogEvent(AlbumLogEvent event) {
        // Type 2 appends a further log page. An empty page ends paging, and so does a page of
        // fewer than 10: 7 logs end it, while 10 allow another request.
        if (event.type == 2) {
            if (event.albumId == albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumLogEvent.ALBUM_GET_MORE_LOG, album id " + albumId);
                if (event.logs.isEmpty()) {
                    logAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    album.logs.addAll(event.logs);
                    logAdapter.z(event.logs);
                    if (event.logs.size() < 10) {
                        logAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        logAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLogEvent(AlbumLogEvent event) {
        // Type 3 replaces the logs with the first page, using the same 10-item rule as the
        // next-page handler; an empty page ends paging but leaves the stored logs as they were.
        if (event.type == 3) {
            if (event.albumId == albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumLogEvent.ALBUM_GET_LOG, album id " + albumId);
                if (event.logs.isEmpty()) {
                    logAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    album.logs.clear();
                    album.logs.addAll(event.logs);
                    logAdapter.h0(event.logs);
                    if (event.logs.size() < 10) {
                        logAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        logAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddLogFrontEvent(AlbumLogEvent event) {
        // Type 4 prepends new logs to both the album and the adapter's list, then notifies an
        // insert range as long as the new batch, so existing rows are not rebound.
        if (event.type == 4) {
            if (event.albumId == albumId) {
                Logger2.debug("AlbumActivity", "#BusEvent, AlbumLogEvent.ALBUM_ADD_NEW_LOG, album id " + albumId);
                if (!event.logs.isEmpty()) {
                    album.logs.addAll(0, event.logs);
                    // Insert the new logs at the top, after the header
                    logAdapter.l_2.addAll(0, event.logs);
                    logAdapter.notifyItemRangeInserted(logAdapter.U() ? 1 : 0, event.logs.size());
                    logAdapter.compatibilityDataSizeChanged(event.logs.size());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhotoEvent(AlbumPhotoEvent event) {
        // Type 2 removes a photo. The first loaded file whose fileSize equals the event file's
        // fileSize is taken as the removed one.
        if (event.type == 2) {
            if (event.albumId != albumId) {
                return;
            }

            Logger2.debug("AlbumActivity", "#BusEvent, AlbumPhotoEvent.ALBUM_DEL_PHOTO, albumId " + event.albumId);

            WFile deletedFile = event.file;
            int index = -1;
            for (int i = 0; i < album.files.size(); i++) {
                WFile photo = album.files.get(i);
                if (deletedFile.fileSize == photo.fileSize) {
                    index = i;
                    break;
                }
            }

            // The count drops even when the photo is not among the loaded ones, since album.files
            // can hold fewer than photoCount.
            album.count--;

            if (index == -1) {
                return;
            }

            // Only removing the first file changes the cover: the event's next photo, if any,
            // takes its place, and a null next photo hides the cover.
            album.files.remove(index);
            if (index == 0) {
                if (event.nextPhoto != null) {
                    album.files.add(0, event.nextPhoto);
                }

                showCover(event.nextPhoto);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AlbumPhotoEvent event) {
        // Type 1 adds a photo: it is counted, put first in the file list, shown as the new cover,
        // and the upload progress is refreshed.
        if (event.type == 1) {
            if (event.albumId != albumId) {
                return;
            }

            Logger2.debug("AlbumActivity", "#BusEvent, AlbumPhotoEvent.ALBUM_ADD_PHOTO, album id " + albumId);

            album.count++;
            album.files.add(0, event.file);

            refreshStatus();

            showCover(event.file);
        }
    }
}
