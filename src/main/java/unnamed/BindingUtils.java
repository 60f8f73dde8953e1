/*
 * Obtains data binding objects for an inflated view or for an activity's content, looking up
 * layouts in one shared DataBinderMapperImpl.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.DataBinderMapperImpl;

public final class BindingUtils {
    public static final DataBinderMapperImpl binderMapper = new DataBinderMapperImpl();

    /**
     * An existing binding is returned as it is. Otherwise the view's String tag names the layout,
     * and a lookup that gives 0 means it is not a binding layout, which throws. A tag that is null
     * or not a String throws the untagged message.
     */
    public static <T extends ViewDataBinding> T bindView(View view) {
        T t = (T) DataBindingUtil.getBinding(view);
        if (t == null) {
            Object tag = view.getTag();
            if (tag instanceof String) {
                String str = (String) tag;
                DataBinderMapperImpl mergedDataBinderMapper = binderMapper;
                int d = mergedDataBinderMapper.getLayoutId(str);
                if (d != 0) {
                    return (T) mergedDataBinderMapper.getDataBinder(null, view, d);
                }
                throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
            }
            throw new IllegalArgumentException("View is not a binding layout");
        }
        return t;
    }

    /**
     * Sets the layout, then binds the children of the content frame: a single child is bound on
     * its own, while zero or several children are passed as an array, so zero children yields an
     * empty array.
     */
    public static <T extends ViewDataBinding> T bindContentView(Activity activity, int i) {
        activity.setContentView(i);
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int childCount = viewGroup.getChildCount() - 0;
        DataBinderMapperImpl mergedDataBinderMapper = binderMapper;
        if (childCount == 1) {
            return (T) mergedDataBinderMapper.getDataBinder(null, viewGroup.getChildAt(viewGroup.getChildCount() - 1), i);
        }
        View[] viewArr = new View[childCount];
        for (int i2 = 0; i2 < childCount; i2++) {
            viewArr[i2] = viewGroup.getChildAt(i2 + 0);
        }
        return (T) mergedDataBinderMapper.getDataBinder(null, viewArr, i);
    }
}
