/*
 * Lazily yields the view itself, then, for a ViewGroup, everything S11(G71(view)) yields.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

// 扩展函数，返回一个包含所有子视图的序列
fun View.allViews(): Sequence<View> = sequence {
    yield(this@allViews) // 返回自身
    if (this@allViews is ViewGroup) {
        yieldAll(S11(G71(this@allViews)))
    }
}
