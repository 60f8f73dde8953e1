/*
 * Coroutine body that checks whether the reactions stored in the view model's reactionMap for
 * msgId match a new list, and returns a Boolean. It compares list sizes, membership of each stored
 * messageId in uids, and reactionTypes counts for entries with equal messageId. It returns its
 * result directly without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.weldabex.api.EmojiReactionList;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

public final class SameReactionsChecker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingViewModel chatModel;
    public final long msgId;
    public final ArrayList<EmojiReactionList> reactions;
    public final Set<String> uids;

    public SameReactionsChecker(ChattingViewModel chattingViewModel, long j, ArrayList<EmojiReactionList> arrayList, Set<String> set, Continuation continuation2) {
        super(2, continuation2);
        this.chatModel = chattingViewModel;
        this.msgId = j;
        this.reactions = arrayList;
        this.uids = set;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        ArrayList<EmojiReactionList> arrayList = this.reactions;
        return new SameReactionsChecker(this.chatModel, this.msgId, arrayList, this.uids, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SameReactionsChecker) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The result starts as true and is only ever set to false afterwards. The loops do not
        // stop early, so any single mismatch makes the final result false.
        Object objValueOf = true;
        ArrayList<EmojiReactionList> arrayList = (ArrayList<EmojiReactionList>) this.chatModel.reactionMap.get(this.msgId);
        ArrayList<EmojiReactionList> arrayList2 = this.reactions;
        // With nothing stored, the lists match only if the new list is also empty.
        if (arrayList == null) {
            objValueOf = Boolean.valueOf(arrayList2.isEmpty());
        } else if (arrayList.size() != arrayList2.size()) {
            objValueOf = Boolean.FALSE;
        } else {
            Iterator<EmojiReactionList> it = arrayList.iterator();
            while (it.hasNext()) {
                EmojiReactionList emojiReactionList = it.next();
                // Every stored entry's messageId must be in uids, or the result becomes false.
                if (!this.uids.contains(emojiReactionList.messageId)) {
                    objValueOf = Boolean.FALSE;
                } else {
                    Iterator<EmojiReactionList> it2 = arrayList2.iterator();
                    while (it2.hasNext()) {
                        EmojiReactionList emojiReactionList2 = it2.next();
                        // Only counts are compared, not the reaction types themselves. Stored A
                        // with 2 types against new A with 3 gives false, and against new A with 2
                        // gives true. A new entry whose messageId matches no stored entry is not
                        // inspected here.
                        if (Intrinsics.areEqual(emojiReactionList.messageId, emojiReactionList2.messageId) && emojiReactionList.reactionTypes.size() != emojiReactionList2.reactionTypes.size()) {
                            objValueOf = Boolean.FALSE;
                        }
                    }
                }
            }
        }
        return objValueOf;
    }
}
