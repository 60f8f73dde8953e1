/*
 * Forwards a tap on a note row's menu button to the hosting context, cast to
 * NoteAdapter.NoteActionListener, with that button, the note and false to mark the compact view.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.view.View;

import org.weldabex.api.Note;

//记事列表 菜单按钮
public final class MenuClickListener  implements View.OnClickListener {

    public final NoteAdapter adapter;
    public final NoteAdapter.ViewHolder holder;
    public final Note note;

    public MenuClickListener(NoteAdapter adapter, NoteAdapter.ViewHolder holder, Note note) {
        this.adapter = adapter;
        this.holder = holder;
        this.note = note;
    }

    @Override
    public final void onClick(View v) {
        ((NoteAdapter.NoteActionListener) adapter.context).onMenuClick(holder.menuBtn, note, false);
    }
}
