/*
 * Translation outcome per message and item, posted on the event bus; status stays default until
 * set.
 */
package unnamed;

public class TranslationResult {
    public enum Status {
        STATUS_DEFAULT, STATUS_IN_PROGRESS, STATUS_ERROR
    }

    public long messageId;
    public int messageKind;
    public String itemId;
    public String text;
    public String error;
    public Status status = Status.STATUS_DEFAULT;
}
