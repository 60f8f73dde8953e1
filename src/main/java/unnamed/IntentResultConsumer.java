/*
 * After closing the wait dialog, fills a forward intent with what a background load produced.
 */
package unnamed;

import android.content.Intent;
import android.util.Pair;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;

public final class IntentResultConsumer implements Consumer<Object> {
    public final int kind;
    public final ForwardMessageActivity activity;
    public final Intent intent;

    public IntentResultConsumer(int kind, ForwardMessageActivity activity, Intent intent) {
        this.kind = kind;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void accept(Object result) {
        activity.mWarningDialog.dismissWait();
        // Kind 7 expects a Pair whose first element is the list of messages to forward. Every
        // other kind expects a single ForwardMessage, and a result of another type makes the cast
        // throw.
        if (kind == 7) {
            ArrayList<ForwardMessage> messages = (ArrayList<ForwardMessage>) ((Pair) result).first;
            // The intent is only filled here, not started.
            intent.putParcelableArrayListExtra("forward_outer_multi_message", messages);
        } else {
            intent.putExtra("forward_message", (ForwardMessage) result);
        }
    }
}
