package unnamed;

/**
 * One save of an edited task: which parts changed (changeFlags, the sum of the flags 16 deadline,
 * 32 attachments, 256 priority, 1024 images, 2048 done, 4096 archived ...), by whom and when.
 */
public final class TaskUpdate {
    public int changeFlags;
    public long taskId;
    public String operatorId;
    public long timestamp;

    /** Every bit of flag is among the changes. */
    public final boolean hasChange(int flag) {
        return (changeFlags & flag) == flag;
    }
}
