/*
 * Declares a named, numbered state that can merge a list of states into a CombinedState.
 */
package unnamed;

import java.util.List;

public interface Continuation3 {
    String getName();

    int getStateId();

    CombinedState combine(List<? extends Continuation3> states);


}
