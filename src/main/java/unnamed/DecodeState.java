/*
 * Holder whose kind gives meaning to its two untyped fields. Kind 0 wraps a bound layout and its
 * character-count text view. Kind 1 holds an array of stack-trace transformers plus a fallback,
 * and kind 3 holds a four-element int array and a StringBuilder. Accessors cast content and helper
 * without checking, so only the operations matching the built kind apply.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.garrorio.wowtalkbiz.R;

public final class DecodeState implements ViewFactory, StackTraceTransformer {
    public final Object content;
    public final Object helper;
    public final int kind;

    public DecodeState(int kind, View helper, ViewGroup content) {
        this.kind = kind;
        this.content = content;
        this.helper = helper;
    }

    /**
     * Both child views must exist under view; the image view is only checked for presence and is
     * not kept.
     */
    public static DecodeState bind(View view) {
        int i = R.id.char_nums_tv;
        TextView textView = (TextView) SearchInCloudState.findChildViewById(R.id.char_nums_tv, view);
        if (textView != null) {
            i = R.id.decoration_help;
            if (((ImageView) SearchInCloudState.findChildViewById(R.id.decoration_help, view)) != null) {
                DecodeState decodeState = new DecodeState(0, textView, (LinearLayout) view);
                return decodeState;
            }
        }
        // Reached when either lookup fails; i then holds the missing id, so the message names the
        // absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final StackTraceElement[] transformStackTrace(StackTraceElement[] stack) {
        int MAX_STACK_LENGTH = 1024;
        StackTraceElement[] t = stack;
        // Stacks of up to 1024 frames are returned unchanged. Longer ones go through the
        // transformers in array order until the result has 1024 or fewer frames. The fallback runs
        // only if the result is still too long.
        if (t.length <= MAX_STACK_LENGTH) {
            return t;
        }
        StackTraceTransformer[] transformers = (StackTraceTransformer[]) this.content;
        int length = transformers.length;

        int i;
        StackTraceTransformer transformer;
        for (i = 0; i < length; ++i) {
            transformer = transformers[i];
            if (t.length <= MAX_STACK_LENGTH) {
                break;
            }

            t = transformer.transformStackTrace(stack);
        }

        if (t.length > MAX_STACK_LENGTH) {
            t = ((FallbackStackTraceTransformer) this.helper).transformStackTrace(t);
        }
        return t;
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 0:
                return (LinearLayout) this.content;
            default:
                return (ConstraintLayout) this.content;
        }
    }

    public DecodeState(StackTraceTransformer[] sttArr) {
        this.kind = 1;
        this.content = sttArr;
        this.helper = new FallbackStackTraceTransformer();
    }

    public DecodeState() {
        this.kind = 3;
        this.content = new int[4];
        StringBuilder sb = new StringBuilder();
        this.helper = sb;
    }
}
