/*
 * Runs one of seven deferred actions chosen by taskType, with first, second and third holding that
 * action's arguments. Each case casts the slots to the types it needs, so a wrong combination
 * fails with ClassCastException only when run is called. Case 0 and the default forward a value
 * and a StreamTag to a handler, and cases 1 and 2 deliver a response, failure or session error to
 * a listener. Case 3 starts an emoji data load, case 4 opens a chat screen and case 5 submits a
 * command.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.emoji2.text.EmojiCompatInitializer;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class TaskRunnable6 implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunnable6(Object obj, Object obj2, Object obj3, int i) {
        this.taskType = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                HandlerHolder.EventDispatcher dispatcher = (HandlerHolder.EventDispatcher) this.first;
                // The getClass calls act as null checks on the dispatcher and its target before
                // the forward.
                dispatcher.getClass();
                int apiLevel = AppConstants.apiLevel;
                HandlerHolder handlerHolder = dispatcher.target;
                handlerHolder.getClass();
                StreamTag streamTag = (StreamTag) this.third;
                handlerHolder.handleFormatChange((androidx.media3.common.h) this.second, streamTag);
                return;
            case 1:
                CallExecutor.PendingCall pendingCall = ((PendingCallTask) this.first).this$0;
                // Cancellation is checked when the task runs. A call canceled after its response
                // arrived still gets onFailure with an IOException reading Canceled, and the
                // response in third is dropped.
                boolean canceled = pendingCall.call.isCanceled();
                ResponseCallback responseCallback = (ResponseCallback) this.second;
                if (canceled) {
                    responseCallback.onFailure(pendingCall, new IOException("Canceled"));
                    return;
                } else {
                    responseCallback.onResponse(pendingCall, (HttpResponse) this.third);
                    return;
                }
            case 2:
                SessionErrorListener.EventDispatcher errorDispatcher = (SessionErrorListener.EventDispatcher) this.first;
                // The index and request key come from the dispatcher, and the exception comes from
                // third.
                int index = errorDispatcher.index;
                RequestFactory.RequestKey requestKey = errorDispatcher.requestKey;
                ((SessionErrorListener) this.second).onSessionError(index, requestKey, (Exception) this.third);
                return;
            case 3:
                EmojiCompatInitializer.b loader = (EmojiCompatInitializer.b) this.first;
                androidx.emoji2.text.d.i callback = (androidx.emoji2.text.d.i) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                loader.getClass();
                try {
                    // Any Throwable in this block reaches the catch below, including the
                    // RuntimeException thrown when no config is found.
                    androidx.emoji2.text.d.c config = androidx.emoji2.text.a.a(loader.a);
                    if (config != null) {
                        androidx.emoji2.text.g.b metadataLoader = (androidx.emoji2.text.g.b) config.a;
                        // The executor is stored in f while holding the lock on d.
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor;
                        }
                        config.a.a(new androidx.emoji2.text.e(callback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // On failure the callback receives the Throwable and the executor is shut
                    // down; on the success path the executor is left running.
                    callback.a(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 4:
                PluginActivity.JsBridge jsBridge = (PluginActivity.JsBridge) this.first;
                Intrinsics.checkNotNullParameter(jsBridge, "this$0");
                URL url = (URL) this.third;
                Intrinsics.checkNotNullParameter(url, "$url");
                ChattingActivity.Launcher launcher = ChattingActivity.Companion;
                Context context = jsBridge.context;
                Intrinsics.checkNotNullParameter(context, "context");
                // Opens ChattingActivity with the user id from second and the URL's string form as
                // extras.
                Intent intent = new Intent(context, ChattingActivity.class);
                intent.putExtra("target_uid", (String) this.second);
                intent.putExtra("extra_photo_url", url.toString());
                context.startActivity(intent);
                return;
            case 5:
                // first and second are wrapped into one request, which goes to the handler
                // together with a TaskRunnable7 of type 3 built around the same handler and
                // request.
                CommandRequest request = new CommandRequest((MultiPurposeHolder) this.first, (MethodChannelWrapper.Result) this.second);
                CommandHandler commandHandler = (CommandHandler) this.third;
                commandHandler.getClass();
                commandHandler.submit(request, new TaskRunnable7(3, commandHandler, request));
                return;
            default:
                // Every taskType outside 0 to 5 lands here. It mirrors case 0 but notifies
                // messageCache.
                MessageCache.EventDispatcher cacheDispatcher = (MessageCache.EventDispatcher) this.first;
                cacheDispatcher.getClass();
                int apiLevel2 = AppConstants.apiLevel;
                MessageCache messageCache = cacheDispatcher.target;
                messageCache.getClass();
                StreamTag streamTag2 = (StreamTag) this.third;
                messageCache.notifyFormatChange((androidx.media3.common.h) this.second, streamTag2);
                return;
        }
    }
}
