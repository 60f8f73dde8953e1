/*
 * Lets the user reorder favorite group rooms by dragging and stores the new order when the screen
 * is left. onCreate turns on long-press dragging in the adapter's draggable module, and onResume
 * reloads the favorites from ChatDatabase into the adapter. The back key and the title back button
 * both call saveOrderAndFinish. That method collects group ids in the adapter's current order,
 * hands them to DispatchRunnable12 on the default executor and finishes without waiting.
 */
package org.garrorio.wowtalkbiz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DragAndSwipeCallback;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.R;

import unnamed.DispatchRunnable12;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SpacingItemDecoration;
import unnamed.ThreadPools;

public class FavoriteGroupsSortActivity extends BaseActivity implements View.OnClickListener {

    public static final int NO_VALUE = 0;

    public ChatDatabase chatDatabase;

    public FavoriteGroupsAdapter adapter;

    @Override
    public final void onBackPressed() {
        saveOrderAndFinish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_btn) {
            saveOrderAndFinish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_groups_sort);

        chatDatabase = ChatDatabase.getInstance(this);

        TextView title = findViewById(R.id.title_tv);
        title.setText(R.string.root_dept_name_favorite);

        RecyclerView sortRv = findViewById(R.id.sort_rv);
        sortRv.setLayoutManager(new LinearLayoutManager(this));
        sortRv.addItemDecoration(new SpacingItemDecoration(getResources()
                .getDimensionPixelSize(R.dimen.margin_2), true));

        adapter = new FavoriteGroupsAdapter();
        sortRv.setAdapter(adapter);
        // The base adapter creates this module through addDraggableModule because
        // FavoriteGroupsAdapter implements DraggableModule. A null module raises
        // IllegalStateException.
        BaseDraggableModule draggableModule = adapter.draggableModule;
        if (draggableModule == null) {
            throw new IllegalStateException("Please first implements DraggableModule".toString());
        } else {
            draggableModule.isDragEnabled = true;
            draggableModule.setDragOnLongPressEnabled(true);
            DragAndSwipeCallback itemTouchHelperCallback = draggableModule.itemTouchHelperCallback;
            // A missing callback raises Kotlin's uninitialized-property exception instead of
            // continuing without drag flags.
            if (itemTouchHelperCallback != null) {
                itemTouchHelperCallback.setDragMoveFlags(3);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("itemTouchHelperCallback");
                throw null;
            }
        }
        // Names sort_iv as the toggle view through which the draggable module starts drags in each
        // row.
        adapter.draggableModule.toggleViewId = R.id.sort_iv;
        findViewById(R.id.title_back_btn).setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on the UI thread on every resume, so the list shows the stored order each time the
        // screen comes back to the front.
        ArrayList<GroupChatRoom> favoriteGroupRooms = chatDatabase.fetchFavoriteGroupRooms();
        adapter.h0(favoriteGroupRooms);
    }

    public final void saveOrderAndFinish() {
        ArrayList<String> groupIds = new ArrayList<>();
        // The adapter's list is read as it stands after the drags, so list position gives the
        // saved order.
        List<GroupChatRoom> data = adapter.l_2;
        for (int i = 0; i < data.size(); i++) {
            groupIds.add(data.get(i).groupID);
        }
        // The ids are stored in the background. finish is called at once and does not wait for the
        // write.
        ThreadPools.defaultExecutor.execute(new DispatchRunnable12(5, this, groupIds));
        finish();
    }

    /**
     * One row per room, showing only its name.
     */
    public static class FavoriteGroupsAdapter extends BaseQuickAdapter<GroupChatRoom, BaseViewHolder> implements DraggableModule {
        public FavoriteGroupsAdapter() {
            super(R.layout.listitem_favorite_group_sort);
        }

        @Override
        public final void convert(BaseViewHolder helper, GroupChatRoom item) {
            helper.setText(R.id.group_name, item.groupName);
        }

        @Override
        public final BaseDraggableModule addDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
            return new BaseDraggableModule(baseQuickAdapter);
        }
    }
}
