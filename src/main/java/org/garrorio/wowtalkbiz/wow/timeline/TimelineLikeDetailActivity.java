/*
 * Takes a moment's reviews, titles the screen with their count, and later shows Buddy rows
 * delivered through message 1. onCreate reads the reviews from a serialized extra or from the
 * moment loaded by local id, and finishes when neither is available. It then wires LikesAdapter,
 * shows a wait dialog and starts DispatchTask3 on ThreadPools.highExecutor. Message 1 closes the
 * dialog and fills the adapter. Rows whose buddy is missing locally or has no nickname are drawn
 * as deleted and passed to LoadBuddyTask.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.DispatchTask3;
import unnamed.ActivityClickRouter;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.MessageBox;
import unnamed.MultiTypeDispatcher;
import unnamed.TaggedCallback;
import unnamed.ThreadPools;

public class TimelineLikeDetailActivity extends BaseActivity {
    /**
     * Comes from the extra_data_reviews extra or from the loaded moment's comments; its size is
     * the count shown in the title.
     */
    public ArrayList<Review> reviews;
    public RecyclerView likesRecyclerView;
    public LikesAdapter likesAdapter;
    public MessageBox loadingDialog;
    /** Read by the buddy loading job (DispatchTask3 17); carries no value of its own. */
    public static final int DEFAULT_INT = 0;
    /**
     * False from onCreate until onDestroy sets it.
     */
    public boolean isDestroyed;

    public final BaseActivity.MessageHandler uiHandler = new BaseActivity.MessageHandler(this);

    @Override
    public void onHandleMessage(Message msg) {
        // Only what 1 is handled: it closes the wait dialog and, when obj is a non-null list of
        // Buddy, passes that list to the adapter. Other codes are ignored, and a null list still
        // closes the dialog and keeps the current rows.
        switch (msg.what) {
            case 1:
                if (loadingDialog != null) {
                    loadingDialog.dismissWaitDialog();
                    loadingDialog = null;
                }

                ArrayList<Buddy> buddies = (ArrayList<Buddy>) msg.obj;
                if (buddies != null) {
                    likesAdapter.h0(buddies);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_like_detail);

        /** Obtain activity data. */
        Bundle args = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen finishes before any view is set
        // up.
        if (args != null) {
            // A serialized review list wins. Otherwise local_timeline_id, which defaults to 0,
            // selects the moment in ChatDatabase, and a missing moment finishes the screen.
            if (args.containsKey("extra_data_reviews")) {
                reviews = (ArrayList<Review>) args.getSerializable("extra_data_reviews");
            } else {
                long localId = args.getLong("local_timeline_id", 0);
                Moment moment = ChatDatabase.getInstance(this).loadMomentWithDetails(localId);
                if (moment == null) {
                    finish();
                    return;
                }
                reviews = moment.comments;
            }
        } else {
            finish();
            return;
        }

        //find views
        TextView titleTv = findViewById(R.id.title_tv);
        // Example: three reviews put 3 into the title format.
        titleTv.setText(getString(R.string.moments_like_detail_title, reviews.size()));

        likesRecyclerView = findViewById(R.id.likes_rv);
        likesAdapter = new LikesAdapter(this, com.bumptech.glide.Glide.with(this));
        likesAdapter.t = new TaggedCallback(this, 26);
        likesRecyclerView.setAdapter(likesAdapter);

        findViewById(R.id.title_back_btn).setOnClickListener(new ActivityClickRouter(this, 28));

        isDestroyed = false;

        // The wait dialog is shown before the job starts, so message 1 finds it open and dismisses
        // it.
        loadingDialog = new MessageBox(this);
        loadingDialog.showWaitDialog();

        // DispatchTask3 with code 17 runs on ThreadPools.highExecutor rather than on the main
        // thread.
        ThreadPools.highExecutor.execute(new DispatchTask3(this, 17));
    }

    /**
     * Binds one Buddy per row into ViewHolder, choosing the status icon, name and texts by whether
     * the buddy is local, deleted or visible.
     */
    public class LikesAdapter extends BaseQuickAdapter {
        /** The screen this adapter lists for; LikeTask reloads it. */
        public final TimelineLikeDetailActivity activity = TimelineLikeDetailActivity.this;
        public final Context context;
        public final RequestManager imageLoader;

        public LikesAdapter(Context context, RequestManager imageLoader) {
            super(R.layout.listitem_timeline_like_detail);
            // Only the application context is kept; it is used to read the stored value compared
            // with each buddy's userId.
            this.context = context.getApplicationContext();
            this.imageLoader = imageLoader;
        }

        /** Each row's holder is the screen's ViewHolder, which H binds. */
        @Override
        protected BaseViewHolder createBaseViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public final void convert(BaseViewHolder holder, Object item) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Buddy buddy = (Buddy) item;
            buddy.displayed = true;

            // A full row needs a buddy that is in the local database and has a nickname; anything
            // else is drawn as deleted and handed to LoadBuddyTask.
            if (!buddy.notInLocalDb && !TextUtils.isEmpty(buddy.nickname)) {
                viewHolder.onlineView.setVisibility(View.VISIBLE);

                // Icon priority is deleted first, then a known pcOnline state (1 or any other
                // value), then the current user, then onlineStatus 1 or not.
                if (buddy.hasDeleted) {
                    viewHolder.onlineView.setImageResource(R.drawable.icon_special_status2);
                } else if (buddy.pcOnline != -1) {
                    if (1 == buddy.pcOnline) {
                        viewHolder.onlineView.setImageResource(R.drawable.icon_special_status4);
                    } else {
                        viewHolder.onlineView.setImageResource(R.drawable.icon_special_status3);
                    }
                } else if (MultiTypeDispatcher.readStoredValue(context).equals(buddy.userId)) {
                    viewHolder.onlineView.setImageResource(R.drawable.icon_special_status1);
                } else {
                    if (buddy.onlineStatus != 1) {
                        viewHolder.onlineView.setImageResource(R.drawable.icon_special_status2);
                    } else {
                        viewHolder.onlineView.setImageResource(R.drawable.icon_special_status1);
                    }
                }

                // The name colour is reset on every bind, because recycled rows may still carry
                // the red of a deleted buddy.
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.color_on_background));
                if (buddy.hasDeleted) {
                    GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, viewHolder.avatarView,
                            true, null, R.drawable.icon_48_default);
                    viewHolder.nameView.setTextColor(getResources().getColor(R.color.red));
                    viewHolder.nameView.setText(R.string.message_sender_deleted);
                    viewHolder.statusView.setText("");

                    viewHolder.deptView.setText("");
                } else if (buddy.isVisibleTo(TimelineLikeDetailActivity.this, false)) {
                    // A buddy is shown in full only when isVisibleTo allows it for this screen;
                    // otherwise the row shows the invisible label and the default avatar.
                    GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, viewHolder.avatarView,
                            true, buddy, R.drawable.icon_48_default);
                    viewHolder.nameView.setText(buddy.nickname);
                    if (!TextUtils.isEmpty(buddy.getStatusText())) {
                        // A status longer than five characters is cut to five plus an ellipsis,
                        // e.g. "On vacation" becomes "On va...". A status of five characters or
                        // fewer shows as is.
                        String status = buddy.getStatusText().length() > 5 ? buddy.getStatusText().substring(0, 5) + "..." : buddy.getStatusText();
                        viewHolder.statusView.setText(status);
                    } else {
                        viewHolder.statusView.setText("");
                    }
                    viewHolder.deptView.setText(TextUtils.isEmpty(buddy.department) ? "" : buddy.department);
                } else {
                    GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, viewHolder.avatarView,
                            true, null, R.drawable.icon_48_default);
                    viewHolder.nameView.setText(R.string.message_sender_invisible);
                    viewHolder.statusView.setText("");
                    viewHolder.deptView.setText("");
                }
            } else {
                GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, viewHolder.avatarView,
                        true, null, R.drawable.icon_48_default);
                viewHolder.onlineView.setImageResource(R.drawable.icon_special_status2);
                viewHolder.nameView.setTextColor(getResources().getColor(R.color.red));
                viewHolder.nameView.setText(R.string.message_sender_deleted);
                viewHolder.statusView.setText("");
                viewHolder.deptView.setText("");
                // LoadBuddyTask runs on ThreadPools.defaultExecutor with this adapter and the
                // buddy.
                LoadBuddyTask task = new LoadBuddyTask(this, buddy);
                task.executeOnExecutor(ThreadPools.defaultExecutor);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the screen gone; isDestroyed stays true from here on.
        isDestroyed = true;
    }

    /**
     * Looks up the five row views once when the holder is created, so convert only sets them.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatarView;
        public final ImageView onlineView;
        public final TextView nameView;
        public final TextView statusView;
        public final TextView deptView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            onlineView = itemView.findViewById(R.id.online_iv);
            nameView = itemView.findViewById(R.id.review_name_tv);
            statusView = itemView.findViewById(R.id.status_tv);
            deptView = itemView.findViewById(R.id.review_dept_tv);
        }
    }

}
