package unnamed

import com.chad.library.adapter.base.listener.OnItemLongClickListener
import org.weldabex.api.TimelineAction

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugins.imagepicker.ImagePickerPlugin
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.weldabex.api.WFile
import org.weldabex.ui.BottomButtonBoard
import org.weldabex.ui.ImageViewActivity
import org.weldabex.ui.MediaInputHelper
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleEvent
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.BaseSectionAdapter
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity
import org.garrorio.wowtalkbiz.cooperation.kot.LoadKotDataTask
import org.garrorio.wowtalkbiz.me.MyInfoActivity
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity
import org.garrorio.wowtalkbiz.model.OGPData
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity
import org.garrorio.wowtalkbiz.ui.SelectCategoryActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomChatMenuPartShadowPopupView
import org.garrorio.wowtalkbiz.wow.timeline.TimelineItemHolder

/** Shared callback object; [kind] selects which behaviour runs for the given [target]. */
@Suppress("UNCHECKED_CAST")
class DispatchListener(val target: Any?, val kind: Int) :
    ItemChildClickListener2,
    ValueConsumer,
    OnItemLongClickListener,
    ListenerNotifier.Event,
    ListenerNotifier.FinishedEvent,
    Releasable,
    Callable3<Any?>,
    io.flutter.plugins.imagepicker.b.f,
    MessageChannel.Handler,
    QueryWatcher.Listener,
    CommitContentListener,
    ActivityResultListener,
    MenuPanel.Listener,
    Continuation<Any?, Any?>,
    AsyncResult.Consumer {

    override fun onEventAvailable(listener: Any?) {
        (listener as androidx.media3.common.o.b).o((target as PlayerEventData).payload)
    }

    override fun accept(value: Any?) {
        when (kind) {
            1 -> {
                val code = value as Int
                val presenter = target as MediaUploadPresenter
                val activity = presenter.viewCallback as AlbumActivity
                // Code 0 closes the screen. Code 500 only shows a toast and keeps the screen open.
                // Codes 4402 and 4404 show a toast and close. Any other code shows a network
                // error.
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
                // Every other kind treats the value as a failure. The callback is still answered,
                // with null, and then the error is logged.
                val error = value as Throwable
                (target as MediaInputHelper.ResolveCallback).onResolved(null)
                CrashLogger.log(5, "MediaInputHelper", "#resolveMediaPath", error)
            }
        }
    }

    override fun b(path: String?) {
        (target as io.flutter.plugins.imagepicker.b).e(path)
    }

    override fun commitContent(
        info: InputContentInfo,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        val sdk = Build.VERSION.SDK_INT
        var extras = opts
        // Flag bit 1 asks for read permission on the content. From API 25 that permission is
        // requested first, and if the request throws, the content is refused.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                info.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = info.impl.getInputContentInfo() as Parcelable
            // The caller's bundle is copied, not modified, before the content info is added to it.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = info.impl
        val clip = ClipData(impl.description, ClipData.Item(impl.getContentUri()))
        val builder: ContentPayload.Builder
        // API 31 and later use the platform builder. Earlier versions set the legacy builder's
        // fields directly. Both paths pass source 2.
        if (sdk >= 31) {
            builder = ContentPayload.Api31Builder(clip, 2)
        } else {
            val legacy = ContentPayload.LegacyBuilder()
            builder = legacy
            legacy.clip = clip
            legacy.source = 2
        }
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        val payload = builder.build()
        // True only when no leftover payload is returned, meaning the view took all of the
        // content.
        return ViewContentCompat.performReceiveContent(target as View, payload) == null
    }

    override fun onActivityResult2(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = target as PersonalSettingActivity
        // Result code -1 is RESULT_OK. Any other result leaves the permission text unchanged.
        if (activityResult.resultCode == -1) {
            activity.mBinding.chatUploadWpsPermissionTV.text = activity.getChatWpsPermissionText()
        }
    }

    override fun onItemChildClick2(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val activity = target as AlbumPhotosActivity
                // The viewer opens only when the photo feature is enabled. Otherwise the user sees
                // a toast.
                if (activity.appPreferences.isFeatureEnabled(FeatureType.PHOTO)) {
                    val list: List<WFile> = activity.mAdapter.data
                    val role = activity.mOperatePermission
                    // Always true for a group. For a one-to-one chat it is true unless the target
                    // is the current user.
                    val isGroup = if (!activity.mIsGroup)
                        !activity.appPreferences.getUserId().equals(activity.mTargetId)
                    else true
                    ImageViewActivity.launch(
                        activity,
                        position,
                        list,
                        4,
                        ImageViewSource.OTHER,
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
                    // A position past the end of the id list falls back to id 0 instead of
                    // throwing. With no listener, nothing happens.
                    val id = if (position < ids.size) ids[position].toInt() else 0
                    onOptionClick(id)
                }
            }

            3 -> {
                val activity = (target as EventCreateActivity.DateListener).activity
                activity.datePicker.dismiss()
                val calendar = activity.dateAdapter.dates[position] as Calendar
                activity.event.date = Date(calendar.timeInMillis)
                activity.event.startTime = Pair(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                // The end time is one hour after the start, with the same minute: 14:30 gives
                // 15:30.
                activity.event.endTime = Pair(calendar.get(Calendar.HOUR_OF_DAY) + 1, calendar.get(Calendar.MINUTE))
                activity.handler.sendEmptyMessage(142)
            }

            7 -> {
                val activity = target as ExternalChatListForwardActivity
                val info = adapter.data[position] as ExternalChatInfo
                val builder = AlertDialogBuilder(activity)
                builder.setTitle(R.string.external_chat_forward_title)
                // The dialog cannot be dismissed without an answer, so forwarding happens only
                // through the confirm callback.
                builder.cancelable = false
                builder.setMessage(R.string.external_chat_forward_content)
                builder.onConfirm = DialogCallbackDispatcher(3, info, activity)
                builder.show(false)
            }

            else -> {
                val activity = target as SelectCategoryActivity
                // With a non-zero selection mode, the first category is always used, whatever the
                // tapped position.
                val index = if (activity.selection != 0) 0 else position
                val category = activity.categoryIds[index].toInt()
                // Picking the current category again keeps the screen open and sets no result.
                if (category != activity.category) {
                    val intent = Intent()
                    intent.putExtra("select_activity_result", category)
                    activity.setResult(-1, intent)
                    activity.finish()
                }
            }
        }
    }

    override fun onTracksChanged(listener: Any?, flags: androidx.media3.common.g) {
        listener as androidx.media3.common.o.b
        target as PlaybackController
    }

    override fun release() {
        when (kind) {
            8 -> {
                val activity = target as ExternalContactListActivity
                activity.viewModel.refresh()
            }

            13 -> {
                val activity = target as KOTMainActivity
                // Loading runs on the background executor, off the calling thread.
                LoadKotDataTask(activity).executeOnExecutor(TaskExecutors.BACKGROUND)
            }

            else -> {
                val holder = target as TimelineItemHolder
                holder.actionListener.onAction(holder.item, TimelineAction.MORE)
            }
        }
    }

    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        val activity = target as EventsActivity
        var handled = false
        // While a refresh runs, the long click reports false. Otherwise it reports true even for a
        // header or a missing event.
        if (!activity.refreshLayout.isRefreshing) {
            val entry = adapter.P(position) as EventSectionItem
            if (!entry.isHeader()) {
                val sectionAdapter: BaseSectionAdapter = activity.eventAdapter
                val key = entry.position
                // When no event is found at this section and row, no menu is shown.
                val event = sectionAdapter.getEntry(key.section, key.row) as GoogleEvent?
                if (event != null) {
                    // The event is stored on the activity before the menu is shown.
                    activity.selectedEvent = event
                    val board = BottomButtonBoard(activity)
                    board.addButton(0, activity.getString(R.string.ga_share), 2, ClickDispatcher(4, activity, board))
                    board.addButton(0, activity.getString(R.string.cancel), 2, SimpleClickDispatcher(board, 7))
                    board.show()
                }
            }
            handled = true
        }
        return handled
    }

    override fun subscribe(emitter: CreateObservable.Emitter<Any?>) {
        val message = target as ChatMessage3
        val data: OGPData? = PanelUtil.getOGPData(message)
        // A message without OGP data emits nothing: no item, no completion and no error.
        if (data == null) {
            Logger2.debug("FavoriteMsgAdapter", "not ogp data, $message")
            Logger2.info("FavoriteMsgAdapter", "not ogp data, message.uniqueKey " + message.uniqueKey)
        } else {
            val parsed = PanelUtil.fetchOGPMeta(data)
            if (parsed == null) {
                Logger2.debug("FavoriteMsgAdapter", "parse ogp data failed, url " + data.url)
                // A parse failure ends the stream with an error. Success emits exactly one (msgId,
                // parsed) pair and then completes.
                emitter.onError(RuntimeException(""))
            } else {
                emitter.onNext(Pair(message.messageId, parsed))
                emitter.onComplete()
            }
        }
    }

    override fun onQueryChanged(query: String?) {
        (target as SearchResultAdapter).refresh()
    }

    override fun onMethodCall(message: Any?, reply: MessageReply) {
        when (kind) {
            15 -> {
                val paths = ArrayList<String>()
                val args = message as ArrayList<*>
                val source = args[0] as io.flutter.plugins.imagepicker.d.i
                val options = args[1] as io.flutter.plugins.imagepicker.d.e
                val result = io.flutter.plugins.imagepicker.g(paths, reply)
                val state = (target as ImagePickerPlugin).f
                // The delegate is used only when both state and its b field are present. Otherwise
                // the call is answered with a no_activity error.
                val delegate = if (state != null && state.b != null) state.c else null
                if (delegate == null) {
                    result.b(
                        io.flutter.plugins.imagepicker.d.d(
                            "no_activity",
                            "image_picker plugin requires a foreground activity."
                        )
                    )
                } else if (!delegate.m(source.a, null, result)) {
                    // When m returns false, no picker is launched.
                    io.flutter.plugins.imagepicker.b.a(result)
                } else {
                    val activity = delegate.f
                    val intent: Intent
                    // options.b picks the picker contracts, and options.a chooses multi-select
                    // with an item limit. Otherwise a GET_CONTENT intent accepts any type, limits
                    // it to images and videos through an extra, and uses options.a as
                    // allow-multiple.
                    if (options.b) {
                        val mediaType = MediaPickerContract.ImageAndVideo
                        if (options.a) {
                            val maxItems = io.flutter.plugins.imagepicker.c.a(options)
                            val request = MediaPickRequest()
                            request.mediaType = mediaType
                            intent = MultiMediaPickerContract(maxItems).createIntent(activity, request)
                        } else {
                            val request = MediaPickRequest()
                            request.mediaType = mediaType
                            intent = MediaPickerContract().createIntent(activity, request)
                        }
                    } else {
                        intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "*/*"
                        intent.putExtra("CONTENT_TYPE", arrayOf("video/*", "image/*"))
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.a)
                    }
                    // The picked media comes back under request code 2347.
                    activity.startActivityForResult(intent, 2347)
                }
            }

            else -> {
                val api = target as PreferencesAsyncApi
                val args = message as List<*>
                val keys = args[0] as List<String>?
                val options = args[1] as SharedPreferencesPigeonOptions
                // Any Throwable from readKeys is wrapped as an error, so the channel always gets a
                // reply.
                val response = try {
                    PigeonUtils.wrapResult(api.readKeys(keys, options))
                } catch (e: Throwable) {
                    PigeonUtils.wrapError(e)
                }
                reply.reply(response)
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        // trySet* leaves an already-completed source unchanged instead of throwing.
        if (task.isSuccessful) {
            source.trySetResult(task.result)
        } else if (task.exception != null) {
            source.trySetException(task.exception!!)
        }
        return null
    }

    override fun onMenuAction() {
        (target as MyInfoActivity.MenuCallback).host.menuPanel.dismiss()
    }
}
