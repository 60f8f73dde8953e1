/*
 * Gathers the user's group chats as contacts: temporary group rooms first, when the database
 * returns any, then the regular group rooms, in one new list.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.model.IContact;

public final class ContactRepository {
    public final ArrayList<IContact> loadGroups(Context context) {
        ChatDatabase database = ChatDatabase.getInstance(context);
        ArrayList<IContact> groups = new ArrayList<>();
        ArrayList<GroupChatRoom> tempGroups = database.getTempGroupChatRooms();
        // getTempGroupChatRooms may give null, which simply adds nothing.
        if (tempGroups != null) {
            groups.addAll(tempGroups);
        }
        groups.addAll(database.getGroupChatRooms());
        return groups;
    }
}
