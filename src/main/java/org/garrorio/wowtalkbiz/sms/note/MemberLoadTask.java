/*
 * Refreshes the operators shown in a note's change log from a pool thread. For a one-to-one note
 * it first asks the server to refresh the target buddy. It then resolves every log operator's uid
 * in one batch lookup, swaps in each buddy that was found, and sends code 0 so the activity
 * rebinds its views.
 */
package org.garrorio.wowtalkbiz.sms.note;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.weldabex.api.Buddy;
import org.weldabex.api.NoteLog;
import org.weldabex.api.WebServerIF;

public final class MemberLoadTask implements Runnable {
    public final MemberLoadObserver observer;

    public MemberLoadTask(MemberLoadObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.activity.isGroup) {
            if (observer.activity.accountManager.isStructureLimitOn() && observer.activity.isGroupDirect) {
            }
        }
        else {
            Buddy buddy = observer.activity.apiClient.getBuddy(observer.activity.targetUid);
            WebServerIF.getInstance2(observer.activity).fetchBuddy(buddy.userId, true);
        }

        ArrayList<String> uids = new ArrayList<>();
        for (NoteLog log : observer.activity.note.logs) {
            uids.add(log.operator.userId);
        }

        // Wrapping the list in a HashSet drops repeated uids, so an operator with several log
        // entries is looked up only once.
        HashMap<String,Buddy> members = observer.activity.apiClient.getBuddiesByUids(new HashSet<>(uids), false);
        for (NoteLog log : observer.activity.note.logs) {
            // Each log's operator is swapped for the buddy looked up by its uid, when one is found.
            Buddy member = members.get(log.operator.userId);
            if (member != null) {
                log.operator = member;
            }
        }

        observer.activity.handler.sendEmptyMessage(0);
    }
}
