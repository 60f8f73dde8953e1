/*
 * Builds five Kotlin function-reference setters. Each is bound to one AppPreferences instance and
 * to one of setSafetyArea1 through setSafetyArea5. The test invokes each one as a Function2 with
 * its own code and name, then reads each pair back from the matching "safety_area_N" preference.
 * AppContext and the AppPreferences singleton are reset first so that storing and reading both use
 * the test application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.weldabex.api.AppPreferences;

import java.lang.ref.SoftReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafetyAreaSettersTest {

    @Test
    public void eachSetterStoresItsLevelsCodeAndName() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.applicationRef = new SoftReference<>(app);
        // Clearing the singleton makes getInstance build a new one on this application, so no
        // values are left from earlier tests.
        AppPreferences.instance = null;
        AppPreferences pref = AppPreferences.getInstance(app);
        // The list SafetyAreaLoader hands the five area levels to, in level order.
        FunctionReferenceImpl[] setters = {
                new SafetyArea1Setter(2, pref, AppPreferences.class, "setSafetyArea1", "setSafetyArea1(ILjava/lang/String;)V", 0),
                new SafetyArea2Setter(2, pref, AppPreferences.class, "setSafetyArea2", "setSafetyArea2(ILjava/lang/String;)V", 0),
                new SafetyArea3Setter(2, pref, AppPreferences.class, "setSafetyArea3", "setSafetyArea3(ILjava/lang/String;)V", 0),
                new SafetyAreaAction(2, pref, AppPreferences.class, "setSafetyArea4", "setSafetyArea4(ILjava/lang/String;)V", 0),
                new SafetyAreaUpdate(2, pref, AppPreferences.class, "setSafetyArea5", "setSafetyArea5(ILjava/lang/String;)V", 0)};
        // Every reference has arity 2, pref as its bound receiver, and the JVM signature
        // (ILjava/lang/String;)V, meaning int and String in and void out. invoke therefore takes a
        // boxed Integer and a String. Setter i gets 100 + i and "area" + i, so index 0 gets 100
        // and "area0".
        for (int i = 0; i < setters.length; i++) {
            ((Function2) setters[i]).invoke(100 + i, "area" + i);
        }
        for (int i = 0; i < setters.length; i++) {
            // Keys are 1-based, so the setter at index 0 must have written safety_area_1. The
            // static getIntAndStringPref reads through the singleton.
            assertEquals(new Pair<>(100 + i, "area" + i), AppPreferences.getIntAndStringPref("safety_area_" + (i + 1)));
        }
    }
}
