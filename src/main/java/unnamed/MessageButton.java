package unnamed;

/**
 * A button that a bot message carries: the event and item it answers, its label (content), the
 * text it sends when it is not a plain reply (data), and its type (0 a reply, 1 an answer sent
 * to the server as button_answer).
 */
public class MessageButton {
    public String eventId;
    public String itemId;
    public String content;
    public String data;
    public int buttonType;

    public MessageButton(String eventId, String itemId, String content, String data, int buttonType) {
        this.eventId = eventId;
        this.itemId = itemId;
        this.content = content;
        this.data = data;
        this.buttonType = buttonType;
    }
}
