package unnamed;

import io.reactivex.Scheduler;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Executor;

/**
 * One class for three uses, chosen by the first field. Value 1 is a view binding, 0 describes a
 * parse position for toString, and 2 holds four maps. get() requires all four object fields to be
 * Providers.
 */
public final class BindingOrProvider implements ViewBinding, Provider {

    public final int first;

    public final Object kind;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public BindingOrProvider(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.first = i;
        this.kind = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    /**
     * Required children are looked up in order. The variable i holds the id being searched, so the
     * exception names the first one missing.
     */
    public static BindingOrProvider bind(View view) {
        int i = ViewIds.title_cancel_btn;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.title_right_1_btn;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ViewIds.title_tv;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    return new BindingOrProvider((LinearLayout) view, textView, textView2, textView3, 1);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.kind;
    }

    @Override
    public Object get() {
        Executor executor2 = (Executor) ((Provider) this.kind).get();
        RecordDao recordDao = (RecordDao) ((Provider) this.second).get();
        Scheduler taskScheduler = (Scheduler) ((Provider) this.third).get();
        Callbacks callbacks = (Callbacks) ((Provider) this.fourth).get();
        return new RuntimeConfig(executor2, recordDao, taskScheduler, callbacks);
    }

    @Override
    public String toString() {
        switch (this.first) {
            case 0: {
                // Example: kind 3 with fourth "Foo" gives "(3) Foo". Code 35 is used when only the
                // string is set, 37 when only the number is set, and 36 when both are set.
                String simpleName = (String) this.fourth;
                Integer num = (Integer) this.kind;
                if (num != null) {
                    simpleName = "(" + num + ") " + simpleName;
                }
                String str = (String) this.third;
                Integer num2 = (Integer) this.second;
                if (num2 != null || str != null) {
                    int i3 = num2 == null && str != null ? 35 : num2 != null && str == null ? 37 : 36;
                    simpleName = ErrorMessages.INSTANCE.getParseMessage(i3, num2, str, simpleName);
                }
                return simpleName;
            }
            default:
                return super.toString();
        }
    }

    public BindingOrProvider() {
        this.first = 2;
        this.kind = new SharedElementMap<>();
        this.second = new SparseArray<>();
        this.third = new LongKeyMap<>();
        this.fourth = new SharedElementMap<>();
    }

    /**
     * Argument order differs from field order: num goes to second and num2 goes to kind.
     */
    public BindingOrProvider(Integer num, String str, Integer num2, String str2) {
        this.first = 0;
        this.second = num;
        this.third = str;
        this.kind = num2;
        this.fourth = str2;
    }
}
