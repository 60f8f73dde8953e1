/* Stand-in for XPopup's BubbleAttachPopupView (a library that no registry serves): an attached popup drawn as a bubble; it opens just below its anchor view. */
package com.lxj.xpopup.core;

import android.content.Context;

public class BubbleAttachPopupView extends AttachPopupView {
    public BubbleAttachPopupView(Context context) {
        super(context);
    }
}
