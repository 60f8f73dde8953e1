/*
 * Finds child views of a recycler row by id and caches them in a SparseArray, so repeat calls for
 * the same id skip findViewById.
 */
package unnamed

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CachedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val viewCache: SparseArray<View?> = SparseArray<View?>()

    fun <T : View> getView(viewId: Int): T {
        var view = this.viewCache.get(viewId)
        // A missing id stores null, so the lookup is repeated on every later call for that id.
        if (view == null) {
            view = itemView.findViewById<View?>(viewId)
            this.viewCache.put(viewId, view)
        }

        return view as T
    }

    /**
     * Returns null instead of casting when no view has this id.
     */
    fun <T : View?> getViewOrNull(viewId: Int): T? {
        var view = this.viewCache.get(viewId)
        if (view == null) {
            view = itemView.findViewById<View?>(viewId)
            this.viewCache.put(viewId, view)
        }

        // 使用 is 进行安全的类型检查和转换
        return if (view is View) view as T else null
    }

    companion object {
        const val DEFAULT_ID: Int = 0
    }
}
