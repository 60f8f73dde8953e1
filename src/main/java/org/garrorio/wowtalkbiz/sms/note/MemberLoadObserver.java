/*
 * Bridges a content change to background work: each onChange call hands a new MemberLoadTask,
 * holding this observer and its activity, to the shared default executor.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.database.ContentObserver;

import unnamed.ThreadPools;

public final class MemberLoadObserver extends ContentObserver {
    public final NoteActivity activity;

    public MemberLoadObserver(NoteActivity activity) {
        super(null);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        ThreadPools.defaultExecutor.execute(new MemberLoadTask(this));
    }
}
