/*
 * Shows a list of labels and returns RESULT_OK whether the user backs out or leaves without
 * choosing. The list holds the message first, then the "labels" extra, then the cancel label last,
 * so a label's row index shifts by one when a message is present. The same list and the message go
 * both to ActionSheetAdapter for drawing and to ActionSheetCallback for row taps.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.ActionSheetAdapter
import unnamed.ActionSheetCallback
import unnamed.DispatchClickListener

class ActionSheetActivity : Activity() {

    /**
     * The result is already RESULT_OK from onCreate; setting it again keeps back with no choice
     * the same as leaving without a choice.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_sheet)
        // Closed without a choice (left for another screen: the sheet keeps no history) it answers as back does.
        setResult(Activity.RESULT_OK)

        val intent = intent

        val labels = ArrayList<String>()

        val message: String? = intent.getStringExtra("message")
        // A missing or whitespace-only message adds no row, so the first label becomes row 0.
        if (message != null && !message.isBlank()) {
            labels.add(message)
        }
        val intentLabels: Array<String>? = intent.getStringArrayExtra("labels")
        if (intentLabels != null) {
            // The spread copies the array's entries into the list in order.
            labels.addAll(listOf(*intentLabels))
        }
        val labelCancel = intent.getStringExtra("label_cancel")
        if (labelCancel != null && !labelCancel.isBlank()) {
            labels.add(labelCancel)
        }

        // Inside apply, this is the RecyclerView, so the activity is named as
        // this@ActionSheetActivity.
        findViewById<RecyclerView>(R.id.rv)!!.apply {
            val adapter = ActionSheetAdapter(labels, message)
            adapter.t = ActionSheetCallback(message, labels, labelCancel, this@ActionSheetActivity)
            setAdapter(adapter)
        }
        // Taps on relativeLayout go to DispatchClickListener with this activity and the value 1.
        findViewById<View>(R.id.relativeLayout)!!.setOnClickListener(DispatchClickListener(this@ActionSheetActivity, 1))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
