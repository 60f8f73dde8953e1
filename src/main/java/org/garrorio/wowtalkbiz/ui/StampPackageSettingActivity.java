/*
 * Lists the stamp packs stored in the local stamp_package table in two sections, shown and hidden,
 * each under a header row, and lets the user switch a pack between them. loadStamps rebuilds both
 * lists and the adapter rows. It runs from onResume and again through contentObserver whenever the
 * table changes while the screen is resumed. A toggle runs an ActionCallback task on
 * ThreadPools.defaultExecutor and hands the result to ToggleResultConsumer on the main thread.
 * When the screen is opened with a target_stamp_id extra, the first load scrolls to that pack and
 * shows an image dialog for it. The title button opens StampPackageSortActivity.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import unnamed.AlertDialogBuilder;
import io.reactivex.Single;
import unnamed.ActionClickListener9;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.CreateObservable;
import com.bumptech.glide.RequestManager;
import unnamed.ListDividerDecoration;
import unnamed.MessageBox;
import unnamed.Observables;
import io.reactivex.functions.Consumer;
import unnamed.StampImageLoader;
import unnamed.StampPack;
import unnamed.StampScroller;
import io.reactivex.Scheduler;
import unnamed.ThreadPools;
import unnamed.ToastUtils;
import unnamed.ActionCallback;
import unnamed.ToggleResultConsumer;

public class StampPackageSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * loadStamps scrolls and opens the dialog only when targetStampId is above zero, so 0 means no
     * target.
     */
    public static final int NO_TARGET = 0;

    /**
     * Both lists are refilled by each loadStamps call. Rows go into shownPackages when isPaid,
     * which is read from the is_shown column, is true, and into hiddenPackages otherwise.
     */
    public ArrayList<StampPack> shownPackages;
    public ArrayList<StampPack> hiddenPackages;

    public StampPackageSettingAdapter adapter;

    public RecyclerView stampRecyclerView;
    public TextView orderButton;
    public ChatDatabase apiHelper;
    public WebServerIF accountHelper;
    public MessageBox loadingHelper;

    /**
     * Starts as the intent extra and is reset to NO_TARGET on a toggle.
     */
    public Integer targetStampId;

    /**
     * One adapter row. A null pack makes the row a section header, and shownSection then picks its
     * title.
     */
    public static final class PackageListItem implements MultiItemEntity {
        public final StampPack pack;
        public final boolean shownSection;

        public PackageListItem(StampPack pack, boolean shownSection) {
            this.pack = pack;
            this.shownSection = shownSection;
        }

        @Override
        public final int getItemType() {
            // Type 2 is a pack row and type 1 is a header; these ids must match the addItemType
            // calls in onCreate.
            if (pack != null) {
                return 2;
            }
            return 1;
        }
    }

    public interface OnStampActionListener {
        void onToggle(StampPack stampPack);
    }

    public final OnStampActionListener toggleListener = new OnStampActionListener() {
        @SuppressLint("CheckResult")
        @Override
        public final void onToggle(StampPack stampPack) {

            // Hiding the only shown pack would leave the shown section empty, so it is refused.
            // For example, with one shown pack and isPaid true the toast appears; a hidden pack
            // still passes when one pack is shown, because it would be moved into the shown
            // section.
            if (shownPackages.size() == 1 && stampPack.isPaid) {
                ToastUtils.showShortToast(StampPackageSettingActivity.this, R.string.stamp_pack_hidden_all_limit);
                return;
            }

            // When offline no task is started and the wait dialog is not left open.
            if (!NetworkUtils.isNetworkConnected(StampPackageSettingActivity.this)) {
                ToastUtils.showShortToast(StampPackageSettingActivity.this, R.string.network_error_pls_check);
                loadingHelper.dismissWaitDialog();
                return;
            }

            // Clearing the target keeps the reload that follows the table change from scrolling
            // again and reopening the pack dialog.
            targetStampId = NO_TARGET;

            loadingHelper.showWaitDialog();
            // The task is wrapped in a Single, subscribed on the shared pool and observed on the
            // main thread, so ToggleResultConsumer can touch views.
            ActionCallback task = new ActionCallback(6, StampPackageSettingActivity.this, stampPack);
            CreateObservable source = new CreateObservable<>(task);
            ThreadPools.NamedThreadPoolExecutor poolScheduler = ThreadPools.defaultExecutor;
            Scheduler defaultScheduler = Schedulers.io();
            Single observable = Observables.subscribeOn(poolScheduler, source)
                    .observeOn(AndroidSchedulers.mainThread());
            ToggleResultConsumer onToggled = new ToggleResultConsumer(StampPackageSettingActivity.this);
            Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
            observable.subscribe(new ConsumerSingleObserver<>(onToggled, onError));
        }
    };

    /**
     * With a null Handler, onChange is not delivered on the main thread, so the reload is posted
     * with runOnUiThread because loadStamps updates views and the adapter.
     */
    public final ContentObserver contentObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                public final void run() {
                    loadStamps();
                }
            });
        }
    };

    /**
     * Scans the adapter rows in order, skipping headers, and returns the first pack whose packId
     * equals id, or null when none matches.
     */
    public final StampPack findStampById(Integer id) {
        for (PackageListItem item : adapter.getData()) {
            if (item.pack != null && item.pack.packId == id) {
                return item.pack;
            }
        }
        return null;
    }

    /**
     * Binds header rows and pack rows from the flat list that loadStamps builds.
     */
    public static class StampPackageSettingAdapter
            extends BaseMultiItemQuickAdapter<PackageListItem, StampPackageSettingAdapter.ViewHolder> {
        public Context context;
        public OnStampActionListener actionListener;
        public RequestManager glideManager;

        private StampPackageSettingAdapter() {
        }

        @Override
        public final void convert(ViewHolder viewHolder, PackageListItem packageListItem) {
            switch (packageListItem.getItemType()) {
                case 1:
                    if (packageListItem.shownSection) {
                        viewHolder.setText(R.id.item_title, R.string.stamp_pack_shown);
                    } else {
                        viewHolder.setText(R.id.item_title, R.string.stamp_pack_hidden);
                    }
                    break;
                case 2:

                    viewHolder.iconView = viewHolder.getView(R.id.stamp_package_iv);
                    viewHolder.nameView = viewHolder.getView(R.id.stamp_package_name_tv);
                    viewHolder.shownIconView = viewHolder.getView(R.id.is_shown_iv);

                    StampPack pack = packageListItem.pack;
                    // The is_shown flag chooses the cover variant, its cache key, and the selected
                    // state of the toggle icon.
                    final boolean isShown = pack.isPaid;

                    // The cache key is stored on the view under R.id.glide_tag before the cover
                    // load starts.
                    viewHolder.iconView.setTag(R.id.glide_tag, pack.getCacheKey(isShown));
                    StampImageLoader.loadPackCover(glideManager, viewHolder.iconView, pack, isShown);
                    viewHolder.nameView.setText(pack.getPackName(context));
                    viewHolder.shownIconView.setSelected(isShown);
                    // A new click listener is made on each bind, so it always carries the pack now
                    // bound to this row.
                    viewHolder.shownIconView.setOnClickListener(new StampPackAdapterClickListener(this, pack));

                    break;
            }

        }

        /**
         * The three views are filled in convert for pack rows only and stay null on header rows.
         */
        public static class ViewHolder extends BaseViewHolder {
            public ImageView shownIconView;
            public ImageView iconView;
            public TextView nameView;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_1_btn:
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(new Intent(this, StampPackageSortActivity.class), 1);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 shows the success toast; a cancelled sort shows nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    LayoutInflater inflater = LayoutInflater.from(this);
                    // The layout is inflated with no parent and given the sort-success text and
                    // icon before it becomes the view of a centered short toast.
                    View layout = inflater.inflate(R.layout.no_network_toast_layout, null);
                    TextView text = layout.findViewById(R.id.network_tv);
                    ImageView image = layout.findViewById(R.id.no_net_iv_ind);
                    text.setText(R.string.stamp_pack_sort_success);
                    image.setImageResource(R.drawable.pincode_success);
                    Toast toast = new Toast(this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    break;
            }
        }
    }


    /**
     * Reads the non-deleted rows, splits them by is_shown, sorts each part, and builds the flat
     * row list. It then updates the order button and, when a target is set, scrolls to it and
     * opens its dialog.
     */
    public final void loadStamps() {
        ChatDatabase database = apiHelper;
        Cursor cursor = null;
        boolean unavailable = false;
        try {
            // While the database is unavailable nothing is read, and the lists and adapter keep
            // their previous contents.
            if (database.isUnavailable()) {
                unavailable = true;
            } else {
                cursor = database.db.query("stamp_package",
                        new String[]{"type", "is_built_in", "pack_id", "pack_name", "is_shown",
                                "weight", "package_update_timestamp", "viewed_timestamp",
                                "downloaded_timestamp", "is_deleted"}, "is_deleted=0", null, null, null, null);
                // The lists are cleared before the rows are read, so a query with no rows empties
                // both sections.
                shownPackages.clear();
                hiddenPackages.clear();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        StampPack pack = new StampPack();
                        cursor.getInt(0);
                        pack.hasCustomName = cursor.getInt(1) == 1;
                        pack.packId = cursor.getInt(2);
                        pack.defaultName = cursor.getString(3);
                        pack.isPaid = cursor.getInt(4) == 1;
                        pack.tier = cursor.getInt(5);
                        pack.serverTimestamp = cursor.getLong(6);
                        pack.localTimestamp = cursor.getLong(7);
                        pack.downloadedBytes = cursor.getLong(8);
                        pack.isDeleted = cursor.getInt(9) == 1;
                        // Only packs that pass both isAvailable and isSupported are listed; the
                        // rest are left out of both sections.
                        if (pack.isAvailable() && pack.isSupported()) {
                            if (pack.isPaid) {
                                shownPackages.add(pack);
                            } else {
                                hiddenPackages.add(pack);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // a failed read keeps the packages read so far
        } finally {
            // The cursor is closed only on the path that queried.
            if (!unavailable) {
                ChatDatabase.closeCursor(cursor);
            }
            // endAccess runs on every path, including the unavailable one and after an exception.
            database.endAccess();
        }
        if (unavailable) {
            return;
        }
        // Each section is sorted on its own, so a pack never moves across sections during sorting.
        ChatDatabase.sortStampPacks(shownPackages);
        ChatDatabase.sortStampPacks(hiddenPackages);

        final int defaultCapacity = shownPackages.size();
        // Each section adds one header row to its packs. For example, 3 shown and 2 hidden give 3
        // + 2 + 2 = 7.
        final int localCapacity = defaultCapacity + hiddenPackages.size() + 2;
        ArrayList<PackageListItem> items = new ArrayList<>(localCapacity);

        // An empty section gets no header. If every pack is hidden, the list starts with the
        // hidden header.
        if (!shownPackages.isEmpty()) {
            items.add(new PackageListItem(null, true));
            for (StampPack next : shownPackages) {
                items.add(new PackageListItem(next, true));
            }
        }

        if (!hiddenPackages.isEmpty()) {
            items.add(new PackageListItem(null, false));
            for (StampPack next : hiddenPackages) {
                items.add(new PackageListItem(next, false));
            }
        }


        adapter.h0(items);

        // With zero or one shown pack there is nothing to reorder. INVISIBLE keeps the button's
        // space in the title bar.
        orderButton.setVisibility(shownPackages.size() <= 1
                ? View.INVISIBLE : View.VISIBLE);
        adapter.notifyDataSetChanged();

        if (targetStampId > 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) stampRecyclerView.getLayoutManager();

            StampScroller scroller = new StampScroller(this);
            Integer stampId = targetStampId;
            // The position counts header rows too. If the target is the second shown pack, the
            // rows are header 0, first pack 1, target 2, so position is 2. With no match, position
            // ends equal to the row count.
            int position = 0;
            for (PackageListItem item : adapter.getData()) {
                if (item.pack != null && item.pack.packId == stampId) {
                    break;
                }
                position++;
            }
            scroller.setTargetPosition(position);

            linearLayoutManager.startSmoothScroll(scroller);

            AlertDialogBuilder.ChatMessageType messageType = AlertDialogBuilder.ChatMessageType.TYPE_IMAGE;
            String title = this.getString(R.string.stamp_pack_on_dialog_title);

            // If the target pack is not in the list, the scroll still runs but no dialog opens.
            StampPack objectStampId = findStampById(targetStampId);
            if (objectStampId == null) {
                return;
            }

            // The dialog is an image message whose message text is the shown-variant image path of
            // the target pack.
            String message = objectStampId.getPackImagePath(true);

            int iconRes = 3;

            StampPackSettingClickListener onConfirm = new StampPackSettingClickListener(this);

            ActionClickListener9 onCancel = new ActionClickListener9(this, 2);

            AlertDialogBuilder dialog = new AlertDialogBuilder();
            dialog.cancelable = true;
            dialog.gravity = Gravity.CENTER;
            dialog.style = 3;
            dialog.activity = this;
            dialog.customView = null;
            dialog.messageType = messageType;
            dialog.title = title;
            dialog.message = message;
            dialog.iconRes = iconRes;
            dialog.positiveText = null;
            dialog.negativeText = null;
            dialog.dimBackground = false;
            dialog.onConfirm = onConfirm;
            dialog.cancelListener = onCancel;
            dialog.show(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_package_setting);
        accountHelper = WebServerIF.getInstance(this);
        apiHelper = ChatDatabase.getInstance(this);
        loadingHelper = new MessageBox(this);

        // The extra defaults to NO_TARGET, so an intent without it never scrolls.
        targetStampId = getIntent().getIntExtra("target_stamp_id", NO_TARGET);


        ((TextView) findViewById(R.id.title_tv)).setText(R.string.stamp_pack_manager);
        orderButton = findViewById(R.id.title_right_1_btn);
        orderButton.setText(R.string.stamp_pack_order);


        stampRecyclerView = findViewById(R.id.stamp_pack_rv);


        shownPackages = new ArrayList<>();
        hiddenPackages = new ArrayList<>();

        adapter = new StampPackageSettingAdapter();

        RequestManager glideManager = com.bumptech.glide.Glide.with(this);
        // The adapter keeps the application context, which it uses for pack names.
        adapter.context = getApplicationContext();
        adapter.glideManager = glideManager;
        adapter.actionListener = toggleListener;
        adapter.addItemType(1, R.layout.listitem_stamp_package_setting_title);
        adapter.addItemType(2, R.layout.listitem_stamp_package_setting);

        stampRecyclerView.addItemDecoration(new ListDividerDecoration(this));
        stampRecyclerView.setAdapter(adapter);

        orderButton.setOnClickListener(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this);

    }

    @Override
    public final void onResume() {
        super.onResume();


        // The list is loaded before the observer is registered. Changes made while paused are
        // picked up by this reload, because the observer is only registered between onResume and
        // onPause.
        loadStamps();
        ChatDatabase.registerObserver("stamp_package", null, contentObserver);

    }

    @Override
    public final void onPause() {
        super.onPause();
        ChatDatabase.unregisterObserver(contentObserver);
    }
}
