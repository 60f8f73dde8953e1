/*
 * Reports whether the reflective members behind a callable are accessible, returning false at the
 * first field, getter, setter, method, caller member or constructor whose isAccessible() is false.
 * Each branch picks the members to check for one callable type. A member that cannot be found
 * counts as accessible, and a callable of any other type throws UnsupportedOperationException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;

public final class CallableAccessibilityChecker {
    public static final boolean isCallableAccessible(KReflectable<?> callable) {
        Intrinsics.checkNotNullParameter(callable, "<this>");
        // Tested before ChainableResult because a PropertyAccessor is also cast to ChainableResult
        // here; with the order swapped, property accessors would take the shorter branch and skip
        // the setter check.
        if (callable instanceof PropertyAccessor) {
            ChainableResult chainable = (ChainableResult) callable;
            AccessibleObject field = ReflectionUtils.getAccessibleField(chainable);
            // A null lookup means there is no such member and passes; only a present but
            // inaccessible object returns false. The same pattern repeats in every check below.
            if (field != null ? !field.isAccessible() : false) {
                return false;
            }
            AccessibleObject method = ReflectionUtils.getAccessibleMethod(chainable.builder());
            if (method != null ? !method.isAccessible() : false) {
                return false;
            }
            AccessibleObject method2 = ReflectionUtils.getAccessibleMethod(((PropertyAccessor) callable).getSetter());
            if (method2 != null ? !method2.isAccessible() : false) {
                return false;
            }
        } else if (callable instanceof ChainableResult) {
            ChainableResult chainable2 = (ChainableResult) callable;
            AccessibleObject field2 = ReflectionUtils.getAccessibleField(chainable2);
            if (field2 != null ? !field2.isAccessible() : false) {
                return false;
            }
            AccessibleObject method3 = ReflectionUtils.getAccessibleMethod(chainable2.builder());
            if (method3 != null ? !method3.isAccessible() : false) {
                return false;
            }
        } else if (callable instanceof ChainableResult.MutableResultOwner) {
            // For owner types the field comes from the owned result or field, while the method is
            // looked up on the callable itself.
            AccessibleObject field3 = ReflectionUtils.getAccessibleField(((ChainableResult.MutableResultOwner) callable).toResult());
            if (field3 != null ? !field3.isAccessible() : false) {
                return false;
            }
            AccessibleObject method4 = ReflectionUtils.getAccessibleMethod((CallableBase) callable);
            if (method4 != null ? !method4.isAccessible() : false) {
                return false;
            }
        } else if (callable instanceof PropertyAccessor.Owner) {
            AccessibleObject field4 = ReflectionUtils.getAccessibleField(((PropertyAccessor.Owner) callable).getField());
            if (field4 != null ? !field4.isAccessible() : false) {
                return false;
            }
            AccessibleObject method5 = ReflectionUtils.getAccessibleMethod((CallableBase) callable);
            if (method5 != null ? !method5.isAccessible() : false) {
                return false;
            }
        } else if (callable instanceof CallableBase) {
            CallableBase callableBase = (CallableBase) callable;
            AccessibleObject method6 = ReflectionUtils.getAccessibleMethod(callableBase);
            if (method6 != null ? !method6.isAccessible() : false) {
                return false;
            }
            // Beyond its own method, a plain callable also checks the member of its caller, but
            // only when that member is an AccessibleObject.
            CallableInfo info = CallableInfoFactory.getCallableInfo(callable);
            ReflectCallable caller;
            Member member;
            if (info != null && (caller = info.getCaller()) != null) {
                member = caller.getMember();
            } else {
                member = null;
            }
            AccessibleObject el;
            if (member instanceof AccessibleObject) {
                el = (AccessibleObject) member;
            } else {
                el = null;
            }
            if (el != null ? !el.isAccessible() : false) {
                return false;
            }
            CallableInfo constructorInfo = CallableInfoFactory.getCallableInfo(callableBase);
            ReflectCallable constructorCaller;
            Member constructorMember;
            if (constructorInfo != null && (constructorCaller = constructorInfo.getConstructorCaller()) != null) {
                constructorMember = constructorCaller.getMember();
            } else {
                constructorMember = null;
            }
            AccessibleObject constructor = null;
            // Only a Constructor member of the constructor caller is checked; any other member
            // kind is ignored.
            if (constructorMember instanceof Constructor) {
                constructor = (Constructor<?>) constructorMember;
            }
            if (constructor != null ? !constructor.isAccessible() : false) {
                return false;
            }
        } else {
            // Any other callable type is rejected rather than reported as accessible.
            throw new UnsupportedOperationException("Unknown callable: " + callable + " (" + callable.getClass() + ')');
        }
        return true;
    }
}
