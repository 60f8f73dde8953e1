/*
 * Closes the dialog and then lets the user call one of the phones, after dropping null entries.
 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

class PhoneClickListener(
    val dialog: Dialog,
    val activity: Activity,
    val phones: ArrayList<String?>,
    val phoneView: TextView
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        val numbers = phones.filterNotNull().toTypedArray()
        // Only a list of exactly one number skips the chooser. A list of zero numbers also reaches
        // the chooser, which then shows an empty list.
        if (numbers.size == 1) {
            dial(numbers[0])
        } else {
            AlertDialog.Builder(activity)
                .setTitle(phoneView.text)
                .setItems(numbers) { _, which -> dial(numbers[which]) }
                .show()
        }
    }

    fun dial(number: String) {
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
    }
}
