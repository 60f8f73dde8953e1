/*
 * Bundles an integer kind with three untyped arguments into one Runnable that, when run, casts the
 * arguments by kind and carries out one deferred task. Kind 0 builds, sorts and submits contact
 * messages; 1 opens a chat screen with forwarded text; 2 finishes an S3 download; 3 refreshes
 * group members. Any other kind chains a Callable's Task to a completion source. The caller must
 * pass the argument types that kind expects, or run throws ClassCastException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.weldabex.api.GroupChatRoom;
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SmsAdapter;

public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run; 0 to 3 are named cases and every other value runs the default
     * branch.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Kind is the last constructor argument even though it is the first field.
     */
    public DispatchRunnable4(Object primary, Object secondary, Object tertiary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final void run() {
        // Starts as success (1) and is cleared to 0 only in kind 3 when a server call fails; it
        // then becomes shouldNotify.
        int flag = 1;
        Object tertiaryValue = this.tertiary;
        Object secondaryValue = secondary;
        Object primaryValue = primary;
        // Each kind runs a different deferred task with its own argument types.
        switch (kind) {
            case 0: {
                List list = (List) primaryValue;
                Intrinsics.checkNotNullParameter(list, "$msgBundles");
                ContactViewModel viewModel = (ContactViewModel) secondaryValue;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                IContact contact = (IContact) tertiaryValue;
                Intrinsics.checkNotNullParameter(contact, "$target");
                ArrayList messages = new ArrayList<>(list.size());
                for (Bundle bundle : (List<Bundle>) list) {
                    ChatMessage3 message = new ChatMessage3(bundle);
                    // Every message is tagged with the target contact's type before sorting.
                    message.contactScope = contact.getType();
                    messages.add(message);
                }
                // Lists of zero or one message are already in order, so sorting is skipped.
                if (messages.size() > 1) {
                    ListSorting.sortInPlace(messages, new ContactViewModel.MessageComparator<>());
                }
                viewModel.submitMessages(contact, messages);
                return;
            }
            case 1: {
                PluginActivity.JsBridge bridge = (PluginActivity.JsBridge) primaryValue;
                Intrinsics.checkNotNullParameter(bridge, "this$0");
                ChattingActivity.Launcher companion = ChattingActivity.Companion;
                Context context = bridge.context;
                Intrinsics.checkNotNullParameter(context, "context");
                ForwardMessage message = new ForwardMessage();
                // Sent as a type "0" message whose content is the tertiary string; the secondary
                // string becomes the target_uid extra.
                message.msgType = "0";
                message.content = (String) tertiaryValue;
                Intent intent = new Intent(context, ChattingActivity.class);
                intent.putExtra("target_uid", (String) secondaryValue);
                intent.putExtra("forward_message", message);
                context.startActivity(intent);
                return;
            }
            case 2: {
                S3FileDownloader downloader = ((S3FileDownloadListener) primaryValue).downloader;
                // Dereferences downloader, so a null one throws NullPointerException before
                // anything is logged.
                downloader.getClass();
                TransferObserver observer = (TransferObserver) secondaryValue;
                Logger2.debug("S3FileDownloader", "end of download file, state(" + observer.getState() + "), transferred: " + observer.getBytesTransferred());
                CancelFlag cancelFlag = downloader.requestHolder;
                File file = (File) tertiaryValue;
                // Cancellation is checked first, so even a completed transfer is deleted and
                // reported as cancelled once the flag is set.
                if (cancelFlag != null && cancelFlag.cancelled) {
                    Logger2.debug("S3FileDownloader", "#onFileDonwload, cancelled, delete the file.");
                    file.delete();
                    org.weldabex.api.FileTransferListener listener = downloader.callback;
                    if (listener != null) {
                        listener.onData(downloader.callbackKey, "Cancelled by user".getBytes());
                    }
                } else if (TransferState.COMPLETED == observer.getState()) {
                    // Move the downloaded file to its target path when one is set.
                    if (downloader.localBasePath != null && !file.renameTo(new File(downloader.localBasePath))) {
                        // A failed rename only logs a warning; the listener is still told of
                        // success and the file stays at its download path.
                        Logger2.warn("S3FileDownloader", "#onFileDownload, rename failure, targetFile " + downloader.localBasePath);
                    }
                    org.weldabex.api.FileTransferListener listener = downloader.callback;
                    if (listener != null) {
                        // Success goes through onChunk with null data and the total byte count,
                        // while cancellation and failure go through onData with a text message as
                        // bytes.
                        listener.onChunk(downloader.callbackKey, null, observer.getBytesTotal());
                    }
                } else {
                    // Any state other than COMPLETED is treated as a failure, and the partial file
                    // is deleted.
                    Logger2.warn("S3FileDownloader", "download failure, statue is " + observer.getState());
                    file.delete();
                    org.weldabex.api.FileTransferListener listener = downloader.callback;
                    if (listener != null) {
                        listener.onData(downloader.callbackKey, ("download failure, statue is " + observer.getState()).getBytes());
                    }
                }
                return;
            }
            case 3: {
                SmsAdapter adapter = (SmsAdapter) primaryValue;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                String groupId = (String) tertiaryValue;
                Intrinsics.checkNotNullParameter(groupId, "$groupId");
                org.weldabex.api.WebServerIF webServer = org.weldabex.api.WebServerIF.getInstance2(adapter.context);
                GroupChatRoom room = (GroupChatRoom) secondaryValue;
                int shouldNotify = 0;
                // With no room known, the group info is fetched: pair.first is the result code and
                // pair.second the room.
                if (room == null) {
                    Pair pair = webServer.getGroupInfo(groupId);
                    Integer first = (Integer) pair.first;
                    if (first != null && first.intValue() == 0) {
                        Object second = pair.second;
                        if (second != null && ((GroupChatRoom) second).isTempGroup) {
                            // Members are synced only when the fetch returned code 0 and the room
                            // is a temporary group.
                            webServer.syncGroupMembers(groupId);
                        }
                    }
                    // Result codes 0 and 1000 both count as success.
                    Integer first1 = (Integer) pair.first;
                    // Example: code 1000 keeps flag at 1 and triggers notification, while code 5
                    // or a null code clears it to 0.
                    if (first1 == null || first1.intValue() != 0) {
                        Integer first2 = (Integer) pair.first;
                        if (first2 == null || 1000 != first2.intValue()) {
                            flag = 0;
                        }
                    }
                    shouldNotify = flag;
                } else if (!room.isTempGroup) {
                    // A known non-temporary room is not synced, and shouldNotify stays 0.
                    Logger2.warn("SmsAdapter", "should not download dept members!");
                } else {
                    // A sync result of 0 counts as success; any other value suppresses
                    // notification.
                    if (webServer.syncGroupMembers(groupId) != 0) {
                        flag = 0;
                    }
                    shouldNotify = flag;
                }
                // The group id is removed on every path, before notification, so the group can be
                // requested again.
                adapter.requestedGroupIds.remove(groupId);
                if (shouldNotify != 0) {
                    org.weldabex.api.ChatDatabase.notifyChange2("chatmessage", groupId);
                    org.weldabex.api.ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                }
                return;
            }
            default: {
                Callable callable = (Callable) primaryValue;
                Executor executor = (Executor) secondaryValue;
                TaskCompletionSource source = (TaskCompletionSource) tertiaryValue;
                try {
                    ((Task) callable.call()).continueWith(executor, new TaggedCallback(source, 27));
                } catch (Exception e) {
                    // Only exceptions thrown synchronously by call or by the cast land here;
                    // failures of the returned Task are left to the continuation.
                    source.setException(e);
                }
                return;
            }
        }
    }
}
