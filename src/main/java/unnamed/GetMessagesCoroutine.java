package unnamed;

import android.util.Pair;

@qB(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMessages$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class GetMessagesCoroutine extends CV0 implements wU {
    public final String $chatId;
    public final int $pageSize;

    public GetMessagesCoroutine(String chatId, Hv continuation) {
        super(2, continuation);
        this.$chatId = chatId;
        // Always 20; the constructor takes no page size.
        this.$pageSize = 20;
    }

    @Override
    public final Hv s(Hv continuation, Object obj) {
        // A new instance for each start, carrying the same chat id.
        return new GetMessagesCoroutine(this.$chatId, continuation);
    }

    @Override
    public final Object r(Object obj, Object obj2) {
        Lw scope = (Lw) obj;
        return ((GetMessagesCoroutine) s((Hv) obj2, scope)).u(g41.a);
    }

    @Override
    public final Object u(Object obj) {
        Mw coroutineSingletons = Mw.COROUTINE_SUSPENDED;
        // Loads one page of 20 messages for this chat, passing -1L as the second argument.
        Pair page = MessageStore.from(obj).loadMessages(this.$pageSize, -1L, this.$chatId);
        // The Pair's two values are repacked into bs0 in the same order.
        return new bs0<>(page.first, page.second);
    }
}
