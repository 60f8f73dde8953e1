/*
 * Handles a click on a message that points to a timeline moment. When the user may see the moment,
 * it opens the moment's detail screen. It first checks the moment feature setting, then looks the
 * moment up locally by the message's unique key. For a moment found locally, canViewWith with the
 * user's group ids and the adapter's tag check decide between starting TimelineDetailActivity and
 * an invisible alert. For a missing one, a background MessageLoadTask runs, and its numeric result
 * picks between opening the screen, a deleted alert and an invisible alert.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Moment;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;

public final class MessageDetailClickListener2 implements View.OnClickListener {
    public final MessageDetailAdapter adapter;
    public final long messageId;

    public MessageDetailClickListener2(MessageDetailAdapter messageDetailAdapter, long j) {
        this.adapter = messageDetailAdapter;
        this.messageId = j;
    }

    @Override
    public final void onClick(View view) {
        MessageDetailAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.settings.getClass();
        // With the feature off, a no-permission message is shown and nothing else happens.
        if (!AppPreferences.isMomentOn()) {
            adapter.loadingHelper.showMessage(R.string.operation_no_permission);
            return;
        }
        ChatDatabase chatDatabase = adapter.buddyManager;
        long j2 = this.messageId;
        // messageId is passed as the unique key for looking up the moment id.
        long momentIdByUniqueKey = chatDatabase.getMomentIdByUniqueKey(j2);
        Moment momentById = chatDatabase.getMomentById(momentIdByUniqueKey);
        Context context = adapter.context;
        Activity activity = adapter.activity;
        // Not stored locally, so a load task runs on a new single-thread executor; its result is
        // handled on the UI thread once it has finished, and the click thread does not wait for it.
        if (momentById == null) {
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            Intrinsics.checkNotNullParameter(activity, "activity");
            MessageDetailAdapter.MessageLoadTask messageLoadTask = new MessageDetailAdapter.MessageLoadTask();
            messageLoadTask.setChatId(j2);
            messageLoadTask.setActivity(activity);
            Future submit = newSingleThreadExecutor.submit(messageLoadTask);
            // This second job runs on the same single-thread executor, so it starts only after the
            // load task has finished. The get call on the UI thread therefore returns without
            // waiting.
            newSingleThreadExecutor.execute(() -> activity.runOnUiThread(() -> {
            try {
                Integer num = (Integer) submit.get();
                ForwardHelper.AlertTag noErr = ForwardHelper.AlertTag.NO_ERR;
                ForwardHelper.AlertTag state = noErr;
                // 0 leads to a fresh database read of the moment, 13 to the deleted alert and 3044
                // to the invisible alert. Any other code, or null, leaves state at NO_ERR, so no
                // alert appears.
                if (num != null && num.intValue() == 0) {
                    long j = chatDatabase.getMomentIdByUniqueKey(j2);
                    Moment moment = chatDatabase.getMomentById(j);
                    // Even after code 0 the moment can still be absent locally; that case is shown
                    // as invisible.
                    if (moment == null) {
                        state = ForwardHelper.AlertTag.IS_INVISIBLE;
                    } else if (!moment.canViewWith(context, chatDatabase.getGroupIdsOfMember(AppPreferences.getUid())) || !adapter.isMomentTagAllowed(moment)) {
                        state = ForwardHelper.AlertTag.IS_INVISIBLE;
                    } else {
                        int i = TimelineDetailActivity.NO_ID;
                        Intent intent = new Intent(activity, TimelineDetailActivity.class);
                        intent.putExtra("local_timeline_id", j);
                        intent.putExtra("review_id", -1L);
                        intent.putExtra("from_single_user", (String) null);
                        activity.startActivity(intent);
                    }
                } else if (num != null && num.intValue() == 13) {
                    state = ForwardHelper.AlertTag.IS_DELETED;
                } else if (num != null && num.intValue() == 3044) {
                    state = ForwardHelper.AlertTag.IS_INVISIBLE;
                }
                // NO_ERR also covers the path where the detail activity was started, so no alert
                // follows it.
                if (state != noErr) {
                    ForwardHelper.showMomentAlert(activity, state);
                }
            } catch (InterruptedException e) {
                // Interruption and load task failures are only logged; the user sees no alert.
                Logger2.error("MessageDetailAdapter", e);
            } catch (ExecutionException e2) {
                Logger2.error("MessageDetailAdapter", e2);
            }
            }));
            // shutdown lets the two queued jobs finish and then ends the thread; each click
            // creates its own executor.
            newSingleThreadExecutor.shutdown();
        } else if (momentById.canViewWith(context, chatDatabase.getGroupIdsOfMember(AppPreferences.getUid())) && adapter.isMomentTagAllowed(momentById)) {
            // The same extras as in the background path open the detail screen, here using the id
            // found locally.
            int i2 = TimelineDetailActivity.NO_ID;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent2 = new Intent(activity, TimelineDetailActivity.class);
            intent2.putExtra("local_timeline_id", momentIdByUniqueKey);
            intent2.putExtra("review_id", -1L);
            intent2.putExtra("from_single_user", (String) null);
            activity.startActivity(intent2);
        } else {
            ForwardHelper.showMomentAlert(context, ForwardHelper.AlertTag.IS_INVISIBLE);
        }
    }
}
