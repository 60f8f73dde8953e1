/*
 * Runs one of several unrelated actions, chosen by an integer kind, with a target and an argument
 * whose types depend on that kind. The favorite-group branch does blocking network and database
 * work and then reports its outcome through an EventBus ResultEvent. The other branches only
 * update a view, the clipboard, a UI-thread task or a toast. A caller must pair each kind with
 * matching target and argument types, or the casts throw ClassCastException.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.util.Pair
import android.view.View
import org.weldabex.api.JsonHelper
import org.weldabex.api.WebServerIF
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity
import org.garrorio.wowtalkbiz.cooperation.report.FilterLoader
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.ui.FavoriteGroupsSortActivity

/**
 * Holds the kind, target and argument unchanged from construction until run is called.
 */
class DispatchRunnable12(
    val kind: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    override fun run() {
        // Assigned only in the kind 5 branch, where it becomes the result code that is posted.
        val first: Int
        // Kinds 1, 5, 7, 8 and 10 have their own branches; any other value falls into the
        // task-failure toast branch.
        when (kind) {
            1 -> {
                val activity = target as DailyReportActivity
                activity.runOnUiThread(
                    FilterLoader(
                        activity,
                        argument as DailyReportEvent
                    )
                )
            }

            5 -> {
                val favoriteGroupsSortActivity =
                    target as FavoriteGroupsSortActivity
                val groupIds = argument as ArrayList<String?>?
                val baseApi = WebServerIF.getInstance2(favoriteGroupsSortActivity)
                val mParams = baseApi.buildAuthParams()
                // Reports -1 without calling the server when auth params are missing or the group
                // list is null or empty.
                first = if (mParams == null || groupIds == null || groupIds.isEmpty()) {
                    -1
                } else {
                    val errNo =
                        JsonHelper.parseErrNo(
                            RetrofitUtil.execute(
                                "set_user_favorite_group_list", RetrofitUtil.createBizApi(false)
                                    .setUserFavoriteGroupList(mParams, groupIds)
                            )
                        )
                    // Local rows are rewritten only after the server returns error number 0.
                    if (errNo == 0) {
                        val accountSQLiteHelper = baseApi.database
                        // Locking the helper makes this rewrite exclusive with any other code that
                        // synchronizes on the same helper object.
                        synchronized(accountSQLiteHelper) {
                            if (!groupIds.isEmpty() &&
                                !accountSQLiteHelper.isDbUnavailable
                            ) {
                                try {
                                    val database =
                                        accountSQLiteHelper.database
                                    // Every type=1 row is removed first, so after the inserts the
                                    // table holds only the new list.
                                    database.delete(
                                        "favorite_buddy_dept",
                                        "type=1",
                                        null
                                    )
                                    // The list position becomes favorite_level, so ["a", "b", "c"]
                                    // is stored with levels 0, 1 and 2.
                                    var i = 0
                                    for (groupId in groupIds) {
                                        val contentValues = ContentValues()
                                        contentValues.put("type", 1)
                                        contentValues.put("target_id", groupId)
                                        contentValues.put("favorite_level", i)
                                        val db =
                                            accountSQLiteHelper.database
                                        db.insert(
                                            "favorite_buddy_dept",
                                            null,
                                            contentValues
                                        )
                                        i++
                                    }
                                    // Observers of this key are notified once, after all inserts.
                                    ChatDatabase.notifyChange(
                                        "dummy_favorite_group",
                                        null
                                    )
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                    }
                    // The server error number is the result whether or not the local write
                    // happened.
                    errNo
                }
                // Posted for every outcome, including -1.
                val resultEvent = ResultEvent()
                resultEvent.code = first
                EventBus.getDefault().post(resultEvent)
            }

            7 -> {
                val pttFloatingWindow =
                    target as PttFloatingWindow
                val name = argument as String
                // The text views are touched only after the window reports it is initialized.
                if (pttFloatingWindow.isInitialized) {
                    pttFloatingWindow.speakerName.text = name
                    pttFloatingWindow.collapseCreatorNameTv.text = name
                }
            }

            8 -> {
                val companion = LoginActivity.accountManager
                val loginActivity = target as LoginActivity
                val uuid = argument as String
                (loginActivity.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(null, uuid)
                )
                // The confirmation toast follows the clipboard write.
                ToastUtils.show(loginActivity, R.string.login_copy_device_id_ok)
            }

            10 -> {
                val messageDetailActivity =
                    (argument as MessageDetailAdapter).context
                val color = messageDetailActivity.resources.getColor(R.color.transparent)
                (target as View).setBackgroundColor(color)
                // After the cast above, argument is used directly as the adapter, and editing ends
                // once the background is cleared.
                argument.isEditing = false
            }

            else -> {
                val addTaskFragment = target as TaskFragment
                // Nothing is shown while the network is connected.
                if (!NetworkUtils.isNetworkConnected(addTaskFragment.requireContext())) {
                    // A percent of 4004 selects the more specific failure message, and any other
                    // value shows the generic one.
                    if (4004 == (argument as TaskHelper.TaskEvent).percent) {
                        ToastUtils.showToast(
                            addTaskFragment.activity,
                            R.string.task_create_failure_related_over_500
                        )
                    } else {
                        ToastUtils.showToast(addTaskFragment.activity, R.string.task_create_failure)
                    }
                }
            }
        }
    }
}
