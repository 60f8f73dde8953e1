/*
 * On click, opens the task detail screen for the given task, passing taskId as the task_id extra.
 */
package unnamed

import android.content.Intent
import android.view.View
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity

class TaskClickListener(private val adapter: MessageDetailAdapter, private val taskId: Long) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks are ignored in multi-select mode and for negative ids. An id of 0 still opens the
        // screen.
        if (adapter.multiSelectMode || taskId < 0) return
        val intent = Intent(adapter.activity, TaskDetailActivity::class.java)
        intent.putExtra("task_id", taskId)
        adapter.activity.startActivity(intent)
    }
}
