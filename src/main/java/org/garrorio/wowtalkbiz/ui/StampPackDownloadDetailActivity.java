/*
 * Shows one stamp pack: it rebuilds a StampPack from the intent extras the list screen sends,
 * shows the pack's cover and name in a header above a five-column grid of stamps, and drives a
 * ProgressButton that starts, retries or acts on the pack's download. onResume registers a
 * database observer and, while the pack is incomplete, a download listener with the
 * StampPackDownloadManager; onPause removes both, so download callbacks reach the button only
 * between those calls. Background work is handed to shared executors. Half a second after
 * creation, a check on the main thread closes the screen with RESULT_CANCELED when the pack is not
 * among the non-deleted packs in the database.
 */
package org.garrorio.wowtalkbiz.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.ProgressButton;

import unnamed.DispatchRunnable15;
import unnamed.DispatchTask3;
import unnamed.DispatchRunnable17;
import unnamed.StampDownloadListener;
import com.bumptech.glide.RequestManager;
import unnamed.Logger2;
import unnamed.MessageBox;
import unnamed.DispatchRunnable13;
import unnamed.SelectorRunnable;
import unnamed.Stamp;
import unnamed.StampImageLoader;
import unnamed.StampPack;
import unnamed.StampPackDownloadManager;
import unnamed.StampPackDownloadTask;
import unnamed.TaskRunnable3;
import unnamed.ThreadPools;

public class StampPackDownloadDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "StampPackDownloadDetailActivity";

    /**
     * Fallback for every int extra; a missing "pack_id" therefore yields pack id 0.
     */
    public static final int DEFAULT_INT = 0;

    public StampPack stampPack;
    public StampPackDetailAdapter adapter;

    public ImageView packImageView;
    public TextView packNameView;
    public ProgressButton downloadButton;

    /**
     * super is skipped on purpose: the result is set and the screen finished here, exactly as the
     * title back button does, so both exits report RESULT_OK.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_pack_download_detail);

        // ui and data
        // - header view
        final LayoutInflater inflater = LayoutInflater.from(this);
        Intent intent = getIntent();
        // The keys read here match those StampPackDownloadListActivity.onItemChildClick2 puts,
        // field for field, so the pack round-trips between screens. Note the key names as they
        // stand: "download_timestamp" fills downloadedBytes and "weight" fills tier. Any long
        // extra that is absent becomes 0.
        stampPack = new StampPack();
        stampPack.hasCustomName = true;
        stampPack.packId = intent.getIntExtra("pack_id", DEFAULT_INT);
        stampPack.defaultName = intent.getStringExtra("pack_name");
        stampPack.stampCount = intent.getIntExtra("stamp_count", DEFAULT_INT);
        stampPack.tier = intent.getIntExtra("weight", DEFAULT_INT);
        stampPack.serverTimestamp = intent.getLongExtra("pack_update_timestamp", 0);
        stampPack.updateTimestamp = intent.getLongExtra("stamp_update_timestamp", 0);
        stampPack.localTimestamp = intent.getLongExtra("view_timestamp", 0);
        stampPack.downloadedBytes = intent.getLongExtra("download_timestamp", 0);

        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText(R.string.stamp_pack_detail);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pack_rv);

        RequestManager requestManager = com.bumptech.glide.Glide.with(this);
        adapter = new StampPackDetailAdapter();
        adapter.context = this;
        adapter.requestManager = requestManager;
        adapter.stamps = new ArrayList<>();

        // Header and footer are inflated without a parent and handed to the adapter, which returns
        // them as the views for the first and last grid positions.
        View headerView = inflater.inflate(R.layout.item_stamp_pack_download_detail_header, null);
        packImageView = (ImageView) headerView.findViewById(R.id.pack_iv);
        packNameView = headerView.findViewById(R.id.pack_name);
        downloadButton = headerView.findViewById(R.id.download_pb);
        adapter.headerView = headerView;

        View footerView = inflater.inflate(R.layout.item_stamp_download_detail_footer, null);
        adapter.footerView = footerView;

        // Five stamps per row; the span lookup is installed on the manager before the adapter is
        // attached.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        StampPackSpanSizeLookup spanSizeLookup = new StampPackSpanSizeLookup(this, glm);
        glm.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(glm);
        recyclerView.setAdapter(adapter);

        packNameView.setText(stampPack.getPackName(this));
        StampImageLoader.loadPackCover(com.bumptech.glide.Glide.with(this), packImageView, stampPack, true);

        findViewById(R.id.title_back_btn).setOnClickListener(this);

        ThreadPoolExecutor ioExecutor = ThreadPools.defaultExecutor;
        ioExecutor.execute(new DispatchRunnable15(this, 25));

        // runs on the io executor when called from the main thread, else right here
        DispatchRunnable17 task = new DispatchRunnable17(this, 19);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ioExecutor.execute(task);
        } else {
            task.run();
        }

        // check vt or update
        if (stampPack.localTimestamp <= 0 || stampPack.needsUpdate()) {
            // Runs only for a pack never viewed (localTimestamp 0 or below, which includes a
            // missing extra) or one whose needsUpdate() is true.
            ioExecutor.execute(new SelectorRunnable(this, 18));
        }

        // Queued last, after the views are set up, because it only posts a delayed check and
        // returns at once.
        finishIfPackRemoved();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes both registrations made in onResume, so each resume/pause pair adds and removes
        // them once.
        ChatDatabase.unregisterObserver(packObserver);
        StampPackDownloadManager.getInstance().removeListener(stampPack.packId, downloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatDatabase.registerObserver("stamp_package", null, packObserver);

        // download state
        if (stampPack.isDownloadComplete()) {
            if (stampPack.hasDownloaded()) {
                downloadButton.setProgress(-3);
                downloadButton.setOnClickListener(null);
            } else {
                downloadButton.setProgress(-2);
                downloadButton.setOnClickListener(this);
            }
        } else {
            if (stampPack.hasFailureMarker()) {
                downloadButton.setProgress(-4);
            } else {
                downloadButton.setProgress(-1);
            }

            StampPackDownloadManager.getInstance().addListener(stampPack.packId, downloadListener);
            downloadButton.setOnClickListener(this);
        }

        ThreadPools.defaultExecutor.execute(new TaskRunnable3(this, 25));
    }

    // ------------------------------

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_pb) {
            // Clicks are ignored while the button is DOWNLOADING or USING.
            if (!((downloadButton.getProgressState() == ProgressButton.ProgressState.DOWNLOADING)
                || (downloadButton.getProgressState() == ProgressButton.ProgressState.USING))) {

                // A DOWNLOADED pack shows a wait dialog and passes the MessageBox to a
                // high-priority background runnable, which receives the dialog along with the
                // activity.
                if (downloadButton.getProgressState() == ProgressButton.ProgressState.DOWNLOADED) {
                    final MessageBox mb = new MessageBox(this);
                    mb.showWaitDialog();
                    ThreadPools.highExecutor.execute(new DispatchRunnable13(7, this, mb));
                } else {
                    // Any other state starts a fresh download: a leftover failure file is deleted
                    // first, then a task carrying this screen's downloadListener is queued, so the
                    // same listener instance that onPause removes gets its progress.
                    if (stampPack.hasFailureMarker()) {
                        File file = new File(stampPack.getFailureFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }

                    StampPackDownloadManager.getInstance().enqueue(
                        new StampPackDownloadTask(getApplicationContext(), stampPack, downloadListener, true)
                    );
                }
            }
        } else if (id == R.id.title_back_btn) {
            // see onBackPressed
            setResult(RESULT_OK);
            finish();
        }
    }

    // ------------------------------

    public final ContentObserver packObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new DispatchTask3(StampPackDownloadDetailActivity.this, 15));
        }
    };

    /**
     * After 500 ms on the main looper, reads the non-deleted packs and looks for this pack's id.
     * With no match, including an empty list, the screen closes with RESULT_CANCELED; the database
     * read runs on the main thread.
     */
    public void finishIfPackRemoved() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean packAvailable = false;
                ArrayList<StampPack> packs = ChatDatabase.getInstance(StampPackDownloadDetailActivity.this)
                    .getStampPackagesByDeleted(0);
                for (StampPack pack : packs) {
                    if (pack.packId == stampPack.packId) {
                        packAvailable = true;
                    }
                }

                if (!packAvailable) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }, 500);
    }

    // ------------------------------

    public final StampDownloadListener downloadListener = new StampDownloadListener() {
        // Percent values go straight to the button; completion and failure switch it to the fixed
        // codes -3 and -4, which onResume also uses.
        @Override
        public void onProgress(int percent) {
            downloadButton.setProgress(percent);
        }

        @Override
        public void onComplete(long fileSize) {
            downloadButton.setProgress(-3);
        }

        @Override
        public void onFailure(String err) {
            // On failure the button is marked, a short toast names the pack, and the error is
            // logged with the pack id.
            downloadButton.setProgress(-4);

            Toast.makeText(StampPackDownloadDetailActivity.this,
                getString(R.string.stamp_pack_download_failure, stampPack.getPackName(StampPackDownloadDetailActivity.this)),
                Toast.LENGTH_SHORT).show();

            Logger2.e(TAG, "download stamp pack failure, pack_id " + stampPack.packId + ", err: " + err);
        }
    };

    /**
     * Grid adapter wrapping the stamp list with an optional header at the start and an optional
     * footer at the end; the activity sets every public field before attaching it.
     */
    public final class StampPackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public RequestManager requestManager;
        public View headerView, footerView;
        public ArrayList<Stamp> stamps;

        @Override
        public int getItemViewType(int position) {
            // Type -1 marks the header, -2 the footer, 0 a stamp. With a header and three stamps,
            // position 0 is -1, positions 1 to 3 are 0, and position 4 is -2. With an empty list
            // only two items exist: 0 is the header and 1 the footer, because 1 > 0.
            int type = 0;
            if (headerView != null) {
                if (position == 0) {
                    type = -1;
                } else if (position > stamps.size()) {
                    type = -2;
                }
            } else {
                if (position >= stamps.size()) {
                    type = -2;
                }
            }
            return type;
        }

        @Override
        public int getItemCount() {
            // Stamps plus one for each extra view; with both views and an empty list the count is
            // 2.
            int count = stamps.size();

            if (headerView != null) {
                count++;
            }

            if (footerView != null) {
                count++;
            }

            return count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case -1:
                    //header
                    return new StampViewHolder(headerView);
                case -2:
                    //footer
                    return new StampViewHolder(footerView);
                case 0:
                    View v = LayoutInflater.from(context).inflate(R.layout.item_stamp_download_detail, parent, false);
                    return new StampViewHolder(v);
            }
            // A view type other than -1, -2 or 0 gets no holder.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header and footer carry no stamp data and are left as inflated.
            if (getItemViewType(position) == -1 || getItemViewType(position) == -2) {
                return;
            }
            // The layout position is shifted down by one when a header exists, so grid position 1
            // binds stamps.get(0).
            int pos = holder.getLayoutPosition();
            if (headerView != null) {
                --pos;
            }
            Stamp stamp = stamps.get(pos);
            if (holder instanceof StampViewHolder) {
                StampViewHolder vh = (StampViewHolder) holder;

                // bind image view
                String imagePath = stamp.getLocalPath(true);
                // The local image path is stored under glide_tag before the load starts.
                vh.stampImageView.setTag(R.id.glide_tag, imagePath);
                StampImageLoader.loadStamp(requestManager, vh.stampImageView, stamp, true, R.drawable.default_stamp_on, null);
            }
        }

        public final class StampViewHolder extends RecyclerView.ViewHolder {

            public ImageView stampImageView;

            public StampViewHolder(View itemView) {
                super(itemView);
                // Header and footer views have no stamp_iv lookup, so stampImageView stays null
                // for them; onBindViewHolder returns early for those types and never reads it.
                if (itemView == headerView || itemView == footerView) {
                    return;
                }
                stampImageView = (ImageView) itemView.findViewById(R.id.stamp_iv);
            }
        }
    }

}
