/*
 * Kotlin one-argument callback for the chat screen that takes a pair of booleans, may configure a
 * non-cancelable dialog with the deleted-target tip, and may mark the activity's album as pending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;

public final class DeletedTargetTipsHandler extends Lambda implements Function1 {
    public final ChattingActivity activity;

    public DeletedTargetTipsHandler(ChattingActivity activity) {
        // super(1) gives the Kotlin Lambda base an arity of one.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        Pair2 pair = (Pair2) o;
        boolean first = (boolean) pair.first;
        boolean second = (boolean) pair.second;

        ChattingActivity chattingActivity = activity;
        // The dialog is configured when first is true, unless second is true and an album is
        // already pending; e.g. (true, true) with isAlbumPending false configures it, then the
        // block below sets the flag, so a later (true, true) skips it.
        if (first && (!second || !chattingActivity.isAlbumPending)) {
            AlertDialogBuilder builder = new AlertDialogBuilder(chattingActivity);
            builder.setMessage(R.string.chat_deleted_target_tips);
            ChattingClickListener listener = new ChattingClickListener(chattingActivity, 1);
            builder.onClickListener = listener;
            builder.setCancelable(false);
        }

        if (first && second) {
            chattingActivity.isAlbumPending = true;
        }

        return Unit.INSTANCE;
    }
}
