/*
 * Lists the albums of a chat target and keeps the list current by handling EventBus events.
 * onCreate reads the intent extras, derives canOperate and the permission mask, wires an
 * AlbumActionsImpl presenter to an AlbumListModel, and sets up the RecyclerView, AlbumAdapter and
 * swipe refresh. Albums load through presenter.loadAlbums, either on swipe refresh or on resume
 * when the list is empty. Each subscriber method acts only on one event type, edits the adapter's
 * list in place and notifies the changed row. Most subscribers find a row by calling indexOf with
 * a probe Album that carries only the albumId. Photos returned for request code 1 are prepared off
 * the main thread and handed to AlbumPhotoManager for upload.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.AlbumActions;
import unnamed.AlbumActionsImpl;
import unnamed.AlbumHost;
import unnamed.AlbumListModel;
import unnamed.AlbumListViewModel;
import unnamed.AlbumLog;
import unnamed.AlbumLogEvent;
import unnamed.AlbumPhotoEvent;
import unnamed.AlbumEvent;
import unnamed.CallbackDispatcher5;
import unnamed.ConfirmDialogHelper;
import unnamed.DispatchRunnable15;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.PhotoLimit;
import unnamed.SpacingItemDecoration;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ThreadPools;

/**
 * 聊天室相册列表页，处理相册添加、查看和管理的入口。
 */
public class AlbumListActivity extends BaseActivity implements View.OnClickListener, AlbumHost {

    // 是否允许操作
    public boolean canOperate;
    public static final int DEFAULT_FLAG = 0;

    /**
     * This preferences instance supplies the current user's uid and the send-to-buddy flag.
     */
    public AppPreferences accountManager;

    public MessageBox progress;
    public TextView addAlbumButton;

    public SwipeRefreshLayout refreshLayout;
    public boolean isLoading = false;

    public boolean isGroup;

    public boolean isAllGroup;
    public boolean isNormalBuddy;
    public String targetUid;
    public int operatePermission;
    public RecyclerView albumList;
    public AlbumAdapter adapter;

    public MediaInputHelper mediaHelper;
    /**
     * This is the album that picked photos go into. It is saved in onSaveInstanceState and
     * restored in onCreate, so it survives recreation of the activity while the picker is open.
     */
    public long currentAlbumKey;

    public AlbumActions presenter;

    /**
     * The background step fills this list and onPostExecute reads it on the main thread. It is
     * cleared at the start of each batch.
     */
    public final ArrayList<WPhoto> pendingPhotos = new ArrayList<>();

    @Override
    public final void onComplete2() {
        // This undoes the foreground flag that onResume sets.
        setAppForeground(false);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled only for request code 1 with RESULT_OK, and only when mediaHelper
        // exists. The "result" extra is read as a list of path strings.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && mediaHelper != null) {
                final ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("result");
                if (paths != null) {
                    // The task runs on ThreadPools.highExecutor. onPreExecute and onPostExecute
                    // run on the main thread, so the wait dialog is shown and dismissed there.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            progress.showWaitDialog();
                        }

                        @Override
                        protected Void doInBackground(Void... voids) {
                            pendingPhotos.clear();
                            for (String path : paths) {
                                // Each path is parsed as a Uri and prepared within the photo and
                                // thumbnail limits. Paths that yield null are skipped, so a batch
                                // of three paths with one failure uploads two photos.
                                WFile photo = mediaHelper.preparePhoto(AlbumListActivity.this, Uri.parse(path), PhotoLimit.DEFAULT_PHOTO_LIMIT, PhotoLimit.THUMB_LIMIT, true);
                                if (photo != null) {
                                    WPhoto wPhoto = new WPhoto();
                                    // Each photo is tagged with the target album, and its
                                    // extension and MIME type are derived from its local path.
                                    wPhoto.albumId = currentAlbumKey;
                                    wPhoto.localPath = photo.localPath;
                                    wPhoto.localThumbnailPath = photo.localThumbnailPath;
                                    wPhoto.status = -2;
                                    wPhoto.setExtension(FileUtils.getExtension(wPhoto.localPath));
                                    wPhoto.mimeType = FileUtils.getMimetype2(wPhoto.localPath);
                                    pendingPhotos.add(wPhoto);
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            progress.dismissWaitDialog();
                            // An empty batch uploads nothing. If the target album is no longer in
                            // the list, the upload gets an empty album name.
                            if (!pendingPhotos.isEmpty()) {
                                AlbumPhotoManager manager = AlbumPhotoManager.getInstance(AlbumListActivity.this);
                                Album album = new Album();
                                album.albumId = currentAlbumKey;
                                int i = adapter.getData().indexOf(album);
                                manager.uploadPhotos(currentAlbumKey, targetUid,
                                        i != -1 ? adapter.getData().get(i).name : "",
                                        isGroup, pendingPhotos);
                            }
                        }
                    }.executeOnExecutor(ThreadPools.highExecutor);
                }
            }
        }
    }

    /**
     * 添加一张照片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AlbumPhotoEvent busEvent) {
        // For type 1 (logged as ALBUM_ADD_PHOTO), the count goes up by one and the photo is placed
        // first in the album's files. The same album and photo are then re-posted as a type 3
        // event. An album that is not in the list is ignored and nothing is re-posted.
        if (busEvent.type == 1) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumPhotoEvent.ALBUM_ADD_PHOTO, albumId " + busEvent.albumId);
            Album album = new Album();
            album.albumId = busEvent.albumId;
            int i = adapter.getData().indexOf(album);
            if (i != -1) {
                Album currentAlbum = adapter.getData().get(i);
                currentAlbum.count = currentAlbum.count + 1;
                currentAlbum.files.add(0, busEvent.photo);
                adapter.notifyItemChanged(i);
                presenter.refreshAlbumLog(currentAlbum.albumId);

                AlbumPhotoEvent event = new AlbumPhotoEvent();
                event.type = 3;
                event.albumId = busEvent.albumId;
                event.photo = busEvent.photo;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 清除相册列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearAlbum(AlbumEvent busEvent) {
        // Type 6 is logged as CLEAR_ALBUM.
        if (busEvent.type == 6) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.CLEAR_ALBUM");
            adapter.h0(null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            finish();
        } else if (id == R.id.title_right_1_btn) {
            // Creating an album needs the bit with value 2 in operatePermission. The default mask
            // 63 (binary 111111) has that bit set.
            if ((operatePermission & 2) == 0) {
                AlbumPhotoManager.showNoPermission(this);
            } else {
                // isSmallGroup is true only for a non-group target whose uid equals the signed-in
                // user's uid. On confirm, the callback opens AlbumCreateActivity in create mode
                // with an empty name and key 0.
                boolean isSmallGroup = !isGroup && TextUtils.equals(targetUid, accountManager.getUid());
                ConfirmDialogHelper.show(this, isSmallGroup, () -> {
                    AlbumCreateActivity.start(this, true, "", targetUid, isGroup, 0L);
                    return null;
                });
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the subscriber methods
        // receive events for as long as the activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_album_list);
        WebServerIF.getInstance2(this);
        accountManager = AppPreferences.getInstance(this);
        progress = new MessageBox(this);
        mediaHelper = new MediaInputHelper(FileUtils.CacheType.ALBUM, this);

        final AlbumListViewModel viewModel = new ViewModelProvider(this).get(AlbumListViewModel.class);

        Intent intent = getIntent();
        targetUid = intent.getStringExtra("target_uid");
        isGroup = intent.getBooleanExtra("is_group", false);
        // 是否是特殊的群组
        isAllGroup = intent.getBooleanExtra("is_all_group", false);
        isNormalBuddy = intent.getBooleanExtra("is_normal_buddy", false);

        // 默认全部权限，如果传过来接收不到的话
        operatePermission = intent.getIntExtra("operate_permission", 63);
        // Groups are blocked only when they are the special all-member group and company sending
        // is off. Buddies are blocked only when they are normal buddies and buddy sending is off.
        // For example, a group with isAllGroup false can always operate.
        if (isGroup) {
            canOperate = !isAllGroup || AppPreferences.isSendToCompanyOn();
        } else {
            canOperate = !isNormalBuddy || accountManager.isSendToBuddyOn();
        }

        if (savedInstanceState != null) {
            currentAlbumKey = savedInstanceState.getLong("saved_current_album_key");
        }

        AlbumActionsImpl actions = new AlbumActionsImpl();
        actions.host = this;
        actions.model = new AlbumListModel();
        presenter = actions;

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.chat_album_title);
        addAlbumButton = (TextView) findViewById(R.id.title_right_1_btn);
        addAlbumButton.setText(R.string.chat_album_title_menu_new);
        // The add button is hidden if either the target blocks operation or the permission bit is
        // missing; onClick checks the bit again.
        if (!canOperate || (operatePermission & 2) == 0) {
            addAlbumButton.setVisibility(View.GONE);
        }
        findViewById(R.id.title_back_btn).setOnClickListener(this);
        addAlbumButton.setOnClickListener(this);

        albumList = (RecyclerView) findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(AlbumListActivity.this, RecyclerView.VERTICAL, false));
        // Glide is scoped to this activity. adapterCallback is a field initializer, so it is
        // already set when the adapter is built here.
        adapter = new AlbumAdapter(this, com.bumptech.glide.Glide.with(this), adapterCallback);
        albumList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.margin_16), true));
        adapter.setOnItemClickListener(new CallbackDispatcher5(this, 1));
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null);
        ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.chat_room_album_list_no_album);
        adapter.setEmptyView(emptyView);
        albumList.setAdapter(adapter);

        refreshLayout = findViewById(R.id.album_swipe);
        refreshLayout.setColorSchemeResources(R.color.swipe_blue);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        refreshLayout.post(new DispatchRunnable15(this, 0));
    }


    /**
     * 新建相册，添加到首前并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateAlbumEvent(AlbumEvent busEvent) {
        if (busEvent.type == 1) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.CREATE_ALBUM, albumId " + busEvent.album.albumId);
            adapter.getData().add(0, busEvent.album);
            // A header layout shifts every row down by one, so the new first album is reported at
            // adapter position 1 instead of 0.
            final int i = adapter.hasHeaderLayout() ? 1 : 0;
            adapter.notifyItemInserted(i);
            adapter.compatibilityDataSizeChanged(1);
            // The list scrolls to the top so the new album, now first, is visible. Its logs are
            // then loaded.
            albumList.scrollToPosition(0);
            presenter.refreshAlbumLog(busEvent.album.albumId);
        }
    }

    /**
     * 删除相册，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteAlbumEvent(AlbumEvent busEvent) {
        if (busEvent.type == 3) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.DELETE_ALBUM, albumId " + busEvent.albumId);
            // The wait dialog is dismissed even when the deleted album is no longer in the list.
            progress.dismissWaitDialog();
            Album album = new Album();
            album.albumId = busEvent.albumId;
            int i = adapter.getData().indexOf(album);
            if (i != -1) {
                adapter.a0(i);
            }
        }
    }

    /**
     * 本地删除图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhotoEvent(AlbumPhotoEvent busEvent) {
        if (busEvent.type == 2) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumPhotoEvent.ALBUM_DEL_PHOTO, albumId " + busEvent.albumId);
            Album album = new Album();
            album.albumId = busEvent.albumId;
            int i = adapter.getData().indexOf(album);
            if (i != -1) {
                Album currentAlbum = adapter.getData().get(i);
                int deleteIndex = -1;
                // A file is matched by fileSize alone, and the loop stops at the first file of
                // equal size.
                for (int j = 0; j < currentAlbum.files.size(); j++) {
                    WFile photo = currentAlbum.files.get(j);
                    if (photo.fileSize == busEvent.photo.fileSize) {
                        deleteIndex = j;
                        break;
                    }
                }
                // The count drops by one whether or not a matching file was found.
                currentAlbum.count = currentAlbum.count - 1;
                if (deleteIndex != -1) {
                    currentAlbum.files.remove(deleteIndex);
                    // When the first file is removed, the event's nextPhoto, if present, takes its
                    // place. A type 3 event then carries the new first file, or null when the
                    // album has no files left.
                    if (deleteIndex == 0) {
                        if (busEvent.nextPhoto != null) {
                            currentAlbum.files.add(0, busEvent.nextPhoto);
                        }

                        AlbumPhotoEvent event = new AlbumPhotoEvent();
                        event.type = 3;
                        event.albumId = busEvent.albumId;
                        event.photo = currentAlbum.files.isEmpty() ? null : currentAlbum.files.get(0);
                        EventBus.getDefault().post(event);
                    }
                }
                adapter.notifyItemChanged(i);
                presenter.refreshAlbumLog(currentAlbum.albumId);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新Banner，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBannerLogEvent(AlbumLogEvent busEvent) {
        // Type 1 replaces the album's logs entirely. Type 4 drops the last log and puts the new
        // logs in front. For example, logs [a, b, c] with new logs [x] become [x, a, b].
        if (busEvent.type == 1 || 4 == busEvent.type) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumLogEvent.event_message " + busEvent.type + ", albumId " +
                    busEvent.albumId);

            Album album = new Album();
            album.albumId = busEvent.albumId;
            int i = adapter.getData().indexOf(album);
            if (i != -1) {
                Album currentAlbum = adapter.getData().get(i);
                List<AlbumLog> logs = currentAlbum.logs;
                List<AlbumLog> newLogs = busEvent.logs;
                if (1 == busEvent.type) {
                    logs.clear();
                    logs.addAll(newLogs);
                } else if (4 == busEvent.type) {
                    logs.remove(logs.size() - 1);
                    logs.addAll(0, newLogs);
                }

                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        setAppForeground(true);

        // The albums load only when the list is empty, so returning to this screen keeps the
        // current rows, and the event handlers keep them up to date.
        if (adapter.getData().isEmpty()) {
            presenter.loadAlbums(targetUid, isGroup);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("saved_current_album_key", currentAlbumKey);
    }

    /**
     * 修改标题，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAlbumEvent(AlbumEvent busEvent) {
        if (busEvent.type == 5) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.UPDATE_ALBUM, albumId " + busEvent.albumId);
            // Unlike the id probes in the other handlers, this lookup uses the event's own Album
            // object.
            int i = adapter.getData().indexOf(busEvent.album);
            if (i != -1) {
                Album currentAlbum = adapter.getData().get(i);
                // Both name and count are copied; the update-title handler below copies only the
                // name.
                currentAlbum.name = busEvent.album.name;
                currentAlbum.count = busEvent.album.count;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 更新相册状态，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStatus(AlbumEvent busEvent) {
        if (busEvent.type == 4) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.UPDATE_ALBUM_STATUS, albumId " + busEvent.albumId);
            Album album = new Album();
            album.albumId = busEvent.albumId;
            int i = adapter.getData().indexOf(album);
            if (i != -1) {
                // No data changes here; the row is only rebound so the adapter redraws its current
                // status.
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 修改相册标题，并刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTitleEvent(AlbumEvent busEvent) {
        if (busEvent.type == 2) {
            Logger2.log("AlbumListActivity", "#BusEvent, AlbumEvent.UPDATE_ALBUM_TITLE, albumId " + busEvent.albumId);
            int i = adapter.getData().indexOf(busEvent.album);
            if (i != -1) {
                adapter.getData().get(i).name = busEvent.album.name;
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        throw null;
    }

    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public final void onRefresh() {
            // A pull to refresh reloads the whole list for the same target.
            presenter.loadAlbums(targetUid, isGroup);
        }
    }

    public final AlbumAdapter.AlbumAdapterCallback adapterCallback = new AdapterCallback();

    public final class AdapterCallback implements AlbumAdapter.AlbumAdapterCallback {
        public final AlbumListActivity activity = AlbumListActivity.this;

        @Override
        public void updateAlbumStatusToSending(long albumId) {
            // This posts a type 4 event, which onUpdateStatus above receives and turns into a
            // rebind of the album's row.
            AlbumEvent event = new AlbumEvent();
            event.type = 4;
            event.albumId = albumId;
            EventBus.getDefault().post(event);
        }

        @Override
        public void updateAlbumStatusToSent(boolean success, long albumId) {
            // The same type 4 event is posted whatever the value of success.
            AlbumEvent event = new AlbumEvent();
            event.type = 4;
            event.albumId = albumId;
            EventBus.getDefault().post(event);
        }
    }
}
