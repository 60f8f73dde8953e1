/*
 * Feeds a RecyclerView for a daily-report search screen: an optional wide button row, a row
 * showing the chosen member and date, then one row per Daily. getItemViewType maps each position
 * to one of three row kinds, onCreateViewHolder inflates the matching layout and caches its child
 * views in a holder, and onBindViewHolder fills those views from the adapter's fields. Taps become
 * numbered actions passed to the listener, which is cast to the search result activity.
 * targetBuddy, targetName, selectedDate, dailies and highlightedPosition are read again on every
 * bind, so a change shows on the next refresh.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.view.LayoutInflater;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSearchResultActivity;

public final class DailyListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<Daily> dailies;
    /**
     * Adapter position of the row to highlight on its next bind, or -1 for none; a row click sets
     * it and binding that row clears it.
     */
    public int highlightedPosition;
    public final RequestManager imageLoader;
    public final OnItemActionListener listener;
    public String selectedDate;
    /**
     * When non-null, a button row is added at position 0 and every other row moves down by one.
     */
    public Buddy targetBuddy;
    public String targetName;

    /**
     * Action codes used by this adapter: 0 button row, 1 date area, 2 member area, 3 a daily was
     * selected, 4 remove member; only 3 passes a non-null Daily.
     */
    public interface OnItemActionListener {
        void handleAction(int type, Daily target);
    }

    public DailyListAdapter(Context context, ArrayList<Daily> dailies, Buddy targetBuddy, String targetName, String selectedDate, RequestManager imageLoader, OnItemActionListener listener) {
        this.context = context;
        this.selectedDate = selectedDate;
        this.targetBuddy = targetBuddy;
        this.targetName = targetName;
        this.dailies = dailies;
        this.imageLoader = imageLoader;
        this.listener = listener;
        // No row starts highlighted.
        this.highlightedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        // Counts the dailies, adds one for the button row when a target buddy is set, and adds one
        // for the target-info row that is always present; 3 dailies give 5 rows with a buddy and 4
        // without.
        int count = this.dailies.size();
        if (this.targetBuddy != null) {
            count++;
        }
        return count + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 is the button row, 1 the target-info row and 2 a daily; with a buddy positions
        // run 0, 1, 2, 2..., without one they run 1, 2, 2...
        if (this.targetBuddy != null) {
            if (position == 0) {
                return 0;
            }
            return position != 1 ? 2 : 1;
        }
        return position == 0 ? 1 : 2;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // The target-info row's top margin stays hidden unless that row is first in the list.
        int topMarginVisibility = View.GONE;
        final Context context = this.context;
        if (viewType == 2) {
            // Removes the header rows from the position: with a buddy position 4 maps to daily
            // index 2, without one it maps to index 3.
            int dailyPos = this.targetBuddy != null ? position - 2 : position - 1;
            DailyViewHolder dailyHolder = (DailyViewHolder) holder;
            Daily daily = this.dailies.get(dailyPos);
            // The creator is looked up in the local chat database by uid and may be null.
            Buddy creator = ChatDatabase.getInstance(context).getBuddy(daily.creatorUid);
            // Reset on every bind because a recycled holder can still show the label from an
            // earlier row.
            dailyHolder.deleteLabel.setVisibility(View.GONE);
            TextView nameText = dailyHolder.creatorName;
            ImageView avatarIcon = dailyHolder.creatorIcon;
            // A missing or deleted creator gets the default avatar plus either a deleted marker
            // or, when the structure limit is on, the invisible-sender text.
            if (creator == null || creator.hasDeleted) {
                AppPreferences appPrefs = AppPreferences.getInstance(context);
                appPrefs.getClass();
                if (!AppPreferences.isStructureLimitOn()) {
                    avatarIcon.setImageResource(R.drawable.icon_40_avatar2);
                    TextView deleteLabel = dailyHolder.deleteLabel;
                    deleteLabel.setVisibility(View.VISIBLE);
                    // Without a usable name the name stays blank and the label carries the
                    // bracketed deleted-member text; otherwise the real name is shown with a
                    // deleted suffix.
                    if (creator == null || creator.getDisplayName() == null) {
                        nameText.setText("");
                        deleteLabel.setText("[" + context.getResources().getString(R.string.name_deleted_member) + "]");
                    } else {
                        nameText.setText(creator.getDisplayName());
                        deleteLabel.setText(context.getResources().getString(R.string.messagecomposer_title_postfix_deleted));
                    }
                } else {
                    avatarIcon.setImageResource(R.drawable.icon_40_avatar2);
                    nameText.setText(context.getString(R.string.message_sender_invisible));
                }
            } else if (creator.isVisibleTo(context, false)) {
                // A visible creator is flagged as displayed and has the avatar loaded through
                // Glide, with the default drawable as fallback.
                if (avatarIcon != null) {
                    avatarIcon.setBackgroundDrawable(null);
                    creator.displayed = true;
                    GlideImageLoader.loadBuddyAvatarWithDefault(this.imageLoader, avatarIcon, true, creator, R.drawable.icon_40_avatar2);
                }
                nameText.setText(creator.getDisplayName());
            } else {
                // A creator hidden from this viewer shows the default avatar and the
                // invisible-sender text in place of the name.
                avatarIcon.setImageResource(R.drawable.icon_40_avatar2);
                nameText.setText(context.getResources().getString(R.string.message_sender_invisible));
            }
            // Drafts put a draft label in the main date slot and move the target date to the gray
            // text; other dailies show the target date directly and hide the gray text.
            if (daily.isDraft) {
                dailyHolder.dateText.setText(R.string.daily_is_draft);
                dailyHolder.targetDateGray.setText(daily.targetDate);
                dailyHolder.targetDateGray.setVisibility(View.VISIBLE);
            } else {
                dailyHolder.dateText.setText(daily.targetDate);
                dailyHolder.targetDateGray.setVisibility(View.GONE);
            }
            // lastUpdateTime is boxed as a Long, which SimpleDateFormat formats as milliseconds
            // since the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dailyHolder.updateTimeText.setText(sdf.format(Long.valueOf(daily.lastUpdateTime)));
            // contentSize fills the placeholder in the content-size string resource.
            dailyHolder.contentSizeText.setText(String.format(context.getResources().getString(R.string.daily_content_size), Integer.valueOf(daily.contentSize)));
            // A pending highlight is used up on its first bind: the row turns light blue, the
            // field goes back to -1 so later binds restore the surface color, and action 3 reports
            // the selected daily.
            if (this.highlightedPosition == position) {
                dailyHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                this.highlightedPosition = -1;
                ((DailyReportSearchResultActivity) this.listener).handleAction(3, daily);
            } else {
                dailyHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_surface));
            }
            // A click records the holder's current adapter position and rebinds every row, so the
            // old highlight clears and the branch above applies the new one.
            dailyHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    DailyListAdapter.this.highlightedPosition = holder.getBindingAdapterPosition();
                    DailyListAdapter.this.notifyDataSetChanged();
                }
            });
            return;
        }
        if (viewType == 0) {
            ButtonViewHolder buttonHolder = (ButtonViewHolder) holder;
            // The button row only forwards action 0.
            buttonHolder.wideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ((DailyReportSearchResultActivity) DailyListAdapter.this.listener).handleAction(0, null);
                }
            });
            buttonHolder.wideButton.setText(R.string.daily_check_submit_status);
            return;
        }
        if (viewType == 1) {
            TargetInfoViewHolder targetInfoHolder = (TargetInfoViewHolder) holder;
            // Tapping the member area sends action 2.
            targetInfoHolder.targetMemberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ((DailyReportSearchResultActivity) DailyListAdapter.this.listener).handleAction(2, null);
                }
            });
            targetInfoHolder.targetNameText.setTextColor(context.getResources().getColor(R.color.blue));
            // The deleted-name text is never shown on this row.
            targetInfoHolder.deletedNameText.setVisibility(View.GONE);
            Buddy buddy = this.targetBuddy;
            TextView nameText2 = targetInfoHolder.targetNameText;
            ImageButton removeBtn = targetInfoHolder.removeButton;
            // When there is a buddy or a non-empty typed name, the name is shown as HTML built
            // from both and the remove button sends action 4; when there is neither, only the
            // unselected placeholder stays visible.
            if (buddy != null) {
                targetInfoHolder.unselectedNameText.setVisibility(View.GONE);
                nameText2.setVisibility(View.VISIBLE);
                removeBtn.setVisibility(View.VISIBLE);
                Buddy buddy2 = this.targetBuddy;
                nameText2.setText(Html.fromHtml(BuddyProfileLauncher.buildTargetNameHtml(context, this.targetName, buddy2)));
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ((DailyReportSearchResultActivity) DailyListAdapter.this.listener).handleAction(4, null);
                    }
                });
            } else if (buddy == null && !TextUtils.isEmpty(this.targetName)) {
                targetInfoHolder.unselectedNameText.setVisibility(View.GONE);
                nameText2.setVisibility(View.VISIBLE);
                removeBtn.setVisibility(View.VISIBLE);
                Buddy buddy3 = this.targetBuddy;
                nameText2.setText(Html.fromHtml(BuddyProfileLauncher.buildTargetNameHtml(context, this.targetName, buddy3)));
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ((DailyReportSearchResultActivity) DailyListAdapter.this.listener).handleAction(4, null);
                    }
                });
            } else {
                targetInfoHolder.unselectedNameText.setVisibility(View.VISIBLE);
                nameText2.setVisibility(View.GONE);
                removeBtn.setVisibility(View.GONE);
            }
            // Tapping the date area sends action 1.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ((DailyReportSearchResultActivity) DailyListAdapter.this.listener).handleAction(1, null);
                }
            };
            targetInfoHolder.targetDateLayout.setOnClickListener(onClickListener);
            String date = this.selectedDate;
            TextView targetDateText = targetInfoHolder.targetDateText;
            // A null selectedDate shows the not-selected text.
            if (date != null) {
                targetDateText.setText(date);
            } else {
                targetDateText.setText(context.getResources().getString(R.string.daily_not_selected));
            }
            // Without a buddy the target-info row sits at position 0 and gets its top margin; with
            // one, the button row is above it.
            if (this.targetBuddy == null) {
                topMarginVisibility = View.VISIBLE;
            }
            targetInfoHolder.topMargin.setVisibility(topMarginVisibility);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds one holder per view type and looks up its child views once, so binding needs no
        // further findViewById calls; any other type returns null, and getItemViewType only yields
        // 0, 1 or 2.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_common_daily, parent, false);
            holder = new DailyViewHolder(v);
            DailyViewHolder dailyViewHolder = (DailyViewHolder) holder;
            dailyViewHolder.creatorIcon = (ImageView) v.findViewById(R.id.daily_creator_icon);
            dailyViewHolder.creatorName = (TextView) v.findViewById(R.id.daily_creator_name);
            dailyViewHolder.contentSizeText = (TextView) v.findViewById(R.id.daily_content_size);
            dailyViewHolder.dateText = (TextView) v.findViewById(R.id.daily_target_date);
            dailyViewHolder.updateTimeText = (TextView) v.findViewById(R.id.daily_update_timestamp);
            dailyViewHolder.targetDateGray = (TextView) v.findViewById(R.id.daily_target_date_gray);
            dailyViewHolder.deleteLabel = (TextView) v.findViewById(R.id.daily_creator_delete_label);
            return holder;
        }
        if (viewType == 1) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_search_target_info, parent, false);
            holder = new TargetInfoViewHolder(v2);
            TargetInfoViewHolder targetInfoViewHolder = (TargetInfoViewHolder) holder;
            targetInfoViewHolder.targetDateLayout = (RelativeLayout) v2.findViewById(R.id.daily_target_date);
            targetInfoViewHolder.targetMemberLayout = (RelativeLayout) v2.findViewById(R.id.daily_target_member);
            targetInfoViewHolder.targetDateText = (TextView) v2.findViewById(R.id.daily_target_date_text);
            targetInfoViewHolder.targetNameText = (TextView) v2.findViewById(R.id.daily_target_name);
            targetInfoViewHolder.topMargin = v2.findViewById(R.id.top_margin);
            targetInfoViewHolder.removeButton = (ImageButton) v2.findViewById(R.id.daily_target_remove_btn);
            targetInfoViewHolder.unselectedNameText = (TextView) v2.findViewById(R.id.daily_target_name_unselected);
            targetInfoViewHolder.deletedNameText = (TextView) v2.findViewById(R.id.daily_target_name_deleted);
            return holder;
        }
        if (viewType == 0) {
            View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_wide_blue_button, parent, false);
            holder = new ButtonViewHolder(v3);
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            buttonViewHolder.wideButton = (Button) v3.findViewById(R.id.btn_wide_blue);
            return holder;
        }
        return holder;
    }

    /**
     * Views of the target-info row, set once by onCreateViewHolder.
     */
    public final class TargetInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView deletedNameText;
        public RelativeLayout targetDateLayout;
        public RelativeLayout targetMemberLayout;
        public TextView targetDateText;
        public TextView targetNameText;
        public View topMargin;
        public ImageButton removeButton;
        public TextView unselectedNameText;

        public TargetInfoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of one daily row; targetDateGray carries the target date for drafts.
     */
    public final class DailyViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView targetDateGray;
        public TextView contentSizeText;
        public ImageView creatorIcon;
        public TextView creatorName;
        public TextView deleteLabel;
        public TextView updateTimeText;

        public DailyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the single wide button of the header row.
     */
    public final class ButtonViewHolder extends RecyclerView.ViewHolder {
        public Button wideButton;

        public ButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
