/*
 * Routes callbacks from many screens through one class: each callback method casts target to the
 * concrete screen, presenter, adapter owner or message it expects, and kind picks the branch in
 * the methods that switch on it. accept, onItemChildClick2 and release each end in an else branch,
 * so any kind not listed there runs that branch's code. The other callback methods ignore kind
 * completely. The target's runtime type must therefore match both the kind and the interface the
 * instance is registered through, or the cast throws ClassCastException.
 */
package unnamed

import com.chad.library.adapter.base.listener.OnItemLongClickListener

import android.app.Activity
import android.content.Intent
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.weldabex.api.WFile
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.weldabex.ui.ImageViewActivity
import org.weldabex.ui.MediaInputHelper
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.RecommendTimeAdapter
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity
import org.garrorio.wowtalkbiz.me.MyInfoActivity
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity
import org.garrorio.wowtalkbiz.ui.SelectCategoryActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomChatMenuPartShadowPopupView
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment

/** Shared callback object; [kind] selects which behaviour runs for the given [target]. */
@Suppress("UNCHECKED_CAST")
class DispatchListener(val target: Any?, val kind: Int) :
    ItemChildClickListener2,
    ValueConsumer<Any?>,
    OnItemLongClickListener,
    Releasable,
    Callable3<Any?>,
    QueryTextWatcher.Listener,
    ActivityResultCallback<ActivityResult>,
    Callback,
    Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                val code = value as Int
                val presenter = target as MediaUploadPresenter
                val activity = presenter.viewCallback as AlbumActivity
                // Worked cases: code 0 finishes the activity with no toast. 500 shows the
                // no-permission toast and keeps the activity open. 4402 and 4404 each show their
                // own toast and then finish. Any other nonzero code shows the network-error toast
                // and keeps the activity open.
                if (code != 0) {
                    if (code != 500) {
                        if (code != 4402) {
                            if (code != 4404) {
                                ToastUtils.showToast(activity, R.string.task_management_network_error)
                            } else {
                                ToastUtils.showToast(activity, R.string.album_deleted_by_admin)
                                activity.finish()
                            }
                        } else {
                            ToastUtils.showToast(activity, R.string.album_message_delete_note)
                            activity.finish()
                        }
                    } else {
                        ToastUtils.showToast(activity, R.string.operation_no_permission)
                    }
                } else {
                    activity.finish()
                }
            }

            10 -> {
                val activity = target as ForwardMessageActivity
                activity.mWarningDialog.dismiss()
                activity.finish()
            }

            else -> {
                // Every kind other than 1 and 10 lands here, so the value must be a Throwable. The
                // resolve callback receives null before the error is logged.
                val error = value as Throwable
                (target as MediaInputHelper.ResolveCallback).onResolved(null)
                CrashLogger.log(5, "MediaInputHelper", "#resolveMediaPath", error)
            }
        }
    }

    /**
     * Ignores kind, so the target must always be a PersonalSettingActivity.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activityResult = result
        val activity = target as PersonalSettingActivity
        // Any other result leaves the permission text unchanged.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity.mBinding.chatUploadWpsPermissionTV.text = activity.getChatWpsPermissionText()
        }
    }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val activity = target as AlbumPhotosActivity
                if (AppPreferences.isMediaIpAllowed(FileType.PHOTO)) {
                    val list = activity.mAdapter.data as List<WFile>
                    val role = activity.mOperatePermission
                    // In a group this is always true. Outside a group it is true only when the
                    // stored uid differs from mTargetId, so an album whose target is the current
                    // user passes false.
                    val isGroup = if (!activity.mIsGroup)
                        !AppPreferences.getUid().equals(activity.mTargetId)
                    else true
                    // The adapter data is copied into a new ArrayList, so later changes to the
                    // adapter's list do not change the list the viewer was started with.
                    ImageViewActivity.launch(
                        activity,
                        position,
                        ArrayList(list),
                        4,
                        ChatSessionType.OTHER,
                        role,
                        isGroup
                    )
                } else {
                    ToastUtils.showToast(activity, R.string.operation_forbidden_by_admin)
                }
            }

            2 -> {
                val popup = target as CustomChatMenuPartShadowPopupView
                popup.optionClickListener?.run {
                    val ids = popup.optionAdapter.visibleOptions
                    // A position past the end of the visible options maps to id 0. For example,
                    // with 3 visible options, position 5 calls onOptionClick(0). With no listener
                    // set, the click does nothing.
                    val id = if (position < ids.size) ids[position].toInt() else 0
                    onOptionClick(id)
                }
            }

            3 -> {
                val timeAdapter = adapter as RecommendTimeAdapter
                val activity = timeAdapter.mContext as EventCreateActivity
                activity.timeDialog.dismiss()
                val calendar = timeAdapter.mCalendars[position]
                // The picked calendar sets the start date and the start time. The end time keeps
                // the same minute and takes the next hour, so a 9:30 start gives a 10:30 end.
                // Message 142 is sent to the activity's handler only after the draft is updated.
                activity.draft.startDate = Date(calendar.timeInMillis)
                activity.draft.startTime = Pair(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                activity.draft.endTime = Pair(calendar.get(Calendar.HOUR_OF_DAY) + 1, calendar.get(Calendar.MINUTE))
                activity.messageHandler.sendEmptyMessage(142)
            }

            7 -> {
                val activity = target as ExternalChatListForwardActivity
                val info = adapter.data[position] as ExternalChatContext
                val builder = AlertDialogBuilder(activity)
                builder.setTitle(R.string.external_chat_forward_title)
                // The dialog cannot be cancelled, so the user must answer it. The chosen
                // ExternalChatContext goes to the confirm listener along with the activity.
                builder.cancelable = false
                builder.setMessage(R.string.external_chat_forward_content)
                builder.onConfirm = ClickActionListener2(3, info, activity)
                builder.show(false)
            }

            else -> {
                val activity = target as SelectCategoryActivity
                // When activity.category is nonzero, the tapped position is ignored and the first
                // id is used. For example, category 2 with position 4 reads categoryIds[0].
                // Picking the id already selected sets no result and leaves the activity open.
                val index = if (activity.category != 0) 0 else position
                val category = activity.categoryIds[index].toInt()
                if (category != activity.selection) {
                    val intent = Intent()
                    intent.putExtra("select_activity_result", category)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Kind 8 refreshes the contact list, and kind 13 runs an OperationHistoryTask on the shared
     * default executor. Every other kind loads more of the timeline for the currently selected
     * tag.
     */
    override fun release() {
        when (kind) {
            8 -> {
                val activity = target as ExternalContactListActivity
                activity.viewModel.refresh()
            }

            13 -> {
                val activity = target as KOTMainActivity
                OperationHistoryTask(activity).executeOnExecutor(ThreadPools.defaultExecutor)
            }

            else -> {
                val fragment = target as TimelineFragment
                fragment.presenter.loadTimeline(fragment.selectedTagIdx, LoadType.MORE)
            }
        }
    }

    /**
     * Ignores kind. While the list is refreshing it returns false and does nothing. Otherwise it
     * returns true, which consumes the long press even when the entry is a header or no event is
     * found.
     */
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        val activity = target as EventsActivity
        var handled = false
        if (!activity.swipeRefreshLayout.isRefreshing) {
            val entry = adapter.P(position) as IndexPathSectionEntity
            if (!entry.isHeader) {
                val sectionAdapter = activity.eventAdapter
                val key = entry.indexPath
                val event = sectionAdapter.getChildItem(key.first, key.second)
                if (event != null) {
                    activity.eventData = event
                    val board = BottomButtonBoard(activity)
                    board.addButton(0, activity.getString(R.string.ga_share), 2, ClickActionListener2(5, activity, board))
                    board.addButton(0, activity.getString(R.string.cancel), 2, ClickDispatcher2(board, 14))
                    board.show()
                }
            }
            handled = true
        }
        return handled
    }

    /**
     * Ignores kind, and the target must be a ChatMessage3. On success it emits the pair of message
     * id and parsed metadata, then completes. A parse failure ends the stream with an error. When
     * the message has no OGP data, it only logs and emits nothing.
     */
    override fun subscribe(emitter: CreateObservable.Emitter<Any?>) {
        val message = target as ChatMessage3
        val data: OGPData? = PanelUtil.getOGPData(message)
        if (data == null) {
            Logger2.debug("FavoriteMsgAdapter", "not ogp data, $message")
            Logger2.info("FavoriteMsgAdapter", "not ogp data, message.uniqueKey " + message.uniqueKey)
        } else {
            val parsed = PanelUtil.fetchOGPMeta(data)
            if (parsed == null) {
                Logger2.debug("FavoriteMsgAdapter", "parse ogp data failed, url " + data.url)
                emitter.onError(RuntimeException(""))
            } else {
                emitter.onNext(Pair(message.messageId, parsed))
                emitter.onComplete()
            }
        }
    }

    /**
     * The query text is not read; any change just redraws the whole adapter.
     */
    override fun onQueryChanged(query: String?) {
        (target as SearchResultAdapter).notifyDataSetChanged()
    }

    /**
     * Ignores kind, and the target must be a MyInfoActivity.
     */
    override fun onComplete2() {
        (target as MyInfoActivity).toaster.dismiss()
    }
}
