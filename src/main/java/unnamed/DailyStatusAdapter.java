/*
 * Shows a JSON array of per-day report rows in a RecyclerView, one row layout for every position.
 * Each bind colours the day of month by weekday and draws a bold dot for the confirmed and the
 * submitted flags. Tapping a row that has a report id or is submitted stores its position in
 * selectedPosition and rebinds every row. On that rebind a submitted row at the stored position is
 * highlighted and the selection is cleared. If it also has a report id, the listener activity
 * opens the report detail screen.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.view.LayoutInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportDetailActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSubmissionStatusActivity;

public final class DailyStatusAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * One JSON object per row; getItemCount and onBindViewHolder both read its size, so a null
     * array fails on the first count.
     */
    public JsonArray data;
    /**
     * Must be a DailyReportSubmissionStatusActivity, because onBindViewHolder casts it to that
     * type to open a report.
     */
    public final RowClickListener listener;
    /**
     * -1 means no row is pending; a row click sets it, and binding that position while it is
     * submitted sets it back to -1.
     */
    public int selectedPosition = -1;

    public interface RowClickListener {
    }

    public DailyStatusAdapter(Context context, JsonArray jsonArray, String str, RowClickListener rowClickListener) {
        this.context = context;
        this.data = jsonArray;
        this.listener = rowClickListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.data.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Every position reports type 2, the only type onCreateViewHolder builds a holder for.
        return 2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        boolean submitted;
        StatusRowHolder statusRowHolder = (StatusRowHolder) holder;
        // With no rows there is nothing to bind, and getObject is not called with an index past
        // the end.
        if (this.data.size() == 0) {
            return;
        }
        final JsonObject row = JsonUtils.getObject(position, this.data);
        int confirmed = 0;
        String date = JsonUtils.getString(row, "date", "");
        // The date must have at least three dash-separated numeric parts; the third is parsed as
        // the day, so a third part "09" prints as 9, and fewer parts throw.
        statusRowHolder.dateText.setText(String.format(this.context.getResources().getString(R.string.daily_submission_date_column_format), Integer.valueOf(Integer.parseInt(date.split("-")[2]))));
        statusRowHolder.arrowImage.setVisibility(View.GONE);
        int parseInt = Integer.parseInt(date.split("-")[0]);
        int parseInt2 = Integer.parseInt(date.split("-")[1]);
        int parseInt3 = Integer.parseInt(date.split("-")[2]);
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so month part 3 becomes 2; the time of day stays at the
        // current time, which does not affect the weekday.
        calendar.set(parseInt, parseInt2 - 1, parseInt3);
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
        int dayOfWeek = calendar.get(7);
        // Sunday in red, Saturday in blue
        if (dayOfWeek == 1) {
            ColorUtil.setTextColor(this.context, R.color.red, statusRowHolder.dateText);
        } else if (dayOfWeek == 7) {
            ColorUtil.setTextColor(this.context, R.color.blue, statusRowHolder.dateText);
        } else {
            ColorUtil.setTextColor(this.context, R.color.color_on_surface, statusRowHolder.dateText);
        }
        // Only a value of 1 counts as submitted; any other value counts as not submitted.
        if (JsonUtils.getInt(0, row, "is_submit") == 1) {
            submitted = true;
        } else {
            submitted = false;
        }
        if (JsonUtils.getInt(0, row, "is_confirm") == 1) {
            confirmed = 1;
        }
        // A report id of 0 means there is no report to open, so the detail screen is skipped and
        // the click alone does not qualify the row.
        final int reportId = JsonUtils.getInt(0, row, "report_id");
        if (confirmed != 0) {
            statusRowHolder.confirmText.setText("●");
            statusRowHolder.confirmText.setTypeface(Typeface.DEFAULT_BOLD);
            statusRowHolder.confirmText.setTextColor(this.context.getResources().getColor(R.color.daily_flag_green));
        } else {
            // Holders are recycled, so the dot must be cleared or a reused view would keep the
            // previous row's mark.
            statusRowHolder.confirmText.setText("");
        }
        if (submitted) {
            statusRowHolder.submitText.setText("●");
            statusRowHolder.submitText.setTypeface(Typeface.DEFAULT_BOLD);
            statusRowHolder.submitText.setTextColor(this.context.getResources().getColor(R.color.blue));
            if (position == this.selectedPosition) {
                statusRowHolder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.light_blue));
                // Clearing the selection before opening means later rebinds of this row do not
                // open the detail screen again.
                this.selectedPosition = -1;
                DailyReportSubmissionStatusActivity dailyReportSubmissionStatusActivity = (DailyReportSubmissionStatusActivity) this.listener;
                dailyReportSubmissionStatusActivity.getClass();
                if (reportId != 0) {
                    Intent intent = new Intent(dailyReportSubmissionStatusActivity, DailyReportDetailActivity.class);
                    intent.putExtra("dailyId", reportId);
                    intent.putExtra("creator_uid", dailyReportSubmissionStatusActivity.buddy.userId);
                    intent.putExtra("from", "status");
                    // Request code 5 routes the detail screen's result back to the status
                    // activity's onActivityResult.
                    dailyReportSubmissionStatusActivity.startActivityForResult(intent, 5);
                }
            } else {
                // A recycled holder may still carry the highlight from an earlier row, so the
                // plain surface colour is set back.
                statusRowHolder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_surface));
            }
        } else {
            statusRowHolder.submitText.setText("");
            statusRowHolder.rowLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_surface));
            statusRowHolder.submitText.setTextColor(this.context.getResources().getColor(R.color.blue));
        }
        // The anonymous listener can capture only effectively final locals, so the flag is copied
        // here.
        final boolean isSubmitted = submitted;
        statusRowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // A click acts if either condition holds, and then the next bind decides whether
                // to highlight and open.
                if (reportId != 0 || isSubmitted) {
                    DailyStatusAdapter.this.selectedPosition = position;
                    // Rebinding every row takes the tapped position through the selection branch
                    // above and clears any other row's highlight.
                    DailyStatusAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        StatusRowHolder statusRowHolder = null;
        if (viewType == 2) {
            View inflateView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_submission_status_row, viewGroup, false);
            StatusRowHolder statusRowHolder2 = new StatusRowHolder(inflateView);
            statusRowHolder2.rowLayout = (LinearLayout) inflateView.findViewById(R.id.daily_status_row_layout);
            statusRowHolder2.submitText = (TextView) inflateView.findViewById(R.id.submission_row_submit);
            statusRowHolder2.dateText = (TextView) inflateView.findViewById(R.id.submission_row_date);
            statusRowHolder2.confirmText = (TextView) inflateView.findViewById(R.id.submission_row_confirm);
            statusRowHolder2.arrowImage = (ImageView) inflateView.findViewById(R.id.submission_target_date_follow_arrow);
            LinearLayout linearLayout = (LinearLayout) inflateView.findViewById(R.id.daily_submission_date_selector_layout);
            return statusRowHolder2;
        }
        return statusRowHolder;
    }

    /**
     * Holds the row views; onCreateViewHolder fills the fields after the constructor, so they are
     * null until it does.
     */
    public final class StatusRowHolder extends RecyclerView.ViewHolder {
        public ImageView arrowImage;
        public TextView confirmText;
        public TextView submitText;
        public TextView dateText;
        public LinearLayout rowLayout;

        public StatusRowHolder(View view) {
            super(view);
        }
    }
}
