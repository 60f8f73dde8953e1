/*
 * Binds album activity log entries to rows of listitem_log_album_note. convert fills each row with
 * the sender's name, the formatted time and a text chosen by the log's type. createBaseViewHolder
 * returns the ViewHolder subclass, which keeps the cast in convert valid. create supplies the
 * load-more module through ChannelRegistry.
 */
package org.garrorio.wowtalkbiz.sms.album;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.AlbumLog;
import unnamed.ChannelRegistry;
import unnamed.DateTimeUtils;
import unnamed.ItemFactory;

public class AlbumLogAdapter extends BaseQuickAdapter implements ItemFactory {

    public final Context context;

    public AlbumLogAdapter(Context context, List<AlbumLog> data) {
        super(R.layout.listitem_log_album_note, data);
        // Only the application context is kept, so the adapter holds no reference to the activity
        // that created it.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void convert(BaseViewHolder baseHolder, Object entry) {
        ViewHolder holder = (ViewHolder) baseHolder;
        AlbumLog item = (AlbumLog) entry;
        Buddy buddy = item.buddy;
        // A missing or deleted buddy shows the deleted-sender text. A buddy hidden from this
        // viewer shows the invisible-sender placeholder instead of a nickname.
        if (buddy != null && !buddy.hasDeleted) {
            boolean accountVisible = buddy.isVisibleTo(context, false);
            holder.nameText.setText(accountVisible ? buddy.nickname : context.getString(R.string.message_sender_invisible));
        } else {
            holder.nameText.setText(R.string.message_sender_deleted);
        }
        // The timestamp is a long in seconds, so the product is
        // computed in long. For example, 1,600,000,000 s becomes 1,600,000,000,000 ms, which would
        // overflow an int.
        holder.timeText.setText(DateTimeUtils.formatChatTime(item.timestamp * 1000));

        int str;
        // Types 2, 3 and 4 each get their own text, and every other type, including an unknown
        // one, shows the album-created text.
        switch (item.type) {
            case 2:
                str = R.string.album_log_add_photo;
                break;
            case 3:
                str = R.string.album_log_del_photo;
                break;
            case 4:
                str = R.string.album_log_delete;
                break;
            default:
                str = R.string.album_log_create;
                break;
        }
        holder.logText.setText(str);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter baseAdapter) {
        return ChannelRegistry.wrapAdapter(baseAdapter);
    }


    /**
     * The holder looks up the three text views once per row view, so convert does not search the
     * layout again each time it binds.
     */
    public static class ViewHolder extends BaseViewHolder {

        public final TextView nameText;
        public final TextView timeText;
        public final TextView logText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            logText = (TextView) itemView.findViewById(R.id.log_tv);
        }
    }
}
