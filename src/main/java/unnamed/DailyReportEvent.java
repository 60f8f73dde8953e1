package unnamed;

/**
 * Posted on the event bus when the daily report filter or a report changes: the date and user to
 * show, which tab, the status filter (-1 keeps the current one), and whether to refresh or reset.
 */
public final class DailyReportEvent {
    public final String date;
    public final String uid;
    public final boolean receivedTab;
    public final int status;
    public final boolean refresh;
    public final boolean reset;

    public DailyReportEvent(String date, String uid, boolean receivedTab, int status, boolean refresh, boolean reset) {
        this.date = date;
        this.uid = uid;
        this.receivedTab = receivedTab;
        this.status = status;
        this.refresh = refresh;
        this.reset = reset;
    }
}
