/*
 * Base RecyclerView adapter for a daily report screen. It holds the context, a listener, the
 * report being shown, today's report and a string-keyed cache of views. The constructor registers
 * a ContentObserver that replaces the view cache with an empty map on each change signal.
 * getDateLabel turns today's report date, or the current date, into year-month-day text. The
 * nested holders each look up their row's views by id once when they are created, so binding code
 * reuses those references instead of searching the row again.
 */
package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;

public abstract class DailyReportAdapter3 extends RecyclerView.Adapter {
    public final Context context;
    public final Listener listener;
    public Daily reportDetail;
    public Daily todayReport;
    /**
     * On every change notification the observer assigns a new empty map here; it does not clear
     * the old map.
     */
    public HashMap<String, View> viewCache = new HashMap<>();
    public int editable;
    public int selectedPosition = -1;
    /**
     * Registered by the constructor; the screen that builds the adapter unregisters it when it is
     * destroyed.
     */
    public final ContentObserver cacheObserver;

    public DailyReportAdapter3(Context context, Listener listener) {
        this.context = context;
        AppPreferences.getInstance(context);
        this.listener = listener;
        cacheObserver = new ContentObserver(null) {
            @Override
            public final void onChange(boolean z) {
                super.onChange(z);
                // Assigning a fresh map instead of calling clear means code still holding the
                // previous map keeps its entries, while later lookups through the field start
                // empty.
                HashMap<String, View> hashMap = new HashMap<>();
                DailyReportAdapter3.this.viewCache = hashMap;
            }
        };
        // Registered for the "dummy_server_on_off" key through ChatDatabase, so each change
        // signalled for that key throws away every cached view.
        ChatDatabase.registerContentObserver("dummy_server_on_off", null, cacheObserver);
    }

    public final void setEditable(boolean z) {
        this.editable = 1;
        if (!z) {
            this.todayReport.toUids.size();
        }
    }

    public final String getDateLabel() {
        Context context = this.context;
        Locale locale = context.getResources().getConfiguration().locale;
        // Both formats are built on each call from string resources and the locale of the current
        // configuration, so a language change shows up without rebuilding the adapter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.daily_date_format_default), locale);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(context.getResources().getString(R.string.daily_date_format_year_month_day), locale);
        Daily daily = this.todayReport;
        // When a today report exists, its targetDate text is parsed with the default pattern and
        // printed again with the year-month-day pattern. When there is none, the current time is
        // printed with the same year-month-day pattern.
        if (daily != null) {
            Date date = null;
            try {
                date = simpleDateFormat.parse(daily.targetDate);
            } catch (ParseException unused) {
            }
            return simpleDateFormat2.format(date);
        }
        long currentTimeMillis = System.currentTimeMillis();
        return simpleDateFormat2.format(new Date(currentTimeMillis));
    }

    public interface Listener {
    }

    public final class TargetMemberHolder extends RecyclerView.ViewHolder {
        public final View borderView;
        public final ImageView collapseButton;
        public final ImageView addButton;
        public final FlexboxLayout memberFlexLayout;
        public final TextView titleView;
        public final ImageView memberIcon;
        public final TextView selectText;
        public final ImageView forwardIcon;

        public TargetMemberHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.daily_target_member_title);
            this.memberFlexLayout = (FlexboxLayout) view.findViewById(R.id.flexitem_to_member);
            this.addButton = (ImageView) view.findViewById(R.id.daily_target_member_add_button);
            this.borderView = view.findViewById(R.id.daily_target_member_border);
            this.collapseButton = (ImageView) view.findViewById(R.id.daily_target_member_collapse_button);
            this.memberIcon = (ImageView) view.findViewById(R.id.icon_member);
            this.selectText = (TextView) view.findViewById(R.id.daily_target_member_select);
            this.forwardIcon = (ImageView) view.findViewById(R.id.forward);
        }
    }

    public final class ButtonHolder extends RecyclerView.ViewHolder {
        /**
         * Not looked up in the constructor, so it stays null until something assigns it.
         */
        public Button button;
        public ButtonHolder(View view) {
            super(view);
        }
    }

    public final class ArrowHolder extends RecyclerView.ViewHolder {
        public final View topMargin;
        /**
         * The top margin view and the background layout are kept, so binding code can change
         * spacing and background for each row.
         */
        public final RelativeLayout arrowBackground;

        public ArrowHolder(View view) {
            super(view);
            TextView textView = (TextView) view.findViewById(R.id.title_right_arrow);
            this.topMargin = view.findViewById(R.id.top_margin);
            this.arrowBackground = (RelativeLayout) view.findViewById(R.id.item_arrow_background);
        }
    }

    public final class DateHolder extends RecyclerView.ViewHolder {
        public final ImageView forwardIcon;
        /**
         * The bottom border and the icon are kept so that binding code can show or hide them for
         * each position.
         */
        public final View bottomBorder;
        public final TextView leftTitle;
        public final TextView selectedTitle;
        public final ImageView dateIcon;

        public DateHolder(View view) {
            super(view);
            this.leftTitle = (TextView) view.findViewById(R.id.daily_left_title);
            this.selectedTitle = (TextView) view.findViewById(R.id.daily_selected_title);
            this.bottomBorder = view.findViewById(R.id.daily_bottom_border);
            this.dateIcon = (ImageView) view.findViewById(R.id.icon_date);
            this.forwardIcon = (ImageView) view.findViewById(R.id.forward);
        }
    }

    public final class EditContentHolder extends RecyclerView.ViewHolder {
        /**
         * Both the editable layout and the read-only layout are kept, so binding code can show one
         * or the other in the same row.
         */
        public final RelativeLayout contentForCreate;
        public final EditText contentEdit;
        public final RelativeLayout readonlyLayout;
        public final TextView readonlyText;

        public EditContentHolder(View view) {
            super(view);
            this.contentForCreate = (RelativeLayout) view.findViewById(R.id.layout_content_for_create);
            this.contentEdit = (EditText) view.findViewById(R.id.daily_report_content);
            this.readonlyLayout = (RelativeLayout) view.findViewById(R.id.daily_readonly_content);
            this.readonlyText = (TextView) view.findViewById(R.id.tv_daily_readonly_content);
            TextView textView = (TextView) view.findViewById(R.id.daily_content);
        }
    }
}
