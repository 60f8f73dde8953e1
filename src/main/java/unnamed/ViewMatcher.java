/*
 * Single-method predicate over Views, nesting an empty abstract Base with seven empty final
 * subclasses.
 */
package unnamed;

import android.view.View;

public interface ViewMatcher {
    boolean matches(View view);

    final class FirstOption extends Base {}
    final class SecondOption extends Base {}
    final class ThirdOption extends Base {}
    final class FourthOption extends Base {}
    final class FifthOption extends Base {}
    final class SixthOption extends Base {}
    final class SeventhOption extends Base {}

    abstract class Base {}
}
