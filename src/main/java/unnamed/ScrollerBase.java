/*
 * Abstract scroller base with one nested subclass for API level 9 and up that holds an
 * OverScroller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.widget.OverScroller;

public abstract class ScrollerBase {

    @TargetApi(9)
    public static final class ScrollerApi9 extends ScrollerBase {
        public OverScroller scroller;
    }

}
