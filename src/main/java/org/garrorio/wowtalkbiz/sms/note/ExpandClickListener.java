/*
 * Toggles a note row's expandable section when its arrow is tapped and keeps the adapter's record
 * of the expanded row in step. In full view it first rebinds the log list. If a different holder
 * was recorded, both are toggled and animated; otherwise only this holder is. The adapter then
 * records this note and holder, or clears both.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.view.View;

import org.weldabex.api.Note;

import unnamed.NoteLogListAdapter;

public final class ExpandClickListener implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final NoteAdapter.ViewHolder holder;
    public final Note note;
    public final int position;

    public ExpandClickListener(NoteAdapter adapter, NoteAdapter.ViewHolder holder, Note note, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.note = note;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.viewByGrid)
            holder.exLogLv.setListAdapter(new NoteLogListAdapter(adapter.context, note.logs));

        if (adapter.expandedHolder != null && holder != adapter.expandedHolder) {
            // Another holder was the last toggled one, toggle both
            if (holder.expandableLayout.isExpanded())
                holder.expandableLayout.setExpanded(false, true);
            else
                holder.expandableLayout.setExpanded(true, true);
            if (adapter.expandedHolder.expandableLayout.isExpanded()) {
                adapter.expandedHolder.expandableLayout.setExpanded(false, true);
            } else {
                adapter.expandedHolder.expandableLayout.setExpanded(true, true);
            }
            // prevPosition stays -1 if no note in l_2 has expandedNoteId. That is harmless here,
            // because with animate false animateExpand never passes the position on.
            int prevPosition = -1;
            for (int i = 0; i < adapter.l_2.size(); i++) {
                if (adapter.l_2.get(i).id == adapter.expandedNoteId) {
                    prevPosition = i;
                    break;
                }
            }
            adapter.animateExpand(adapter.expandedHolder, prevPosition, false);
            adapter.animateExpand(holder, position, true);
        } else {    // is same NoteView or expanded is null
            if (holder.expandableLayout.isExpanded())
                holder.expandableLayout.setExpanded(false, true);
            else
                holder.expandableLayout.setExpanded(true, true);
            adapter.animateExpand(holder, position, true);
        }
        // Both fields are set together; convert later uses expandedNoteId to reopen this row when
        // it is rebound.
        if (holder.expandableLayout.isExpanded()) {
            adapter.expandedNoteId = note.id;
            adapter.expandedHolder = holder;
        } else {
            adapter.expandedNoteId = -1;
            adapter.expandedHolder = null;
        }
    }
}
