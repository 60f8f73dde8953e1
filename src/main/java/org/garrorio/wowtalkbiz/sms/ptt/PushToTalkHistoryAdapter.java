/*
 * Binds push-to-talk messages into list rows and owns the playback state that the row click
 * listeners share. Each bind resets the row's icon to play, fills in the sender name, description
 * and formatted duration, and attaches a fresh PushToTalkClickListener that holds this adapter,
 * the holder and the message. Those listeners read and write playingMessageId and forward start
 * and stop events to the PlaybackListener given at construction. findPositionByMessageId maps a
 * stored file name back to a list position.
 */
package org.garrorio.wowtalkbiz.sms.ptt;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Objects;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.PTTMessage;
import org.garrorio.wowtalkbiz.R;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import unnamed.ChannelRegistry;
import unnamed.DateTimeUtils;
import com.bumptech.glide.RequestManager;
import unnamed.ItemFactory;

public class PushToTalkHistoryAdapter extends BaseQuickAdapter implements ItemFactory {

    public final Context context;
    public final ChatDatabase apiClient;
    /**
     * Holds the file name of the message last started from a row click, and is empty until the
     * first start. It is compared with PTTMessage.fileName, not with messageId.
     */
    public String playingMessageId = "";
    public final PlaybackListener listener;

    /**
     * Implemented by whoever builds the adapter. It receives the message id and the audio file
     * name for each start or stop chosen by PushToTalkClickListener.
     */
    public interface PlaybackListener {
        void onPlaybackStarted(String messageId, String filename);
        void onPlaybackStopped(String messageId, String filename);
    }

    public PushToTalkHistoryAdapter(Context context, RequestManager imageRequestManager, ArrayList<PTTMessage> dataList, PlaybackListener listener) {
        // Every row is inflated from listitem_ptt_history, and dataList becomes the backing data
        // that getData() returns.
        super(R.layout.listitem_ptt_history, dataList);
        this.context = context;
        apiClient = ChatDatabase.getInstance(context);
        AppPreferences.getInstance(context);
        this.listener = listener;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // Both casts require the holder to be a ViewHolder and the item to be a PTTMessage;
        // anything else throws ClassCastException.
        ViewHolder viewHolder = (ViewHolder) holder;
        PTTMessage pttMessage = (PTTMessage) item;
        viewHolder.getLayoutPosition();
        // The sender name is only written when codec is non-null. Otherwise tvName is cleared so
        // it does not show a name bound to this view before.
        if (pttMessage.codec != null) {
            String senderName;
            Buddy b = apiClient.getBuddy(pttMessage.checksum);
            senderName = b.getName();
            // A sender who is not visible to this context is shown with a placeholder string
            // instead of the name.
            if (!b.isVisibleTo(context, false)) {
                senderName = context.getString(R.string.message_sender_invisible);
            }
            viewHolder.tvName.setText(senderName);
        } else {
            viewHolder.tvName.setText("");
        }

        viewHolder.tvDescription.setText("TODO: audio to Text");
        // The duration in milliseconds is formatted with the MIN_DASH format of DateTimeUtils.
        viewHolder.tvTime.setText(DateTimeUtils.formatTimestamp(pttMessage.durationMs, DateTimeUtils.TimeFormat.MIN_DASH));

        // Rows are recycled, so the icon is reset to play on every bind. Without this, a row could
        // keep the stop icon set for an earlier message.
        viewHolder.ivVoiceIcon.setImageResource(R.drawable.ptt_voice_play);
        // A new listener on each bind ties the click to the message now in this row, not to one
        // bound earlier.
        PushToTalkClickListener clickListener = new PushToTalkClickListener(this, viewHolder, pttMessage);
        viewHolder.layout.setOnClickListener(clickListener);
    }

    @Override
    public final BaseLoadMoreModule create(BaseQuickAdapter adapter) {
        // Creation of the load-more module for this adapter is delegated to
        // ChannelRegistry.wrapAdapter.
        return ChannelRegistry.wrapAdapter(adapter);
    }

    /**
     * Views are looked up once when the holder is built, so convert can reach them through fields.
     */
    public class ViewHolder extends BaseViewHolder {
        public final TextView tvName;
        public final TextView tvDescription;
        public final TextView tvTime;
        public final ImageView ivVoiceIcon;
        public final View layout;

        public ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.ptt_tv_name);
            tvDescription = v.findViewById(R.id.tv_description);
            tvTime = v.findViewById(R.id.tv_time_date);
            ivVoiceIcon = v.findViewById(R.id.voice_icon);
            layout = v.findViewById(R.id.layout);
        }
    }

    // Returns the position of the message whose file name matches, or -1 if none does.
    public final int findPositionByMessageId(String messageId) {
        // Linear scan over the current data. When several messages share a file name, the first
        // one wins.
        for (int i = 0; i < getData().size(); i++) {
            if (Objects.equals(((PTTMessage) getData().get(i)).fileName, messageId)) {
                return i;
            }
        }
        return -1;
    }
}
