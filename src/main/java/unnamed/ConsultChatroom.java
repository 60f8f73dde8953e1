package unnamed;

/**
 * A consultation chat room, as a row of consult_chatrooms: its id, room type, title, whether it
 * is active, whether it is deleted (1) and when it was created.
 */
public class ConsultChatroom {
    public String consultChatroomId;
    public String roomType;
    public String name;
    public int isActive;
    /** 1 when the room is deleted. */
    public int deleteStatus;
    public long timestamp;

    public ConsultChatroom() {
    }

    public ConsultChatroom(String consultChatroomId, String roomType, String name, int isActive, int deleteStatus, long timestamp) {
        this.consultChatroomId = consultChatroomId;
        this.roomType = roomType;
        this.name = name;
        this.isActive = isActive;
        this.deleteStatus = deleteStatus;
        this.timestamp = timestamp;
    }
}
