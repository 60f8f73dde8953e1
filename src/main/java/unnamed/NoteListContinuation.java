/*
 * A coroutine continuation for a suspending getNotes request: when resumed, it stores the result,
 * sets the sign bit of label and calls RequestRunner.request again, passing itself as the
 * continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.note.NoteListModel", f = "NoteListModel.kt", l = 14, m = "getNotes")
public final class NoteListContinuation extends ContinuationImpl {

    public final RequestRunner notesModel;
    public Object result;
    public int label;

    public NoteListContinuation(RequestRunner requestRunner, Continuation<? super NoteListContinuation> continuation) {
        super((Continuation) continuation);
        this.notesModel = requestRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is OR-ed in, so the lower bits of label keep the state they already had.
        this.label |= Integer.MIN_VALUE;
        return this.notesModel.request(0, 0L, this, null, false, false);
    }
}
