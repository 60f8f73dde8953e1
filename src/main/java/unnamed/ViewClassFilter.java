/*
 * A test on a View: whether that view matches.
 */
package unnamed;

import android.view.View;

public interface ViewClassFilter {
    boolean matchesView(View view);
}
