/*
 * Sends a forwarded message to a chat. forward builds an intent for ChattingActivity that carries
 * the target and the message, then chooses a path by message type. Photo and file messages that
 * are not transfers go to ForwardActivityHandler, which is given the intent and the result holder
 * and is then called with a media path. Every other case starts the chat screen, sets a result on
 * the calling activity and finishes it. forwardWithCheck is the entry point: for favorites, it
 * first runs work on a background executor and delivers the outcome to result and error consumers
 * on the main thread.
 */
package unnamed;

import kotlin.jvm.internal.Ref;

import io.reactivex.android.schedulers.AndroidSchedulers;


import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class MessageForwarder {
    public static final void forward(Activity activity, int targetType, int targetExtScope, String targetId, ForwardMessage forwardMessage) {
        // A null or empty target only logs a warning; no screen is opened and the calling activity
        // is not finished.
        if (targetId == null || targetId.length() == 0) {
            Logger2.warn("ForwardMsgProcessor", "#forward, but targetId is " + targetId);
            return;
        }
        StringBuilder sb = new StringBuilder("#doForward(init), isTransfer(");
        sb.append(forwardMessage.isTransfer);
        sb.append("), path ");
        sb.append(forwardMessage.mediaPath);
        sb.append(", uri ");
        sb.append(forwardMessage.mediaUri);
        Logger2.info("ForwardMsgProcessor", sb.toString());
        Intent intent = new Intent(activity, ChattingActivity.class);
        intent.putExtra("target_uid", targetId);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_ext_scope", targetExtScope);
        // The nav_go_back flag is copied from the calling activity's intent, and defaults to true
        // when it is absent.
        intent.putExtra("nav_go_back", activity.getIntent().getBooleanExtra("nav_go_back", true));
        intent.putExtra("forward_message", forwardMessage);
        // CLEAR_TOP with SINGLE_TOP clears the activities above an existing ChattingActivity in
        // the task and delivers the intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Holds the result code set on the calling activity; -1 is Activity.RESULT_OK. Within this
        // method only the x branch for target type 2 changes it, to 1112. It is a reference so
        // that ForwardActivityHandler shares the same holder.
        Ref.IntRef searchCounter = new Ref.IntRef();
        searchCounter.element = -1;
        String msgType = forwardMessage.msgType;
        if (msgType != null) {
            // A one-character string's hash is its character code, so 99, 117 and 120 are c, u and
            // x. The equals checks confirm the match, and a mismatch breaks out to the default
            // path at the end.
            switch (msgType.hashCode()) {
                case 99:
                    if (!msgType.equals("c")) {
                        break;
                    } else {
                        // For a non-transfer photo, the handler receives a MediaPath: it is built
                        // from mediaPath when that is set, or resolved from mediaUri into the
                        // CHATMESSAGE cache otherwise. This method then returns without starting
                        // the chat screen or finishing.
                        if (!forwardMessage.isTransfer) {
                            ForwardActivityHandler photoHandler = new ForwardActivityHandler(forwardMessage, activity, intent, searchCounter);
                            String path = forwardMessage.mediaPath;
                            if (path == null || path.length() == 0) {
                                MediaInputHelper.resolveMedia(activity, forwardMessage.mediaUri, FileUtils.CacheType.CHATMESSAGE, photoHandler);
                                return;
                            } else {
                                photoHandler.onMediaSelected(new MediaPath(forwardMessage.mediaPath, false));
                                return;
                            }
                        } else {
                            // Transfers skip media handling: the chat screen opens at once, the
                            // caller reports -1 and finishes.
                            Logger2.info("ForwardMsgProcessor", "#doForward(transfer-photo), content: " + forwardMessage.content);
                            activity.startActivity(intent);
                            activity.setResult(searchCounter.element);
                            activity.finish();
                            return;
                        }
                    }
                case 117:
                    if (!msgType.equals("u")) {
                        break;
                    } else {
                        // Files take the same route as photos, and also log whether the URI or the
                        // path is used.
                        if (!forwardMessage.isTransfer) {
                            ForwardActivityHandler forwardActivityHandler = new ForwardActivityHandler(forwardMessage, activity, intent, searchCounter);
                            String path = forwardMessage.mediaPath;
                            if (path == null || path.length() == 0) {
                                Logger2.info("ForwardMsgProcessor", "#doForward(file), mediaPath is null, to parse " + forwardMessage.mediaUri);
                                MediaInputHelper.resolveMedia(activity, forwardMessage.mediaUri, FileUtils.CacheType.CHATMESSAGE, forwardActivityHandler);
                                return;
                            }
                            Logger2.info("ForwardMsgProcessor", "#doForward(file), media path: " + forwardMessage.mediaPath);
                            forwardActivityHandler.onMediaSelected(new MediaPath(forwardMessage.mediaPath, false));
                            return;
                        } else {
                            Logger2.info("ForwardMsgProcessor", "#doForward(transfer-file), content: " + forwardMessage.content);
                            activity.startActivity(intent);
                            activity.setResult(searchCounter.element);
                            activity.finish();
                            return;
                        }
                    }
                case 120:
                    if (!msgType.equals("x")) {
                        break;
                    } else {
                        // Type x returns data through the calling activity's own intent. That
                        // intent carries the chat intent and the JSON content, plus groupId for
                        // target type 2, or buddyId and buddyType for type 1; other target types
                        // add neither.
                        Intent intent2 = activity.getIntent();
                        intent2.putExtra("intent", intent);
                        intent2.putExtra("json_string", forwardMessage.content);
                        if (targetType != 1) {
                            if (targetType == 2) {
                                intent2.putExtra("groupId", targetId);
                                searchCounter.element = 1112;
                            }
                        } else {
                            AppPreferences.getInstance(activity).getClass();
                            String myUid = AppPreferences.getUid();
                            intent2.putExtra("buddyId", targetId);
                            // buddyType is 1 when the target equals the signed-in user's own uid,
                            // and 1001 otherwise, which includes the case where the stored uid is
                            // empty.
                            intent2.putExtra("buddyType", (TextUtils.isEmpty(myUid) || !Intrinsics.areEqual(myUid, targetId)) ? 1001 : 1);
                        }
                        activity.startActivity(intent);
                        activity.setResult(searchCounter.element, intent2);
                        activity.finish();
                        return;
                    }
            }
        }
        // Reached for null or unknown message types and for hash matches whose equals check fails:
        // the chat screen opens, the caller reports -1 and finishes.
        activity.startActivity(intent);
        activity.setResult(searchCounter.element);
        activity.finish();
    }

    @SuppressLint({"CheckResult"})
    public static final void forwardWithCheck(int targetType, int targetExtScope, AlertDialogBuilder.VerifyCallback<ChatMessage3> verifyCallback, Activity activity, String targetId, ForwardMessage forwardMessage) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(forwardMessage, "forwardMessage");
        Intrinsics.checkNotNullParameter(verifyCallback, "callback");
        // A positive favoriteId calls onStart, then runs CallbackDispatcher4 on
        // ThreadPools.highExecutor; its result or error reaches the consumers on the Android main
        // thread.
        if (forwardMessage.favoriteId > 0) {
            verifyCallback.onStart();
            Observables.subscribeOn(ThreadPools.highExecutor, new CreateObservable(new CallbackDispatcher4(forwardMessage, 20))).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver(new ForwardResultConsumer(targetType, targetExtScope, verifyCallback, activity, targetId, forwardMessage), new ForwardErrorConsumer(verifyCallback, forwardMessage)));
            return;
        }
        // Without a favorite, onVerified receives 0, null and the favoriteId; a true answer stops
        // the forward here, and false forwards at once.
        if (!verifyCallback.onVerified(0, null, forwardMessage.favoriteId)) {
            forward(activity, targetType, targetExtScope, targetId, forwardMessage);
        }
    }
}
