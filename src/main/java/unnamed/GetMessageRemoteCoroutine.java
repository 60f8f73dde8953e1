/*
 * Runs as a suspend lambda that fetches one message's details in a single step with no suspension
 * point. invokeSuspend creates an empty ChatMessage3 and passes it, with the id, tag and flag, to
 * the web server's getMessageInfo. It returns a pair of the integer from that call and the same
 * message object, so anything the call wrote into it reaches the caller. invoke first uses create
 * to rebuild the lambda with the same three values on the given continuation, then runs that copy.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import org.weldabex.api.WebServerIF;

/**
 * Coroutine that retrieve message info from remote server.
 * Used by @see ChattingModel.getMessageRemote.
 */
@DebugMetadata(c="org.garrorio.wowtalkbiz.sms.ChattingModel$getMessageRemote$2",f="ChattingModel.kt",l={},m="invokeSuspend")
public final class GetMessageRemoteCoroutine extends SuspendLambda 
                                      implements Function2<Object, Object, Object>
{
	public final long messageId;
	public final String tag;
	public final boolean flag;
	
	public GetMessageRemoteCoroutine (final long messageId, 
			final Continuation continuation, 
			final String tag, final boolean flag) 
	{
		// Arity 2 matches Function2, whose two arguments are the scope and the continuation.
		super(2, continuation);
		this.messageId=messageId;
		this.tag=tag;
		this.flag=flag;
		return;
	}

	@Override
	public final Object invoke(final Object scopeObj, final Object continuation2Obj) 
	{
		final CoroutineScope scope = (CoroutineScope)scopeObj;
		final Continuation continuation2 = (Continuation)continuation2Obj;
		// create copies this coroutine onto the new continuation, so each invocation has its own state.
		return ((GetMessageRemoteCoroutine)create(scope, continuation2)).invokeSuspend
			(Unit.INSTANCE);
	}
	
	@Override
	public final Continuation create(final Object obj, final Continuation continuation2) 
	{
		return new GetMessageRemoteCoroutine(this.messageId,continuation2,this.tag,this.flag);
	}

	@Override
	public final Object invokeSuspend(final Object result) 
	{
		final CoroutineSingletons suspended=CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resumption result is rethrown here, before any server call is made.
		ResultKt.throwOnFailure(result);
		final ChatMessage3 cmiFromPeer=new ChatMessage3();
		return new Pair2<Integer,ChatMessage3>
			(WebServerIF.getInstance3().getMessageInfo(this.messageId, 
					this.tag, this.flag, cmiFromPeer), cmiFromPeer);
	}

}
