/*
 * Shows one user's moments timeline, either the signed-in user's own or another's, with tag tabs,
 * a paged RecyclerView, pull-to-refresh and, on one's own timeline, a button offering tags for a
 * new post. onCreate takes the target, select mode and tag from saved state or the Intent, builds
 * the tabs and list, constructs a TimelinePresenter and issues the first REFRESH load through it.
 * The MomentsView getters hand back the selected tag code, the target uid and the number of loaded
 * moments, and appendMoments puts each result into the adapter. ContentObservers registered with
 * ChatDatabase in onCreate reload or post UI-thread work, and onDestroy unregisters them.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ItemKey;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

import unnamed.MomentTagUtil;
import unnamed.AppContext;
import unnamed.CallbackAdapter2;
import unnamed.DeviceUtils;
import unnamed.DispatchRunnable;
import unnamed.DispatchRunnable14;
import unnamed.LoadType;
import unnamed.MessageBox;
import unnamed.MomentItem;
import unnamed.MomentItemClickListener;
import unnamed.MomentsView;
import unnamed.SpacingItemDecoration;
import unnamed.TimelineTabSelectedListener;
import unnamed.TimelineTagClickListener;
import unnamed.TimelineVideoScrollListener;
import unnamed.TimelineViewModel;
import unnamed.ToastUtils;

/**
 * A timeline of single target.
 *
 */
public class SingleTargetTimelineActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, MomentsView, TimelineAdapter.TimelineListener {
    public String targetUid = null;
    public String targetName = null;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView timelineRecyclerView;
    public TimelineAdapter adapter;
    public String myUid;
    public MomentItem presenter;
    public AppPreferences accountManager;
    public static final int INITIAL_TAG_INDEX = 0;
    public boolean isSelectMode;
    public TimelineViewModel viewModel;

    public int selectedTagIndex = INITIAL_TAG_INDEX;

    public SingleTargetTimelineActivity() {
        new ArrayList<>();
        new TimelineChangeObserver(this);
    }

    /**
     * Opens the screen for the given uid and name only when moments are switched on for the
     * account; otherwise it shows a no-permission toast and starts nothing.
     */
    public static void start(Activity activity, String uid, String name) {
        if (!AppPreferences.getInstance(activity).isMomentOn()) {
            new MessageBox(activity).showToast(R.string.operation_no_permission);
            return;
        }

        Intent intent = new Intent(activity, SingleTargetTimelineActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * Only RESULT_OK results reload the current tag. Request 1001 reloads with PULL, which makes
     * appendMoments scroll to the top or to the linked moment. Request 1002 reloads with REFRESH,
     * which leaves scrolling alone, and other codes do nothing.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (reqCode == 1001) {
                presenter.loadTimeline(selectedTagIndex, LoadType.PULL);
            } else if (reqCode == 1002) {
                presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch event delivered to this listener, so the view's own touch handling
        // never runs.
        return true;
    }

    /**
     * Set once the observers are registered in onCreate, so they are registered at most once and
     * onDestroy only unregisters what was registered.
     */
    public boolean observersRegistered;
    /**
     * Registered for the member-load and structure-update keys; each notice reloads the selected
     * tag with REFRESH.
     */
    public final ContentObserver memberObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
        }
    };
    /**
     * Registered for both the moment and moment_review keys. With no Handler, onChange runs on the
     * notifying thread, so the work is posted with runOnUiThread.
     */
    public final ContentObserver momentObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new DispatchRunnable(SingleTargetTimelineActivity.this, 17));
        }
    };
    /**
     * Registered for the server on/off key and, like momentObserver, moves its work onto the UI
     * thread.
     */
    public final ContentObserver serverObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            runOnUiThread(new DispatchRunnable14(SingleTargetTimelineActivity.this, 23));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets an RGBA_8888 format and no background drawable, so only the layout
        // paints the screen.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_single_target_timeline);
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(TimelineViewModel.class);
        accountManager = AppPreferences.getInstance(this);
        ChatDatabase.getInstance(this);
        WebServerIF.getInstance2(this);
        myUid = accountManager.getUid();

        /** Check activity args. */
        if (savedInstanceState != null) {
            // Saved state wins over the Intent, so a recreated screen keeps its target, mode and
            // tag. Only saved state carries a tag, so a fresh start keeps INITIAL_TAG_INDEX.
            targetUid = savedInstanceState.getString("uid");
            targetName = savedInstanceState.getString("name");
            isSelectMode = savedInstanceState.getBoolean("is_to_select");
            selectedTagIndex = savedInstanceState.getInt("selected_tag_idx");
        } else {
            targetUid = getIntent().getStringExtra("uid");
            targetName = getIntent().getStringExtra("name");
            isSelectMode = getIntent().getBooleanExtra("is_to_select", false);
        }

        TextView titleName = (TextView) findViewById(R.id.title_tv);
        // One's own timeline gets the fixed title; a null targetUid fails equals and shows
        // targetName instead.
        if (myUid.equals(targetUid)) {
            titleName.setText(R.string.timeline_mine);
        } else {
            titleName.setText(targetName);
        }

        final String currentAccount = accountManager.getUid();
        // The create button stays only when viewing one's own timeline outside select mode;
        // INVISIBLE keeps its layout space.
        if (!currentAccount.equals(targetUid) || isSelectMode) {
            findViewById(R.id.title_right_1_btn).setVisibility(View.INVISIBLE);
        }

        /** Initialize top tabs. */
        TabLayout timelineTagTabLayout = findViewById(R.id.timeline_tag_tab_layout);
        ArrayList<ItemKey> tags = MomentTagUtil.getTags(true);
        // With no tags a toast is shown and no tabs or tab listener exist, but the list below is
        // still built and loaded.
        if (tags == null) {
            Toast.makeText(this, R.string.operation_no_permission, Toast.LENGTH_SHORT).show();
        } else {
            for (ItemKey tag : tags) {
                TabLayout.Tab tab = timelineTagTabLayout.newTab();
                tab.setCustomView(R.layout.listitem_tablayout_tab);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_tv);
                textView.setText(tag.primary);

                // Each tab carries its tag code, so a tab's position and its code can differ.
                tab.setTag(tag.code);
                timelineTagTabLayout.addTab(tab);
            }
            // selectedTagIndex holds a tag's code, not its tab position.
            for (int i = 0; i < tags.size(); i++) {
                // Example: tabs with codes 0, 3 and 5 and a selectedTagIndex of 3 select the tab
                // at position 1. This runs before the listener is added, so restoring the
                // selection does not reach the listener.
                if (tags.get(i).code == selectedTagIndex) {
                    timelineTagTabLayout.getTabAt(i).select();
                }
            }
            timelineTagTabLayout.addOnTabSelectedListener(new TimelineTabSelectedListener(this));
        }

        /** List view settings. */
        timelineRecyclerView = findViewById(R.id.timeline_rv);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        timelineRecyclerView.setLayoutManager(lm);

        // getDimension returns pixels as a float, and the cast drops the fraction.
        final int margin = (int) getResources().getDimension(R.dimen.margin_16);
        timelineRecyclerView.addItemDecoration(new SpacingItemDecoration(margin, true));

        adapter = new TimelineAdapter(this, com.bumptech.glide.Glide.with(this), null, this, this);
        adapter.selectMode = isSelectMode;

        // Inflated against the decor view to get layout params but not attached to it
        // (attachToRoot false), then passed to f0.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_timeline_layout, ((ViewGroup) getWindow().getDecorView()), false);
        adapter.f0(emptyView);
        // o_2 stays false until the first appendMoments sets it true.
        adapter.o_2 = false;
        adapter.showingFooter = true;
        swipeRefreshLayout = findViewById(R.id.swipe);

        adapter.t = new MomentItemClickListener(this);
        // appendMoments later closes load-more state with loadMoreComplete or loadMoreEnd,
        // according to hasNext.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new CallbackAdapter2(this, 24));

        timelineRecyclerView.setAdapter(adapter);
        timelineRecyclerView.addOnChildAttachStateChangeListener(new TimelineVideoScrollListener());
        /** Pull-to-Refresh. */
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_blue);
        swipeRefreshLayout.setOnRefreshListener(new TimelineRefreshListener(this));

        View backView = findViewById(R.id.title_back_btn);
        backView.setOnClickListener(this);
        View rightBtn = findViewById(R.id.title_right_1_btn);
        rightBtn.setOnClickListener(this);

        // The presenter hands itself back through setPresenter.
        new TimelinePresenter(this,
                TimelinePresenter.TimelineSource.SINGLE_BUDDY,
                isSelectMode);

        // momentObserver listens on two keys, memberObserver on two and serverObserver on one; the
        // flag keeps a second pass from registering them again.
        if (!observersRegistered) {
            ChatDatabase.registerObserver("moment", null, momentObserver);
            ChatDatabase.registerObserver("moment_review", null, momentObserver);
            ChatDatabase.registerObserver("dummy_server_on_off", null, serverObserver);
            ChatDatabase.registerObserver("dummy_finish_load_members", null, memberObserver);
            ChatDatabase.registerObserver("dummy_structure_update", null, memberObserver);
            observersRegistered = true;
        }

        // presenter is non-null here only through setPresenter. The first load uses REFRESH, so
        // appendMoments does not scroll for it.
        presenter.loadTimeline(selectedTagIndex, LoadType.REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared, so a repeated call does nothing.
        if (observersRegistered) {
            ChatDatabase.unregisterObserver(memberObserver);
            ChatDatabase.unregisterObserver(momentObserver);
            ChatDatabase.unregisterObserver(serverObserver);
            observersRegistered = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops video playback in the list once the screen leaves the foreground.
        adapter.stopPlayback();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read in onCreate; selected_tag_idx stores the tag code.
        outState.putString("uid", targetUid);
        outState.putString("name", targetName);
        outState.putBoolean("is_to_select", isSelectMode);
        outState.putInt("selected_tag_idx", selectedTagIndex);
    }

    public void onClick(View v) {
        DeviceUtils.disableClickBriefly(v);

        final int id = v.getId();

        /** Navigate up. */
        if (id == R.id.title_back_btn) {
            finish();
        }

        /** Navigate right. */
        else if (id == R.id.title_right_1_btn) {
            // A missing on_off_moment_create setting defaults to true, so creation is allowed
            // unless that setting is explicitly off.
            if (!AppPreferences.sharedPreferences.getBoolean("on_off_moment_create", true)) {
                ToastUtils.show(this, R.string.timeline_no_permission_create);
                return;
            }

            BottomButtonBoard buttonBoard = new BottomButtonBoard(this);
            // With no tags only a toast appears, and the board is never shown.
            ArrayList<ItemKey> tags = MomentTagUtil.getTags(false);
            if (tags == null) {
                ToastUtils.show(this, R.string.operation_no_permission);
            } else {
                final int tagCount = tags.size();
                final String[] tagText = new String[tags.size()];
                final int[] tagFontColor = new int[tags.size()];
                final View.OnClickListener[] listeners = new View.OnClickListener[tagCount];

                // Three parallel arrays share the tag index. Every button gets font colour 0 and a
                // TimelineTagClickListener holding the board and its tag.
                for (int i = 0; i < tags.size(); i++) {
                    ItemKey tag = tags.get(i);
                    tagText[i] = tag.primary;
                    tagFontColor[i] = 0;
                    listeners[i] = new TimelineTagClickListener(this, buttonBoard, tag);
                }

                for (int i = 0; i < tagCount; i++) {
                    buttonBoard.addButton(0, tagText[i], tagFontColor[i], listeners[i]);
                }
                buttonBoard.show();
            }
        }
    }


    @Override
    public void appendMoments(LoadType loadType, List<Moment> moment, boolean hasNext, long linkTo) {
        // Any finished load stops a running pull-to-refresh spinner, which onLoadFinished turns
        // on.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        adapter.o_2 = true;
        // MORE adds the page to the current rows through z. INIT, PULL and REFRESH first call
        // resumePlayback and onDestroy on the adapter, then hand the whole list to h0.
        if (LoadType.MORE == loadType) {
            adapter.z(moment);
        } else {
            adapter.resumePlayback();
            adapter.onDestroy();

            adapter.h0(moment);
        }

        // When hasNext is true, load-more stays open for another page; otherwise
        // loadMoreEnd(false) ends paging with the end view left visible.
        if (hasNext) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd(false);
        }

        // Only INIT and PULL scroll, to the moment whose localId equals linkTo or else to 0.
        // Example: a linkTo of 42 with localIds 40, 41 and 42 scrolls to 2, while a linkTo of 0 or
        // no match scrolls to the top.
        if (LoadType.INIT == loadType || LoadType.PULL == loadType) {
            int position = 0;
            if (linkTo > 0) {
                for (int i = 0; i < moment.size(); i++) {
                    if (moment.get(i).localId == linkTo) {
                        position = i;
                        break;
                    }
                }
            }
            timelineRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public List<Moment> getData() {
        // Returns the adapter's own list rather than a copy.
        return adapter.l_2;
    }

    @Override
    public int getTotalCount() {
        // Returns the selected tag code, not a count.
        return selectedTagIndex;
    }

    @Override
    public String getNextCursor() {
        return targetUid;
    }

    @Override
    public int getPageIndex() {
        // Returns how many moments are loaded, e.g. 20 after one page of 20.
        return adapter.l_2.size();
    }

    @Override
    public void updateMoments(List moment, boolean hasNext) {
    }

    @Override
    public void setPresenter(Object presenter) {
        // Any presenter that is not a MomentItem fails the cast with a ClassCastException.
        this.presenter = (MomentItem) presenter;
    }

    @Override
    public void onMomentIdSelected(long localId) {
        // The id goes as a long under local_timeline_id, the key that TimelineLikeDetailActivity
        // reads with getLong.
        startActivity(new Intent(this, TimelineLikeDetailActivity.class).putExtra("local_timeline_id", localId));
    }

    @Override
    public void onMomentUpdated(Moment moment) {
        /** Go to the target post. */
        long localId = moment.localId;
        Intent intent = new Intent(this, TimelineDetailActivity.class);
        intent.putExtra("local_timeline_id", localId);
        intent.putExtra("review_id", -1L);
        intent.putExtra("from_single_user", (String) null);
        startActivity(intent);
    }

    @Override
    public void onComplete2() {

    }

    @Override
    public void onLoadFinished() {
        // Turns the refresh spinner on; appendMoments turns it off again.
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void onPositionChanged(int index) {
        // index must be a valid position in the loaded list; otherwise get throws
        // IndexOutOfBoundsException.
        Moment moment = adapter.l_2.get(index);
        viewModel.refreshMoment(moment.serverId, moment.isEdited);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the video player consumed the back press, such as by
        // leaving full screen, and then the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
