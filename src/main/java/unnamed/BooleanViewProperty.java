/*
 * Gives its superclass a Boolean value of a View: reading and writing pass through ViewCompat.h,
 * and change detection treats null as false.
 */
package unnamed;

import android.view.View;

public final class BooleanViewProperty extends ViewCompat.b {

    public BooleanViewProperty(int id, Class type, int framework,
                           int compat) {
        super(id, type, framework, compat);
    }

    @Override
    public Object a(View view) {
        return ViewCompat.h.d(view);
    }

    @Override
    public void b(View view, Object value) {
        ViewCompat.h.j(view, (Boolean) value);
    }

    /**
     * Returns true only when the two values differ after null is read as false, so null and FALSE
     * count as equal while TRUE and null differ.
     */
    @Override
    public boolean e(Object value1, Object value2) {
        final Boolean bool1 = (Boolean) value1;
        final Boolean bool2 = (Boolean) value2;

        return !(
                (bool1 != null && bool1 == true) ==  (
                        bool2 != null && bool2 == true));
    }
}
