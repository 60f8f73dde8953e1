/*
 * Reports login state as an Integer: 1 when AppPreferences says the user is logged in, otherwise
 * 0.
 */
package unnamed;

import org.weldabex.api.AppPreferences;

import java.util.concurrent.Callable;

public final class WorkCallable implements Callable<Integer> {
    public final int kind;

    public WorkCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public Integer call() {
        return AppPreferences.isLoggedIn() ? 1 : 0;
    }
}
