package org.garrorio.wowtalkbiz.widget.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * There is no (Context, AttributeSet) constructor, so this popup can only be built in code, not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CustomPartShadowPopupView @JvmOverloads constructor(context: Context,
                                private val layoutId: Int,
                                private val contentView: View? = null) : PartShadowPopupView(context) {

    override fun getImplLayoutId(): Int = layoutId

    var viewInitializedListener: ViewInitializedListener? = null
    /**
     * Fires the listener each time the parent calls onCreate(). Nothing is notified when no listener is
     * set.
     */
    override fun onCreate() {
        viewInitializedListener?.onViewInitialized()
    }

    override fun addInnerContent() {
        // A supplied content view is added as is; otherwise the default content is used
        if (contentView != null) attachPopupContainer.addView(contentView)
        else super.addInnerContent()
    }


    /**
     * Set viewInitializedListener before showing the popup, or the callback is missed.
     */
    interface ViewInitializedListener {
        fun onViewInitialized()
    }
}
