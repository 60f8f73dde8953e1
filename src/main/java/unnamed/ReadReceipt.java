package unnamed;

/**
 * A read receipt of a message: the message's unique key, the chat it is in (a buddy or a group),
 * who sent the message (the receipt goes to them), and, for a receipt that arrives, who read it
 * and when.
 */
public class ReadReceipt {
    public long messageUniqueKey;
    public String chatTarget;
    /** 1 for a message in a group chat, 0 for a one-to-one chat. */
    public int isGroup;
    public String fromUid;
    public String memberId;
    public long readTime;
}
