package org.weldabex.ui.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A message row of the chat list; the row's owner hears of a tap on its action through ActionCallback. */
public class MessageItemView extends LinearLayout {

    public interface ActionCallback {
        void onAction();
    }

    public MessageItemView(Context context) {
        super(context);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
