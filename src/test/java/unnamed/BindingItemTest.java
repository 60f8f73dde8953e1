/*
 * Checks that a BindingItem acts as an ItemGroup holding only itself, and that separate instances
 * get different stable ids.
 */
package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingItemTest {

    /**
     * The smallest concrete subclass: layout 0 and an empty bind are enough because the row is
     * never inflated or bound.
     */
    static final class Row extends BindingItem<ViewDataBinding> {
        @Override
        public int getLayoutRes() {
            return 0;
        }

        @Override
        public void bind(ViewDataBinding binding, int position) {
        }
    }

    @Test
    public void eachItemIsAGroupOfOneWithItsOwnStableId() {
        Row first = new Row();
        Row second = new Row();
        assertNotEquals(first.getStableId(), second.getStableId());
        ItemGroup group = first;
        assertSame(first, group.getItem(0));
        // As a group of one, index 1 is past the end and throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> group.getItem(1));
    }
}
