package unnamed

import org.weldabex.api.Note

@qB(c = "org.garrorio.wowtalkbiz.sms.note.NoteViewModel\$deleteNote\$1", f = "NoteViewModel.kt", l = [58], m = "invokeSuspend")
class NoteDeleteSuspendLambda(
    val viewModel: NoteViewModel,
    val deleteAll: Boolean,
    val noteId: String?,
    val note: Note,
    continuation: Hv<Any?>?
) : CV0(2, continuation), wU {

    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun r(o: Any?, o1: Any?): Any? {
        return (s(o1 as Hv<Any?>, o) as NoteDeleteSuspendLambda).u(g41.a)
    }

    override fun s(hv: Hv<Any?>, o: Any?): Hv<Any?> {
        return NoteDeleteSuspendLambda(viewModel, deleteAll, noteId, note, hv)
    }

    /**
     * label 0 starts the delete request and may suspend. label 1 resumes with its result. Any
     * other value is a misuse.
     */
    override fun u(o: Any?): Any? {
        val coroutineSuspended = Mw.COROUTINE_SUSPENDED
        val state = this.label
        val note = this.note
        val viewModel = this.viewModel
        var result = o
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            NF0.b(result)
        } else {
            NF0.b(result)
            val id = note.id
            this.label = 1
            // Sends the note's own id along with noteId and the deleteAll flag.
            result = hA.J(this, oG.b, NoteDeleteRequest(id, null, noteId, deleteAll))
            if (result === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        // The request yields an integer, which is posted together with the deleted note.
        val intValue = (result as Number).toInt()
        viewModel.deleteResult.postValue(bs0(intValue, note))
        return g41.a
    }
}
