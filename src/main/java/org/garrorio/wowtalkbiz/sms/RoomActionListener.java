/*
 * Turns the chat room adapter's events into actions on ChattingActivity: its view model for
 * resend, translation, reactions and reloads, its input box, adapter and wait dialog, and new
 * screens started through intents. The listener holds only the activity, so each handler reads the
 * activity's state at the moment it runs. A reaction passes from the board built in onItemAction
 * to addReaction, which finds or creates the reaction entry in the view model's map and launches
 * the update. Three events, list loaded, bottom-bar change and emoji click, are accepted and do
 * nothing.
 */
package org.garrorio.wowtalkbiz.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReaction;
import org.weldabex.api.EmojiReactionList;
import org.weldabex.ui.BottomButtonBoard;

import unnamed.ChatMessage3;
import unnamed.CoroutineLauncher;
import unnamed.NetworkUtils;
import unnamed.UpdateEmojiReactionAction;
import unnamed.ToastUtils;

public final class RoomActionListener implements MessageDetailAdapter.ActionListener {
    /**
     * The screen whose view model, adapter, input manager and dialog box every handler works on;
     * it is set once in the constructor.
     */
    private final ChattingActivity activity;

    public RoomActionListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageSelected(ChatMessage3 message) {
        // Flips the flag in place, so selecting a checked message unchecks it.
        message.checked = !message.checked;
    }

    @Override
    public void onMessageCopied(ChatMessage3 message) {
        onCopy(message);
    }

    @Override
    public void onMessageRetry(ChatMessage3 message, boolean isReEdit, long tdFileId) {
        // Re-edit copies the failed message's text into the input box so the user can change it
        // and send again; otherwise the view model resends the message unchanged.
        if (isReEdit) {
            activity.inputManager.getEditText().setText(message.getText());
        } else {
            activity.chatViewModel.resend(message);
        }
    }

    @Override
    public void onItemAction(int action, ChatMessage3 message) {
        // 1: the message menu's translation (MessageActionHandler).
        if (action == 1) {
            activity.chatViewModel.translateMsg(message);
        }
        // 4: the message menu's emoji reaction (ClickActionListener5): a board of the reactions, the one picked is added.
        if (action == 4) {
            // One button for each ReactionType value, labelled with its emoji.
            BottomButtonBoard board = new BottomButtonBoard(activity);
            for (EmojiReaction.ReactionType type : EmojiReaction.ReactionType.values()) {
                board.addButton(0, EmojiReaction.emojiForType(type.getType()), 0, v -> {
                    board.dismiss();
                    addReaction(message, type.getType());
                });
            }
            board.show();
        }
    }

    /** Adds the own reaction of this type through UpdateEmojiReactionAction; a message with none gets its list of reactions. */
    private void addReaction(ChatMessage3 message, String type) {
        ChattingViewModel model = activity.chatViewModel;
        // computeIfAbsent stores an empty list for a message with no entry yet, so the map and
        // this method share that same list.
        List<EmojiReactionList> reactions = model.reactionMap.computeIfAbsent(message.messageId, id -> new ArrayList<>());
        EmojiReactionList reaction = null;
        // Walks the whole list without stopping; if more than one entry matches, the last one is
        // kept.
        for (EmojiReactionList given : reactions) {
            reaction = type.equals(given.messageId) ? given : reaction;
        }
        if (reaction == null) {
            // With no match, a new entry is built from 0L, the type and an empty list, and the
            // update action receives it either way.
            reaction = new EmojiReactionList(0L, type, new ArrayList<>());
        }
        // Hands the message, the view model and the chosen entry to UpdateEmojiReactionAction,
        // launched in the scope obtained for the model.
        CoroutineLauncher.launch(NetworkUtils.getViewModelScope(model), null, new UpdateEmojiReactionAction(message, model, reaction, null), 3);
    }

    /**
     * The adapter hands a WPS cloud file message (wcf) here; it opens in the file preview, as the
     * chat log opens it. (The message menu's forward opens the forward screen itself.)
     */
    @Override
    public void onForward(ChatMessage3 message) {
        // The checks run in order and stop at the first failure: no network, then WPS cooperation
        // off, then no bound WPS account, each with its own toast.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, R.string.chat_wps_drive_no_network);
        } else if (!AppPreferences.isWpsCooperationActive()) {
            ToastUtils.showToast(activity, R.string.operation_no_permission);
        } else if (!AppPreferences.isWpsAuthBound()) {
            ToastUtils.showToast(activity, R.string.chat_wps_drive_not_bind);
        } else {
            Intent intent = new Intent(activity, FilePreviewActivity.class);
            intent.putExtra("operate_mode", 2);
            intent.putExtra("chat_message", message.toBundle());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onDelete(ChatMessage3 message) {
        // Removes the row first and then reloads, so the reloaded list no longer holds the
        // message.
        ChatDatabase.getInstance(activity).deleteMessage(message);
        activity.chatViewModel.startLoadingChat();
    }

    @Override
    public void onCopy(ChatMessage3 message) {
        // If no clipboard service is returned, nothing is copied and no error is shown; the clip
        // carries no label.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getText()));
        }
    }

    @Override
    public void onChatDeleted(long chatId) {
        // With its chat gone, the room screen closes itself.
        activity.finish();
    }

    /** A shared approval's Details (UploadClickListener 6) open its page, as the chat log does (MessageHistoryActivity.onChatOpened). */
    @Override
    public void onChatOpened(long chatId) {
        // Without the EAS flag only a toast appears; with it, chatId is sent as the detail id of
        // the approval page.
        if (AppPreferences.isEasFlag()) {
            activity.startActivity(new Intent(activity, EasWebActivity.class).putExtra("eas_type", "detail").putExtra("eas_detail_id", chatId));
        } else {
            ToastUtils.showToast(activity, R.string.eas_deactivated);
        }
    }

    /** The selection shows its bar, whose Forward hands the messages picked to the forward screen. */
    @Override
    public void onSelectionModeChanged(boolean selected) {
        // On deselection the activity leaves selection mode before the bar's visibility is read
        // from the adapter's multi-select mode.
        if (!selected) {
            activity.exitSelectionMode();
        }
        View bar = activity.findViewById(R.id.multi_select_bar);
        bar.setVisibility(activity.mAdapter.getMultiSelectMode() ? View.VISIBLE : View.GONE);
        // The click listener is set again on each change, replacing the earlier one; it turns
        // every pending message into a bundle before multi-select mode is left.
        bar.findViewById(R.id.multi_forward_btn).setOnClickListener(v -> {
            ArrayList<Bundle> picked = new ArrayList<>();
            for (ChatMessage3 message : activity.mAdapter.getPendingItems()) {
                picked.add(message.toBundle());
            }
            activity.mAdapter.exitMultiSelectMode();
            activity.startActivity(new Intent(activity, ForwardMessageActivity.class)
                    .putParcelableArrayListExtra("forward_inner_multi_select_msg", picked));
        });
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            // The wait dialog follows the loading flag: shown while true, dismissed when false.
            activity.msgBox.showWaitDialog();
        } else {
            activity.msgBox.dismissWaitDialog();
        }
    }

    @Override
    public void onListLoaded() {
    }

    @Override
    public void onBottomBarVisibilityChanged(boolean selected, boolean isDataEmpty) {
    }

    @Override
    public void onScrollToBottom() {
        activity.scrollToMessage(1, -1, true);
    }

    @Override
    public void onAttachmentOpened(ChatMessage3 message, Intent intent) {
        // A null intent is ignored, so nothing opens and no message appears.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void onEmojiClicked(int emojiType, long messageId) {
    }

    @Override
    public void onLinkClicked(String messageUrl) {
        // Any URL string is handed to the system's view action, which picks the app that opens it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(messageUrl)));
    }

    @Override
    public void onMessageToggled(boolean isGroup, boolean isVideo) {
        // Group chats start no call; in a one-to-one chat, isVideo is passed to startCall.
        if (!isGroup) {
            activity.startCall(isVideo);
        }
    }

    @Override
    public void onNotified() {
        // Any notification triggers a full reload of the chat.
        activity.chatViewModel.startLoadingChat();
    }

    /** The more button of an own message's reactions (MessageClickListener 0) lists who gave which reaction. */
    @Override
    public void onMessageClick(ChatMessage3 message) {
        Intent intent = new Intent(activity, ReactionUserListActivity.class);
        // The view model's chatTargetId goes along as the room id, so the list screen gets both
        // the message and its chat.
        intent.putExtra("message_id", message.messageId);
        intent.putExtra("chat_room_id", activity.chatViewModel.chatTargetId);
        activity.startActivity(intent);
    }

    @Override
    public void onMessageActionClick(ChatMessage3 message) {
        // The menu itself is built and shown by the adapter.
        activity.mAdapter.showMessageMenu(message);
    }
}
