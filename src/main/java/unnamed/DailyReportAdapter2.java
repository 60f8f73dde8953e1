/*
 * Binds a read-only detail view of one daily report into a RecyclerView. getItemViewType maps each
 * position to a row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it from the shared todayReport. The adapter's own onClick handles the member and collapse
 * controls. The two arrow rows instead record a selected position and refresh, so the next bind of
 * that row highlights it and asks the host activity to run menu action 5 or 7. The bottom button
 * calls the host's action 6 directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import org.parceler.Parcels;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportConfirmationStatusActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;

public final class DailyReportAdapter2 extends DailyReportAdapter3 implements View.OnClickListener {
    /**
     * Binding code casts this to DailyReportDetailActivity before calling handleMenuAction, so any
     * other implementation fails with a ClassCastException once a button or arrow row fires.
     */
    public final ReportHost host;
    /**
     * Resolves recipient uids to Buddy records when the member row is bound.
     */
    public final ChatDatabase buddyManager;
    public final MessageBox toaster;
    /**
     * When true, the action button row is hidden no matter who is viewing.
     */
    public boolean editable2;
    /**
     * Flipped by the collapse button; the new value is handed to setEditable before every row is
     * refreshed.
     */
    public boolean expanded;
    /**
     * Position of the arrow row last tapped, or -1 for none; binding that row consumes it and
     * resets it to -1.
     */
    public int selectedPosition2;

    public DailyReportAdapter2(Context context, Daily daily, ReportHost reportHost) {
        super(context, null);
        this.todayReport = daily;
        this.host = reportHost;
        this.toaster = new MessageBox(context);
        this.selectedPosition2 = -1;
        this.editable2 = false;
        setEditable(false);
        this.expanded = true;
        this.buddyManager = ChatDatabase.getInstance(this.context);
    }

    @Override
    public final int getItemCount() {
        // Six fixed rows plus editable content rows, e.g. editable 1 gives 7 rows.
        return this.editable + 6;
    }

    @Override
    public final int getItemViewType(int position) {
        // Content rows fill positions 2 to editable+1 and push the trailing rows down. With
        // editable 1: 0 date, 1 members, 2 content, 3 last update (type 4), 4 confirmation arrow
        // (type 5), 5 chatroom arrow (type 7), 6 button (type 6). With editable 0 there is no
        // content row, and position 2 is the last-update row.
        int maxInputIndex = this.editable + 1;
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            if (position >= 2 && position <= maxInputIndex) {
                return 3;
            } else if (position == this.editable + 2) {
                return 4;
            } else if (position == this.editable + 3) {
                return 5;
            } else if (position == this.editable + 4) {
                return 7;
            } else if (position == this.editable + 5) {
                return 6;
            } else {
                // Reached only for positions at or past editable+6, which lie outside
                // getItemCount.
                return -1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Disabling the tapped view and re-enabling it 500 ms later through ButtonReenabler drops
        // rapid repeat taps on every id handled here.
        view.setEnabled(false);
        new Handler().postDelayed(new ButtonReenabler(view), 500);
        int id = view.getId();
        // Collapse flips expanded, passes the new value to setEditable and rebinds all rows.
        if (id == R.id.daily_target_member_collapse_button) {
            boolean z = !this.expanded;
            this.expanded = z;
            setEditable(z);
            notifyDataSetChanged();
        } else if (id != R.id.daily_target_member_select && id != R.id.forward) {
        } else {
            // Both the member text and its forward icon open the confirmation status screen with
            // the report id and the whole report wrapped by Parcels. Other ids get only the
            // temporary disable.
            Context context = this.context;
            Intent intent = new Intent(context, DailyReportConfirmationStatusActivity.class);
            intent.putExtra("action_from", 0);
            intent.putExtra("report_id", this.todayReport.dailyId);
            intent.putExtra("daily", Parcels.wrap(this.todayReport));
            context.startActivity(intent);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        int itemViewType = getItemViewType(position);
        Context context = this.context;
        if (itemViewType == 0) {
            DateHolder dateHolder = (DateHolder) holder;
            dateHolder.leftTitle.setText(context.getResources().getString(R.string.daily_submit_date_lable));
            dateHolder.selectedTitle.setText(getDateLabel());
            dateHolder.selectedTitle.setTextColor(context.getResources().getColor(R.color.blue));
            dateHolder.leftTitle.setFocusableInTouchMode(true);
            dateHolder.bottomBorder.setVisibility(View.GONE);
            // The forward icon is visible (0) only for drafts and gone (8) once the report is
            // submitted.
            int i = 0;
            if (!this.todayReport.isDraft.booleanValue()) {
                i = 8;
            }
            dateHolder.forwardIcon.setVisibility(i);
        } else if (itemViewType == 4) {
            DateHolder dateHolder2 = (DateHolder) holder;
            dateHolder2.leftTitle.setText(context.getResources().getString(R.string.daily_last_update) + " : ");
            // lastUpdateTime is read as epoch milliseconds and formatted with unpadded month and
            // day, in the device's default locale and time zone.
            dateHolder2.selectedTitle.setText(new SimpleDateFormat("yyyy-M-d HH:mm").format(new Date(this.todayReport.lastUpdateTime)));
            dateHolder2.selectedTitle.setTextColor(context.getResources().getColor(R.color.gray));
            dateHolder2.bottomBorder.setVisibility(View.VISIBLE);
            dateHolder2.dateIcon.setVisibility(View.GONE);
            dateHolder2.forwardIcon.setVisibility(View.GONE);
        } else if (itemViewType == 1) {
            TargetMemberHolder targetMemberHolder = (TargetMemberHolder) holder;
            targetMemberHolder.collapseButton.setVisibility(View.GONE);
            String string = context.getResources().getString(R.string.daily_report_people);
            // This is the report's own list, not a copy, so the removals below change
            // todayReport.toUids for every later use, including the button row's recipient check.
            ArrayList<String> arrayList = this.todayReport.toUids;
            if (arrayList.size() > 0) {
                // Iterator removal drops uids whose buddy is unknown, deleted or not visible to
                // the viewer, without a ConcurrentModificationException.
                ListIterator<String> listIterator = arrayList.listIterator();
                while (listIterator.hasNext()) {
                    Buddy buddy = this.buddyManager.getBuddy(listIterator.next());
                    if (buddy == null) {
                        listIterator.remove();
                    } else if (buddy.hasDeleted || !buddy.isVisibleToMe(context)) {
                        listIterator.remove();
                    }
                }
            }
            // The count shown is taken after filtering, e.g. three uids with one deleted buddy
            // display 2.
            targetMemberHolder.selectText.setText(String.format(string, new Object[]{Integer.valueOf(arrayList.size())}));
            targetMemberHolder.selectText.setTextColor(context.getResources().getColor(R.color.blue));
            targetMemberHolder.borderView.setVisibility(View.VISIBLE);
            targetMemberHolder.selectText.setOnClickListener(this);
            targetMemberHolder.forwardIcon.setOnClickListener(this);
            if (position != 1) {
                targetMemberHolder.titleView.setVisibility(View.GONE);
            } else {
                targetMemberHolder.titleView.setVisibility(View.VISIBLE);
            }
        } else if (itemViewType == 3) {
            EditContentHolder editContentHolder = (EditContentHolder) holder;
            editContentHolder.contentForCreate.setVisibility(View.GONE);
            editContentHolder.readonlyLayout.setVisibility(View.VISIBLE);
            editContentHolder.readonlyText.setText(this.todayReport.content);
            // Tapping the read-only content copies it as plain text and shows a toast; without a
            // clipboard service it does nothing.
            editContentHolder.readonlyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyReportAdapter2 dailyReportAdapter2 = DailyReportAdapter2.this;
                    ClipboardManager clipboardManager = (ClipboardManager) dailyReportAdapter2.context.getSystemService("clipboard");
                    if (clipboardManager == null) {
                        return;
                    }
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("daily content", dailyReportAdapter2.todayReport.content));
                    dailyReportAdapter2.toaster.showToast(R.string.daily_clipboard_copy_done);
                }
            });
        } else if (itemViewType == 6) {
            ButtonHolder buttonHolder = (ButtonHolder) holder;
            // The confirm label follows the current confirm state, but the report's owner sees the
            // edit label instead.
            if (this.todayReport.isConfirm) {
                buttonHolder.button.setText(context.getString(R.string.daily_button_back_to_unconfirm));
            } else {
                buttonHolder.button.setText(context.getString(R.string.daily_button_confirm));
            }
            if (this.todayReport.isMyDaily(context)) {
                buttonHolder.button.setText(context.getString(R.string.daily_edit));
            }
            // Every label leads to the same host action 6, and the host decides what it means.
            buttonHolder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DailyReportDetailActivity) DailyReportAdapter2.this.host).handleMenuAction(6);
                }
            });
            if (this.editable2) {
                buttonHolder.itemView.setVisibility(View.GONE);
            } else {
                // Shown to report recipients and to the report's owner
                String myUid = AppPreferences.getUid();
                boolean z = false;
                // Linear scan of the recipient uids for the current user. If the member row was
                // bound first, this list is already pruned, so a filtered-out recipient loses the
                // button.
                for (String str : this.todayReport.toUids) {
                    if (str.equals(myUid)) {
                        z = true;
                        break;
                    }
                }
                if (z || this.todayReport.isMyDaily(context)) {
                    buttonHolder.itemView.setVisibility(View.VISIBLE);
                } else {
                    buttonHolder.itemView.setVisibility(View.GONE);
                }
            }
        } else if (itemViewType == 5) {
            ArrowHolder arrowHolder = (ArrowHolder) holder;
            arrowHolder.topMargin.setVisibility(View.VISIBLE);
            ((TextView) arrowHolder.itemView.findViewById(R.id.title_right_arrow)).setText(R.string.daily_confirmation_status);
            // A tap stored this position and refreshed. This bind highlights the row, clears the
            // selection so the action fires once, and triggers host action 5. Later binds fall
            // back to the surface color.
            if (this.selectedPosition2 == position) {
                arrowHolder.arrowBackground.setBackgroundColor(this.context.getResources().getColor(R.color.light_blue));
                this.selectedPosition2 = -1;
                ((DailyReportDetailActivity) this.host).handleMenuAction(5);
            } else {
                arrowHolder.arrowBackground.setBackgroundColor(this.context.getResources().getColor(R.color.color_surface));
            }
            arrowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyReportAdapter2 dailyReportAdapter2 = DailyReportAdapter2.this;
                    // The listener captures the bind-time position; the host action runs only on
                    // the rebind that notifyDataSetChanged causes.
                    dailyReportAdapter2.selectedPosition2 = position;
                    dailyReportAdapter2.notifyDataSetChanged();
                }
            });
        } else if (itemViewType == 7) {
            ArrowHolder arrowHolder2 = (ArrowHolder) holder;
            arrowHolder2.topMargin.setVisibility(View.GONE);
            // Same select, highlight and consume cycle as the confirmation row, but with no top
            // margin and host action 7.
            if (this.selectedPosition2 == position) {
                arrowHolder2.arrowBackground.setBackgroundColor(this.context.getResources().getColor(R.color.light_blue));
                this.selectedPosition2 = -1;
                ((DailyReportDetailActivity) this.host).handleMenuAction(7);
            } else {
                arrowHolder2.arrowBackground.setBackgroundColor(this.context.getResources().getColor(R.color.color_surface));
            }
            arrowHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DailyReportAdapter2 dailyReportAdapter2 = DailyReportAdapter2.this;
                    dailyReportAdapter2.selectedPosition2 = position;
                    dailyReportAdapter2.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 4 share DateHolder, and types 5 and 7 share ArrowHolder, each with its own
        // layout; binding tells them apart by view type.
        if (viewType == 0) {
            return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_title_select_item, parent, false));
        } else if (viewType == 4) {
            return new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_title_select_item_updatetime, parent, false));
        } else if (viewType == 1) {
            return new TargetMemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_members_flex_box, parent, false));
        } else if (viewType == 3) {
            return new EditContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_content, parent, false));
        } else if (viewType == 5) {
            return new ArrowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_right_arrow, parent, false));
        } else if (viewType == 6) {
            View inflateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_wide_blue_button, parent, false);
            // The button is looked up here from the inflated layout so that binding can set its
            // text and listener.
            ButtonHolder buttonHolder = new ButtonHolder(inflateView);
            buttonHolder.button = (Button) inflateView.findViewById(R.id.btn_wide_blue);
            return buttonHolder;
        } else if (viewType != 7) {
            return null;
        } else {
            return new ArrowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_to_chatroom, parent, false));
        }
    }

    /**
     * Declares no methods; the adapter reaches handleMenuAction only by casting the host to
     * DailyReportDetailActivity.
     */
    public interface ReportHost {
    }
}
