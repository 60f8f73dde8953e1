/*
 * Lists downloadable stamp packs, each row showing the pack cover, its name, a "new" label or an
 * update icon, and a ProgressButton for its download state. A reload runnable goes to the high
 * executor on every resume and on any change to the two observed database tables; message 1 then
 * passes packList to the adapter. Binding a row for an incomplete pack registers one download
 * callback per pack id with the StampPackDownloadManager, and onPause clears those tasks'
 * listeners again. markViewedPacks collects the packs shown while new or needing an update, and
 * both back paths report them. Tapping a row opens StampPackDownloadDetailActivity with the pack's
 * fields as extras.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.DispatchRunnable17;
import unnamed.StampDownloadListener;
import com.bumptech.glide.RequestManager;
import unnamed.ItemChildClickListener2;
import unnamed.ListDividerDecoration;
import unnamed.Logger2;
import unnamed.StampImageLoader;
import unnamed.StampPack;
import unnamed.StampPackDownloadManager;
import unnamed.StampPackDownloadTask;
import unnamed.StampPackScrollListener;
import unnamed.TaskRunnable2;
import unnamed.ThreadPools;

public class StampPackDownloadListActivity extends BaseActivity implements View.OnClickListener,
    ItemChildClickListener2 {

    private static final String TAG = "StampPackDownloadListActivity";

    public static final int DEFAULT_INT = 0;

    public RecyclerView recyclerView;
    public StampPackDownloadAdapter adapter;

    /**
     * Filled off the main thread and handed to the adapter when message 1 arrives.
     */
    public final ArrayList<StampPack> packList = new ArrayList<>();
    /**
     * Pack ids in order of first sighting; markViewedPacks keeps them unique.
     */
    public final ArrayList<Integer> viewedPackIds = new ArrayList<>();

    public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);
    /**
     * Both start at -1; markViewedPacks returns early whenever either bound is negative.
     */
    public int firstVisiblePosition = -1, lastVisiblePosition = -1;

    @Override
    public void onHandleMessage(Message msg) {
        // Only message 1 is handled; any other message is ignored.
        if (msg.what == 1) {
            adapter.h0(packList);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Viewed packs are reported on system back as well as from the title button.
        reportPackViewed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_package_download);

        // ui and data
        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText(R.string.stamp_pack_add);

        ImageButton ibSetting = (ImageButton) findViewById(R.id.title_right_1_btn);
        ibSetting.setImageResource(R.drawable.icon_navbar_setting_selector);

        recyclerView = (RecyclerView) findViewById(R.id.stamp_pack_rv);

        ListDividerDecoration divider = new ListDividerDecoration(this);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(new StampPackScrollListener(this));

        RequestManager requestManager = com.bumptech.glide.Glide.with(this);
        adapter = new StampPackDownloadAdapter(requestManager);
        adapter.t = this;
        recyclerView.setAdapter(adapter);

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        ibSetting.setOnClickListener(this);

        // One observer watches both tables and lives from onCreate to onDestroy, so reloads can
        // also run while the screen is paused.
        ChatDatabase.registerObserver("stamp_package", null, packObserver);
        ChatDatabase.registerObserver("dummy_stamp_package_viewed", null, packObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatDatabase.unregisterObserver(packObserver);
    }

    @Override
    public void onPause() {
        super.onPause();

        StampPackDownloadAdapter adapter = this.adapter;

        // release listeners which were added while binding items
        for (Integer id : adapter.downloadListeners.keySet()) {
            StampPackDownloadManager manager = StampPackDownloadManager.getInstance();
            synchronized (manager) {
                StampPackDownloadTask task = manager.getTask(id);
                if (task == null) {
                    continue;
                }
                task.listeners.clear();
            }
        }
        adapter.downloadListeners.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadPools.highExecutor.execute(new TaskRunnable2(this, 23));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            reportPackViewed();
            finish();
        } else if (id == R.id.title_right_1_btn) {
            Intent intent = new Intent(this, StampPackageSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick2(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes the adapter's own data list. The extras written below are exactly
        // the keys StampPackDownloadDetailActivity.onCreate reads back.
        StampPack pack = (StampPack) this.adapter.l_2.get(position);
        Intent intent = new Intent(StampPackDownloadListActivity.this, StampPackDownloadDetailActivity.class);
        intent.putExtra("pack_id", pack.packId);
        intent.putExtra("pack_name", pack.defaultName);
        intent.putExtra("pack_update_timestamp", pack.serverTimestamp);
        intent.putExtra("stamp_update_timestamp", pack.updateTimestamp);
        intent.putExtra("view_timestamp", pack.localTimestamp);
        intent.putExtra("download_timestamp", pack.downloadedBytes);
        intent.putExtra("stamp_count", pack.stampCount);
        intent.putExtra("weight", pack.tier);
        startActivity(intent);
    }

    // ------------------------------

    public void markViewedPacks(int first, int last) {
        // LinearLayoutManager reports -1 when no item is visible, which lands here and is ignored.
        if (first < 0 || last < 0) {
            return;
        }

        List<StampPack> packs = adapter.l_2;
        // Inclusive range. For example, with first 0, last 2 and packs whose localTimestamp values
        // are 0, 5 and 0 (the middle one not needing an update), the ids at positions 0 and 2 are
        // added.
        for (int i = first; i <= last; i++) {
            StampPack pack = packs.get(i);
            if (pack.localTimestamp <= 0 || pack.needsUpdate()) {
                if (!viewedPackIds.contains(pack.packId)) {
                    viewedPackIds.add(pack.packId);
                }
            }
        }
    }

    public void reportPackViewed() {
        // With nothing collected yet, the visible rows are counted only if the list still starts
        // at position 0, which covers a list that was never scrolled.
        if (viewedPackIds.isEmpty()) {
            // if no one is viewed, force calculate viewedPackIds right now

            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();

            if (first == 0) {
                // list is still at the top
                markViewedPacks(first, last);
            }

            // If even that finds nothing, no report is dispatched.
            if (viewedPackIds.isEmpty()) {
                Logger2.d(TAG, "there are no viewed packs, even though after calculate(no scroll)");
                return;
            } else {
                Logger2.d(TAG, "there are some viewed packs, after calculate(no scroll)");
            }
        }

        Logger2.d(TAG, "#reportPackViewed, size " + viewedPackIds.size());
        // The collected ids are handed to a runnable on the default executor.
        ThreadPools.defaultExecutor.execute(new DispatchRunnable17(this, 20));
    }

    // ------------------------------

    public final ContentObserver packObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            // Each change schedules a full reload straight from the observer's thread.
            ThreadPools.highExecutor.execute(new TaskRunnable2(StampPackDownloadListActivity.this, 23));
        }
    };

    // ------------------------------

    public class StampPackDownloadAdapter extends BaseQuickAdapter {

        /**
         * Holds the callback from the most recent binding of each pack id, which lets re-binding
         * replace it and lets onPause find the tasks to clear.
         */
        public final HashMap<Integer, StampDownloadListener> downloadListeners = new HashMap<>();

        public final RequestManager requestManager;
        public final StampPackDownloadListActivity activity = StampPackDownloadListActivity.this;

        public StampPackDownloadAdapter(RequestManager rm) {
            super(R.layout.listitem_stamp_package_download);
            requestManager = rm;
        }

        @Override
        public void convert(BaseViewHolder holder, Object item) {
            ViewHolder helper = (ViewHolder) holder;
            StampPack pack = (StampPack) item;

            // bind image view, check vt
            helper.stampPackImageView.setTag(R.id.glide_tag, Integer.valueOf(pack.packId));
            StampImageLoader.loadPackCover(requestManager, helper.stampPackImageView, pack, true);

            // A pack never viewed (localTimestamp 0 or below) shows only the "new" label. A viewed
            // pack shows only the update icon when needsUpdate() is true, and neither otherwise.
            boolean isNew = pack.localTimestamp > 0L ? false : true;
            ImageView update = helper.stateUpdateImageView;
            TextView viewed = helper.newStateTextView;
            if (isNew) {
                viewed.setVisibility(View.VISIBLE);
                update.setVisibility(View.GONE);
            } else {
                if (pack.needsUpdate()) {
                    viewed.setVisibility(View.GONE);
                    update.setVisibility(View.VISIBLE);
                } else {
                    viewed.setVisibility(View.GONE);
                    update.setVisibility(View.GONE);
                }
            }

            String name = pack.getPackName(StampPackDownloadListActivity.this);
            helper.stampPackNameView.setText(name);

            helper.downloadButton.setTag(pack.packId);

            // download state
            if (pack.isDownloadComplete()) {
                if (pack.hasDownloaded()) {
                    helper.downloadButton.setProgress(-3);
                    helper.downloadButton.setOnClickListener(null);
                } else {
                    helper.downloadButton.setProgress(-2);
                    helper.downloadButton.setOnClickListener(new StampPackDownloadClickListener(this, pack, helper));
                }
            } else {
                if (pack.hasFailureMarker()) {
                    helper.downloadButton.setProgress(-4);
                } else {
                    helper.downloadButton.setProgress(-1);
                }

                // show process for downloading stamp pack
                if (downloadListeners.containsKey(pack.packId)) {
                    StampDownloadListener irrelevantListener = downloadListeners.get(pack.packId);
                    StampPackDownloadManager.getInstance().removeListener(pack.packId, irrelevantListener);
                }
                StampPackDownloadCallback callback = new StampPackDownloadCallback(this, pack, helper.downloadButton);
                downloadListeners.put(pack.packId, callback);

                // The click handler receives the same callback, so a retry reports progress to
                // this row.
                helper.downloadButton.setOnClickListener(new StampPackRetryClickListener(this, helper.downloadButton, pack, callback));

                StampPackDownloadManager.getInstance().addListener(pack.packId, callback);
            }
        }

        public class ViewHolder extends BaseViewHolder {

            public final ImageView stampPackImageView;
            public final TextView stampPackNameView, newStateTextView;
            public final ProgressButton downloadButton;
            public final ImageView stateUpdateImageView;

            /**
             * Child views are looked up once per holder; convert reads them on every bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                stampPackImageView = (ImageView) itemView.findViewById(R.id.stamp_package_iv);
                stateUpdateImageView = (ImageView) itemView.findViewById(R.id.state_update_iv);
                newStateTextView = (TextView) itemView.findViewById(R.id.state_new_tv);
                stampPackNameView = (TextView) itemView.findViewById(R.id.stamp_package_name_tv);
                downloadButton = (ProgressButton) itemView.findViewById(R.id.stamp_package_download_btn);
            }

        }
    }

}
