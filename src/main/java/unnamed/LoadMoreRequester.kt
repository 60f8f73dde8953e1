/*
 * Holds callbacks for several screens, told apart by kind and by what source and target are cast
 * to. onViewInitialized fills the search screen's contact-type filter popup, accept reports the
 * server's reply to a new task, and release asks an appointment list for its next page. Each
 * method casts source and target itself, so the caller must pass the objects that method expects.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.LabelSelectAdapter
import org.garrorio.wowtalkbiz.common.search.SearchActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentAdapter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView

class LoadMoreRequester(val kind: Int, val source: Any, val target: Any) : Releasable, CustomPartShadowPopupView.ViewInitializedListener {
    override fun onViewInitialized() {
        val activity = source as SearchActivity
        val popup = target as CustomPartShadowPopupView
        val state = activity.filterParams
        val selectedTypes = state.contactFilter.contactTypes
        // The list index becomes each item's count, so the three labels stand for contact types 0,
        // 1 and 2, the values kept in contactTypes.
        val all = listOf(R.string.search_filter_contact_contacts, R.string.search_filter_contact_groups, R.string.search_filter_contact_external)
            .mapIndexed { type, label -> NamedCount(activity.getString(label), type) }
        val adapter = LabelSelectAdapter(all, all.filter { selectedTypes.contains(it.count) })
        adapter.t = OnItemClickListener { _, _, position ->
            val item = all[position]
            // remove returns true only when the item was selected, so one call both tests and
            // deselects; the filter set changes in step with the adapter's selection.
            if (adapter.selectedLabels.remove(item)) {
                selectedTypes.remove(item.count)
            } else {
                adapter.selectedLabels.add(item)
                selectedTypes.add(item.count)
            }
            adapter.notifyDataSetChanged()
            activity.showContactFilterSummary(state.contactFilter, true)
        }
        val typesRv = popup.findViewById<RecyclerView>(R.id.tags_rv)
        typesRv.layoutManager = LinearLayoutManager(activity)
        typesRv.adapter = adapter
        // Reset empties both the selection and the filter set and refreshes the summary; no search
        // runs until OK.
        popup.findViewById<android.view.View>(R.id.search_reset_btn).setOnClickListener {
            adapter.selectedLabels.clear()
            selectedTypes.clear()
            adapter.notifyDataSetChanged()
            activity.showContactFilterSummary(state.contactFilter, true)
        }
        popup.findViewById<android.view.View>(R.id.search_ok_btn).setOnClickListener {
            // OK copies the filter state into the search parameters and resets the search offset
            // before searching, then closes the popup.
            activity.searchParams.loadFilterData(state)
            SearchActivity.resetSearchOffset(activity)
            activity.viewModel.search(activity.searchParams)
            popup.dismiss()
        }
    }

    /** Kind 9: the server's answer to a new task (err_no, 0 done); the task lists hear it. */
    fun accept(result: Int) {
        val task = target as org.weldabex.api.Task
        TaskHelper.pendingTasks.remove(task)
        val done = TaskHelper.TaskEvent(100, task)
        // Status 0 on success and 1 for any nonzero err_no; percent keeps the raw err_no, so 5
        // gives status 1 and percent 5.
        done.status = if (result == 0) 0 else 1
        done.percent = result
        org.greenrobot.eventbus.EventBus.getDefault().post(done)
        // A task made from a chat room: the room's TaskMessage, which NewTaskCreateActivity left on
        // the helper, takes the task's card now that it has its server id.
        val helper = source as TaskHelper
        val room = helper.message
        // busy is cleared first, so a later reply on the same helper does not send the card again.
        if (result == 0 && helper.busy && room != null) {
            helper.busy = false
            val message = room.getChatMessage(helper.context)
            message.content = ForwardHelper.buildTaskJson(helper.context, task)
            org.weldabex.api.ChatDatabase.getInstance(helper.context).saveMessage(message)
            org.weldabex.api.WebServerIF.getInstance2(helper.context).sendChatMessage(message, null, null)
            org.weldabex.api.ChatDatabase.notifyObservers("chatmessage", message.contactId)
            org.weldabex.api.ChatDatabase.notifyObservers("chatmessage_latest_target", null)
        }
    }

    override fun release() {
        when (kind) {
            0 -> {
                val adapter = source as AppointmentAdapter
                val activity = target as AppointmentListActivity
                // The last loaded appointment is the paging cursor; with an empty list its id and
                // start time fall back to 0.
                val last = adapter.data.lastOrNull()
                activity.mPresenter.loadAppointments(
                    activity.tabPosition == 1,
                    true,
                    last?.appointmentId ?: 0L,
                    last?.startTime ?: 0L,
                    activity.mSearchBinding.searchEdit.text.toString(),
                    activity.filter
                )
            }
        }
    }
}
