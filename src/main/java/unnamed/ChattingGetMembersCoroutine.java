package unnamed;

import org.weldabex.api.ChatDatabase;

@qB(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getMembers$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ChattingGetMembersCoroutine extends CV0 implements wU {
    public final ChattingModel owner;
    public final String groupId;
    public final boolean excludeSelf;
    public final boolean activeOnly;

    public ChattingGetMembersCoroutine(ChattingModel chattingModel, Hv hv, String str, boolean z, boolean z2) {
        super(2, hv);
        this.owner = chattingModel;
        this.groupId = str;
        this.excludeSelf = z;
        this.activeOnly = z2;
    }

    @Override
    public final Object r(Object obj, Object obj2) {
        return ((ChattingGetMembersCoroutine) s((Hv) obj2, (Lw) obj)).u(g41.a);
    }

    @Override
    public final Hv s(Hv hv, Object obj) {
        return new ChattingGetMembersCoroutine(this.owner, hv, this.groupId, this.excludeSelf, this.activeOnly);
    }

    @Override
    public final Object u(Object obj) {
        Mw coroutineSingletons = Mw.COROUTINE_SUSPENDED;
        NF0.b(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this.owner.appContext);
        String str = this.groupId;
        boolean z = this.excludeSelf;
        boolean z2 = this.activeOnly;
        return chatDatabase.getGroupMembers(str, z, z2);
    }
}
