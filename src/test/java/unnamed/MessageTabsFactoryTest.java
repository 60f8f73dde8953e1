/*
 * Checks which search-result tabs MessageTabsFactory.buildTabs returns for each search source and
 * set of feature switches. The test points AppContext at the test application and rebuilds the
 * AppPreferences singleton. It then commits three feature flags into the default preferences so
 * that buildTabs reads these stored values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.weldabex.api.AppPreferences;

import java.lang.ref.SoftReference;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTabsFactoryTest {

    @Test
    public void searchTabsFollowTheSourceAndTheSwitchedOnFeatures() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.applicationRef = new SoftReference<>(app);
        AppPreferences.instance = null;
        AppPreferences.getInstance(app);
        // commit writes synchronously, so the flags are stored before buildTabs runs: moment on,
        // task off, consult on.
        AppPreferences.defaultPrefs.edit().putBoolean("on_off_moment", true)
                .putBoolean("on_off_use_task", false).putBoolean("use_consult_flag", true).commit();

        // From the message source with both booleans true, the tabs come in this fixed order, and
        // CONSULT is included while its flag is on.
        assertEquals(Arrays.asList(SearchResultType.ALL, SearchResultType.FAVORITE, SearchResultType.CONTACT,
                        SearchResultType.MESSAGE, SearchResultType.TIMELINE, SearchResultType.CONSULT),
                MessageTabsFactory.buildTabs(SearchSourceType.MESSAGE, true, true));
        // From the WOW source with the first boolean false, only TIMELINE remains.
        assertEquals(Arrays.asList(SearchResultType.TIMELINE),
                MessageTabsFactory.buildTabs(SearchSourceType.WOW, false, true));
        // The contact source yields CONTACT alone, even with both booleans true.
        assertEquals(Arrays.asList(SearchResultType.CONTACT),
                MessageTabsFactory.buildTabs(SearchSourceType.CONTACT, true, true));
        // A closed-task source yields no tabs at all.
        assertEquals(Arrays.asList(), MessageTabsFactory.buildTabs(SearchSourceType.CLOSED_TASK, true, true));
    }
}
