/*
 * Fetches a contact's detail and group memberships and stores both on ContactInfoActivity, then
 * queues bindBuddyInfo on the UI thread. Both lookups finish before binding is queued, so binding
 * sees both fields set.
 */
package org.garrorio.wowtalkbiz.ui;

public final class ContactInfoLoader implements Runnable {
    public final ContactInfoActivity activity;

    public ContactInfoLoader(ContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.buddyDetail = activity.buddyApi.getBuddyDetail(activity.buddyUid);
        activity.groupIds = activity.buddyApi.getGroupIdsOfMember(activity.buddyUid);
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                activity.bindBuddyInfo();
            }
        });
    }
}
