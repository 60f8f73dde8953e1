/*
 * One-argument function object that clears StartActivity's startedFromLogin flag and returns Unit;
 * the shared resetFlagFunction instance carries kind 3.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class DispatchLambda extends Lambda<Object> implements Function1<Object, Object> {
    public static final DispatchLambda resetFlagFunction = new DispatchLambda(1, 3);
    public final int kind;

    public DispatchLambda(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument is only cast, so a non-Boolean throws; its value is otherwise ignored.
        Boolean flag = (Boolean) object;
        StartActivity.startedFromLogin = false;
        return Unit.INSTANCE;
    }
}
