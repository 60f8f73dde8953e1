/*
 * Binds daily report notices to rows and opens the report when a row is tapped. For each row the
 * adapter calls convert, which fills item.buddy from ChatDatabase on first use, picks a display
 * name, builds the colored notice text, formats the timestamp and loads or replaces the avatar.
 * Visibility of the buddy decides both the name and whether a real avatar is loaded.
 */
package org.garrorio.wowtalkbiz.cooperation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;

import unnamed.BuddyProfileLauncher;
import unnamed.BuddyRecord;
import unnamed.DateTimeUtils;
import unnamed.GlideImageLoader;

/**
 * Binds each daily report notice to listitem_wow_notice. It shows sender, creation date and timestamp, with
 * a colored sender name.
 */
public class CooperationNotificationAdapter extends BaseQuickAdapter<BuddyRecord, CooperationNotificationAdapter.ViewHolder> {
    public final Context context;
    public final RequestManager imageLoader;
    public final ItemActionListener listener;

    public final AppPreferences userHelper;

    public interface ItemActionListener {
    }


    public static class ViewHolder extends BaseViewHolder {
        public final TextView contentText;
        public final ImageView avatar;
        public final TextView timeText;

        public ViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar_iv);
            contentText = view.findViewById(R.id.content_tv);
            timeText = view.findViewById(R.id.time_tv);

            // The shared row layout has a media slot that these notices never use, so it is hidden
            // once per holder.
            ImageView mediaImageView = view.findViewById(R.id.media_iv);
            mediaImageView.setVisibility(View.GONE);
        }
    }

    public CooperationNotificationAdapter(Context context, ItemActionListener listener) {
        super(R.layout.listitem_wow_notice);
        this.context = context;
        this.imageLoader = Glide.with(context);
        this.listener = listener;
        this.userHelper = AppPreferences.getInstance(context);
    }

    @Override
    public final void convert(ViewHolder holder, BuddyRecord item) {
        // The listener captures this row's item. item.type is sent as dailyId and item.avatar as
        // creator_uid, with from set to cooperation.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, DailyReportDetailActivity.class)
                .putExtra("dailyId", item.type)
                .putExtra("creator_uid", item.avatar)
                .putExtra("from", "cooperation")));

        // The lookup result is stored on the item, so later binds of the same row skip the
        // database; no lookup is made when item.avatar is empty.
        if (null == item.buddy && !TextUtils.isEmpty(item.avatar)) {
            item.buddy = ChatDatabase.getInstance(context).getBuddy(item.avatar);
        }

        // Name order: a visible buddy's nickname, the invisible-sender text for a hidden buddy,
        // then item.phone, then the invisible-sender text or the deleted-member text depending on
        // AppPreferences.isSenderHidden().
        String title;
        if (null != item.buddy && !TextUtils.isEmpty(item.buddy.nickname)) {
            if (item.buddy.isVisibleTo(context, false)) {
                title = item.buddy.nickname;
                // A nickname longer than 18 characters is cut to its first 10 characters plus
                // "..."; a 25-character name shows as 13 characters.
                if (!TextUtils.isEmpty(title) && title.length() > 18) {
                    title = title.substring(0, 10) + "...";
                }
            } else {
                title = context.getString(R.string.message_sender_invisible);
            }
        } else if (item.phone != null) {
            title = item.phone;
        } else {
            if (AppPreferences.isSenderHidden()) {
                title = context.getString(R.string.message_sender_invisible);
            } else {
                title = context.getString(R.string.name_deleted_member);
            }
        }

        String time = BuddyProfileLauncher.formatDate(context, item.remark);

        String text = String.format(context.getResources().getString(R.string.daily_report_create_notice), title, time);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3E608C"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The span covers characters 0 to title.length(), which is where the name sits when the
        // format string begins with it.
        spannableStringBuilder.setSpan(colorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentText.setText(spannableStringBuilder);

        // The row's time comes from item.timestamp, while the notice text uses item.remark
        // formatted by BuddyProfileLauncher.
        String createdTime = DateTimeUtils.formatChatTime(item.timestamp);
        holder.timeText.setText(createdTime);

        // A buddy not visible to this user always gets the default avatar; a missing buddy still
        // goes to the loader, which falls back to the same default.
        if (null != item.buddy && !item.buddy.isVisibleTo(context, false)) {
            holder.avatar.setImageResource(R.drawable.icon_40_avatar2);
        } else {
            GlideImageLoader.loadBuddyAvatarWithDefault(imageLoader, holder.avatar,
                    true, item.buddy,
                    R.drawable.icon_40_avatar2);
        }
    }
}
