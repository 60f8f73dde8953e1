/*
 * accept casts its argument to Configuration, which throws on any other type. It hands the value
 * to the FragmentManager's h method with false, but only when K returns true.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;

public final class ConfigurationConsumer implements ResultConsumer {
    public final FragmentManager fragmentManager;

    public ConfigurationConsumer(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object obj) {
        Configuration configuration = (Configuration) obj;
        FragmentManager fragmentManager = this.fragmentManager;
        if (fragmentManager.K()) {
            fragmentManager.h(false, configuration);
        }
    }
}
