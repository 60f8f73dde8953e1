/*
 * Binds timeline moments into recycler rows and handles the actions on them. convert fills each
 * ViewHolder with author, tag, time, collapsible text, vote, photos, voice, video, files,
 * location, operation buttons, a like line and up to two reviews, passing sub-holders to the
 * photo, voice, video, media and status managers. One click listener, mOnStatusFailed, serves
 * comment, share, like, select-share, retry, edit and delete by reading the Moment stored in the
 * clicked view's tag. Text line states and vote selections are kept in sparse arrays keyed by
 * moment ids, so they survive row recycling. In select mode, rows drop the menu and social parts
 * and return the chosen moment to the calling activity.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.weldabex.api.Review;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.LinearLayoutAsListView;
import org.garrorio.wowtalkbiz.widget.popup.CustomReviewBottomPopup;
import org.garrorio.wowtalkbiz.widget.video_player.JzvdStdCustom;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.AppContext;
import unnamed.MomentTagUtil;
import unnamed.Analytics;
import unnamed.AppointmentItemClickListener;
import unnamed.BoardItemClickListener;
import unnamed.Callback;
import unnamed.ChannelRegistry;
import unnamed.ClickHandler2;
import unnamed.CommentScrollRunnable;
import unnamed.DelegatingCallback;
import unnamed.DeviceUtils;
import unnamed.FileType;
import unnamed.ForwardHelper;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import com.lxj.xpopup.interfaces.SimpleCallback;
import unnamed.ItemFactory;
import unnamed.Logger2;
import unnamed.LinkTouchHelper;
import unnamed.LoadMoreRequester;
import unnamed.MessageBox;
import unnamed.MultiActionClickListener3;
import unnamed.MultiTypeDispatcher;
import unnamed.PopupHighlight;
import unnamed.ReviewSubmitListener;
import unnamed.RichTextConverter;
import unnamed.SqlArgs;
import unnamed.DateTimeUtils;
import unnamed.TimelineStatusController;
import unnamed.ViewCallbackAdapter;

public class TimelineAdapter extends BaseQuickAdapter<Moment, TimelineAdapter.ViewHolder> implements ItemFactory {

    /**
     * Declares no members; itemMarker holds a value of this type.
     */
    public interface EmptyMarker {
    }
    /**
     * Created once per adapter and set again as videoManager.callback on every convert, so the
     * video manager always reports to this adapter.
     */
    public final StatusChangeListener mStatusChangeListener = new StatusChangeListener();
    public final TimelineListener timelineListener;
    public final Activity activity;
    public final Context appContext;
    public final Callback momentCallback;
    public final RequestManager imageRequestManager;
    public final MomentVideoManager videoManager;
    /**
     * Text line state per moment, used when the moment's localId is above 0; the value codes are
     * listed in convert.
     */
    public final LongSparseArray<Integer> localLineStates;
    /**
     * The same line state, keyed by serverId, for moments whose localId is 0 or below.
     */
    public final LongSparseArray<Integer> serverLineStates;
    /**
     * Checked vote options per survey moment, keyed by localId. A list is created the first time a
     * survey is bound and then handed to MomentVoteBinder on every later bind of that moment.
     */
    public final LongSparseArray<ArrayList<Long>> voteSelections;
    /**
     * Read once at construction and used to look up the TimelineStatusController instance for
     * retries and button binding.
     */
    public final String accountId;
    public EmptyMarker itemMarker;
    public boolean showingFooter = false;
    public final VoicePlayerManager voicePlayerManager;
    public final TimelinePhotoManager photoManager;
    public final TimelineMediaBinder mediaBinder;
    public final RichTextConverter TextFormatter;

    /**
     * Sets up the shared click listener, the playback managers and the id-keyed state maps. It
     * also replaces the voice manager's player with a new wrapper tied to this activity.
     */
    public TimelineAdapter(Activity activity, RequestManager imageProvider, List<Moment> data, TimelineListener callback, Callback momentCallback) {
        super(R.layout.listitem_timeline, data);
        this.voteSelections = new LongSparseArray<>();
        this.likeEnabled = true;
        // One listener for every operation and failure button. It branches on the clicked view's
        // id and needs the view's tag to be the row's Moment; views without one only log a
        // warning.
        this.mOnStatusFailed = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof Moment) {
                    Moment moment = (Moment) view.getTag();
                    int id = view.getId();
                    // The branches run in this order: comment button, then select-share, share,
                    // anything other than like (retry, edit, delete), and finally like itself.
                    if (id != R.id.comment_btn) {
                        if (id == R.id.select_timeline_share_btn) {
                            // Outside select mode no result is set, but the activity still
                            // finishes below.
                            if (TimelineAdapter.this.selectMode) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The picked moment is serialized by ForwardHelper and returned
                                // under "contentJsonStr" with RESULT_OK.
                                bundle.putString("contentJsonStr", ForwardHelper.buildMomentJson(moment));
                                intent.putExtras(bundle);
                                TimelineAdapter.this.activity.setResult(Activity.RESULT_OK, intent);
                            }
                            TimelineAdapter.this.activity.finish();
                        } else if (id == R.id.share_btn) {
                            ForwardHelper.forwardMoment(TimelineAdapter.this.activity, moment);
                        } else if (id != R.id.like_btn) {
                            if (id == R.id.fail_retry_layout) {
                                // A retry is refused with a toast when the current user may no
                                // longer view the moment; nothing is marked or re-sent in that
                                // case.
                                if (!moment.canView(TimelineAdapter.this.appContext)) {
                                    new MessageBox(TimelineAdapter.this.appContext).showToast(R.string.operation_no_permission);
                                    return;
                                }
                                // Marks the moment pending in the database, sets its kind to 1,
                                // moves photos with sentStatus 2 back to 1, redraws the row and
                                // then hands the moment to the status controller to upload again.
                                ChatDatabase.getInstance(TimelineAdapter.this.appContext).markMomentPending(moment.localId);
                                moment.kind = 1;
                                for (WFile timelineFile : moment.photos) {
                                    if (timelineFile.sentStatus == 2) {
                                        timelineFile.sentStatus = 1;
                                    }
                                }
                                TimelineAdapter timelineAdapter = TimelineAdapter.this;
                                // The row is found by indexOf on the adapter data, so this relies
                                // on the tagged Moment being the same object that is held in the
                                // list.
                                timelineAdapter.notifyItemChanged(timelineAdapter.getData().indexOf(moment));
                                TimelineStatusController.getInstance(TimelineAdapter.this.accountId).retryUpload(moment);
                            } else if (id == R.id.fail_edit_layout) {
                                TimelineAdapter.startEditTimeline(TimelineAdapter.this, moment);
                            } else if (id == R.id.fail_delete_layout) {
                                // Deletes using both the local and server ids, with no completion
                                // callback.
                                MomentReviewHelper.deleteMomentDelayed(TimelineAdapter.this.activity, moment.localId, moment.serverId, null);
                            }
                        } else if (moment.kind != 0) {
                        } else {
                            // Flips the selected state first so the button changes at once;
                            // toggleLike then sends the change and an analytics event is recorded.
                            view.setSelected(!view.isSelected());
                            Animation loadAnimation = AnimationUtils.loadAnimation(TimelineAdapter.this.appContext, R.anim.anim_timeline_like);
                            loadAnimation.setFillAfter(false);
                            view.startAnimation(loadAnimation);
                            MomentReviewHelper.toggleLike(TimelineAdapter.this.activity, moment);
                            Analytics.getInstance().trackEvent(TimelineAdapter.this.appContext, "03_004", null);
                        }
                    } else {
                        // A replyToId of -1 opens the popup as a top-level comment, which selects
                        // the comment hint instead of the reply hint.
                        TimelineAdapter.this.showCommentPopup(view, moment.localId, moment.serverId, -1L, null);
                        Analytics.getInstance().trackEvent(TimelineAdapter.this.appContext, "03_005", null);
                    }
                    return;
                }
                Logger2.warn("TimelineAdapter", "TimelineAdapter.ClickListener.mOnStatusFailed,moment is null.");
            }
        };
        this.timelineListener = callback;
        this.activity = activity;
        // Resources, toasts, the database and the status lookups all use the application context;
        // only activity launches, results and popups use the activity.
        this.appContext = this.activity.getApplicationContext();
        this.imageRequestManager = imageProvider;
        this.serverLineStates = new LongSparseArray<>();
        this.localLineStates = new LongSparseArray<>();
        this.momentCallback = momentCallback;
        this.accountId = AppPreferences.getUid();
        this.voicePlayerManager = VoicePlayerManager.getInstance(this.appContext);
        // A fresh wrapper is installed into the voice manager returned by getInstance, replacing
        // any player it held and binding playback to this activity.
        org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper mediaPlayerWrapper = new org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper();
        mediaPlayerWrapper.initializing = true;
        mediaPlayerWrapper.lastPosition = 0L;
        mediaPlayerWrapper.activity = activity;
        mediaPlayerWrapper.listener = null;
        this.voicePlayerManager.player = mediaPlayerWrapper;
        this.photoManager = TimelinePhotoManager.getInstance(this.appContext);
        // Clears the photo manager's stored pages whenever a new adapter is built.
        this.photoManager.currentPages.clear();
        this.videoManager = MomentVideoManager.getInstance(this.appContext);
        this.mediaBinder = new TimelineMediaBinder(activity);
        this.TextFormatter = new RichTextConverter();
    }

    /**
     * Passed to MomentVoteBinder on every bind; it starts as true.
     */
    public boolean likeEnabled;
    public final View.OnClickListener mOnStatusFailed;
    /**
     * False by default. When true, convert hides menus, update time, likes and reviews, and shows
     * the select-share button instead.
     */
    public boolean selectMode;


    /**
     * Keeps voice and video playback from overlapping. When a video starts, the voice player is
     * reset; when it stops, stopPlayback resets voice and releases all Jzvd videos.
     */
    public final class StatusChangeListener implements MomentVideoManager.PlaybackCallback {
        @Override
        public final void onReset() {
        }

        @Override
        public final void onStateChanged(boolean isPlaying) {
            if (isPlaying) {
                VoicePlayerManager voicePlayerManager = TimelineAdapter.this.voicePlayerManager;
                org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper mediaPlayerWrapper = voicePlayerManager.player;
                if (mediaPlayerWrapper != null) {
                    mediaPlayerWrapper.reset();
                    voicePlayerManager.currentPath = null;
                }
            } else {
                TimelineAdapter.this.stopPlayback();
            }
        }
    }

    /**
     * Opens CreateTimelineActivity in edit mode with request code 126, so the result arrives in
     * the activity's onActivityResult. The moment is sent as both the current and the old detail,
     * and edit_failure_timeline is true whenever kind is not 0.
     */
    public static void startEditTimeline(TimelineAdapter adapter, Moment moment) {
        Activity activity = adapter.activity;
        Intent intent = new Intent(activity, CreateTimelineActivity.class);
        intent.putExtra("moment_tag_id", moment.scope);
        int scope = moment.scope;
        // Only scopes above 4 get a tag prompt from MomentTagUtil; lower scopes send just the tag
        // id.
        if (scope > 4) {
            intent.putExtra("moment_tag_prompt", MomentTagUtil.getTagValue(adapter.appContext, scope, "prompt"));
        }
        intent.putExtra("intent_source", 2);
        intent.putExtra("moment_edit", true);
        intent.putExtra("edit_failure_timeline", moment.kind != 0);
        intent.putExtra("moment_detail", moment);
        intent.putExtra("moment_old_detail", moment);
        activity.startActivityForResult(intent, 126);
    }

    /**
     * Opens the bottom comment or reply popup and, once the keyboard shows, scrolls so that the
     * anchor stays visible. It only acts for comment_btn and review_tv; any other view returns
     * without a popup.
     */
    public final void showCommentPopup(View view, long localId, long serverId, long replyToId, String replyToName) {
        int offset;
        View anchor;
        if (view.getId() == R.id.comment_btn) {
            // For the comment button, the anchor is its grandparent and the offset is half of
            // margin_16; for a review line, it is the line itself with half of margin_6.
            View parent = (View) view.getParent();
            anchor = (View) parent.getParent();
            offset = (int) this.appContext.getResources().getDimension(R.dimen.margin_16) / 2;
        } else if (view.getId() == R.id.review_tv) {
            offset = (int) this.appContext.getResources().getDimension(R.dimen.margin_6) / 2;
            anchor = view;
        } else {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The screen y of the anchor's bottom edge. For example, an anchor at y 800 that is 200 px
        // tall gives 1000, which CommentScrollRunnable receives with the offset.
        final int viewHeight = anchor.getMeasuredHeight() + location[1];
        final int finalOffset = offset;
        final CustomReviewBottomPopup customReviewBottomPopup = new CustomReviewBottomPopup(this.activity);
        customReviewBottomPopup.setHint(replyToId == -1L ? this.appContext.getString(R.string.moments_comment_hint) : this.appContext.getString(R.string.moments_reply_hint, replyToName));
        // Caps typed input through SqlArgs.lengthFilter with 260.
        customReviewBottomPopup.setFilter(SqlArgs.lengthFilter(this.appContext, 260));
        // The submit listener receives both moment ids and replyToId, so the review goes to the
        // right moment and parent.
        customReviewBottomPopup.setSendClickListener(new ReviewSubmitListener(this, customReviewBottomPopup, localId, serverId, replyToId));
        customReviewBottomPopup.setBackKeyListener(new AppointmentItemClickListener(customReviewBottomPopup, 26));
        PopupHighlight highlight = new PopupHighlight();
        // Several fields are assigned twice below and the later value wins. The final state is
        // dismissOnTouch false, clipToScreen true and fullScreen false.
        Boolean enabled = Boolean.TRUE;
        highlight.showArrow = enabled;
        highlight.showMask = enabled;
        highlight.dismissOnTouch = enabled;
        Boolean disabled = Boolean.FALSE;
        highlight.anchorView = null;
        highlight.popupConfig = null;
        highlight.anchorPoint = null;
        highlight.clipToScreen = disabled;
        highlight.maskStyle = null;
        highlight.gravity = 0;
        highlight.offsetX = 0;
        highlight.fullScreen = true;
        highlight.enabled = false;
        highlight.visible = false;
        highlight.radius = 0;
        // offsetX ends as 1 when window_light_bar is true and -1 otherwise, replacing the 0 set
        // above.
        highlight.offsetX = this.activity.getResources().getBoolean(R.bool.window_light_bar) ? 1 : -1;
        highlight.dismissOnTouch = disabled;
        highlight.clipToScreen = enabled;
        highlight.fullScreen = false;
        highlight.xPopupCallback = new SimpleCallback() {
            // Per-popup flag, so the scroll is posted only on the first keyboard opening.
            public boolean scrolled = false;

            @Override
            public final void onKeyBoardStateChanged(int height) {
                // Height 0 means the keyboard is closed; the scroll waits 300 ms after opening so
                // the layout can settle first.
                if (height != 0 && !this.scrolled) {
                    this.scrolled = true;
                    View commentLayout = customReviewBottomPopup.getCommentLayout();
                    commentLayout.postDelayed(new CommentScrollRunnable(TimelineAdapter.this, commentLayout, viewHeight, finalOffset), 300L);
                }
            }
        };
        // Must be set before show so the popup uses this configuration.
        customReviewBottomPopup.popupInfo = highlight;
        customReviewBottomPopup.show();
    }

    /**
     * Looks up every row view once and fills the sub-holders that the photo, voice, vote, video,
     * media and status managers bind into.
     */
    public static class ViewHolder extends BaseViewHolder {
        public final ImageView avatarView;
        public final TextView nameText;
        public final TextView tagText;
        public final TextView timeText;
        public final TextView contentText;
        public final TextView contentExpandText;
        public final TextView locationText;
        public final TextView lastUpdateText;
        public final TimelineStatusController.ViewHolder sendStatusViews = new TimelineStatusController.ViewHolder();
        public final VoicePlayerManager.AudioViewHolder voiceViews = new VoicePlayerManager.AudioViewHolder();
        public final MomentVoteBinder.VoteViewHolder voteViews = new MomentVoteBinder.VoteViewHolder();
        public final MomentVideoManager.VideoViewHolder videoViews = new MomentVideoManager.VideoViewHolder();
        public final TimelineMediaBinder.MediaViewHolder fileViews = new TimelineMediaBinder.MediaViewHolder();
        public final TimelinePhotoManager.PhotoViewHolder photoViews = new TimelinePhotoManager.PhotoViewHolder();

        // 点赞和评论
        public final View likedDivider;
        public final TextView likeDetailText;
        public final View reviewDivider;
        public final LinearLayoutAsListView commentList;
        public final TextView viewAllCommentText;

        public ViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.avatar_iv);
            nameText = (TextView) view.findViewById(R.id.name_tv);
            tagText = (TextView) view.findViewById(R.id.tag_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            contentText = (TextView) view.findViewById(R.id.content_tv);
            contentExpandText = (TextView) view.findViewById(R.id.content_expand_or_fold_tv);
            locationText = (TextView) view.findViewById(R.id.location_tv);
            lastUpdateText = (TextView) view.findViewById(R.id.last_update_time_tv);
            sendStatusViews.footerLayout = (ViewGroup) view.findViewById(R.id.progress_failure_layout);
            sendStatusViews.uploadingLayout = (ViewGroup) view.findViewById(R.id.progress_layout);
            sendStatusViews.uploadProgress = (ProgressBar) view.findViewById(R.id.sent_progress_bar);
            sendStatusViews.failedLayout = (ViewGroup) view.findViewById(R.id.retry_delete_layout);
            sendStatusViews.retryButton = (ViewGroup) view.findViewById(R.id.fail_retry_layout);
            sendStatusViews.copyButton = (ViewGroup) view.findViewById(R.id.fail_edit_layout);
            sendStatusViews.deleteButton = (ViewGroup) view.findViewById(R.id.fail_delete_layout);
            sendStatusViews.actionsContainer = view.findViewById(R.id.cover_view);
            sendStatusViews.shareRangeText = (TextView) view.findViewById(R.id.share_range_tv);
            // thumbnail holds menu_more_btn, which convert shows only to the moment's author.
            sendStatusViews.thumbnail = (ImageView) view.findViewById(R.id.menu_more_btn);
            sendStatusViews.divider = view.findViewById(R.id.operation_layout);
            sendStatusViews.likeIcon = (ImageView) view.findViewById(R.id.read_later_btn);
            sendStatusViews.favoriteIcon = (ImageView) view.findViewById(R.id.like_btn);
            sendStatusViews.commentButton = (ImageView) view.findViewById(R.id.comment_btn);
            sendStatusViews.shareButton = (ImageView) view.findViewById(R.id.share_btn);
            // bottomDivider holds select_timeline_share_btn, the button that returns a moment in
            // select mode.
            sendStatusViews.bottomDivider = view.findViewById(R.id.select_timeline_share_btn);
            photoViews.pager = (ViewPager) view.findViewById(R.id.photo_vp);
            photoViews.dotContainer = (LinearLayout) view.findViewById(R.id.photo_vp_num_layout);
            voiceViews.container = (LinearLayout) view.findViewById(R.id.voice_layout);
            voiceViews.progressBar = (ProgressBar) view.findViewById(R.id.voice_progress);
            voiceViews.playIcon = (ImageView) view.findViewById(R.id.voice_play_btn);
            voiceViews.durationText = (TextView) view.findViewById(R.id.voice_time_tv);
            voteViews.root = (LinearLayout) view.findViewById(R.id.vote_layout);
            voteViews.typeLabel = (TextView) view.findViewById(R.id.vote_single_multi_tv);
            voteViews.statusLabel = (TextView) view.findViewById(R.id.vote_deadline_voted_tv);
            voteViews.optionList = (LinearLayoutAsListView) view.findViewById(R.id.vote_options_lv);
            voteViews.voteButton = (Button) view.findViewById(R.id.vote_btn);
            videoViews.container = (ViewGroup) view.findViewById(R.id.video_view_layout);
            videoViews.videoPlayer = (JzvdStdCustom) view.findViewById(R.id.timeline_video_view);
            fileViews.mediaList = (RecyclerView) view.findViewById(R.id.file_rv);
            likedDivider = view.findViewById(R.id.liked_divider);
            likeDetailText = (TextView) view.findViewById(R.id.like_detail_tv);
            reviewDivider = view.findViewById(R.id.review_divider);
            commentList = (LinearLayoutAsListView) view.findViewById(R.id.comment_lv);
            viewAllCommentText = (TextView) view.findViewById(R.id.view_all_comment_tv);
        }
    }

    /**
     * Rebinds every part of a recycled row. Each view is set to visible or gone on each pass, so
     * state from the previous moment does not leak through.
     */
    @Override
    public final void convert(ViewHolder holder, Moment moment) {
        if (DeviceUtils.isTablet(appContext)) {
            // On tablets, ImageAspectRunnable is queued through the video player view, so it runs
            // later on the UI thread instead of during this bind.
            holder.videoViews.videoPlayer.post(new ImageAspectRunnable(this, holder));
        }
        // A missing author or an empty nickname shows the deleted-member text.
        if (moment.author == null || "".equals(moment.author.nickname)) {
            holder.nameText.setText(R.string.moments_member_delete);
        } else {
            holder.nameText.setText(moment.author.nickname);
        }
        holder.tagText.setText(MomentTagUtil.getTagName(this.appContext, moment.scope));
        // createTime is a long in seconds, so scaling it to milliseconds stays in long, e.g.
        // 1,700,000,000 s gives 1,700,000,000,000 ms, well past the int range.
        String formatChatTime = DateTimeUtils.formatChatTime(moment.createTime * 1000L);
        holder.timeText.setText(formatChatTime);
        int visibility;
        TimelineStatusController.ViewHolder sendStatusViews = holder.sendStatusViews;
        ImageView thumbnailImg = sendStatusViews.thumbnail;
        // The menu button appears only outside select mode and only when the author's userId
        // matches the stored uid. INVISIBLE keeps its space in the layout; the click listener is
        // set either way.
        if (!selectMode && moment.author != null && !TextUtils.isEmpty(moment.author.userId) && AppPreferences.getInstance(AppContext.getAppContext()).getUid().equals(moment.author.userId)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        thumbnailImg.setVisibility(visibility);
        sendStatusViews.thumbnail.setOnClickListener(new MomentMenuClickListener(moment, holder, this));
        if (TextUtils.isEmpty(moment.text)) {
            holder.contentText.setVisibility(View.GONE);
            holder.contentExpandText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentExpandText.setVisibility(View.VISIBLE);
            // line state: -1 unmeasured, 1 fits, 2 collapsed, 3 expanded
            int intValue = (moment.localId > 0L ? this.localLineStates.get(moment.localId, Integer.valueOf(-1)) : this.serverLineStates.get(moment.serverId, Integer.valueOf(-1)))
                    .intValue();
            if (intValue == -1) {
                // For an unmeasured text, the pre-draw listener is added and the view is capped at
                // 5 lines before the text is set, so the listener sees the capped layout on the
                // next draw.
                holder.contentText.getViewTreeObserver().addOnPreDrawListener(new ContentLineCountListener(moment, holder, this));
                holder.contentText.setMaxLines(5);
                holder.contentText.setText(this.TextFormatter.toSpannable(moment.text));
            } else {
                if (intValue == 1) {
                    holder.contentExpandText.setVisibility(View.GONE);
                } else if (intValue == 2) {
                    holder.contentText.setMaxLines(5);
                    holder.contentExpandText.setVisibility(View.VISIBLE);
                    holder.contentExpandText.setText(R.string.timeline_content_expand);
                } else if (intValue == 3) {
                    // Integer.MAX_VALUE removes the line cap for the expanded state.
                    holder.contentText.setMaxLines(Integer.MAX_VALUE);
                    holder.contentExpandText.setVisibility(View.VISIBLE);
                    holder.contentExpandText.setText(R.string.timeline_content_fold);
                }
                holder.contentText.setText(this.TextFormatter.toSpannable(moment.text));
            }
            // Touch and link taps are wired only outside select mode; the expand or fold click is
            // wired in every mode.
            if (!selectMode) {
                holder.contentText.setOnTouchListener(new MomentContentTouchListener(moment, holder, this));
                LinkTouchHelper linkTouchHelper = new LinkTouchHelper(holder.contentText);
                linkTouchHelper.tapHandler = new ViewCallbackAdapter(this, moment);
            }
            holder.contentExpandText.setOnClickListener(new ContentExpandClickListener(moment, holder, this));
        }
        // Vote selections are created lazily and only for surveys. Other moments pass whatever the
        // map holds for their localId, normally null.
        if (moment.isSurvey() && this.voteSelections.get(moment.localId) == null) {
            this.voteSelections.put(moment.localId, new ArrayList<>());
        }
        MomentVoteBinder.bindVoteView(this.activity, moment, this.likeEnabled, false, this.voteSelections.get(moment.localId), holder.voteViews, this.selectMode, new LoadMoreRequester(10, this, holder));
        if (moment.author != null && !TextUtils.isEmpty(moment.author.userId)) {
            Buddy sender = moment.author;
            ImageView headBuddyImg = holder.avatarView;
            // The avatar is loaded, with icon_48_default as the fallback, only when the author has
            // a userId; its click is wired only outside select mode.
            GlideImageLoader.loadBuddyAvatarWithDefault(this.imageRequestManager, headBuddyImg, true, sender, R.drawable.icon_48_default);
            if (!this.selectMode) {
                headBuddyImg.setOnClickListener(new MultiActionClickListener3(15, this, moment));
            }
        }
        this.photoManager.bindPhotos(moment, holder.photoViews);
        this.voicePlayerManager.bindVoice(holder.voiceViews, moment);
        // Whether video media is allowed is read from preferences on each bind and passed to the
        // video manager.
        boolean isMediaIpAllowed = AppPreferences.getInstance().isMediaIpAllowed(FileType.VIDEO);
        MomentVideoManager.VideoViewHolder videoViews = holder.videoViews;
        MomentVideoManager momentVideoManager = this.videoManager;
        momentVideoManager.bindMomentVideo(videoViews, moment, isMediaIpAllowed, this.imageRequestManager);
        momentVideoManager.callback = this.mStatusChangeListener;
        this.mediaBinder.bindMedia(holder.fileViews, moment);
        if (TextUtils.isEmpty(moment.location)) {
            holder.locationText.setVisibility(View.GONE);
        } else {
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(moment.location);
            holder.locationText.setOnClickListener(new ClickHandler2(13, this, moment));
        }
        // likeIcon holds read_later_btn; it gets a BoardItemClickListener and carries the Moment
        // in its tag.
        holder.sendStatusViews.likeIcon.setOnClickListener(new BoardItemClickListener(16, this, holder));
        holder.sendStatusViews.likeIcon.setTag(moment);
        // The status controller wires the operation and failure buttons to mOnStatusFailed, whose
        // branches depend on the Moment tags set on them.
        TimelineStatusController.getInstance(this.accountId).bindOperationButtons(moment, holder.sendStatusViews, this.mOnStatusFailed, this.selectMode);
        // Select mode shows only the select-share button tagged with this moment, then returns
        // before update time, likes and reviews are bound.
        if (this.selectMode) {
            holder.sendStatusViews.divider.setVisibility(View.GONE);
            holder.sendStatusViews.bottomDivider.setVisibility(View.VISIBLE);
            holder.sendStatusViews.bottomDivider.setTag(moment);
            holder.sendStatusViews.bottomDivider.setOnClickListener(this.mOnStatusFailed);
            holder.lastUpdateText.setVisibility(View.GONE);
            holder.likedDivider.setVisibility(View.GONE);
            holder.likeDetailText.setVisibility(View.GONE);
            holder.reviewDivider.setVisibility(View.GONE);
            holder.commentList.setVisibility(View.GONE);
            holder.viewAllCommentText.setVisibility(View.GONE);
            return;
        }
        holder.sendStatusViews.bottomDivider.setVisibility(View.GONE);
        // Update times of 0 or below are hidden. Unlike createTime, updateTime is passed to
        // formatChatTime without being multiplied by 1000.
        if (moment.updateTime <= 0L) {
            holder.lastUpdateText.setVisibility(View.GONE);
        } else {
            holder.lastUpdateText.setVisibility(View.VISIBLE);
            holder.lastUpdateText.setText(appContext.getString(R.string.timeline_update_last_timestamp, DateTimeUtils.formatChatTime(moment.updateTime)));
        }
        // The like line is built from moment.comments. A bold count prefix is followed by names,
        // and the loop stops after index 30, so at most 31 names appear. For example, 40 entries
        // show 31 names while the prefix still shows 40.
        int likeCount = moment.comments.size();
        if (likeCount == 0) {
            holder.likedDivider.setVisibility(View.GONE);
            holder.likeDetailText.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(this.appContext.getString(R.string.moments_like_count_pre, new Object[]{Integer.valueOf(likeCount)}));
            int color = this.appContext.getResources().getColor(R.color.color_on_surface);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), 33);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), 0, spannableStringBuilder.length(), 33);
            for (int index = 0; index < likeCount; index++) {
                if (index > 30) {
                    break;
                }
                Review review = moment.comments.get(index);
                // Every name after the first is preceded by a dark blue ", " separator.
                if (index != 0) {
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(", ");
                    int separatorColor = this.appContext.getResources().getColor(R.color.dark_blue);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(separatorColor), start, spannableStringBuilder.length(), 33);
                }
                // An empty authorId shows the sender-deleted text in red. Otherwise the authorId
                // is shown when the author is non-null and visible, and the invisible-sender text
                // when not.
                if (TextUtils.isEmpty(review.authorId)) {
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append((CharSequence) appContext.getString(R.string.message_sender_deleted));
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.red)), start, spannableStringBuilder.length(), 33);
                } else {
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append((CharSequence) ((review.author != null && review.author.isVisibleTo(appContext, false)) ? review.authorId : appContext.getString(R.string.message_sender_invisible)));
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.dark_blue)), start, spannableStringBuilder.length(), 33);
                }
            }
            holder.likedDivider.setVisibility(View.VISIBLE);
            holder.likeDetailText.setVisibility(View.VISIBLE);
            holder.likeDetailText.setText(spannableStringBuilder);
            // Tapping the like line passes the moment to MomentClickListener.
            holder.likeDetailText.setOnClickListener(new MomentClickListener(this, moment));
        }

        // Reviews come from moment.likes. At most the first two are shown, through a subList view
        // backed by that list, so structural changes to moment.likes afterwards break the view.
        ArrayList<Review> allReviews = moment.likes;
        List<Review> comments;
        if (allReviews.isEmpty()) {
            comments = new ArrayList<>();
        } else {
            comments = allReviews.subList(0, Math.min(2, allReviews.size()));
        }
        ReviewListAdapter reviewListAdapter = new ReviewListAdapter();
        reviewListAdapter.activity = activity;
        reviewListAdapter.context = this.appContext;
        reviewListAdapter.reviews = comments;
        if (comments == null) {
            reviewListAdapter.reviews = new ArrayList<>();
        }
        // Review clicks are routed back through this adapter by DelegatingCallback.
        reviewListAdapter.listener = new DelegatingCallback(this);

        holder.commentList.setListAdapter(reviewListAdapter);
        if (comments.isEmpty()) {
            holder.reviewDivider.setVisibility(View.GONE);
            holder.commentList.setVisibility(View.GONE);
            holder.viewAllCommentText.setVisibility(View.GONE);
        } else {
            holder.reviewDivider.setVisibility(View.VISIBLE);
            holder.commentList.setVisibility(View.VISIBLE);
            // The view-all line shows the total count only when there are more than two reviews.
            // For example, 5 reviews show 2 rows plus the text with 5.
            if (allReviews.size() > 2) {
                holder.viewAllCommentText.setVisibility(View.VISIBLE);
                holder.viewAllCommentText.setText(appContext.getString(R.string.timeline_show_all_comments, allReviews.size()));
            } else {
                holder.viewAllCommentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Meets ItemFactory by returning the load-more module that ChannelRegistry.wrapAdapter builds
     * for the given adapter.
     */
    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter adapter) {
        return ChannelRegistry.wrapAdapter(adapter);
    }

    public final void onDestroy() {
        // Removes the voice manager's callbacks when the screen is torn down.
        this.voicePlayerManager.clearCallbacks();
        this.videoManager.getClass();
    }

    public final void resumePlayback() {
        // Only sets the wrapper's initializing flag, as the constructor does; player must be
        // non-null when this is called.
        this.voicePlayerManager.player.initializing = true;
    }

    /**
     * Resets voice playback and clears playingKey so no row stays marked as playing, then also
     * calls Jzvd.releaseAllVideos().
     */
    public final void stopPlayback() {
        VoicePlayerManager voicePlayerManager = this.voicePlayerManager;
        org.garrorio.wowtalkbiz.ui.MediaPlayerWrapper mediaPlayerWrapper = voicePlayerManager.player;
        if (mediaPlayerWrapper != null) {
            mediaPlayerWrapper.reset();
            voicePlayerManager.currentPath = null;
        }
        // Runs even when no voice player is set, so every Jzvd video is released on each stop.
        Jzvd.releaseAllVideos();
    }

    /**
     * Host callbacks, stored in timelineListener by the constructor.
     */
    public interface TimelineListener {
        void onMomentIdSelected(long momentId);

        void onPositionChanged(int position);

        void onMomentUpdated(Moment moment);
    }
}
