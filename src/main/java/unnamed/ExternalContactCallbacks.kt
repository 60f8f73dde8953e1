/*
 * Handles two events of the external contact list. A tap on a row's favorite icon toggles that
 * contact's favorite flag in the activity's view model. A result coming back from another screen
 * carries an open id and a favorite flag, which are applied to the view model's favorite id set
 * and to the list adapter. Both paths read and write state owned by the passed activity.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import org.weldabex.api.model.json.ExtCard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity

class ExternalContactCallbacks(val activity: ExternalContactListActivity) : ItemChildClickListener, ActivityResultCallback<ActivityResult> {

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The clicked child is disabled for a while (800 is passed to the helper), so quick
        // repeated taps don't toggle twice.
        ViewTextHelper.disableViewTemporarily(800, view)
        val contact = adapter.getItem(position) as ExtCard
        // A card with no file name throws here. The file name is the key the view model uses for
        // favorites.
        val fileName = contact.fileName!!
        if (view.id == R.id.favIV) {
            // The new value is the inverse of the current one, so each tap flips the flag.
            activity.viewModel.setFavExternalContact(fileName, !activity.viewModel.isFavor(fileName))
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // The open id extra is required, and a result without it throws.
                val openId = data.getStringExtra("external_open_id")!!
                // hasFav tells a missing extra apart from false. isFav falls back to false, but a
                // missing extra leaves favoriteIds as they are.
                val hasFav = data.hasExtra("extra_is_favorite")
                val isFav = data.getBooleanExtra("extra_is_favorite", false)
                
                if (isFav) activity.viewModel.favorIds?.add(openId)
                else if (hasFav) activity.viewModel.favorIds?.remove(openId)

                // The adapter is only touched when the flag came back. On the favorites list the
                // row is removed; otherwise its flag is set to the returned value.
                if (hasFav) {
                    if (activity.isFavorite) activity.mAdapter.removeFavorite(openId)
                    else activity.mAdapter.setFavorite(openId, isFav)
                }
            }
        }
    }
}
