/*
 * Applies the wrapped transformation when one is set, then passes the result through TextProcessor
 * whenever its load state is 1; focus changes go only to the wrapped method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class PrivacyTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate ;
    public PrivacyTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }
    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // In a layout editor preview the source is returned unchanged, skipping both the delegate
        // and the processor.
        if(view.isInEditMode())return source;

        var proxy = delegate!=null ? delegate.getTransformation(source,view) : source;
        // A null result is returned as is; otherwise the whole range from 0 to its length is
        // processed.
        if(proxy != null && (TextProcessor.getInstance().getLoadState() == 1))
            return TextProcessor.getInstance().process(0,proxy.length(),proxy,Integer.MAX_VALUE,0);
        return proxy;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (null != delegate) {
            delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
