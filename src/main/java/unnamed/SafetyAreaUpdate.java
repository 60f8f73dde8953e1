/*
 * Function reference taking a number and a string. invoke narrows the number to an int and stores
 * the pair with AppPreferences.setIntStringPref under the "safety_area_5" key, then returns Unit.
 * The constructor passes the reflection metadata unchanged to FunctionReferenceImpl.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.Unit;

import org.weldabex.api.AppPreferences;

public final class SafetyAreaUpdate extends FunctionReferenceImpl implements Function2 {
	@Override
	public final Object invoke(Object number, Object text) {
		int intValue = ((Number) number).intValue();
		String value = (String) text;
		AppPreferences.setIntStringPref(intValue, value, "safety_area_5");
		return Unit.INSTANCE;
	}

	public SafetyAreaUpdate(int arity, Object receiver, Class owner, String name, String signature, int flags) {
		super(arity, receiver, owner, name, signature, flags);
	}
}
