/*
 * Adapts a daily report form to a RecyclerView: position 0 is the submit-date row, then one
 * target-member row per 100 recipients (the inherited editable count), then the template row, then
 * the content editor. Tapping the date, member or template row calls listener2.showOptionPicker
 * with that row's view type (0, 1 or 2). Member chips are built once per uid and kept in the
 * inherited viewCache; a chip's remove button edits todayReport.toUids and rebinds every row. The
 * content row fills the editor from the report or its template and sets contentDirty, and
 * getContentText reads the editor back through the layout manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.ListIterator;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.garrorio.wowtalkbiz.R;

public final class DailyReportAdapter extends DailyReportAdapter3 {

    /**
     * The int passed is the view type of the tapped row: 0 date, 1 members, 2 template.
     */
    public interface DailyReportListener {
        void showOptionPicker(int type);
    }

    /**
     * Only controls whether the template row shows its forward icon (shown when greater than 0).
     */
    public int templateCount = 0;
    public final DailyReportListener listener2;
    public final Activity activity;
    public final TextWatcher textWatcher;
    /**
     * Snapshot of the report content taken in the constructor; getContentText returns it while the
     * content row is not laid out.
     */
    public String originalContent;
    /**
     * When false, a report with empty content is prefilled from its template instead of from its
     * own content.
     */
    public final boolean isCreating;

    /**
     * Recomputed on each bind of the content row; false when the editor was filled from the
     * template or the content equals the template content.
     */
    public boolean contentDirty;
    public boolean loading;
    /**
     * Must be set to true from outside for the template row to use the selected icon and blue
     * text.
     */
    public boolean templateSelected;

    public DailyReportAdapter(Activity activity, Daily report, boolean isCreating,
                              DailyReportListener listener2, Listener listener,
                              TextWatcher textWatcher) {
        super(activity, listener);
        this.isCreating = isCreating;
        todayReport = report;
        // reportDetail is a separate object from todayReport; the bind code reads and edits only
        // todayReport.
        reportDetail = Daily.clone(todayReport);
        this.activity = activity;
        this.listener2 = listener2;
        this.textWatcher = textWatcher;
        loading = false;
        // report is dereferenced here, so a null report fails during construction.
        originalContent = report.content;
        templateSelected = false;
        setEditable(false);
    }

    /**
     * Returns the first position whose view type matches, or 0 when none does, which is the date
     * row's position.
     */
    public int findPositionOfType(int type) {
        for (int i = 0, count = getItemCount(); i < count; ++i) {
            if (type == getItemViewType(i))
                return i;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: editable 2 gives 5 rows: 0 date, 1 and 2 members, 3 template, 4 content.
        return editable + 3;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions past editable + 2 return -1, which onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        int editable = this.editable;
        if (position == 0) {
            return 0;
        } else if (position >= 1 && position <= editable) {
            return 1;
        } else if (position == editable + 1) {
            return 2;
        } else if (position == editable + 2) {
            return 3;
        }
        return -1;
    }

    /**
     * The date and template rows share one layout and holder class; an unhandled view type returns
     * a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_title_select_item, parent, false);
            holder = new DateHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_members_flex_box, parent, false);
            holder = new TargetMemberHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_title_select_item, parent, false);
            holder = new DateHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_daily_report_content, parent, false);
            holder = new EditContentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final int type = getItemViewType(pos);

        final DailyReportListener l2 = listener2;

        if (type == 0) {
            DateHolder h = (DateHolder) holder;
            h.leftTitle.setText(activity.getResources().getString(R.string.daily_submit_date_lable));
            h.selectedTitle.setText(getDateLabel());
            h.leftTitle.setFocusableInTouchMode(true);
            // Each click listener passes a fixed type, so rebinding the row cannot change which
            // picker opens.
            h.itemView.setOnClickListener(v -> l2.showOptionPicker(0));
            h.bottomBorder.setVisibility(View.GONE);

        } else if (type == 1) {
            TargetMemberHolder h = (TargetMemberHolder) holder;
            h.titleView.setText(activity.getResources().getString(R.string.daily_submit_target));
            h.titleView.setVisibility(View.VISIBLE);

            // Each member row holds up to 100 targets.
            ArrayList<String> uids;
            // With a single row, uids is a copy of the report's own list, so the filter below
            // leaves todayReport.toUids as it is. Larger lists are sliced into copies.
            if (editable == 1) {
                uids = new ArrayList<>(todayReport.toUids);
            } else {
                // Rows before the last take a full slice of 100. Example: 250 uids and editable 3
                // give position 1 indices 0 to 100, position 2 indices 100 to 200, and position 3
                // starts at 200.
                int start = 100 * (pos - 1);
                if ((pos - 1) < (editable - 1)) {
                    uids = new ArrayList<>(todayReport.toUids.subList(start, 100 + start));
                } else {
                    // The last row takes the remainder of the size divided by 100; in the example
                    // 250 % 100 = 50, so position 3 takes indices 200 to 250.
                    int last = todayReport.toUids.size() % 100;
                    uids = new ArrayList<>(todayReport.toUids.subList(start, last + start));
                }
            }

            int grayResId = R.color.gray;
            int type1 = uids.size() == 0 ? R.drawable.icon_26_associate
                                         : R.drawable.icon_26_associate_p;
            h.memberIcon.setImageResource(type1);
            String desc;
            if (uids.size() == 0) {
                desc = activity.getResources().getString(R.string.daily_not_selected);
            } else {
                String peopleFormat = activity.getResources().getString(R.string.daily_report_people);
                ChatDatabase db = ChatDatabase.getInstance(activity);
                if (uids.size() > 0) {
                    ListIterator<String> itr = uids.listIterator();
                    while (itr.hasNext()) {
                        String uid = itr.next();
                        Buddy buddy = db.getBuddy(uid);
                        // Unknown, hidden or not-visible buddies are removed from the local list,
                        // so the count and the chips cover only shown members. Example: 5 uids
                        // with 2 unknown show a count of 3.
                        if (buddy != null && !buddy.hidden && buddy.isVisibleToMe(activity)) {
                            continue;
                        }
                        itr.remove();
                    }
                }
                desc = String.format(peopleFormat, uids.size());
            }
            h.selectText.setText(desc);
            int colorResId = uids.size() == 0 ? grayResId : R.color.blue;
            h.selectText.setTextColor(activity.getResources().getColor(colorResId));
            if (h.itemView != null) {
                ViewGroup flexLayout = h.memberFlexLayout;
                flexLayout.removeAllViews();

                // Walks the list from the end, so chips are added in reverse list order.
                for (int i = uids.size() - 1; i >= 0; i--) {
                    String uid = uids.get(i);

                    View button;
                    // A cached chip keeps the name and remove listener it was built with; only
                    // uncached uids are inflated.
                    if (viewCache.get(uid) != null) {
                        button = viewCache.get(uid);
                    } else {
                        String name2 = BuddyProfileLauncher.getDisplayName(context, uid,
                                ChatDatabase.getInstance(context).getBuddy(uid));
                        button = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.button_daily_report_member,
                                         (ViewGroup) h.itemView.getParent(), false);
                        TextView name = (TextView) button
                                .findViewById(R.id.daily_target_member_name);
                        name.setText(Html.fromHtml(name2));
                        TextView remove = (TextView) button
                                .findViewById(R.id.daily_target_member_remove);
                        // Removing edits the report's own list and drops the cached chip, then
                        // rebinds every row so the counts and chips are rebuilt.
                        remove.setOnClickListener(v -> {
                            todayReport.toUids.remove(uid);
                            viewCache.remove(uid);
                            notifyDataSetChanged();
                        });
                        viewCache.put(uid, button);
                    }

                    // A cached chip may still sit in the flex layout of an earlier bind; addView
                    // throws if a child already has a parent, so it is detached first.
                    if (button.getParent() != null) {
                        ((ViewGroup) button.getParent()).removeView(button);
                    }

                    flexLayout.addView(button);
                    FlexboxLayout.LayoutParams b = (FlexboxLayout.LayoutParams) button.getLayoutParams();
                    // The inherited selectedPosition holds the computed width: the first time it
                    // is 0 or less it becomes screen width minus 83 px and is kept. Example: 1080
                    // px gives 997, so each chip is capped at 498 px.
                    int width = selectedPosition;
                    if (width <= 0) {
                        width = context.getResources().getDisplayMetrics().widthPixels - 83;
                        selectedPosition = width;
                    }
                    b.setMaxWidth(width / 2);
                }
            }
            h.itemView.setOnClickListener(v -> l2.showOptionPicker(1));

            // Only the first member row shows the title; following rows continue its list.
            if (pos != 1) {
                h.titleView.setVisibility(View.GONE);
            }

            // The border is hidden in both cases; the add button keeps its space (INVISIBLE) on
            // rows before the last and takes none (GONE) on the last row.
            if (pos < editable) {
                h.borderView.setVisibility(View.GONE);
                h.addButton.setVisibility(View.INVISIBLE);
            } else {
                h.addButton.setVisibility(View.GONE);
                h.borderView.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            DateHolder h = (DateHolder) holder;
            h.leftTitle.setText(activity.getResources().getString(R.string.daily_template));
            // todayReport.template must be non-null here, since its name is read before any check.
            String str = todayReport.template.templateName;
            String templateName = str != null && str.length() > 0 ?
                    todayReport.template.templateName
                    : context.getResources().getString(R.string.daily_not_selected);
            h.selectedTitle.setText(templateName);
            h.selectedTitle.setMaxEms(10);
            h.itemView.setOnClickListener(v -> l2.showOptionPicker(2));

            // Both a non-null template name and templateSelected are needed for the blue selected
            // look.
            boolean selected = todayReport.template.templateName != null && templateSelected;

            h.dateIcon.setImageResource(selected ? R.drawable.icon_26_template_p : R.drawable.icon_26_template);
            h.selectedTitle.setTextColor(selected ? activity.getResources().getColor(R.color.blue)
                                                  : activity.getResources().getColor(R.color.gray));
            h.bottomBorder.setVisibility(View.VISIBLE);
            h.forwardIcon.setVisibility(templateCount > 0 ? View.VISIBLE : View.GONE);
        } else if (type == 3) {
            EditContentHolder h = (EditContentHolder) holder;
            final View edit = h.contentEdit;
            Point location = new Point(0, 0);
            activity.getWindowManager().getDefaultDisplay().getRealSize(location);
            // The editor is at least a quarter of the real display height, e.g. 600 px on a 2400
            // px display.
            edit.setMinimumHeight(location.y / 4);
            // The watcher is attached before the clear and append below, so it also sees those
            // programmatic edits.
            h.contentEdit.addTextChangedListener(textWatcher);
            Editable b = h.contentEdit.getEditableText();
            // Clearing first means a rebind replaces the text instead of adding to it.
            b.clear();
            // An existing report with empty content shows the template content when templateId is
            // non-zero, and nothing otherwise.
            if (!isCreating && (todayReport.content == null || todayReport.content.length() <= 0)) {
                if ((todayReport != null ? todayReport.template.templateId : 0) != 0) {
                    b.append(todayReport.template.templateContent);
                }
                contentDirty = false;
            } else {
                b.append(todayReport.content);
                // Dirty when there is no template or template content, or when the text differs
                // from it. Example: a created report with content "abc" and template content "xyz"
                // is dirty.
                contentDirty = todayReport.template == null ||
                        todayReport.template.templateContent == null ||
                        todayReport.content == null ||
                        !todayReport.content.equals(todayReport.template.templateContent);
            }
            // Hides the soft keyboard when the editor loses focus, e.g. when the list is scrolled
            // or another row is tapped.
            h.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
        }
    }

    /**
     * Returns the live editor text when the content row is laid out, null if that row has no
     * content EditText, and originalContent when the row is not laid out.
     */
    public String getContentText(RecyclerView.LayoutManager layoutManager) {
        View root = layoutManager.findViewByPosition(findPositionOfType(3));
        if (root != null) {
            EditText editText = root.findViewById(R.id.daily_report_content);
            return editText != null ? editText.getText().toString() : null;
        }
        return originalContent;
    }
}
