package unnamed;

import org.weldabex.api.Buddy;

/**
 * A notice about a task (created, edited, commented on, deleted, expired), as a row of
 * task_notice: the task, who caused it, how many times, whether it is unread and whether the task
 * is deleted, with the task's title and the comment it is about.
 */
public class TaskNotice {
    public long id;
    /** The row id an insert gave; -1 after a failed insert. */
    public long rowId;
    /** 0 created, 1 edited, 2 commented on, 3 deleted, 4 expired; -1 unknown. */
    public int type;
    public String fromUid;
    public long taskId;
    public int noticeCount;
    public int isUnread;
    public int isTaskDeleted;
    public long timestamp;
    public String taskTitle;
    public long commentId;
    /** The sender, looked up when the notices are read. */
    public Buddy fromBuddy;
}
