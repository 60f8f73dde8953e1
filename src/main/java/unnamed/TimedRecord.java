package unnamed;

/**
 * Plain mutable holder; unset times and status read as zero.
 */
public final class TimedRecord {
    public long startTime;
    public long endTime;
    public String title;
    public String content;
    public String creatorId;
    public String creatorName;
    public int status;
    // A thanks notice: the sender's and the receiver's uid.
    public String name;
    public String url;

    public TimedRecord() {
    }
}
