/*
 * Routes callbacks from many screens through one class. Each interface method casts the
 * constructor's target to the type its screen needs. The activity-result, item-click and release
 * methods also switch on arity to pick that screen, so an instance built with a target that
 * doesn't match its arity throws a ClassCastException when called. The other methods ignore arity
 * and each serves a single target type. Nothing is stored here: every branch reads and writes the
 * target's own fields, such as paging counters, flags and adapters.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.listener.OnItemClickListener

import android.app.Activity
import android.content.Intent
import android.util.Pair
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.api.services.calendar.model.Event


import kotlinx.coroutines.launch

import org.weldabex.MediaPath
import org.weldabex.api.Task
import org.weldabex.ui.MediaInputHelper
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginListActivity
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.SelectTaskActivity
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment

/** Shared callback; [arity] selects which of the callbacks this instance serves. */
class CallbackAdapter2(val target: Any?, val arity: Int) : Callback,
    ValueConsumer<Any?>, QueryTextWatcher.Listener, PairAsyncTask.ResultCallback,
    Releasable, OnItemClickListener, ActivityResultCallback<ActivityResult>, Callable3<Any?>,
    Continuation<Any?, Any?> {

    override fun onComplete2() {
        (target as CreateTimelineActivity).progressDialog.dismiss()
    }

    override fun accept(p0: Any?) {
        (target as MediaInputHelper.PathListener).onPath(p0 as MediaPath?)
    }

    /**
     * Arity 10 serves the external-contact screen and any other arity the personal settings
     * screen; both act only on RESULT_OK.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (arity) {
            10 -> {
                val controller = target as ExternalContactActivity
                // Other result codes change nothing.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // getIntExtra gives 0 when the extra is absent, and idInt is null only when
                    // the result carries no intent, so only errno 8009 refetches the chat link for
                    // mExtOpenId.
                    val idInt = data?.getIntExtra("external_link_create_errno",0)
                    if (idInt != null && 8009 == idInt) {
                        controller.mViewModel.getExternalContactChatLink(controller.mExtOpenId)
                    }
                }
            }
            else -> {
                val controller = target as PersonalSettingActivity
                if (result.resultCode == Activity.RESULT_OK) {
                    val binding = controller.mBinding
                    // Rebuilds the language label from buildDisplayName once the launched screen
                    // reports success.
                    binding.translationCurrentLangTV.setText(controller.buildDisplayName())
                }
            }
        }
    }

    /**
     * Dispatches taps by arity: 20 is the plugin list, 6 calendar events, 22 the task picker, 26
     * the timeline feed, and any other arity the translation-language list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (arity) {
            20 -> {
                val controller = target as PluginListActivity
                val viewIndex = position
                // The only action is PluginDeleteListener on the OK button, given the controller
                // and tapped position; Cancel has a null listener and the dialog is cancelable, so
                // both just dismiss it.
                val text = AlertDialog.Builder(controller)
                    .setTitle(controller.getString(R.string.plugin_delete_confirm))
                text.setCancelable(true)
                text.setNegativeButton(R.string.msg_cancel, null)
                    .setPositiveButton(
                        R.string.btn_ok,
                        PluginDeleteListener(controller, viewIndex)
                    ).create().show()
            }
            6 -> {
                val controller = target as EventsActivity
                // skipResumeRefresh blocks repeated taps while an event is opened; each early return
                // below clears it, and it stays set after the launch.
                if (controller.skipResumeRefresh) {
                    return
                } else {
                    controller.skipResumeRefresh = true
                }

                // Adapter items are section entities; a header has no event behind it, so tapping
                // one only re-enables taps.
                val pd = adapter.getItem(position) as IndexPathSectionEntity
                if (pd.isHeader()) {
                    controller.skipResumeRefresh = false
                    return
                }

                val eventItem = controller.eventAdapter.getChildItem(pd.indexPath.first, pd.indexPath.second)
                if (eventItem == null) {
                    controller.skipResumeRefresh = false
                    return
                }

                controller.eventData = eventItem
                val intent = CalendarEventUtils.createPreviewIntent(controller, eventItem.source as Event, eventItem)
                intent.putExtra("isGetEvent", true)
                val lastEmails = controller.emails
                if (lastEmails != null) {
                    intent.putExtra("emails", lastEmails)
                }
                // Launched for a result, so the preview's outcome returns to EventsActivity's
                // onActivityResult under request code 10.
                controller.startActivityForResult(intent, 10)
            }
            22 -> {
                // The task tapped in the picker's search results, or in its list
                // (AppointmentItemClickListener 22 hands its taps here).
                val controller = target as SelectTaskActivity
                // adapter.data is indexed directly, so the tapped adapter must hold Task items;
                // the picker then ends at once with RESULT_OK and the task serialized by
                // ForwardHelper.buildTaskJson under contentJsonStr.
                val task = adapter.data[position] as Task
                Intent().let {
                    it.putExtra("contentJsonStr", ForwardHelper.buildTaskJson(controller, task))
                    controller.setResult(Activity.RESULT_OK, it)
                    controller.finish()
                }
            }
            26 -> {
                val controller = target as TimelineFragment
                val activity = controller.activity
                val timelineId = controller.adapter.data[position].localId
                // activity!! requires the fragment to be attached; a detached fragment has a null
                // activity and this throws.
                val intent = Intent(activity!!, TimelineDetailActivity::class.java)
                intent.putExtra("local_timeline_id", timelineId)
                intent.putExtra("review_id", -1L)
                intent.putExtra("from_single_user", null as String?)
                activity.startActivity(intent)
            }
            else -> {
                val controller = target as TranslationSettingActivity
                val item =
                    controller.mAdapter.data[position] as TranslationSettingActivity.LanguageOption
                // Tapping the already selected language does nothing; otherwise the update runs in
                // viewModelScope, so it outlives configuration changes and is cancelled only when
                // the ViewModel is cleared.
                if (item.code != controller.selectedCode) {
                    val viewModel = controller.viewModelLazy.value
                    val lang = item.code!!
                    viewModel.viewModelScope.launch(
                        block = UpdateTranslationLanguage(viewModel, lang)
                    )
                }
            }
        }
    }

    /**
     * Each arity requests the next page of its list: 24 the selected tag's timeline, 9 the forward
     * chat list, 0 the album photos, and any other the forwardable tasks.
     */
    override fun release() {
        when (arity) {
            24 -> {
                val controller = target as SingleTargetTimelineActivity
                controller.presenter.loadTimeline(controller.selectedTagIndex, LoadType.MORE)
            }
            9 -> {
                val controller2 = target as ExternalChatListForwardActivity
                controller2.forwardViewModel.loadMore()
            }
            0 -> {
                val controller2 = target as AlbumPhotosActivity
                // page is advanced before the request, so with page at 1 the presenter is asked
                // for page 2 of mAlbumId.
                controller2.page++
                controller2.presenter.onPlaybackProgress(controller2.page, controller2.mAlbumId)
            }
            else -> {
                // Takes the smallest createTimestamp, starting from the stored oldestTimestamp so
                // it never moves forward; stored 500 with items 700, 300, 400 gives 300, and an
                // empty list keeps 500.
                val controller2 = target as TaskForwardActivity
                val list = controller2.adapter.data
                var x: Long =controller2.oldestTimestamp
                var i = 0
                while (i < list.size) {
                    val item = list[i]
                    if (item.createTimestamp < x) {
                        x = item.createTimestamp
                    }
                    i++
                }
                controller2.oldestTimestamp = x
                controller2.loadTasks(controller2.oldestTimestamp, true)
            }
        }
    }

    /**
     * All three arguments are ignored; any result redraws every row of the remote-file list.
     */
    override fun onResult(p0: String?, p1: Boolean, p2: CancelFlag?) {
        val controller2 = target as ChatRemoteFileAdapter
        controller2.notifyDataSetChanged()
    }

    /**
     * Emits one Pair of messageId and parsed meta, then completes. If parsing fails, the emitter
     * gets an error. If the message has no OGP data, it only logs and emits nothing.
     */
    override fun subscribe(p0: CreateObservable.Emitter<Any?>) {
        val controller2 = target as ChatMessage3
        val data = PanelUtil.getOGPData(controller2)
        if (data == null) {
            Logger2.debug("FavMsgActivity", "not ogp data, $controller2")
            Logger2.info("FavMsgActivity", "not ogp data, message.uniqueKey ${controller2.uniqueKey}")
        } else {
            val ogpData = PanelUtil.fetchOGPMeta(data)
            if (ogpData == null) {
                Logger2.debug("FavMsgActivity", "parse ogp data failed, url ${data.url}")
                p0.onError(RuntimeException(""))
            } else {
                p0.onNext(
                    Pair(
                        controller2.messageId,
                        ogpData
                    )
                )
                p0.onComplete()
            }
        }
    }


    /**
     * Any query change, null included, redraws the whole result list; the query text is not read.
     */
    override fun onQueryChanged(query: String?) {
        (target as SearchResultAdapter).notifyDataSetChanged()
    }

    /**
     * Copies a finished task into the target TaskCompletionSource. The try variants return false
     * rather than throwing when the source is already set, and a failed task with no exception
     * leaves it untouched.
     */
    override fun then(p0: com.google.android.gms.tasks.Task<Any?>): Any? {
        val controller = target as TaskCompletionSource<Any?>
        if (p0.isSuccessful) {
            controller.trySetResult(p0.result)
        } else if (p0.exception != null) {
            controller.trySetException(p0.exception!!)
        }
        return null
    }
}
