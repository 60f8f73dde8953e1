/*
 * Function reference that takes a number and a string, reduces the number to an int and saves the
 * pair under "safety_area_4" through AppPreferences.setIntStringPref, then returns Unit; the bound
 * receiver is only cast and null-checked.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

import org.weldabex.api.AppPreferences;

public final class SafetyAreaAction extends FunctionReferenceImpl implements Function2 {

    public SafetyAreaAction(int arity, Object obj, Class owner, String scope, String name, int signature) {
        super(arity, obj, owner, scope, name, signature);
    }

    @Override
    public final Object invoke(Object num, Object str) {
        // Any Number is accepted and truncated by intValue, so 3.9 is saved as 3.
        int intValue = ((Number) num).intValue();
        String p2 = (String) str;
        AppPreferences appPreferences = (AppPreferences) receiver;
        appPreferences.getClass();
        AppPreferences.setIntStringPref(intValue, p2, "safety_area_4");
        return Unit.INSTANCE;
    }
}
