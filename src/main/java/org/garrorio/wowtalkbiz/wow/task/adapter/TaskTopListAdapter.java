/*
 * Binds Task items to listitem_top_task rows. setTasks records whether closed tasks are shown, may
 * append a type-6 placeholder, toggles the footer hint and passes the list to h0. convert fills
 * each row when BaseQuickAdapter binds it: it picks the progress, failure or normal look, resolves
 * the assignee from ChatDatabase and stores it on the task, formats the deadline and overdue days,
 * shows reply counts, and attaches per-row click listeners. Those listeners cast the callback to
 * TaskFragment, so a callback of any other type fails on click.
 */
package org.garrorio.wowtalkbiz.wow.task.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Task;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.ChannelRegistry;
import unnamed.ColorUtil;
import unnamed.ItemFactory;
import unnamed.TaskHelper;

public class TaskTopListAdapter extends BaseQuickAdapter<Task, TaskTopListAdapter.TaskItemViewHolder> implements ItemFactory {
  public final Context context;
  /**
   * Shared scratch Calendar. The constructor and convert reset it before each use, so it carries
   * no state between binds.
   */
  public final Calendar calendar;
  /**
   * Local midnight of the day this adapter was built, and it stays fixed. convert's overdue check
   * calls startOfToday on every bind instead.
   */
  public final long todayStartMillis;
  /**
   * Receives row actions. The listeners cast it to TaskFragment, and the content click is wired
   * only when it is non-null.
   */
  public final TaskActionCallback callback;
  public final TaskHelper taskManager;
  /**
   * Set by setTasks; it controls the footer's closed-tasks hint.
   */
  public boolean closedTasksShown;
  /**
   * Server ids of tasks whose reply badge is shown. convert checks task.serverId against this
   * list.
   */
  public ArrayList<Long> repliedTaskIds;
  /**
   * When true, rows hide the menu button and the reply row, and get no assignee, menu, retry, edit
   * or delete listeners. The content click is still wired.
   */
  public boolean hideActions;

  /**
   * Empty marker type; click handling works only if the object is in fact a TaskFragment.
   */
  public interface TaskActionCallback { }

  public class TaskItemViewHolder extends BaseViewHolder {
    public final LinearLayout contentView;
    public final RelativeLayout progressRow;
    public final RelativeLayout deadlineRow;
    public final RelativeLayout overDueRow;
    public final RelativeLayout replyRow;
    public final LinearLayout failedView;
    public final ProgressBar progressBar;
    public final View statusLabel;
    public final TextView titleText;
    public final Button menuButton;
    public final TextView overDueText;
    public final TextView assigneeNameText;
    public final TextView assigneeDeleteText;
    public final TextView deadlineText;
    public final TextView replyText;
    public final ImageView replyBadge;
    public final View maskView;
    public final LinearLayout retryButton;
    public final LinearLayout editButton;
    public final LinearLayout deleteButton;

    public TaskItemViewHolder(View view) {
      super(view);
      contentView = view.findViewById(R.id.top_task_item_content);
      progressRow = view.findViewById(R.id.top_task_row_progress);
      titleText = view.findViewById(R.id.top_task_item_title);
      progressBar = view.findViewById(R.id.top_task_item_progress);
      statusLabel = view.findViewById(R.id.top_task_item_status_label);
      deadlineRow = view.findViewById(R.id.top_task_row_deadline);
      deleteButton = view.findViewById(R.id.op_task_delete);
      assigneeNameText = view.findViewById(R.id.top_task_item_assignee_name);
      retryButton = view.findViewById(R.id.op_task_retry);
      maskView = view.findViewById(R.id.top_task_item_mask);
      editButton = view.findViewById(R.id.op_task_edit);
      replyText = view.findViewById(R.id.top_task_item_reply);
      overDueRow = view.findViewById(R.id.top_task_row_over_due);
      RelativeLayout titleRow = view.findViewById(R.id.top_task_row_title);
      menuButton = view.findViewById(R.id.top_task_item_menu);
      replyRow = view.findViewById(R.id.top_task_row_reply);
      RelativeLayout assigneeRow = view.findViewById(R.id.top_task_row_assignee);
      deadlineText = view.findViewById(R.id.top_task_item_deadline_timestamp);
      overDueText = view.findViewById(R.id.top_task_item_over_due);
      failedView = view.findViewById(R.id.op_failed_layout);
      TextView assigneeLabel = view.findViewById(R.id.top_task_item_assignee);
      assigneeDeleteText = view.findViewById(R.id.top_task_label_assignee_delete);
      TextView deadlineLabel = view.findViewById(R.id.top_task_item_deadline);
      ImageView replyIcon = view.findViewById(R.id.top_task_item_reply_icon);
      replyBadge = view.findViewById(R.id.top_task_item_reply_badge);
    }
  }

  /**
   * Passes the row layout and no initial data to BaseQuickAdapter. Midnight is found by zeroing
   * hour, minute, second and millisecond of now, and the calendar is then set back to now.
   */
  public TaskTopListAdapter(Context context, TaskActionCallback callback) {
    super(R.layout.listitem_top_task, null);
    this.context = context;
    this.calendar = Calendar.getInstance();
    this.callback = callback;
    this.taskManager = TaskHelper.newInstance(context);

    closedTasksShown = false;
    repliedTaskIds = new ArrayList<>();

    long now = System.currentTimeMillis();
    calendar.setTimeInMillis(now);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    todayStartMillis = calendar.getTimeInMillis();
    calendar.setTimeInMillis(now);
  }

  @Override
  public final void convert(TaskItemViewHolder h, Task task) {
    // Type 6 is the placeholder that setTasks appends for an empty closed-task list. Only its
    // content view is hidden, and nothing else is bound.
    if (task.type == 6) {
      h.contentView.setVisibility(View.GONE);
    } else {
      h.contentView.setVisibility(View.VISIBLE);
      // With attempts equal to 1, the progress bar shows retries as its progress, the mask covers
      // the row, and the failure panel is hidden.
      if (task.attempts == 1) {
        h.progressRow.setVisibility(View.VISIBLE);
        h.progressBar.setVisibility(View.VISIBLE);
        h.progressBar.setProgress(task.retries);
        h.maskView.setVisibility(View.VISIBLE);
        h.progressBar.setVisibility(View.VISIBLE);
        h.failedView.setVisibility(View.GONE);
      } else {
        h.progressBar.setVisibility(View.GONE);
        // Otherwise, a non-zero category shows the failure panel, with its retry, edit and delete
        // buttons, under the mask; category 0 hides both the progress row and the mask.
        if (task.category != 0) {
          h.progressRow.setVisibility(View.VISIBLE);
          h.failedView.setVisibility(View.VISIBLE);
          h.maskView.setVisibility(View.VISIBLE);
        } else {
          h.progressRow.setVisibility(View.GONE);
          h.maskView.setVisibility(View.GONE);
        }
      }

      taskManager.setStatusBackground(task.type, h.statusLabel);

      // dueDate supplies the title text. A null value clears the text, so a recycled row keeps no
      // old title.
      if (task.dueDate != null) {
        h.titleText.setText(task.dueDate);
      } else {
        h.titleText.setText("");
      }

      h.menuButton.setVisibility(hideActions ? View.GONE : View.VISIBLE);

      // set assignee
      task.owner = ChatDatabase.getInstance(context).getBuddy(task.title);
      h.assigneeDeleteText.setVisibility(View.GONE);
      if (!hideActions) {
        // By default a click on the assignee name acts like a content click. Below, it is replaced
        // by the profile opener when allowed.
        h.assigneeNameText.setOnClickListener(new AssigneeClickListener(this, task));
      }

      if (task.owner != null && !task.owner.hidden) {
        boolean isFriendOrGroupFriend = task.owner.isVisibleTo(context, false);
        if (isFriendOrGroupFriend) {
          h.assigneeNameText.setText(task.owner.nickname);
          h.assigneeNameText.setTextColor(context.getResources().getColor(R.color.dark_blue));
          // This depends on the mask visibility set above: rows in the progress or failure look
          // keep the plain task click instead of opening a profile.
          if (!hideActions && h.maskView.getVisibility() != View.VISIBLE) {
            h.assigneeNameText.setOnClickListener(new AssigneeProfileClickListener(this, task));
          }
        } else {
          h.assigneeNameText.setText(context.getResources().getString(R.string.message_sender_invisible));
          h.assigneeNameText.setTextColor(context.getResources().getColor(R.color.black));
        }
      } else {
        // For a missing or hidden owner, the row is marked deleted unless the structure limit is
        // on and limit-group members are not shown. With a known nickname, the name shows in red
        // with the deleted postfix; without one, only the deleted-user label shows and the name is
        // empty. Under the limit, the row shows an invisible sender in black.
        if (!(AppPreferences.getInstance(context).isStructureLimitOn()
                && !AppPreferences.getInstance(context).isShowLimitGroupMember())) {
          h.assigneeDeleteText.setVisibility(View.VISIBLE);
          if (task.owner != null && task.owner.nickname != null) {
            h.assigneeDeleteText.setText(context.getString(R.string.messagecomposer_title_postfix_deleted));
            h.assigneeNameText.setText(task.owner.nickname);
            h.assigneeNameText.setTextColor(context.getResources().getColor(R.color.red));
          } else {
            h.assigneeDeleteText.setText(""+context.getString(R.string.new_task_deleted_user));
            h.assigneeNameText.setText("");
          }
        } else {
          h.assigneeNameText.setText(context.getResources().getString(R.string.message_sender_invisible));
          h.assigneeNameText.setTextColor(context.getResources().getColor(R.color.black));
        }
      }

      calendar.setTimeInMillis(task.startTime);
      // A non-zero level shows the deadline row, whose date comes from startTime.
      if (task.level != 0) {
        h.deadlineRow.setVisibility(View.VISIBLE);
        long deadline = task.startTime;
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DATE);
        int currentMonth = calendar.get(Calendar.MONTH);
        // Adding one day lets Calendar roll over the month and year. On 31 December, for example,
        // tomorrow compares as 1 January of the next year.
        calendar.add(Calendar.DATE, 1);
        int tomorrowYear = calendar.get(Calendar.YEAR);
        int tomorrowDay = calendar.get(Calendar.DATE);
        int tomorrowMonth = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(deadline);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        String deadlineText;
        // Today and tomorrow are shown as words. Other dates use the with-date format in the
        // current year and the with-year format otherwise.
        if (currentDay == day && currentMonth == month && currentYear == year) {
          deadlineText = context.getResources().getString(R.string.today);
        } else if ((tomorrowDay == day && tomorrowMonth == month && tomorrowYear == year)) {
          deadlineText = context.getResources().getString(R.string.tomorrow);
        } else {
          SimpleDateFormat simpleDateFormat;
          if (currentYear == year) {
            simpleDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.task_date_deadline_format_with_date));
          } else {
            simpleDateFormat = new SimpleDateFormat(context.getResources().getString(R.string.task_date_deadline_format_with_year));
          }
          deadlineText = simpleDateFormat.format(calendar.getTime());
        }
        h.deadlineText.setText(deadlineText);
        // Orange is chosen by comparing the final text with the today string, so only a deadline
        // on today's date is highlighted.
        if (deadlineText.equals(context.getString(R.string.today))) {
          ColorUtil.setTextColor(context, R.color.orange, h.deadlineText);
        } else {
          ColorUtil.setTextColor(context, R.color._2ed_gray, h.deadlineText);
        }

        // A deadline is overdue when it is before today's local midnight, so any time today is not
        // overdue.
        long todayStart = startOfToday();
        if (task.startTime - todayStart < 0) {
          h.overDueRow.setVisibility(View.VISIBLE);
          // Counts whole days before today's midnight, plus one. Example: a deadline at 18:00
          // yesterday is 21,600,000 ms before midnight, and 21,600,000 / 86,400,000 = 0, so 1 day.
          // A deadline at 18:00 two days ago is 30 h before midnight, giving 1 + 1 = 2.
          long deltaDay = (todayStart - task.startTime) / 86400000 + 1;
          deadlineText = String.format(context.getResources().getString(R.string.new_task_over_due), deltaDay);
          h.overDueText.setText(deadlineText);
        } else {
          h.overDueRow.setVisibility(View.GONE);
        }
      } else {
        h.deadlineRow.setVisibility(View.GONE);
        h.overDueRow.setVisibility(View.GONE);
      }

      // replies
      if (!hideActions && task.state > 0) {
        String replyText = String.format(context.getResources().getString(R.string.new_task_reply), task.state);
        h.replyText.setText(replyText);
        h.replyRow.setVisibility(View.VISIBLE);
        boolean hasUnreadReplies = repliedTaskIds.contains(task.serverId);
        if (hasUnreadReplies) {
          h.replyBadge.setVisibility(View.VISIBLE);
        } else {
          h.replyBadge.setVisibility(View.GONE);
        }
      } else {
        h.replyRow.setVisibility(View.GONE);
      }

      // Each bind creates a new listener that captures this row's task, so a recycled view acts on
      // its current item.
      if (callback != null) {
        h.contentView.setOnClickListener(new ContentClickListener(this, task));
      }
      // Retry, edit and delete are wired on every bind, but their panel is visible only for a
      // non-zero category.
      if (!hideActions) {
        h.menuButton.setOnClickListener(new MenuClickListener(this, task));
        h.retryButton.setOnClickListener(new RetryClickListener(this, task));
        h.editButton.setOnClickListener(new EditClickListener(this, task));
        h.deleteButton.setOnClickListener(new DeleteClickListener(this, task));
      }
    }
  }

  /**
   * Uses a fresh Calendar on each call, so the shared calendar is left alone and the result
   * follows the current day even after the adapter's creation day has passed.
   */
  private static long startOfToday() {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }

  @Override
  public final BaseLoadMoreModule create(BaseQuickAdapter adapter) {
    return ChannelRegistry.wrapAdapter(adapter);
  }

  /**
   * Changes the caller's list: a non-null empty list with showClosedTasks gains one type-6
   * placeholder, which convert shows with its content hidden. A null list gets no placeholder.
   */
  public final void setTasks(List<Task> tasks, boolean showClosedTasks) {
    closedTasksShown = showClosedTasks;
    if (tasks != null && tasks.isEmpty() && showClosedTasks) {
      Task t = new Task();
      t.type = 6;
      tasks.add(t);
    }
    // The footer may be missing or may lack the hint view; in either case the toggle is skipped.
    View footer = getFooterLayout();
    if (footer != null) {
      TextView closedTasksHint = footer.findViewById(R.id.top_task_footer_closed_tasks);
      if (closedTasksHint != null) {
        closedTasksHint.setVisibility(closedTasksShown
                ? View.VISIBLE
                : View.GONE);
      }
    }
    h0(tasks);
  }
}
