/*
 * Defines a single test of whether a given Intent is accepted.
 */
package unnamed;

import android.content.Intent;

public interface IntentMatcher {
    boolean accepts(Intent intent);
}
