/*
 * A ResultSupplier whose kind picks the action; it returns null in every case. Only kind 3 acts:
 * owner must be a SelectContactsActivity and target a Buddy array, otherwise the casts throw. It
 * starts a chat with those buddies using a new GroupChatRoom and the activity's own intent.
 */
package unnamed;

import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class ForwardOuterListener implements ResultSupplier<Object> {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ForwardOuterListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public Object getResult() {
        switch (kind) {
            case 3: {
                SelectContactsActivity activity = (SelectContactsActivity) owner;
                activity.startWithContact(new GroupChatRoom(), (Buddy[]) target, activity.getIntent());
                return null;
            }
            default:
                return null;
        }
    }
}
