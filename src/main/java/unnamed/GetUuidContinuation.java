/*
 * Continuation state for LoginModel's suspending getUuid. When resumed, it stores the result, sets
 * the sign bit of the label and calls getUuid again with itself, so that method can continue from
 * where it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
@DebugMetadata(c = "org.garrorio.wowtalkbiz.login.DAccountLoginModel", f = "DAccountLoginModel.kt", l = {23}, m = "getUUID")
public final class GetUuidContinuation extends ContinuationImpl {
    public int labelState;
    public final LoginModel loginService;
    public Object resultValue;

    public GetUuidContinuation(LoginModel loginModel, Continuation<? super GetUuidContinuation> continuation2) {
        super((Continuation) continuation2);
        this.loginService = loginModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.labelState |= Integer.MIN_VALUE;
        return this.loginService.getUuid(null, this);
    }
}
