/*
 * Forwards a tap on a note's full-view delete button to the hosting context, which the cast
 * requires to implement NoteAdapter.NoteActionListener, passing that button, the note and true for
 * the full-view flag.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.view.View;

import org.weldabex.api.Note;

public final class ExMenuClickListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final NoteAdapter.ViewHolder holder;
    public final Note note;

    public ExMenuClickListener(NoteAdapter adapter, NoteAdapter.ViewHolder holder, Note note) {
        this.adapter = adapter;
        this.holder = holder;
        this.note = note;
    }

    @Override
    public final void onClick(View v) {
        ((NoteAdapter.NoteActionListener)adapter.context).onMenuClick(holder.exDeleteBtn, note, true);
    }
}
