/*
 * Fills one list row per note log entry with the operator's name, the entry's time and whether it
 * created or edited the note. Rows come from the list given at construction, which the adapter
 * reads but never changes, and recycled row views are reused instead of inflated again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.weldabex.api.NoteLog;
import org.garrorio.wowtalkbiz.R;

/**
 * Position doubles as item id, so ids are not stable across list changes.
 */
public final class NoteLogListAdapter extends BaseAdapter {
    public final Context context;
    public final List<NoteLog> logs;

    public NoteLogListAdapter(Context context, List<NoteLog> logs) {
        this.context = context;
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never asked for a row then.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public NoteLog getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is refilled completely below, so no old row's text survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.listitem_log_album_note, parent, false);
        NoteLog log = getItem(position);
        ((TextView) view.findViewById(R.id.name_tv)).setText(!log.operator.isVisibleTo(context, false)
                ? context.getString(R.string.message_sender_invisible) : log.operator.getDisplayName());
        ((TextView) view.findViewById(R.id.time_tv)).setText(DateTimeUtils.formatChatTime(log.time));
        ((TextView) view.findViewById(R.id.log_tv)).setText(1 == log.action
                ? R.string.chat_room_note_log_create : R.string.chat_room_note_log_edit);
        return view;
    }
}
