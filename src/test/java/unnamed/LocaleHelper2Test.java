/*
 * Sets an app language through the AppPreferences pair setNextAppLocale then applyNextAppLocale.
 * It checks that LocaleHelper2 puts that language both on a wrapped context and on the
 * application's own resources. It then checks that choosing automatic makes wrapping return the
 * very same context. The singleton is cleared first so preferences are rebuilt on the test
 * application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.weldabex.api.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleHelper2Test {

    @Test
    public void chosenLanguageIsPutOnTheContextAndAutoLeavesItAlone() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.instance = null;
        AppPreferences.getInstance(app);

        // The choice is staged by setNextAppLocale, and the test always follows it with
        // applyNextAppLocale before LocaleHelper2 reads it.
        AppPreferences.setNextAppLocale("ja", false);
        AppPreferences.applyNextAppLocale();
        Context wrapped = LocaleHelper2.wrapWithAppLocale(app);
        assertEquals("ja", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // Unlike wrapWithAppLocale, updateResourcesLocale changes the configuration of the passed
        // context's resources in place.
        LocaleHelper2.updateResourcesLocale(app);
        assertEquals("ja", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        AppPreferences.setNextAppLocale(null, true);
        AppPreferences.applyNextAppLocale();
        // assertSame, not just equal: with automatic chosen, no wrapper is created and the
        // argument itself comes back.
        assertSame(app, LocaleHelper2.wrapWithAppLocale(app));
    }
}
