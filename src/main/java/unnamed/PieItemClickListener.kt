/*
 * When the adapter is not showing all items, a tap on the last visible slot sends mPiePiece to the
 * listener, if one is set. That slot is position maxVisibleCount - 1, so 4 when 5 fit. Any other
 * tap opens buddyId's contact page, but only when showName is true; for that, context must be an
 * Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import org.garrorio.wowtalkbiz.adapter.VotePieAdapter
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity

class PieItemClickListener(
    val adapter: VotePieAdapter,
    val position: Int,
    val showName: Boolean,
    val context: Context,
    val buddyId: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!adapter.mIsShowAll && position == adapter.maxVisibleCount - 1) {
            adapter.listener?.onPieClicked(adapter.mPiePiece)
        } else if (showName) {
            ContactInfoActivity.launchContactInfo(context as Activity, buddyId, 2)
        }
    }
}
