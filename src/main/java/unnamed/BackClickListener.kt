/*
 * Every click acts as a system back press; kind doesn't change that.
 */
package unnamed

import android.app.Activity
import android.view.View

class BackClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
