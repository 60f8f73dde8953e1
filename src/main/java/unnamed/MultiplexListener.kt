/*
 * Serves as one callback object for many screens: it implements list-click, Rx, activity-result,
 * tag-click, swipe-refresh, Flutter method-channel, timer and dismiss callbacks, and each one
 * casts target to the screen or presenter it serves and works on that object's fields. The
 * immutable kind is read only by the methods that serve more than one host (accept, onItemClick,
 * release, subscribe); all other methods ignore it and always cast target to a single type.
 * Pairing a kind with a target of the wrong type ends in a ClassCastException the first time the
 * callback fires. No state is kept between calls besides target and kind.
 */
package unnamed

import io.reactivex.functions.Consumer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.weldabex.api.AppPreferences
import org.weldabex.api.ChatDatabase
import org.weldabex.api.model.json.ExtCard
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.common.search.SearchResultMessageActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.model.Appointment
import org.garrorio.wowtalkbiz.model.AppointmentPeriod
import org.garrorio.wowtalkbiz.model.ExternalChatLink
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.ui.SelectTaskActivity
import org.garrorio.wowtalkbiz.ui.StampPackageSortActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicEditActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderEditActivity
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelinePresenter

/**
 * Shared callback object for several screens; [kind] selects which callback runs and
 * [target] is the object that callback works on.
 */
class MultiplexListener(
    val target: Any,
    val kind: Int
) : OnItemClickListener, Callable3<Any?>, ViewTextHelper.EllipsizeCallback, Releasable,
    Consumer<Any?>, ActivityResultCallback<ActivityResult>, TagFlowLayout.OnTagClickListener,
    BottomButtonBoard.DismissListener,
    MethodChannel.MethodCallHandler, SwipeRefreshLayout.OnRefreshListener,
    AudioRecordHelper.TimeListener {
    /**
     * Always sets kind to 24 and ignores i. Kind 24 matches no explicit case, so accept handles it
     * as a timeline page, and release would send it to its SelectTaskActivity branch.
     */
    constructor(presenter: TimelinePresenter, i: Int) : this(presenter as Any, 24)

    /**
     * Kind 7 forwards an Int to the daily-report fragment. Every other kind treats the value as
     * one loaded page of timeline items.
     */
    override fun accept(value: Any?) {
        when (kind) {
            7 -> {
                val integer = value as Int?
                val handler = (target as DailyMineFragment).uiHandler
                // Sends the value to the fragment's handler as a Message with what 0 rather than
                // touching the fragment directly. The value may be null.
                val message = handler.obtainMessage()
                message.what = 0
                message.obj = integer
                handler.sendMessage(message)
            }

            else -> {
                val list = value as List<*>
                val presenter = target as TimelinePresenter
                // Reports more data only when a full page of 20 came back. For example, 20 items
                // gives true, and 19 items or an empty list gives false.
                val hasMore = list.size >= 20
                presenter.view.updateMoments(list, hasMore)
            }
        }
    }

    /**
     * Pull-to-refresh reloads the notice list through the activity's view model.
     */
    override fun onRefresh() {
        val activity = target as WowNoticeActivity
        val viewModel = activity.viewModel
        viewModel.loadNoticesTask()
    }

    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ExternalChatListActivity
        // Cancelled or failed results are ignored, and so is an OK result without data or without
        // an ExternalChatLink extra.
        if (result.resultCode != Activity.RESULT_OK) {
            return
        }
        val data = result.data
        if (data != null) {
            val parcelableExtra = data.getParcelableExtra<Parcelable>("external_chat_link") as ExternalChatLink?
            if (parcelableExtra != null) {
                val adapter = activity.mAdapter
                // Replaces the link on the first chat item whose current link id equals the
                // returned link's id and stops there. If no id matches, nothing changes.
                for (chatItem in adapter.data) {
                    if (chatItem.getLink().id == parcelableExtra.id) {
                        chatItem.link = parcelableExtra
                        return
                    }
                }
            }
        }
    }

    /**
     * The row position i indexes the adapter data directly. Kind 0 opens appointment details, kind
     * 4 opens a picture folder, and any other kind serves the external contact list.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val host = target
        when(kind) {
            0 -> {
                val activity = host as AppointmentListActivity
                val appointment = adapter.l_2[i] as Appointment
                val intent = Intent(activity, AppointmentDetailActivity::class.java)
                intent.putExtra("data", appointment)
                // Request code 1004 is the value that AppointmentListActivity's result handling
                // gets back for this launch.
                activity.startActivityForResult(intent, 1004)
            }
            4 -> {
                val activity = host as ChoosePicFolderEditActivity
                // Hands only the folder's name to the editor screen, with request code 0.
                val folderName = (adapter.P(i) as FolderInfo).name
                val intent = Intent(activity, ChoosePicEditActivity::class.java)
                intent.putExtra("folder_name", folderName)
                activity.startActivityForResult(intent, 0)
            }
            else -> {
                val activity = host as ExternalContactListActivity
                val card = adapter.l_2[i] as ExtCard
                // In share mode the tapped card is returned to the caller as an OK result and the
                // list closes. Otherwise the contact detail screen opens through the activity's
                // launcher.
                if (activity.shareContact) {
                    val intent = Intent()
                    intent.putExtra("extra_share_contact", true)
                    intent.putExtra("extra_card_type", "CCB")
                    intent.putExtra("extra_card_open_id", card.fileName)
                    intent.putExtra("extra_card_name", card.cardDetail?.getName())
                    // findBestMatch(null) supplies the company-or-other text, and it is null when
                    // the card has no detail.
                    intent.putExtra("extra_card_company_or_other", card.cardDetail?.findBestMatch(null))
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    val launcher = activity.chatLauncher!!
                    val intent = Intent(activity, ExternalContactActivity::class.java)
                    // When the card has no fileName, the detail screen still opens, but with no
                    // open id and no favourite flag.
                    card.fileName?.let {
                        intent.putExtra("external_open_id", it)
                        intent.putExtra("extra_is_favorite", activity.viewModel.isFavor(it))
                    }
                    launcher.launch(intent)
                }
            }
        }
    }

    /**
     * Tapping a stored keyword fills the search box, drops focus and hides the keyboard. It then
     * resets the result adapter through o_2 and h0(null) and asks the view model to search all
     * favourite types for that keyword.
     */
    override fun onTagClick(i: Int): Boolean {
        val activity = target as FavMsgOfSearchActivity
        val s = activity.keywordAdapter.getItem(i) as String
        activity.searchBinding.inputText.setText(s)
        activity.searchBinding.inputText.clearFocus()
        ViewTextHelper.hideKeyboardFromView(activity.searchBinding.inputText)
        val adapter = activity.adapter
        adapter.o_2 = false
        adapter.h0(null)
        val viewModel = activity.viewModel
        FavoriteMsgViewModel.refreshFavorites(viewModel, FavoriteType.ALL, activity.isToShare, s, 1)
        // Returns false so the tag click counts as not consumed.
        return false
    }

    /**
     * Dispatches on the method name by comparing it with names held by the activity. The pending
     * result is stored on the activity before any branch runs. Branches that reply do so once,
     * through success, error or notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val activity = target as MyFlutterActivity
        activity.pendingResult = result
        val method = call.method
        val myUid = activity.myUidMethod
        // Replies with the current user's buddy profile as JSON text, with the web password added.
        // It answers with an error when the local database has no buddy for the stored uid.
        if (method == myUid) {
            val buddy = activity.mDb.getBuddy(AppPreferences.getUid())
            if (buddy != null) {
                val profile = activity.buddyToMap(buddy)
                profile.put("password", AppPreferences.getWebPassword())
                result.success(profile.toString())
            } else {
                result.error("UNAVAILABLE", "profile  not available.", null)
            }
        } else if (method == activity.aiAssistantListMethod) {
            // A missing preference becomes an empty string, which is cached on the activity and
            // returned as is.
            val aiAssistantList = AppPreferences.defaultPrefs.getString("ai_assistant_list", "")!!
            activity.aiAssistantList = aiAssistantList
            result.success(aiAssistantList)
        } else if (method == activity.jwtTokenMethod) {
            val gptJwtToken = AppPreferences.defaultPrefs.getString("gpt_authorize_token", "")!!
            // An empty stored token is reported as an error, not as an empty success.
            if (gptJwtToken.isNotEmpty()) {
                result.success(gptJwtToken)
            } else {
                result.error("UNAVAILABLE", "gptAuthToken not available.", null)
            }
        } else if (method == activity.jwtTokenFromApiMethod) {
            // The result is handed to a task on the shared executor, so the reply is sent later
            // from that task and not from here.
            ThreadPools.defaultExecutor.execute(MultiTaskRunnable(10, activity, result))
        } else if (method == activity.checkNetworkMethod) {
            result.success(NetworkUtils.isNetworkConnected(activity))
        } else if (method == activity.showCustomToastMethod) {
            val msg = call.argument<Any?>("msg") as String?
            val type = call.argument<Any?>("type") as Int?
            Logger2.d("MyFlutterActivity", "msg = " + msg + "  type = " + type)
            // Type 0 shows the success icon, activity.singleValue the fail icon and
            // activity.doubleValue the warning icon. A null or any other type shows no toast, but
            // every case still replies true.
            if (type == null || type != 0) {
                if (type == null || type != activity.singleValue) {
                    if (type != null && type == activity.doubleValue) {
                        ToastUtils.showIconToast(activity, R.drawable.icon_28_warning, msg, false)
                    }
                } else {
                    ToastUtils.showIconToast(activity, R.drawable.icon_28_fail, msg, false)
                }
            } else {
                ToastUtils.showIconToast(activity, R.drawable.icon_28_success, msg, false)
            }
            result.success(true)
        } else if (method == activity.openUrlMethod) {
            DeviceUtils.openWebPage(activity, Uri.parse(call.argument<Any?>("url") as String?))
        } else if (method == activity.companyFeaturesSettingMethod) {
            // Both flags go out as strings: "1" or "0" for media saving, and security_level "1"
            // only when the stored level is exactly 3, "0" for any other level.
            val r = JSONObject()
            val canSaveMediaContentFlag = AppPreferences.isLocalSaveMediaOn()
            r.put("can_save_media_content_flag", (if (canSaveMediaContentFlag) 1 else 0).toString())
            val securityLevel = (if (AppPreferences.getSecurityLevel() != 3) 0 else 1).toString()
            r.put("security_level", securityLevel)
            result.success(r.toString())
        } else if (method == activity.environmentMethod) {
            // The environment comes from the first label of the web domain's host. A blank domain,
            // a domain that cannot be parsed or a label containing "dev" all keep envDev.
            val webDomain = AppPreferences.getWebDomain()!!
            val isBlank = webDomain.isBlank()
            var env = activity.envDev
            if (!isBlank) {
                try {
                    val s = URL(webDomain).host.split('.')[0]
                    if (!s.isBlank() && !s.contains("dev", false)) {
                        // Branch order matters because "jp000-sub-1" also contains "jp000". For
                        // example, a first label of jp000-sub-1 returns envAcceptance, while jp000
                        // alone returns envStaging.
                        env = if (s.contains("jp000-sub-1", false)) {
                            activity.envAcceptance
                        } else if (s.contains("jp000", false)) {
                            activity.envStaging
                        } else if (s.contains("bizweb", false)) {
                            activity.envProd
                        } else if (s.contains("test", false)) {
                            activity.envTest
                        } else {
                            activity.envDev
                        }
                    }
                } catch (e: MalformedURLException) {
                    // an unparsable domain keeps the default environment
                }
            }
            result.success(env)
        } else if (method == activity.openFileMethod) {
            val path = call.argument<Any?>("path") as String?
            if (path != null && path.isNotEmpty()) {
                var success = true
                var ext = ""
                try {
                    val file = File(path)
                    val name = file.name
                    // The extension is the text after the last dot of the file name, or empty when
                    // the name has no dot.
                    ext = name.substringAfterLast('.', "")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // An extension that the admin settings forbid shows a toast and replies false.
                // Every other path replies true, even when only a dialog or a store page is shown.
                if (!AppPreferences.isMediaIpAllowedForExt(ext)) {
                    ToastUtils.showToast(activity, R.string.operation_forbidden_by_admin)
                    success = false
                } else {
                    val intent = FileOpenIntents.getOpenFileIntent(activity, path)
                    // With local media saving off, the file opens only when getWpsDownloadInfo
                    // reports ready. Otherwise a dialog offers the download, using the URL from
                    // the same pair.
                    if (!AppPreferences.isLocalSaveMediaOn()) {
                        val wpsInfo = DeviceUtils.getWpsDownloadInfo(activity)
                        val wpsReady = wpsInfo.first as Boolean
                        val wpsUrl = wpsInfo.second as String
                        if (!wpsReady) {
                            val dialog = AlertDialogBuilder(activity)
                            dialog.setMessage(R.string.wps_download)
                            dialog.setPositiveText(R.string.progress_btn_init)
                            dialog.positiveListener = ClickHandler(dialog, wpsUrl, activity, 4)
                            dialog.show(false)
                        } else {
                            (activity.application as WeldaBexApplication).setIsMonitoring(false)
                            activity.startActivity(intent)
                        }
                    } else {
                        // With local saving on, the file opens only if some activity can handle
                        // the intent and FileOpenIntents.isNotBlocked accepts the package that
                        // would resolve it.
                        val activities = activity.packageManager
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        var packageName: String? = null
                        val resolveActivity = intent.resolveActivity(activity.packageManager)
                        if (resolveActivity != null) {
                            packageName = resolveActivity.packageName
                        }
                        if (activities.isNotEmpty() && FileOpenIntents.isNotBlocked(
                                packageName
                            )
                        ) {
                            (activity.application as WeldaBexApplication).setIsMonitoring(false)
                            activity.startActivity(intent)
                        } else {
                            // Otherwise it falls back to the WPS store page. If no app can open
                            // that page, a warning toast is shown instead.
                            val intent1 = Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("market://details?id=cn.wps.moffice_eng")
                            )
                            val marketActivities = activity.packageManager
                                .queryIntentActivities(intent1, PackageManager.GET_RESOLVED_FILTER)
                            if (marketActivities.isEmpty()) {
                                ToastUtils.showIconToast(activity, R.drawable.icon_28_warning, "please download wps to open file", false)
                            } else {
                                (activity.application as WeldaBexApplication).setIsMonitoring(false)
                                activity.startActivity(intent1)
                            }
                        }
                    }
                }
                result.success(success)
            } else {
                result.error("UNAVAILABLE", "path not available.", null)
            }
        } else if (method == activity.languageMethod) {
            // Null while the app language is automatic (getAppLocale).
            result.success(AppPreferences.getAppLocale().second)
        } else if (method == activity.finishMethod) {
            // Closes the Flutter host activity.
            activity.finish()
        } else {
            Logger2.d("MyFlutterActivity:", "notImplemented")
            // Any method name not matched above is logged and answered as not implemented.
            result.notImplemented()
        }
    }

    /**
     * Loads the next chunk for the host screen that kind selects: older chat messages (3), more
     * favourites (14), the next search page (20), or a task refresh for any other kind.
     */
    override fun release() {
        val host = target
        when (kind) {
            3 -> {
                val activity = host as ChattingActivity
                if (activity.chatViewModel.isRemoteSearch) {
                    // In remote search mode, the sent date of the oldest loaded item, which is
                    // first in the adapter, is the key for fetching earlier remote messages inside
                    // the view model's coroutine scope.
                    val key = (activity.mAdapter.l_2.first() as ChatItem).message!!.sentDate
                    val viewModel = activity.chatViewModel
                    NetworkUtils.getViewModelCoroutineScope(viewModel).launch {
                        viewModel.loadEarlierRemoteDataSuspend(key)
                    }
                } else {
                    // For local history, nothing is loaded when the adapter is empty or the first
                    // item has no message. Otherwise both the sent date and the primary id of that
                    // message go to LoadMoreLocalDataAction.
                    val item = activity.mAdapter.l_2.firstOrNull()
                    if (item != null) {
                        val message = item.message
                        if (null != message) {
                            val viewModel = activity.chatViewModel
                            val sentDate = message.sentDate
                            val primaryId = message.primaryId
                            NetworkUtils.getViewModelCoroutineScope(viewModel).launch {
                                LoadMoreLocalDataAction(viewModel, sentDate, primaryId).run()
                            }
                        }
                    }
                }

            }

            14 -> {
                val activity = target as FavMsgOfSpecialTypeActivity
                val viewModel = activity.viewModel
                val favoriteType = activity.favoriteType
                viewModel.loadMoreFavorites(favoriteType, activity.isToShare)
            }

            20 -> {
                val activity = target as SearchResultMessageActivity
                val adapter = activity.adapter
                val size = adapter.l_2.size
                // Counts the pages already held at 20 per page, rounding a partial page up, and
                // requests the page after that. For example, 40 items gives page 2 and requests 3,
                // and 45 items gives page 3 and requests 4.
                val page = if (size % 20 != 0) size / 20 + 1 else size / 20
                val viewModel = activity.viewModel
                // Passes every current filter of the activity again, so the extra page uses the
                // same query as the results already shown.
                viewModel.search(
                    activity.searchType,
                    activity.keyword,
                    activity.isGroup,
                    activity.targetId,
                    activity.filterSenders,
                    activity.startTime,
                    activity.endTime,
                    activity.orderByWeight,
                    page + 1
                )
                return
            }

            else -> {
                (target as SelectTaskActivity).refreshTasks(false)
                return
            }
        }
    }

    /**
     * When the view reports that the text was ellipsized, the text is replaced with a version in
     * which the adapter's current keyword is highlighted.
     */
    override fun onTextEllipsized(view: TextView, text: String) {
        val adapter = target as ChatRemoteFileAdapter
        view.text =
            SearchHighlighter.buildHighlightedText(adapter.keyWord, text)
    }

    /**
     * Runs the timer update through runOnUiThread, so the activity's views are changed on the main
     * thread.
     */
    override fun onTimeUpdate(time: Long) {
        val activity = target as CreateTimelineActivity
        activity.runOnUiThread(TimeUpdateRunnable(activity, time))
    }

    /**
     * Each branch emits exactly one value and then completes.
     */
    override fun subscribe(emitter: CreateObservable.Emitter<Any?>) {
        when(kind) {
            1 -> {
                (target as AppointmentDetailPresenter).let {
                    // Target is only checked to be an AppointmentDetailPresenter. The data comes
                    // from the keyword history in the chat database, with the arguments 2 and 30.
                    val chatDatabase = ChatDatabase.getInstance(AppContext.getContext())
                    emitter.onNext(chatDatabase.getSearchKeywordHistory(2, 30))
                    emitter.onComplete()
                }
            }
            else -> {
                (target as StampPackageSortActivity).let {
                    // Emits whatever updatePackageOrder returns for the activity's current package
                    // list.
                    emitter.onNext(it.accountHelper.updatePackageOrder(it.packages))
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * Stores the picked date with seconds and milliseconds zeroed and shows it in minute format.
     * When the calendar day changes, it also moves a day-based repeat rule to match the new day.
     */
    fun onDateSelected(date: Date) {
        val activity = target as CreateAppointmentActivity

        // Read before mDate is replaced. Without this earlier read, the comparison below would
        // test the new date against itself.
        val lastSelectedDate = activity.mDate
        val date1 = Calendar.getInstance()
        date1.time = date
        date1.set(Calendar.SECOND, 0)
        date1.set(Calendar.MILLISECOND, 0)
        activity.mDate = date1
        activity.mBinding.sendTimeTV.text = DateTimeUtils.formatDate(
            date1.time, DateTimeUtils.TimeFormat.MIN_DASH
        )
        activity.mBinding.sendTimeTV.setTextColor(activity.resources.getColor(R.color.color_on_background))
        // Changing only the time on the same day, judged by year and day of year, leaves the
        // repeat rule untouched.
        if (lastSelectedDate[Calendar.YEAR] != activity.mDate[Calendar.YEAR] ||
            lastSelectedDate[Calendar.DAY_OF_YEAR] != activity.mDate[Calendar.DAY_OF_YEAR]
        ) {
            // Rules of type none, daily or every working day do not depend on the date, so only
            // the remaining repeat types are recalculated.
            if (AppointmentPeriod.RepeatType.NO != activity.period.repeatType &&
                AppointmentPeriod.RepeatType.EVERY_DAY != activity.period.repeatType &&
                AppointmentPeriod.RepeatType.EVERY_WORKING_DAY != activity.period.repeatType &&
                AppointmentPeriod.RepeatType.EVERY_DAY != activity.period.repeatType
            ) {
                val dayOfMonth = activity.mDate[Calendar.DAY_OF_MONTH]
                val dayOfWeek = activity.mDate[Calendar.DAY_OF_WEEK]
                val weekOfMonth = activity.mDate[Calendar.DAY_OF_WEEK_IN_MONTH]
                if (AppointmentPeriod.RepeatType.ONCE_MONTH_TH_WEEK == activity.period.repeatType ||
                    AppointmentPeriod.RepeatType.ONCE_MONTH_LAST_WEEK == activity.period.repeatType
                ) {
                    // DAY_OF_WEEK_IN_MONTH above 4 means a fifth occurrence, which only the
                    // last-week rule can express. For example, the 29th gives (29 - 1) / 7 + 1 = 5
                    // and so LAST_WEEK, while the 22nd gives 4 and so TH_WEEK.
                    activity.period.repeatType = if (weekOfMonth > 4)
                        AppointmentPeriod.RepeatType.ONCE_MONTH_LAST_WEEK
                    else
                        AppointmentPeriod.RepeatType.ONCE_MONTH_TH_WEEK
                }
                // All three day fields are stored whatever the repeat type, and the period label
                // is refreshed afterwards.
                activity.period.dayOfMonth = dayOfMonth
                activity.period.dayOfWeek = dayOfWeek
                activity.period.weekInMonth = weekOfMonth
                activity.updatePeriodText()
            } else {
                Logger2.i("CreateAppointmentActivity", "#setPeriodWhenDateUpdated, no need to update period")
            }
        } else {
            Logger2.i("CreateAppointmentActivity", "#setPeriodWhenDateUpdated, same day")
        }
    }

    /**
     * Closing the preview board answers any pending file-chooser callback with null. The callback
     * is then cleared, so a later dismissal does not call it a second time.
     */
    override fun onDismiss() {
        with(target as FilePreviewActivity) {
            viewModel.fileChooserCallback?.onReceiveValue(null)
            viewModel.fileChooserCallback = null
        }
    }
}
