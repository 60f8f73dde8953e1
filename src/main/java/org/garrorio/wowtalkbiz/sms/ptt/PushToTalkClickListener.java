/*
 * Handles a tap on one push-to-talk history row by choosing between starting, stopping, or
 * stopping one message and starting another, through the owning adapter. The adapter's
 * playingMessageId field is the shared state. It holds the file name of the message last started,
 * and this listener compares it with the row's file name to pick the branch. Each change is
 * reported to the adapter's PlaybackListener.
 */
package org.garrorio.wowtalkbiz.sms.ptt;

import android.view.View;

import org.weldabex.api.PTTMessage;
import org.garrorio.wowtalkbiz.R;

public final class PushToTalkClickListener implements View.OnClickListener {
    public final PushToTalkHistoryAdapter adapter;
    public final PushToTalkHistoryAdapter.ViewHolder holder;
    public final PTTMessage message;

    public PushToTalkClickListener(PushToTalkHistoryAdapter adapter, PushToTalkHistoryAdapter.ViewHolder holder, PTTMessage message) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // playingMessageId starts empty in the adapter. While it is empty, this row is started and
        // recorded.
        if (adapter.playingMessageId.isEmpty()) {
            holder.ivVoiceIcon.setImageResource(R.drawable.ptt_voice_stop);
            adapter.listener.onPlaybackStarted(message.messageId, message.fileName);
            // The file name is recorded, not the messageId, so later taps and
            // findPositionByMessageId both match on file names.
            adapter.playingMessageId = message.fileName;
        } else if (adapter.playingMessageId.equals(message.fileName)) {
            holder.ivVoiceIcon.setImageResource(R.drawable.ptt_voice_play);
            adapter.listener.onPlaybackStopped(message.messageId, adapter.playingMessageId);
        } else {
            // 已经在播放另一条，停止上一条并播放新的
            adapter.listener.onPlaybackStopped(message.messageId, adapter.playingMessageId);
            holder.ivVoiceIcon.setImageResource(R.drawable.ptt_voice_stop);
            adapter.listener.onPlaybackStarted(message.messageId, message.fileName);
            adapter.playingMessageId = message.fileName;
        }
    }
}
