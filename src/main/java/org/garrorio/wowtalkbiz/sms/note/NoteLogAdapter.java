/*
 * Binds note log entries into rows showing who acted, when, and whether the entry records a
 * creation or an edit. An operator not visible to the current user is shown with the
 * invisible-sender label. Action code 1 shows the create label, and any other code, such as 0 or
 * 2, shows the edit label.
 */
package org.garrorio.wowtalkbiz.sms.note;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.weldabex.api.NoteLog;
import org.garrorio.wowtalkbiz.R;

import unnamed.DateTimeUtils;

public class NoteLogAdapter extends BaseQuickAdapter<NoteLog, NoteLogAdapter.ViewHolder> {


    public final Context context;

    public NoteLogAdapter(Context context, List<NoteLog> list) {
        super(R.layout.listitem_log_album_note, list);
        // Only the application context is kept, so the adapter holds no reference to the activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void convert(ViewHolder viewHolder, NoteLog log) {
        viewHolder.nameTv.setText(!log.operator.isVisibleTo(this.context, false) ?
                this.context.getString(R.string.message_sender_invisible) :
                log.operator.getDisplayName());

        viewHolder.timeTv.setText(DateTimeUtils.formatChatTime(log.time));


        viewHolder.logTv.setText(1 == log.action ?
                R.string.chat_room_note_log_create: R.string.chat_room_note_log_edit);
    }


    public static class ViewHolder  extends BaseViewHolder {

        public final TextView nameTv;

        public final TextView logTv;

        public final TextView timeTv;

        public ViewHolder(View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.name_tv);
            this.timeTv = view.findViewById(R.id.time_tv);
            this.logTv = view.findViewById(R.id.log_tv);
        }
    }
}
