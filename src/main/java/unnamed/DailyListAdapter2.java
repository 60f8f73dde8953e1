/*
 * Feeds a RecyclerView of daily reports, building one of two row layouts from the same state.
 * updateDailyList merges and sorts the caller's report lists into date-headed my-daily rows closed
 * by a refresh footer. updateMyDailies builds date-headed common-daily rows closed by a load
 * footer. Each rebuilds itemTypes and positionToDailyId, which getItemViewType, onCreateViewHolder
 * and onBindViewHolder then read by row position, and getDailyAt maps a row back to its Daily.
 * Taps inside rows are deferred: they record the row and view and force a full rebind, and the
 * rebind of that row reports them to OnDailyActionListener.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;

public final class DailyListAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Row type codes. getItemViewType returns them, onCreateViewHolder inflates by them and onBindViewHolder binds by them, always comparing
     * with intValue(). HEADER and SUB_HEADER share one layout and holder, as do the two footers,
     * and NONE and EMPTY_LIST.
     */
    public final Integer TYPE_HEADER = Integer.valueOf(0);
    public final Integer TYPE_SUB_HEADER = Integer.valueOf(1);
    public final Integer TYPE_REFRESH_FOOTER = Integer.valueOf(2);
    public final Integer TYPE_LOAD_FOOTER = Integer.valueOf(3);
    public final Integer TYPE_MY_DAILY = Integer.valueOf(4);
    public final Integer TYPE_COMMON_DAILY = Integer.valueOf(5);
    public final Integer TYPE_NONE = Integer.valueOf(6);
    public final Integer TYPE_EMPTY_LIST = Integer.valueOf(7);

    /**
     * When true, updateDailyList empties the merged list after building it, so the adapter shows
     * only the single TYPE_NONE row; updateMyDailies ignores this flag.
     */
    public boolean clearOnUpdate = false;
    /**
     * -1 means no click is pending. A click stores the row position and view and calls notifyDataSetChanged(). The
     * next bind of that position delivers onItemAction and resets this to -1.
     */
    public int pressedPosition; //被点击的item的位置
    /**
     * Passed to onItemAction as targetView, so the listener can tell whether the row, avatar,
     * more, retry, edit or delete control was tapped.
     */
    public View lastClickedView; //被点击的view

    public final Activity activity;
    /**
     * Must be assigned before any tap is delivered, because the pending-tap branch of a bind calls
     * onItemAction on it and the long-click handlers dereference it.
     */
    public OnDailyActionListener listener;
    /**
     * Searched first by getDailyAt; updateDailyList fills it from the merged report lists and
     * updateMyDailies replaces it with a copy of its second argument.
     */
    public ArrayList<Daily> dailyList;
    /**
     * Searched after dailyList by getDailyAt, so a match here overrides one with the same id in
     * dailyList.
     */
    public ArrayList<Daily> myDailies;
    /**
     * Raw map from row position to the dailyId shown or represented by that row; headers and
     * footers map to a daily as well so their binds resolve a Daily, while TYPE_NONE and
     * TYPE_EMPTY_LIST rows get no entry.
     */
    public HashMap positionToDailyId; //每个position对应的是哪个dailyId
    /**
     * One entry per adapter row in display order; its size is the item count and each entry is a
     * TYPE_ code.
     */
    public ArrayList<Integer> itemTypes; //每个position对应的item是什么类型
    /**
     * Glide request manager used for avatar loads, which ties those loads to the lifecycle it was
     * created for.
     */
    public final RequestManager avatarContext;

    /**
     * Receives each deferred tap once, during the rebind of the tapped row; daily is looked up
     * again by position at that moment.
     */
    public interface OnDailyActionListener {
        void onItemAction(Daily daily, View targetView);
    }
    /**
     * The lists and maps stay null until updateDailyList or updateMyDailies runs, and getItemCount
     * reports zero until then.
     */
    public DailyListAdapter2(Activity activity, RequestManager avatarContext) {
        this.activity = activity;
        this.avatarContext = avatarContext;
        this.pressedPosition = -1;
    }

    /**
     * Resolves a row to its Daily by the id stored in positionToDailyId, scanning dailyList and
     * then myDailies, and returns null when neither list holds that id.
     */
    public final Daily getDailyAt(int position) {
        int dailyId = 0;
        // With an empty map the id stays 0, which is what the TYPE_NONE and TYPE_EMPTY_LIST rows
        // look up.
        if (this.positionToDailyId.size() > 0) {
            dailyId = (int) this.positionToDailyId.get(position);
        }

        Daily result = null;
        // The scan does not stop at the first hit, so the last match wins and a match in myDailies
        // replaces one from dailyList.
        for (int i = 0; i < this.dailyList.size(); i++) {
            if (this.dailyList.get(i).dailyId == dailyId) {
                result = this.dailyList.get(i);
            }
        }
        for (int i = 0; i < this.myDailies.size(); i++) {
            if (this.myDailies.get(i).dailyId == dailyId) {
                result = this.myDailies.get(i);
            }
        }
        return result;
    }

    /**
     * Reformats a date string from the default daily pattern into a longer form: the year is kept
     * only when it differs from the current year. Input that the default pattern cannot parse is
     * returned unchanged.
     */
    public final String formatDate(String date) {
        //根据当前语言环境返回目标日期的表达形式
        Locale locale = this.activity.getResources().getConfiguration().locale;
        SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
        DateFormat clientDf = new SimpleDateFormat(this.activity.getResources().getString(R.string.daily_date_format_default), locale);
        Date clientDate = null;
        Date targetYear = null;
        Date clientYear = null;
        try {
            // A failed parse here returns the input as is, before any year comparison runs.
            clientDate = clientDf.parse(date);

        } catch (ParseException e) {
            return date;
        }
        try {
            // Current year: today is formatted with the default pattern and read back with "yyyy",
            // which takes the year digits at the start of that string, giving January 1 of that
            // year.
            clientYear = yearSdf.parse (clientDf.format(new Date(System.currentTimeMillis())));
            // The target string is read the same way, so both values are January 1 of their year
            // and differ only when the years differ.
            targetYear = yearSdf.parse(date);

        } catch (ParseException ignored) {
            // 当目标日期和客户端当前日期在同一年时,返回不带年份的日期; 否则返回年月日
        }
        // after or before means the years differ; a report from an earlier year, for example, gets
        // the year-month-date-day pattern, and one from the current year gets month-date-day.
        if (clientYear.after(targetYear) || clientYear.before(targetYear)) {
            DateFormat fullDf = new SimpleDateFormat(this.activity.getResources().getString(R.string.daily_date_format_year_month_date_day), locale);
            date = fullDf.format(clientDate);
        } else {
            DateFormat monthDf = new SimpleDateFormat(this.activity.getResources().getString(R.string.daily_date_format_month_date_day), locale);
            date = monthDf.format(clientDate);
        }
        return date;
    }

    /**
     * Shared by TYPE_HEADER and TYPE_SUB_HEADER rows; the title is filled only during binding,
     * from the row's daily target date.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public HeaderViewHolder(View v) {
            super(v);

            ImageView icon = (ImageView) v.findViewById(R.id.daily_list_item_header_label);
            this.titleView = (TextView) v.findViewById(R.id.daily_list_header_title);
        }
    }

    /**
     * Shared by the refresh and load footers; binding shows refreshLayout only while the matching
     * static flag is set.
     */
    public final class RefreshFooterViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout refreshLayout;
        public final ImageView refreshIcon;
        public RefreshFooterViewHolder(View v) {
            super(v);
            this.refreshLayout = (RelativeLayout) v.findViewById(R.id.refresh_layout);
            this.refreshIcon = (ImageView) v.findViewById(R.id.toLoadIV);
            TextView loadingTextView = (TextView) v.findViewById(R.id.loadingTV);
        }
    }

    /**
     * The constructor leaves every field null; onCreateViewHolder assigns them by view id right
     * after construction, so the holder is usable only when it comes from there.
     */
    public final class MyDailyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView contentView;
        public TextView timestampView;
        public TextView creatorNameView;
        public TextView statusFlagView;
        public TextView contentSizeView;
        public ImageButton moreButton;
        public LinearLayout retryLayout;
        public LinearLayout retryButton;
        public LinearLayout editButton;
        public LinearLayout deleteButton;
        public ImageView maskLayout;
        public MyDailyViewHolder(View v) {
            super(v);

        }
    }

    /**
     * Like MyDailyViewHolder, its fields are filled by onCreateViewHolder after construction, not
     * by this constructor.
     */
    public final class CommonDailyViewHolder extends RecyclerView.ViewHolder {
        public ImageView creatorIcon;
        public TextView creatorNameView;
        public TextView targetDateView;
        public TextView contentSizeView;
        public TextView updateTimestampView;
        public TextView deleteLabelView;
        public TextView contentView;
        public TextView statusFlagView;
        public ImageButton moreButton;
        public CommonDailyViewHolder(View v) {
            super(v);

        }
    }
    /**
     * noneTextView is assigned by onCreateViewHolder for both TYPE_NONE and TYPE_EMPTY_LIST rows.
     */
    public final class NoneViewHolder extends RecyclerView.ViewHolder {
        public TextView noneTextView;
        public NoneViewHolder(View v) {
            super(v);

        }
    }
    /**
     * Binds one row by its type. Returns before touching the holder when getDailyAt finds no daily
     * for the row, and this applies to every row type except the empty-list row.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        final int itemViewType = getItemViewType(position);
        // Header and footer rows also resolve to a Daily here, because the update methods map them
        // to the id of a neighbouring report.
        final Daily daily = getDailyAt(position);

        // The empty-list row has no id in positionToDailyId, so its daily is null and it must be
        // let through.
        if (daily == null && itemViewType != TYPE_EMPTY_LIST.intValue()) {
            return;
        }
        if (itemViewType == TYPE_HEADER.intValue()) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // The header text is the formatted target date of the first report under it.
            String date = formatDate(daily.targetDate);
            holder.titleView.setText(date);

        } else if (itemViewType == TYPE_SUB_HEADER.intValue()) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            String date = formatDate(daily.targetDate);
            holder.titleView.setText(date);

        } else if (itemViewType == TYPE_REFRESH_FOOTER.intValue()) {
            final RefreshFooterViewHolder holder = (RefreshFooterViewHolder) viewHolder;
            // Static flag, so a change shows only when this footer row is bound again.
            if (isRefreshing) {
                //添加旋转动画
                final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                final int time = 4000;
                rotate.setDuration(time);//设置动画持续周期
                rotate.setRepeatCount(-1);//设置重复次数 -1：表示一直重复
                holder.refreshIcon.setAnimation(rotate);
                // A property rotation to 360 degrees is also started on the same icon.
                holder.refreshIcon.animate().rotation(360f).start();
                holder.refreshLayout.setVisibility(View.VISIBLE);
            }
            else {
                // Hidden footers keep their row; only the inner layout disappears.
                holder.refreshLayout.setVisibility(View.GONE);
            }
        } else if (itemViewType == TYPE_MY_DAILY.intValue()) {
            final MyDailyViewHolder holder = (MyDailyViewHolder) viewHolder;
            // The creator is looked up in the local chat database; a null result is handled like a
            // deleted member.
            final Buddy buddy = ChatDatabase.getInstance(this.activity).getBuddy(daily.creatorUid);
            if (buddy == null || buddy.hasDeleted) {
                holder.icon.setImageResource(R.drawable.icon_40_avatar2);
                // With the structure limit on and limited members hidden, the name is replaced by
                // the invisible-sender text even for a deleted member.
                if (AppPreferences.getInstance(activity).isStructureLimitOn() && !AppPreferences.getInstance(activity).isShowLimitGroupMember()) {
                    holder.creatorNameView.setText(activity.getString(R.string.message_sender_invisible));

                } else if (buddy != null && buddy.nickname != null) {
                    holder.creatorNameView.setText(buddy.nickname);

                } else {
                    // With no stored nickname, BuddyProfileLauncher.openProfile is called with the
                    // creator uid and the name stays blank for this bind.
                    BuddyProfileLauncher.openProfile(activity, daily.creatorUid);
                    holder.creatorNameView.setText("");
                }
            }
            else if (buddy.isVisibleTo(this.activity, false)) {
                // The icon null check guards only the avatar load; the name is still set from the
                // buddy.
                if (holder.icon != null) {
                    holder.icon.setBackgroundDrawable(null);
                    buddy.displayed = true;
                    GlideImageLoader.loadBuddyAvatarWithDefault(this.avatarContext, holder.icon, true,
                            buddy, R.drawable.icon_40_avatar2);
                }
                holder.creatorNameView.setText(buddy.nickname);
            }
            else {
                // Members not visible to this user get the default avatar and the invisible-sender
                // text.
                holder.icon.setImageResource(R.drawable.icon_40_avatar2);
                String invisarea = this.activity.getResources().getString(R.string.message_sender_invisible);
                holder.creatorNameView.setText(invisarea);
            }
            String msgText = "";
            if (!TextUtils.isEmpty(daily.content)) {
                msgText = daily.content;
            }
            // Report content is rendered as HTML; empty or null content renders as an empty
            // string.
            holder.contentView.setText(Html.fromHtml(msgText));
            // A null isFailed counts as not failed; any non-zero value shows the retry controls
            // and the mask over the row.
            if (daily.isFailed != null && daily.isFailed.intValue() != 0) {
                holder.retryLayout.setVisibility(View.VISIBLE);
                holder.maskLayout.setVisibility(View.VISIBLE);
            } else {
                holder.retryLayout.setVisibility(View.GONE);
                holder.maskLayout.setVisibility(View.GONE);
            }
            if (daily.isDraft) {
                // The builder copies the text already set from the HTML content, so this must come
                // after that setText.
                SpannableStringBuilder span = new SpannableStringBuilder(holder.contentView.getText());
                // Only the label characters are colored: with a label of length 2, indices 0 to 1
                // turn orange while the inserted space at index 2 and the content keep the default
                // color.
                span.insert(0, activity.getString(R.string.daily_is_draft) + ' ')
                        .setSpan(new ForegroundColorSpan(activity.getResources()
                                        .getColor(R.color.daily_flag_orange)),
                                0, activity.getString(R.string.daily_is_draft).length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentView.setText(span);
                // The status flag is hidden in both branches; the green styling in the other
                // branch has no visible effect while it stays GONE.
                holder.statusFlagView.setVisibility(View.GONE);
            }
            else {
                holder.statusFlagView.setVisibility(View.GONE);
                holder.statusFlagView.setTextColor(this.activity.getResources().getColor(R.color.daily_flag_green));
                Drawable statusBackground = AppCompatResources.getDrawable(this.activity, R.drawable.shape_daily_report_confirm_status);
                holder.statusFlagView.setBackground(statusBackground);
            }
            // The resource string is a format pattern filled with the report's contentSize.
            String contentSize = String.format(this.activity.getResources().getString(R.string.daily_content_size), daily.contentSize);
            holder.contentSizeView.setText(contentSize);
            // lastUpdateTime is given to DateFormat.format as a number, which it reads as epoch
            // milliseconds, and it is shown in the default time zone.
            SimpleDateFormat timestampFormat = new SimpleDateFormat("M-d HH:mm");
            String timestamp = timestampFormat.format(daily.lastUpdateTime);
            holder.timestampView.setText(timestamp);

            // Consuming the pending tap resets pressedPosition first, so a later rebind of this
            // row does not report it again; the row background is left as it is on this bind.
            if (position == this.pressedPosition) {
                this.pressedPosition = -1;
                this.listener.onItemAction(getDailyAt(position), this.lastClickedView);
            } else {
                // Recycled holders may carry another row's background, so rows without a pending
                // tap are reset to the surface color.
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.color_surface));
            }

            //设置所有button监听器
            final View.OnClickListener retryButtonListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.retryButton.setOnClickListener(retryButtonListener);
            final View.OnClickListener editButtonListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.editButton.setOnClickListener(editButtonListener);
            final View.OnClickListener deleteButtonListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.deleteButton.setOnClickListener(deleteButtonListener);
            final View.OnClickListener itemButtonListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.itemView.setOnClickListener(itemButtonListener);

            final View.OnClickListener showDropdownListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.moreButton.setOnClickListener(showDropdownListener);
            //扩大更多按钮的点击区域
            final View parentView = (View) holder.moreButton.getParent();
            // Posted rather than run now, so the hit rect is read on a later UI-thread turn, after
            // layout has given the button its bounds.
            parentView.post(new MyDailyTouchExpander(holder, parentView));
            final View.OnClickListener headIconClickListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                          DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                          DailyListAdapter2.this.pressedPosition = position;
                          DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.icon.setOnClickListener(headIconClickListener);

            // Cleared first because a recycled holder may still carry a draft's long-click
            // handler.
            holder.itemView.setOnLongClickListener(null);
            if (daily.isDraft) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public final boolean onLongClick(View paramAnonymousView) {
                        // The handler returns false, so the long press is not consumed and the
                        // view's normal long-click handling continues.
                        DailyListAdapter2.this.listener.getClass();
                        return false;
                    }
                });
            }
            // The layout is inflated GONE in onCreateViewHolder and shown only once binding has
            // run past the null-daily check.
            viewHolder.itemView.setVisibility(View.VISIBLE);

        } else if (itemViewType == TYPE_LOAD_FOOTER.intValue()) {
            final RefreshFooterViewHolder holder = (RefreshFooterViewHolder) viewHolder;
            // Same spinner as the refresh footer, driven by the static isLoadingMore flag instead.
            if (isLoadingMore) {
                //添加旋转动画
                final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
                final int time = 4000;
                rotate.setDuration(time);//设置动画持续周期
                rotate.setRepeatCount(-1);//设置重复次数 -1：表示一直重复
                holder.refreshIcon.setAnimation(rotate);
                holder.refreshIcon.animate().rotation(360f).start();
                holder.refreshLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.refreshLayout.setVisibility(View.GONE);
            }
        } else if (itemViewType == TYPE_COMMON_DAILY.intValue()) {
            final CommonDailyViewHolder holder = (CommonDailyViewHolder) viewHolder;
            final View.OnClickListener itemButtonListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.itemView.setOnClickListener(itemButtonListener);

            final View.OnClickListener showDropdownListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.moreButton.setOnClickListener(showDropdownListener);
            final View parentView = (View) holder.moreButton.getParent();
            // Same deferred widening of the more button's touch area as for my-daily rows, using
            // CommonDailyTouchExpander.
            parentView.post(new CommonDailyTouchExpander(holder, parentView));
            final View.OnClickListener headIconClickListener = new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    DailyListAdapter2.this.lastClickedView = paramAnonymousView;
                    DailyListAdapter2.this.pressedPosition = position;
                    DailyListAdapter2.this.notifyDataSetChanged();
                }
            };
            holder.creatorIcon.setOnClickListener(headIconClickListener);
            final Buddy buddy = ChatDatabase.getInstance(this.activity).getBuddy(daily.creatorUid);
            // Reset on each bind because a recycled holder may still show the deleted label from
            // an earlier row.
            holder.deleteLabelView.setVisibility(View.GONE);
            if (buddy == null || buddy.hasDeleted) {
                holder.creatorIcon.setImageResource(R.drawable.icon_40_avatar2);
                // With the limit on and limited members hidden, the invisible-sender text is shown
                // and the deleted label stays hidden.
                if (AppPreferences.getInstance(activity).isStructureLimitOn() && !AppPreferences.getInstance(activity).isShowLimitGroupMember()) {
                    holder.creatorNameView.setText(activity.getString(R.string.message_sender_invisible));

                } else {
                    holder.deleteLabelView.setVisibility(View.VISIBLE);
                    if (buddy != null && buddy.nickname != null) {
                        // A deleted member with a stored nickname keeps the name and gets the
                        // deleted postfix as its label.
                        holder.deleteLabelView.setText(activity.getString(R.string.messagecomposer_title_postfix_deleted));
                        holder.creatorNameView.setText(buddy.nickname);

                    } else {
                        BuddyProfileLauncher.openProfile(activity, daily.creatorUid);
                        // Without a nickname the label reads the deleted-member text in brackets
                        // and the name stays blank.
                        holder.deleteLabelView.setText("[" + activity.getString(R.string.name_deleted_member) + "]");
                        holder.creatorNameView.setText("");

                    }
                }
            }
            else if (buddy.isVisibleTo(this.activity, false)) {
                // As for my-daily rows, the avatar is loaded only when the icon view exists; the
                // name is set either way.
                if (holder.creatorIcon != null) {
                    holder.creatorIcon.setBackgroundDrawable(null);
                    buddy.displayed = true;
                    GlideImageLoader.loadBuddyAvatarWithDefault(this.avatarContext, holder.creatorIcon, true, buddy, R.drawable.icon_40_avatar2);
                }
                holder.creatorNameView.setText(buddy.nickname);

            }
            else {
                holder.creatorIcon.setImageResource(R.drawable.icon_40_avatar2);
                holder.creatorNameView.setText(this.activity.getResources().getString(R.string.message_sender_invisible));

            }
            // The raw target date is shown here, not the formatDate form used by headers.
            holder.targetDateView.setText(daily.targetDate);
            String contentSize = String.format(this.activity.getResources().getString(R.string.daily_content_size), daily.contentSize);
            holder.contentSizeView.setText(contentSize);
            // Null content is shown as empty text rather than passed to Html.fromHtml.
            if (daily.content != null) {
                holder.contentView.setText(Html.fromHtml(daily.content));

            } else {
                holder.contentView.setText("");
            }
            // Confirmed reports get the green confirmed flag and the rest the orange unconfirmed
            // flag, each with its own background shape.
            if (daily.isConfirm) {
                holder.statusFlagView.setText(R.string.daily_confirmed);
                holder.statusFlagView.setTextColor(this.activity.getResources().getColor(R.color.daily_flag_green));
                Drawable statusBackground = AppCompatResources.getDrawable(this.activity, R.drawable.shape_daily_report_confirm_status);
                holder.statusFlagView.setBackground(statusBackground);

            } else {
                holder.statusFlagView.setText(R.string.daily_unconfirmed);
                holder.statusFlagView.setTextColor(this.activity.getResources().getColor(R.color.daily_flag_orange));
                Drawable statusBackground = AppCompatResources.getDrawable(this.activity, R.drawable.shape_daily_report_unconfirmed_status);
                holder.statusFlagView.setBackground(statusBackground);
            }
            SimpleDateFormat timestampFormat = new SimpleDateFormat("M-d HH:mm");
            String timestamp = timestampFormat.format(daily.lastUpdateTime);
            holder.updateTimestampView.setText(timestamp);
            // Unlike my-daily rows, every common row gets this handler, which also returns false
            // and leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View paramAnonymousView) {
                    DailyListAdapter2.this.listener.getClass();
                    return false;
                }
            });

            // Same single-delivery rule as for my-daily rows: reset, then report the tap with the
            // recorded view.
            if (this.pressedPosition == position) {
                this.pressedPosition = -1;
                this.listener.onItemAction(getDailyAt(position), this.lastClickedView);
            } else {
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.color_surface));
            }
        } else if (itemViewType == TYPE_NONE.intValue()) {
            NoneViewHolder holder = (NoneViewHolder) viewHolder;

        } else if (itemViewType == TYPE_EMPTY_LIST.intValue()) {
            NoneViewHolder holder = (NoneViewHolder) viewHolder;
            // The empty-list row always shows the no-unconfirmed-reports text.
            holder.noneTextView.setText(R.string.daily_unconfirmed_report_none);
            Display display = this.activity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getRealSize(outSize);
            // The minimum height is a third of the full display height, for example 800 px on a
            // 2400 px tall screen.
            holder.itemView.setMinimumHeight(outSize.y / 3);
        }
    }

    /**
     * Rebuilds the rows as common-daily entries grouped under date sub-headers. dailyList becomes
     * a copy of the second argument, while the first argument list itself is sorted, deduplicated
     * in place and kept as myDailies.
     */
    public final void updateMyDailies(ArrayList relatedDailies, ArrayList dailyList) {
        this.dailyList = new ArrayList<>(dailyList);
        final ArrayList<Daily> originalRelatedDailies = new ArrayList<>(relatedDailies);
        // No copy is made here, so the sort and duplicate removal below change the caller's list.
        this.myDailies = relatedDailies;
        // The first update creates the row tables; later updates clear them so positions restart
        // at 0.
        if (this.itemTypes == null) {
            this.itemTypes = new ArrayList<>();
            this.positionToDailyId = new HashMap();

        } else {
            this.itemTypes.clear();
            this.positionToDailyId.clear();
        }
        // With no reports the only row is TYPE_EMPTY_LIST, and the loop below adds nothing.
        if (this.myDailies.size() < 1) {
            this.itemTypes.add(TYPE_EMPTY_LIST);
        }
        else {
            Collections.sort(this.myDailies, new DailyIdComparator());
            // Collections.sort is stable, so reports that DailyDateComparator ranks equal keep the
            // DailyIdComparator order from the first sort.
            Collections.sort(this.myDailies, new DailyDateComparator());

            //去除相邻的DailyId重复的日报
            Iterator<Daily> localIterator = this.myDailies.iterator();
            // Only neighbours are compared, so a dailyId repeated with another report between the
            // copies stays in the list; the first of each adjacent run is kept.
            Daily cright = localIterator.next();
            while (localIterator.hasNext()) {
                Daily cnext = localIterator.next();
                if (cright.dailyId.equals(cnext.dailyId)) localIterator.remove();
                cright = cnext;
            }
        }
        // Starts as today's date in yyyy-MM-dd, but the i == 0 check below makes the first report
        // get a sub-header either way.
        String date = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
        for (int i = 0; i < this.myDailies.size(); i++) {
            // Later reports start a new sub-header only when their target date differs from the
            // previous report's; targets A, A, B give sub-header, common, common, sub-header,
            // common, then the footer.
            if (!date.contentEquals(this.myDailies.get(i).targetDate) || i == 0) {
                this.positionToDailyId.put(this.itemTypes.size(), this.myDailies.get(i).dailyId);
                this.itemTypes.add(TYPE_SUB_HEADER);
            }
            this.positionToDailyId.put(this.itemTypes.size(), this.myDailies.get(i).dailyId);
            // Each report's row maps to its own id, and the sub-header before it maps to the same
            // id so the header can format its target date.
            this.itemTypes.add(TYPE_COMMON_DAILY);
            date = this.myDailies.get(i).targetDate;
            if (this.myDailies.size() > 0) {
                // The load footer follows the last report and maps to that report's id, so binding
                // it finds a Daily and is not skipped.
                if (i == this.myDailies.size() - 1) {
                    this.positionToDailyId.put(this.itemTypes.size(), this.myDailies.get(i).dailyId);
                    this.itemTypes.add(TYPE_LOAD_FOOTER);
                }
            }
        }
    }

    /**
     * Merges newer report versions into the related list, sorts and deduplicates it, and rebuilds
     * the rows as my-daily entries under date headers closed by a refresh footer. relatedDailies
     * is modified and kept as dailyList, and myDailies is taken from one of two arguments
     * depending on DailyReportActivity.allSelected.
     */
    public final void updateDailyList(ArrayList myUnconfirmDailies, ArrayList relatedDailies, ArrayList  commonDailies, ArrayList latestMyDailies, ArrayList latestMyUnconfirmedDailies) {
        final ArrayList<Daily> originalRelatedDailies = new ArrayList<>(relatedDailies);
        // The caller's list is used directly, so the removals and sorts below change it.
        this.dailyList = relatedDailies;
        for (Daily localDaily2 : (ArrayList<Daily>) commonDailies) {
            Iterator<Daily> localIterator = this.dailyList.iterator();
            while ((localIterator.hasNext())) {
                final Daily localDaily1 = localIterator.next();
                // An existing entry is dropped when an incoming report has the same id and an
                // equal or later lastUpdateTime: an entry at 100 gives way to one at 150, but an
                // entry at 100 stays beside an incoming one at 50.
                if (Objects.equals(localDaily2.dailyId, localDaily1.dailyId) && (localDaily2.lastUpdateTime >= localDaily1.lastUpdateTime)) {
                    localIterator.remove();
                }
            }
        }
        // The incoming reports are prepended and the list is re-sorted with
        // DailyUpdateComparator(0).
        this.dailyList.addAll(0, commonDailies);
        Collections.sort(this.dailyList, new DailyUpdateComparator(0));
        for (Daily localDaily2 : (ArrayList<Daily>) latestMyDailies) {
            Iterator<Daily> localIterator = this.dailyList.iterator();
            while ((localIterator.hasNext())) {
                final Daily localDaily1 = localIterator.next();
                if (Objects.equals(localDaily2.dailyId, localDaily1.dailyId) && (localDaily2.lastUpdateTime >= localDaily1.lastUpdateTime)) {
                    localIterator.remove();
                }
            }
        }
        // The same replace, prepend and sort step is repeated for latestMyDailies after
        // commonDailies.
        this.dailyList.addAll(0, latestMyDailies);
        Collections.sort(this.dailyList, new DailyUpdateComparator(0));
        // Static state from DailyReportActivity chooses which list getDailyAt searches second.
        if (DailyReportActivity.allSelected) {
            this.myDailies = latestMyUnconfirmedDailies;
        }
        else {
            this.myDailies = myUnconfirmDailies;
        }
        // Applied after merging, so the related list passed in is emptied as well.
        if (this.clearOnUpdate) {
            this.dailyList.clear();
        }
        if (this.itemTypes == null) {
            this.itemTypes = new ArrayList<>();
            this.positionToDailyId = new HashMap();

        } else {
            this.itemTypes.clear();
            this.positionToDailyId.clear();
        }
        if (this.dailyList.size() == 0) {
            this.itemTypes.add(TYPE_NONE);
        }
        else {
            // This sort sets the final row order; the update-time sorts above only decide which
            // copy of an equal-ranked id comes first.
            Collections.sort(this.dailyList, new DailyRecencyComparator());

            //去除相邻的DailyId重复的日报
            Iterator<Daily> localIterator = this.dailyList.iterator();
            // Adjacent entries with the same id collapse to the first, which after the merges
            // above is usually the newer copy when both survived.
            Daily cright = localIterator.next();
            while (localIterator.hasNext()) {
                Daily cnext = localIterator.next();
                if (cright.dailyId.equals(cnext.dailyId)) localIterator.remove();
                cright = cnext;
            }
        }
        // Today's date only seeds the comparison; the i != 0 check keeps the first report from
        // getting a second header.
        String str3 = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
        if (this.dailyList.size() != 0) {
            // The list always starts with a header mapped to the first report, whatever its date.
            this.positionToDailyId.put(this.itemTypes.size(), this.dailyList.get(0).dailyId);
            this.itemTypes.add(TYPE_HEADER);
            int i = 0;
            while (i < this.dailyList.size()) {
                // A new header is added each time the target date changes from the previous
                // report's; targets A, B, B give header, mine, header, mine, mine, then the
                // footer.
                if (!str3.contentEquals(this.dailyList.get(i).targetDate) && i != 0) {
                    this.positionToDailyId.put(this.itemTypes.size(), this.dailyList.get(i).dailyId);
                    this.itemTypes.add(TYPE_HEADER);
                }
                this.positionToDailyId.put(this.itemTypes.size(), this.dailyList.get(i).dailyId);
                this.itemTypes.add(TYPE_MY_DAILY);
                str3 = this.dailyList.get(i).targetDate;
                // The refresh footer follows the last report and maps to its id, so binding
                // resolves a Daily and shows or hides the spinner.
                if ((this.dailyList.size() > 0) && (i == this.dailyList.size() - 1)) {
                    this.positionToDailyId.put(this.itemTypes.size(), this.dailyList.get(i).dailyId);
                    this.itemTypes.add(TYPE_REFRESH_FOOTER);
                }
                i = i + 1;
            }
        }
    }

    /**
     * Creates the holder for a row type and returns null for any other code. My-daily rows start
     * GONE until onBindViewHolder binds them.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // The header, sub-header, footer and none/empty pairs each share a layout and holder
        // class, but they are still separate view types, so RecyclerView never recycles a holder
        // of one type into the other.
        RecyclerView.ViewHolder holder = null;
        if (itemViewType == TYPE_HEADER.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_daily_header, parent, false);
            holder = new HeaderViewHolder(localObject3);

        } else if (itemViewType == TYPE_SUB_HEADER.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_daily_header, parent, false);
            holder = new HeaderViewHolder(localObject3);

        } else if (itemViewType == TYPE_REFRESH_FOOTER.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_daily_refresh_footer, parent, false);
            holder = new RefreshFooterViewHolder(localObject3);

        } else if (itemViewType == TYPE_MY_DAILY.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_my_daily_new, parent, false);
            holder = new MyDailyViewHolder(localObject3);
            ((MyDailyViewHolder)holder).icon = ((ImageView)localObject3.findViewById(R.id.my_daily_item_icon));
            TextView label = (TextView)localObject3.findViewById(R.id.my_daily_item_label);
            ((MyDailyViewHolder)holder).contentView = ((TextView)localObject3.findViewById(R.id.my_daily_item_content));
            ((MyDailyViewHolder)holder).timestampView = ((TextView)localObject3.findViewById(R.id.my_daily_item_timestamp));
            ((MyDailyViewHolder)holder).creatorNameView = ((TextView)localObject3.findViewById(R.id.tvCreatorName));
            ((MyDailyViewHolder)holder).statusFlagView = ((TextView)localObject3.findViewById(R.id.daily_status_flag));
            ((MyDailyViewHolder)holder).contentSizeView = ((TextView)localObject3.findViewById(R.id.daily_content_size));
            ((MyDailyViewHolder)holder).moreButton = ((ImageButton)localObject3.findViewById(R.id.btn_emoji_more));
            ((MyDailyViewHolder)holder).retryLayout = ((LinearLayout)localObject3.findViewById(R.id.retry_layout));
            ((MyDailyViewHolder)holder).retryButton = ((LinearLayout)localObject3.findViewById(R.id.v_retry));
            ((MyDailyViewHolder)holder).editButton = ((LinearLayout)localObject3.findViewById(R.id.v_edit));
            ((MyDailyViewHolder)holder).deleteButton = ((LinearLayout)localObject3.findViewById(R.id.v_delete));
            ((MyDailyViewHolder)holder).maskLayout = ((ImageView)localObject3.findViewById(R.id.mask_layout));
            holder.itemView.setVisibility(View.GONE); //绑定数据时再显示

        } else if (itemViewType == TYPE_LOAD_FOOTER.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_daily_refresh_footer, parent, false);
            holder = new RefreshFooterViewHolder(localObject3);

        } else if (itemViewType == TYPE_COMMON_DAILY.intValue()) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_common_daily_new, parent, false);
            holder = new CommonDailyViewHolder(localObject3);
            ((CommonDailyViewHolder)holder).creatorIcon = ((ImageView)localObject3.findViewById(R.id.daily_creator_icon));
            ((CommonDailyViewHolder)holder).creatorNameView = ((TextView)localObject3.findViewById(R.id.daily_creator_name));
            ((CommonDailyViewHolder)holder).contentSizeView = ((TextView)localObject3.findViewById(R.id.daily_content_size));
            ((CommonDailyViewHolder)holder).targetDateView = ((TextView)localObject3.findViewById(R.id.daily_target_date));
            ((CommonDailyViewHolder)holder).updateTimestampView = ((TextView)localObject3.findViewById(R.id.daily_update_timestamp));
            ((CommonDailyViewHolder)holder).deleteLabelView = ((TextView)localObject3.findViewById(R.id.daily_creator_delete_label));
            ((CommonDailyViewHolder)holder).contentView = ((TextView)localObject3.findViewById(R.id.daily_content));
            ((CommonDailyViewHolder)holder).statusFlagView = ((TextView)localObject3.findViewById(R.id.daily_status_flag));
            ((CommonDailyViewHolder)holder).moreButton = ((ImageButton)localObject3.findViewById(R.id.btn_emoji_more));


        } else if ((itemViewType == TYPE_NONE.intValue()) || (itemViewType == TYPE_EMPTY_LIST.intValue())) {
            final View localObject3 = ChannelRegistry.inflateView(parent, R.layout.listitem_report_none, parent, false);
            holder = new NoneViewHolder(localObject3);
            ((NoneViewHolder)holder).noneTextView = ((TextView)localObject3.findViewById(R.id.daily_none_text));

        }
        return holder;
    }

    /**
     * Requires itemTypes to exist; getItemCount returns 0 until an update method creates it, so
     * this is not called before then.
     */
    @Override
    public final int getItemViewType(int position) {
        return this.itemTypes.get(position).intValue();
    }

    @Override
    public final int getItemCount() {
        if (this.itemTypes == null) {
            return 0;
        }
        return this.itemTypes.size();
    }

    /**
     * Shared by all adapter instances and read only while binding the refresh footer.
     */
    public static boolean isRefreshing;
    /**
     * Shared by all adapter instances and read only while binding the load footer.
     */
    public static boolean isLoadingMore;
    @Override
    public void onClick(View v) {

    }
}
