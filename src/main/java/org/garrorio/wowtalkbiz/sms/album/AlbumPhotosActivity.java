/*
 * Shows one album's photos in a four-column grid and lets the user add new ones. Album details
 * arrive as intent extras; the photos come either from the parcelled album or from the presenter,
 * and showPhotos fills the adapter. New photos are picked in ChoosePicFolderActivity, passed to
 * the presenter, and appear as AlbumPhotoManager's upload tasks post AlbumPhotoEvent type 1. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and it also handles
 * type 2 events by removing the matching photo.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WFile;
import org.weldabex.ui.ImageViewActivity;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

import unnamed.AlbumPhotoEvent;
import unnamed.AlbumPhotosPresenter;
import unnamed.AlbumPhotosView;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.ChatSessionType;
import unnamed.Logger2;
import unnamed.MediaInputCallback;
import unnamed.MessageBox;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SpacingItemDecoration;
import unnamed.ToastUtils;

/**
 * 相册的图片列表
 */
public class AlbumPhotosActivity extends BaseActivity implements View.OnClickListener, AlbumPhotosView {
    private static final String TAG = "AlbumPhotosActivity";
    public Album mAlbum;
    public long mAlbumId;
    public String mAlbumName;
    public boolean mAlbumEnable;
    public String mTargetId;
    public boolean mIsGroup;

    public AppPreferences mProfMgr;

    public AlbumPhotosAdapter mAdapter;
    public MessageBox mMbox;
    public TextView mTitleTv;
    public int mOperatePermission;

    public MediaInputCallback presenter;
    public int page;

    public RecyclerView photosRecyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photos);

        mMbox = new MessageBox(this);
        mProfMgr = AppPreferences.getInstance(this);

        Intent intent = getIntent();
        // Missing extras fall back to album id 0, an enabled album and permission 63, which has
        // all six low bits set, so every permission check below passes by default.
        mAlbumId = intent.getLongExtra("album_id", 0);
        mAlbumName = intent.getStringExtra("album_name");
        mTargetId = intent.getStringExtra("target_id");
        mIsGroup = intent.getBooleanExtra("is_group", false);
        mAlbum = intent.getParcelableExtra("album");
        mAlbumEnable = intent.getBooleanExtra("album_enable", true);
        mOperatePermission = intent.getIntExtra("operate_permission", 63);

        mTitleTv = findViewById(R.id.title_tv);
        mTitleTv.setText("");
        TextView titleRight1Tv = findViewById(R.id.title_right_1_btn);
        titleRight1Tv.setText(R.string.album_photo_title_new_photo);

        photosRecyclerView = findViewById(R.id.photos_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        photosRecyclerView.setLayoutManager(layoutManager);

        float verticalSpacing = getResources().getDimension(R.dimen.margin_2);
        photosRecyclerView.addItemDecoration(new SpacingItemDecoration((int) verticalSpacing, true));

        mAdapter = new AlbumPhotosAdapter(this, layoutManager);
        mAdapter.getLoadMoreModule().setLoadMoreEnabled(true);
        // Load-more is enabled, but its listener only reports completion at once and fetches
        // nothing.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> mAdapter.getLoadMoreModule().loadMoreComplete());

        // The last argument is true for a group album or when the album's target is not the
        // current user.
        mAdapter.t = (adapter, view, position) -> {
            // The album's photo viewer, opened as DispatchListener opens it for these photos.
            ImageViewActivity.launch(this, position, new ArrayList<WFile>(mAdapter.l_2), 4, ChatSessionType.OTHER,
                    mOperatePermission, mIsGroup || !AppPreferences.getUid().equals(mTargetId));
        };
        photosRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        titleRight1Tv.setOnClickListener(this);

        AlbumPhotosPresenter albumPhotosPresenter = new AlbumPhotosPresenter();
        albumPhotosPresenter.view = this;
        presenter = albumPhotosPresenter;
        EventBus.getDefault().register(this);

        mMbox.showWaitDialog();
        if (mAlbum == null) {
            // With no parcelled album, page goes from 0 to 1 before the request; a parcelled
            // album's files are shown at once as page 0.
            presenter.onPlaybackProgress(++page, mAlbumId);
        } else {
            showPhotos(0, mAlbum.files);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setAppForeground(true);
    }

    @Override
    public final void onComplete2() {
        setAppForeground(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_back_btn) {
            finish();
        } else if (viewId == R.id.title_right_1_btn) {

            // Adding photos needs bit 4, then an enabled album, then no upload already in progress
            // for this album; each check stops with its own message.
            if ((mOperatePermission & 4) == 0) {
                AlbumPhotoManager.showNoPermission(this);
                return;
            }
            if (!mAlbumEnable) {
                ToastUtils.showToast(this, R.string.operation_no_permission);
                return;
            }
            if (AlbumPhotoManager.getInstance(this).photosByAlbum.containsKey(mAlbumId)) {
                Toast.makeText(this, getString(R.string.album_uploading_wait), Toast.LENGTH_SHORT).show();
                return;
            }
            // Glide's memory cache is cleared before the picker opens.
            Glide.get(this).clearMemory();
            // Request code 1 is the one onActivityResult accepts.
            ChoosePicFolderActivity.launch(1, 1000, null, this, false, false, false);
        }
    }

    /**
     * Also dismisses the wait dialog shown in onCreate or onActivityResult, whatever the page.
     */
    public final void showPhotos(int page, List<WFile> photos) {
        mMbox.dismissWaitDialog();
        if (page == 0) {
            mAdapter.h0(photos);
            // A first page with fewer than 32 photos ends load-more; for example 31 photos ends
            // it, while 32 only completes this round.
            boolean isCompleted = photos.size() < 32;
            if (isCompleted) {
                mAdapter.getLoadMoreModule().loadMoreEnd(true);
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        } else {
            // Any other page resets the page counter and reports a load failure, but the title
            // still shows the count of the given list.
            this.page = 0;
            mAdapter.getLoadMoreModule().loadMoreFail();
        }
        mTitleTv.setText(getString(R.string.album_photo_title_count, photos.size()));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            MediaInputHelper mediaInputHelper = new MediaInputHelper(FileUtils.CacheType.ALBUM, this);
            // The picker returns its items as a serializable list under the "result" extra; a
            // missing list does nothing.
            ArrayList mediaFiles = (ArrayList) data.getSerializableExtra("result");
            if (mediaFiles != null) {
                mMbox.showWaitDialog();
                presenter.onMediaPicked(mAlbumId, mediaFiles, mediaInputHelper);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPhotoEvent(AlbumPhotoEvent event) {
        // Only add events for this album are handled; the new file goes to the front of the list,
        // and the title count comes from the list size.
        if (event.type == 1) {
            if (event.albumId == mAlbumId) {
                Logger2.info(TAG, "#BusEvent, AlbumPhotoEvent.ALBUM_ADD_PHOTO, albumId " + event.albumId);
                WFile file = event.file;
                AlbumPhotosAdapter adapter = mAdapter;
                adapter.l_2.add(0, file);
                adapter.notifyItemInserted(adapter.U() ? 1 : 0);
                adapter.compatibilityDataSizeChanged(1);

                mTitleTv.setText(getString(R.string.album_photo_title_count, mAdapter.l_2.size()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePhotoEvent(AlbumPhotoEvent event) {
        if (event.type == 2) {
            if (event.albumId == mAlbumId) {
                Logger2.info(TAG, "#BusEvent, AlbumPhotoEvent.ALBUM_DEL_PHOTO, albumId " + event.albumId);
                WFile file = event.file;
                // Matching is by fileSize; for photos uploaded through AlbumUploadCallback that
                // field holds the server's photo_id, and the first match is removed.
                int position = -1;
                List<WFile> photos = mAdapter.l_2;
                for (int i = 0; i < photos.size(); i++) {
                    WFile f = photos.get(i);
                    if (file.fileSize == f.fileSize) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    mAdapter.a0(position);
                    mTitleTv.setText(getString(R.string.album_photo_title_count, mAdapter.l_2.size()));
                }
                // A photo not found in the list still reaches this check, so a succeeded event
                // with bit 1 set always calls the presenter.
                if (event.succeeded && (mOperatePermission & 1) != 0) {
                    presenter.onUploadFinished(mAlbumName, mTargetId, mIsGroup, mAlbumId);
                }
            }
        }
    }

    @Override
    public final void setPresenter(Object presenter) {
        throw null;
    }
}
