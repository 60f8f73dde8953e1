/*
 * Lets the user reorder stamp packs by dragging rows of a list read from
 * ChatDatabase.getStampPackageList. The same packages list is given to the adapter in its
 * constructor, and the table observer refills that list in place on the UI thread. Dragging starts
 * with a long press on the sort_iv view. The title's right button runs a MultiplexListener task on
 * ThreadPools.defaultExecutor and passes the result to SortResultConsumer on the main thread. The
 * observer is registered in onCreate and removed in onDestroy.
 */
package org.garrorio.wowtalkbiz.ui;

import unnamed.NetworkUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.database.ContentObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import unnamed.CreateObservable;
import com.bumptech.glide.RequestManager;
import unnamed.MessageBox;
import unnamed.Observables;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import unnamed.MultiplexListener;
import unnamed.SortResultConsumer;
import unnamed.StampImageLoader;
import unnamed.StampPack;
import io.reactivex.Scheduler;
import unnamed.ThreadPools;
import unnamed.ToastUtils;

public class StampPackageSortActivity extends BaseActivity implements View.OnClickListener {
    public MessageBox loadingHelper;
    public ChatDatabase apiHelper;
    public WebServerIF accountHelper;
    public StampPackageAdapter adapter;
    /**
     * Final and refilled in place, so the list handed to the adapter's constructor stays the same
     * object.
     */
    public final ArrayList<StampPack> packages = new ArrayList<>();

    /**
     * With a null Handler, onChange does not arrive on the main thread, so the list update is
     * posted to the UI thread.
     */
    public final ContentObserver packageObserver = new ContentObserver(null) {
        @Override
        public final void onChange(boolean selfChange) {
            runOnUiThread(new Runnable() {
                public final void run() {
                    packages.clear();
                    packages.addAll(apiHelper.getStampPackageList());
                    adapter.h0(packages);
                }
            });
        }
    };

    /**
     * An inner class, so its constructor can use packages and convert can use the activity to
     * resolve pack names.
     */
    public class StampPackageAdapter extends BaseQuickAdapter implements DraggableModule {
        public final RequestManager glideManager;

        public StampPackageAdapter(RequestManager glideManager) {
            super(R.layout.listitem_stamp_package_sort, packages);
            this.glideManager = glideManager;
        }

        @Override
        public final void convert(BaseViewHolder baseViewHolder, Object o) {

            final StampPack item = (StampPack) o;
            final TextView stampPackageNameTv = (TextView) baseViewHolder.getView(R.id.stamp_package_name);
            final ImageView stampPackageIv = (ImageView) baseViewHolder.getView(R.id.stamp_package_iv);
            // Every row uses the shown variant of the cover, both for the cache key tag and for
            // the image load.
            stampPackageIv.setTag(R.id.glide_tag, item.getCacheKey(true));
            StampImageLoader.loadPackCover(glideManager, stampPackageIv, item, true);
            stampPackageNameTv.setText(item.getPackName(StampPackageSortActivity.this));
        }

        /**
         * Supplies the module that onCreate reads back through draggableModule to turn on
         * dragging.
         */
        @Override
        public final BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            return new BaseDraggableModule(baseQuickAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_1_btn:
                // When offline the order is not sent and no wait dialog is opened.
                if (!NetworkUtils.isNetworkConnected(StampPackageSortActivity.this)) {
                    ToastUtils.showShortToast(StampPackageSortActivity.this, R.string.network_error_pls_check);
                    return;
                }

                loadingHelper.showWaitDialog();
                MultiplexListener task = new MultiplexListener(this, 23);
                CreateObservable source = new CreateObservable<>(task);
                ThreadPools.NamedThreadPoolExecutor poolScheduler = ThreadPools.defaultExecutor;
                Scheduler defaultScheduler = Schedulers.io();
                Single observable = Observables.subscribeOn(poolScheduler, source)
                        .observeOn(AndroidSchedulers.mainThread());
                // The wait dialog opened above is not closed here; the result goes to
                // SortResultConsumer on the main thread.
                SortResultConsumer onSaved = new SortResultConsumer(this, 25);
                Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
                observable.subscribe(new ConsumerSingleObserver<>(onSaved, onError));

                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stamp_package_sort);
        loadingHelper = new MessageBox(this);
        apiHelper = ChatDatabase.getInstance(this);
        accountHelper = WebServerIF.getInstance(this);

        // The list is filled before the adapter is built, so the first layout already shows the
        // packs.
        ArrayList<StampPack> stampPacks = apiHelper.getStampPackageList();
        packages.clear();
        packages.addAll(stampPacks);



        ((TextView) findViewById(R.id.title_tv)).setText(R.string.stamp_pack_sort);


        final RecyclerView recyclerView = this.findViewById(R.id.face_rv);
        adapter = new StampPackageAdapter(com.bumptech.glide.Glide.with(this));


        // The header and footer views frame the draggable rows; they are inflated with no parent.
        View header = LayoutInflater.from(this).inflate(R.layout.sub_header_stamp_package_sort, null);
        adapter.addHeaderView(header);

        View footer = LayoutInflater.from(this).inflate(R.layout.sub_footer_stamp_package_sort, null);
        adapter.addFooterView(footer);



        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // adapter.draggableModule holds the drag module. A null value means the adapter cannot be dragged, and
        // setup stops here.
        BaseDraggableModule draggable = adapter.draggableModule;
        // Dragging needs the module created by addDraggableModule; without it the screen cannot
        // reorder.
        if (draggable == null) {
            throw new IllegalStateException("Please first implements DraggableModule");
        }

        draggable.isDragEnabled = true;
        // Together with toggleViewId below, a long press on the sort_iv view of a row starts the
        // drag.
        draggable.setDragOnLongPressEnabled(true);

        DragAndSwipeCallback callback = draggable.itemTouchHelperCallback;

        // The drag callback must exist before its flags can be set; if it does not, Kotlin's
        // uninitialized-property error is thrown.
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemTouchHelperCallback");
            throw null;
        }
        // 3 combines ItemTouchHelper.UP (1) and DOWN (2), so rows can only move vertically.
        callback.setDragMoveFlags(3);

        draggable.toggleViewId = R.id.sort_iv;

        findViewById(R.id.title_back_btn).setOnClickListener(this);
        findViewById(R.id.title_right_1_btn).setOnClickListener(this);

        // Unlike the settings screen, this observer stays registered for the whole life of the
        // activity, including while it is paused.
        ChatDatabase.registerObserver("stamp_package", null, packageObserver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        ChatDatabase.unregisterObserver(packageObserver);
    }
}
