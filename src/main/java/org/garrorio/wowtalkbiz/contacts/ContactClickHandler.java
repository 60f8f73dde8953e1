/*
 * Handles a tap on one contact row: a buddy opens the contact info screen and a group chat room
 * opens its chat. The adapter's listener is cast to CallbackDispatcher5, whose target must be a
 * ContactsFragment; the fragment supplies the activity to launch from. A null listener makes the
 * tap do nothing, and contacts of other types are ignored.
 */
package org.garrorio.wowtalkbiz.contacts;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;

import unnamed.CallbackDispatcher5;

public final class ContactClickHandler implements View.OnClickListener {
    public final ContactsAdapter adapter;
    public final IContact contact;

    public ContactClickHandler(ContactsAdapter adapter, IContact contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ContactsAdapter.ContactClickListener listener = this.adapter.listener;
        if (listener != null) {
            // A listener of any other class throws ClassCastException here, and a target that is
            // not a ContactsFragment fails the same way.
            ContactsFragment target = (ContactsFragment) ((CallbackDispatcher5) listener).target;
            IContact c = this.contact;
            target.getClass();
            if (c instanceof Buddy) {
                Buddy buddy = (Buddy) c;
                AppPreferences.getInstance(target.getActivity()).getClass();
                String myUid = AppPreferences.getUid();
                // The request code is 1 only when the tapped buddy is the signed-in user; any
                // other buddy, or no stored uid, gives 1001. For example, tapping one's own entry
                // passes 1.
                int requestCode = (TextUtils.isEmpty(myUid) || !myUid.equals(buddy.userId)) ? 1001 : 1;
                ContactInfoActivity.launchContactInfo(target.getActivity(), buddy.userId, requestCode);
            } else if (c instanceof GroupChatRoom) {
                GroupChatRoom groupChat = (GroupChatRoom) c;
                FragmentActivity activity = target.getActivity();
                String str = groupChat.groupID;
                // Temporary groups are passed false and permanent ones true.
                boolean z = !groupChat.isTempGroup;
                ChattingActivity.Launcher companion = ChattingActivity.Companion;
                ChattingActivity.Launcher.startChatByType(activity, str, z);
            }
        }
    }
}
