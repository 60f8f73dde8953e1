package unnamed;

/** A chat message as a server record lists it: the message plus the record's id and creation time. */
public class ChatMessageRecord extends ChatMessage3 {
    public long recordId;
    public long createTime;
}
