/*
 * Carries resume state for ChattingViewModel.autoTranslateMessages: when resumed through u, it
 * stores the incoming result and re-enters that function with itself as the continuation.
 */
package unnamed;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingViewModel", f = "ChattingViewModel.kt", l = 3115, m = "autoTranslateMessages")
public final class AutoTranslateMessagesContinuation extends Iv {
    public ChattingViewModel chatModel;
    public Iterator messageIterator;
    public final ChattingViewModel viewModel;
    public Object currentMessage;
    public int labelState;

    public AutoTranslateMessagesContinuation(ChattingViewModel chattingViewModel, Hv<? super AutoTranslateMessagesContinuation> hv) {
        super((Hv) hv);
        this.viewModel = chattingViewModel;
    }

    @Override
    public final Object u(Object obj) {
        this.currentMessage = obj;
        // Setting the sign bit leaves the lower bits of labelState unchanged while flagging that
        // autoTranslateMessages is being re-entered through this continuation rather than called
        // fresh.
        this.labelState |= Integer.MIN_VALUE;
        return ChattingViewModel.autoTranslateMessages(this.viewModel, null, this);
    }
}
