package unnamed;

/**
 * A consultation chat room, as a row of consult_chatrooms: its id, room type, title, whether it
 * is active, whether it is deleted (1) and when it was created.
 */
public class ConsultChatroom {
    public String id;
    public String roomType;
    public String title;
    public int isActive;
    /** 1 when the room is deleted. */
    public int isDelete;
    public long createdAt;

    public ConsultChatroom() {
    }

    public ConsultChatroom(String id, String roomType, String title, int isActive, int isDelete, long createdAt) {
        this.id = id;
        this.roomType = roomType;
        this.title = title;
        this.isActive = isActive;
        this.isDelete = isDelete;
        this.createdAt = createdAt;
    }
}
