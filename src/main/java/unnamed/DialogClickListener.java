/*
 * Click listener with two modes set by the constructor. Built with a Handler, a dialog click posts
 * a message with what 1201 to it and clears BuddyProfileLauncher.isDialogShowing. Built with a
 * target and a kind, a dialog click is forwarded to the view handler with a null view, which acts
 * according to kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Handler handler;
    public final Object target;
    public final int kind;

    public DialogClickListener(Handler handler) {
        this.handler = handler;
        this.target = null;
        // kind -1 matches no case, so the view handler does nothing in handler mode.
        this.kind = -1;
    }

    public DialogClickListener(Object target, int kind) {
        this.handler = null;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (handler == null) {
            onClick((View) null);
            return;
        }
        Handler _handler = handler;
        Message message = _handler.obtainMessage();
        message.what = 1201;
        message.obj = null;
        _handler.sendMessage(message);
        BuddyProfileLauncher.isDialogShowing = false;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 11: {
                ExternalContactListActivity activity = (ExternalContactListActivity) target;
                // Reloads the external contact list on the target screen.
                activity.getViewModel().loadContacts(true, true);
                break;
            }
            case 14:
                // The group info screen's quit, confirmed: the leave goes to the server (ActionClickListener3 11).
                new ActionClickListener3(target, 11).onClick(view);
                break;
            default:
                break;
        }
    }
}
