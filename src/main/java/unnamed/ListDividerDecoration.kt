/*
 * RecyclerView decoration that reserves space under items and then paints a divider drawable over
 * the list after the children are drawn. Offsets are decided per item: when the adapter is a
 * BaseQuickAdapter, two view types get no space. Drawing covers every visible child but the last,
 * using the drawable's intrinsic height and an optional inset on both sides.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.garrorio.wowtalkbiz.R

class ListDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val divider: Drawable =
        ContextCompat.getDrawable(
            context,
            R.drawable.shape_divider
        )!!
    /**
     * Reserved height below each item, read from the dimension resource and truncated to whole
     * pixels, e.g. a value of 1.5 becomes 1.
     */
    private val dividerHeight = context.resources.getDimension(R.dimen.border_1_half).toInt()
    /**
     * Inset applied at both ends of the drawn divider; zero or less draws it across the full width
     * between the parent's paddings.
     */
    private val dividerInset = context.resources.getDimension(R.dimen.margin_16).toInt()


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        if (adapter is BaseQuickAdapter<*, *>) {
            val position = parent.getChildAdapterPosition(view)
            val style: Int = adapter.getItemViewType(position)
            // these item types get no divider
            if (style == 268436002 || style == 268436821) {
                return
            }
        }
        // Only the bottom offset is set, so every other item gets dividerHeight pixels of space
        // beneath it.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val count = parent.childCount
        // The loop stops one short of childCount, so the last visible child gets no divider; with
        // 0 or 1 children it does not run.
        for (i in 0 until count - 1) {
            val childView = parent.getChildAt(i)
            val params = childView.layoutParams as RecyclerView.LayoutParams
            // The divider starts at the child's bottom edge plus its bottom margin, e.g. bottom
            // 200 and margin 8 give a top of 208.
            val top = childView.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            if (dividerInset > 0) {
                // indent the divider on both sides
                divider.setBounds(left + dividerInset, top, right - dividerInset, bottom)
            } else {
                divider.setBounds(left, top, right, bottom)
            }
            divider.draw(c)
        }
    }
}
