/*
 * Dispatches a click to one of many screen-specific actions, chosen by the kind code given at
 * construction, with target cast to the class that code expects. Each branch reads or changes
 * state on that target, starts an activity, shows a dialog or bottom sheet, or hands work to an
 * executor or view model. The listener keeps no state of its own beyond its two constructor
 * values. The pairing of kind and target type is the caller's contract: a mismatched pair fails
 * with a ClassCastException only when the click happens. Several branches pass further listeners
 * such as ActionClickListener3, MultiActionClickListener and TaskDetailAction to the buttons of
 * the dialogs they open.
 */
package unnamed

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.webkit.SslErrorHandler
import org.weldabex.api.GroupChatRoom
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCodeActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportFilterActivity
import org.garrorio.wowtalkbiz.me.CallAudioSetting
import org.garrorio.wowtalkbiz.me.ClearCacheActivity
import org.garrorio.wowtalkbiz.me.ClearMessageFileTask
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity
import org.garrorio.wowtalkbiz.me.StampSuggestSetting
import org.garrorio.wowtalkbiz.me.TranslationSettingActivity
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicAdapter
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView
import org.garrorio.wowtalkbiz.wow.WowNoticeActivity
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity

/**
 * kind selects the branch in onClick, and target must be the object that branch casts to; kinds 0
 * to 20 and 22 to 24 have their own branches, and every other value, 21 included, treats target as
 * a WowNoticeActivity.
 */
class ActionClickListener2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as AppointmentDetailActivity
                val appointment = activity.appointment

                // A new sheet is built on every click, so buttons never pile up across clicks.
                val bottomButtonBoard =
                    BottomButtonBoard(activity)
                // Only appointments whose type is 1 get an edit button; all others show just copy
                // and delete.
                if (appointment.type == 1) {
                    bottomButtonBoard.addButton(
                        0,
                        activity.getString(R.string.menu_edit),
                        0,
                        MultiActionClickListener(
                            bottomButtonBoard, appointment, activity, 0
                        )
                    )
                }
                // Copy dismisses the sheet first, then opens the create screen in mode 4 with the
                // current appointment as data; the result returns to the detail activity under
                // request code 1002.
                bottomButtonBoard.addButton(
                    0, activity.getString(R.string.menu_copy), 0,
                    View.OnClickListener {
                        bottomButtonBoard.dismiss()
                        val intent = Intent(activity, CreateAppointmentActivity::class.java)
                        intent.putExtra("mode", 4)
                        intent.putExtra("data", appointment)
                        activity.startActivityForResult(intent, 1002)
                    }
                )
                // Delete is handled by a TaskDetailAction that receives the same sheet,
                // appointment and activity.
                bottomButtonBoard.addButton(
                    0,
                    activity.getString(R.string.menu_delete),
                    1,
                    TaskDetailAction(
                        bottomButtonBoard, appointment, activity, 0
                    )
                )
                // Buttons appear in the order they were added: edit if present, then copy, then
                // delete.
                bottomButtonBoard.show()
            }
            1 -> {
                val appointmentFilterActivity = target as AppointmentFilterActivity
                // This branch neither closes the screen nor reloads data; it stores the
                // sent-success filter and redraws the filter views.
                appointmentFilterActivity.mFilter = AppointmentFilter.FILTER_SENT_SUCCESS
                appointmentFilterActivity.updateFilterViews()
            }
            2 -> {
                val setting = target as CallAudioSetting
                // seekBar must already be set, or the !! throws.
                val progressBar = setting.seekBar!!
                val volume = setting.defaultVolume
                // The slider is reset to defaultVolume and that same value is saved, so the slider
                // and the stored setting agree after the click.
                progressBar.progress = volume
                // the preferences must be initialised before the volume is stored
                setting.mPref
                val editor: SharedPreferences.Editor = AppPreferences.sharedPreferences.edit()
                // apply writes to disk in the background, but readers in this process see the new
                // value at once through the same SharedPreferences instance.
                editor.putInt("recording_volume_settings", volume)
                editor.apply()
            }
            // A click anywhere on the row is forwarded to the checkbox, so toggling and its
            // listeners run just as they would for a direct tap on the box.
            3 -> (target as ChoosePicAdapter.ViewHolder).checkBox.performClick()
            4 -> {
                val clearCacheActivity = target as ClearCacheActivity
                // The wait indicator is shown on the click thread before the task is queued; the
                // clearing itself runs on ThreadPools.defaultExecutor.
                clearCacheActivity.progressHelper.showWait()
                ThreadPools.defaultExecutor.execute(
                    ClearMessageFileTask(
                        clearCacheActivity
                    )
                )
            }
            5 -> (target as AlertDialogBuilder).dismiss()
            6 -> {
                val createAppointmentActivity = target as CreateAppointmentActivity
                // The keyboard is hidden on every click, whether or not validation passes.
                ViewTextHelper.hideKeyboardFromView(view)
                // Validation runs in this order and stops at the first failure: network available,
                // target chosen, trimmed content not empty, trimmed content at most 800
                // characters.
                if (!NetworkUtils.isNetworkAvailable(createAppointmentActivity.baseContext)) {
                    createAppointmentActivity.mMsgBox.showMessageDialog(
                        createAppointmentActivity.getString(
                            R.string.net_invalid_try_again
                        )
                    )
                } else {
                    val createAppointmentActivity3: CreateAppointmentActivity =
                        createAppointmentActivity
                    val localEditText = createAppointmentActivity.mBinding.contentET
                    ViewTextHelper.hideKeyboardFromView(localEditText)
                    if (null == createAppointmentActivity3.target) {
                        val builder = AlertDialogBuilder(createAppointmentActivity3)
                        builder.setMessageRes(R.string.chat_appointment_target_empty)
                        builder.showAlert()
                    } else {
                        // Because of the trim, input made only of spaces counts as empty, and 805
                        // characters that include 10 surrounding spaces (795 after trimming) pass
                        // the 800 limit.
                        val content = createAppointmentActivity.mBinding.contentET.text.trim().toString()
                        if (content.isEmpty()) {
                            val builder = AlertDialogBuilder(createAppointmentActivity3)
                            builder.message = createAppointmentActivity3.getString(
                                R.string.chat_appointment_content_empty
                            )
                            builder.showAlert()
                        } else if (content.length > 800) {
                            val builder = AlertDialogBuilder(createAppointmentActivity3)
                            builder.message = createAppointmentActivity3.getString(
                                R.string.chat_appointment_content_oom,
                                800
                            )
                            builder.showAlert()
                        } else {
                            val localAppointment =
                                createAppointmentActivity.appointment
                            // In mode 3, if the start time, period and place all equal the stored
                            // appointment's, the target is compared next, and an unchanged target
                            // closes the screen without committing; place is compared against the
                            // untrimmed field text.
                            if (3 == createAppointmentActivity3.mode && localAppointment!!.startTime == createAppointmentActivity3.mDate.timeInMillis && localAppointment.period == createAppointmentActivity3.period && localAppointment.place!! == createAppointmentActivity.mBinding.contentET.text.toString()) {
                                val targetId = localAppointment.target.id
                                // Members match when the sizes agree and each list contains the
                                // other: memberIds [a, b] against memberNames [b, a] matches,
                                // while [a, a] against [a, b] fails.
                                val isSame =
                                    if (targetId.isNullOrEmpty() && createAppointmentActivity3.target?.id.isNullOrEmpty()) {
                                        // When both the stored and the new target ids are null or
                                        // empty, both targets are treated as group rooms and
                                        // compared by temp flag, name and members instead of by
                                        // id; the casts throw if either target is not a
                                        // GroupChatRoom.
                                        val oldRoom =
                                            localAppointment.target as GroupChatRoom
                                        val newRoom =
                                            createAppointmentActivity3.target as GroupChatRoom
                                        // temporary groups only match by name; other groups go on to the member check
                                        (!(oldRoom.isTempGroup || newRoom.isTempGroup) || (oldRoom.isTempGroup && newRoom.isTempGroup && oldRoom.groupName == newRoom.groupName)) && localAppointment.memberIds.size == createAppointmentActivity3.memberNames.size && localAppointment.memberIds.containsAll(
                                            createAppointmentActivity3.memberNames
                                        ) && createAppointmentActivity3.memberNames.containsAll(localAppointment.memberIds)
                                    } else {
                                        // When at least one id is non-empty, id equality alone
                                        // decides, so a null new id never matches a non-empty
                                        // stored one.
                                        localAppointment.target.id == createAppointmentActivity3.target?.id
                                    }
                                if (isSame) {
                                    Logger2.debug(
                                        "CreateAppointmentActivity",
                                        "edit appointment, they're same..."
                                    )
                                    // Nothing was changed, so the screen closes without calling
                                    // commitAppointment.
                                    createAppointmentActivity.finish()
                                    return
                                }
                            }
                            // target was checked for null above; only group targets can lead to
                            // the confirmation below.
                            val room =
                                if (createAppointmentActivity.target!!.isGroup()) createAppointmentActivity.target as GroupChatRoom else null
                            // Confirmation is asked only outside mode 3, and only for a group that
                            // requires send confirmation or has more than 500 members; for
                            // example, 501 members without the flag shows msg_send_more, while
                            // exactly 500 commits directly.
                            if (createAppointmentActivity.mode != 3 && room != null && (room.requiresSendConfirm() || room.memberCount > 500)) {
                                val needsConfirm = room.requiresSendConfirm()
                                val builder =
                                    AlertDialogBuilder(
                                        createAppointmentActivity3
                                    )
                                builder.setMessageRes(if (needsConfirm) R.string.msg_send_text_confirm_dialog_des else R.string.msg_send_more)
                                builder.setNegativeText(R.string.multiselect_cancel)
                                builder.setPositiveText(R.string.multiselect_continue)
                                // Continuing is handled by ActionClickListener3 with kind 4 on the
                                // same activity.
                                builder.positiveListener = ActionClickListener3(createAppointmentActivity, 4)
                                builder.showConfirm(false)
                            } else {
                                // commitAppointment receives the untrimmed field content, not the
                                // trimmed string checked above.
                                createAppointmentActivity.commitAppointment(createAppointmentActivity.mBinding.contentET.text)
                            }

                        }
                    }
                }


            }
            7 -> {
                val createTimelineActivity = target as CreateTimelineActivity
                // The mode flags are set around clearData, and updateMediaLayerVisibility runs
                // last, so it sees the toggled survey flag.
                createTimelineActivity.isMediaFileMode = createTimelineActivity.isEditMode
                createTimelineActivity.clearData()
                createTimelineActivity.isSurveyMode = !createTimelineActivity.isSurveyMode
                createTimelineActivity.updateMediaLayerVisibility()
            }
            8 -> (target as DailyReportFilterActivity).onBackPressed()
            9 -> {
                val extChatLinkDetailActivity = target as ExtChatLinkDetailActivity
                // The clicked view's selected state works as the switch. When it is on, the click
                // turns it off, hides the content group, clears the current link's payload and
                // calls pinLink with its expire time and false. When it is off, the email screen
                // opens through the activity's launcher and the selection is left unchanged.
                if (view.isSelected) {
                    view.isSelected = view.isSelected.not()
                    extChatLinkDetailActivity.mBinding.contentGroup.visibility = View.GONE
                    val link = extChatLinkDetailActivity.viewModel.currentLink
                    if (link != null) {
                        link.payload = null
                        extChatLinkDetailActivity.viewModel.pinLink(link.expireTime, false)
                    }
                } else {
                    extChatLinkDetailActivity.launcher.launch(Intent(extChatLinkDetailActivity, ExtChatLinkEmailActivity::class.java))
                }
            }
            10 -> {
                val externalChatLinkCreateActivity = target as ExternalChatLinkCreateActivity
                // The view model's current link code, which may be null, is passed as an extra,
                // and the result comes back through the activity's launcher.
                externalChatLinkCreateActivity.launcher.launch(Intent(externalChatLinkCreateActivity, ExternalChatLinkCodeActivity::class.java).apply {
                    putExtra("external_chat_link_code", externalChatLinkCreateActivity.viewModel.linkCode.value)
                })
            }
            11 -> {
                val externalChatListActivity = target as ExternalChatListActivity
                val builder = AlertDialogBuilder(externalChatListActivity)
                builder.setMessageRes(R.string.external_chat_list_refresh)
                // The list is reloaded only after the user confirms.
                builder.positiveListener = View.OnClickListener { externalChatListActivity.viewModel.load() }
                builder.showConfirm(false)
            }
            12 -> {
                val favMsgOfSearchActivity = target as FavMsgOfSearchActivity
                favMsgOfSearchActivity.searchBinding.inputText.apply {
                    // The text is cleared and the field focused before the keyboard is shown, so
                    // the keyboard opens on the emptied field.
                    setText("")
                    requestFocus()
                    ViewTextHelper.showKeyboard(this)
                }
                favMsgOfSearchActivity.adapter.h0(null)
            }
            13 -> {
                val favMsgOfSpecialTypeActivity = target as FavMsgOfSpecialTypeActivity
                favMsgOfSpecialTypeActivity.searchBinding.inputText.setText("")
                favMsgOfSpecialTypeActivity.searchBinding.inputText.requestFocus()
                ViewTextHelper.showKeyboard(favMsgOfSpecialTypeActivity.searchBinding.inputText)
                // Unlike kind 12, this branch also turns off isUseEmpty and asks the view model to
                // refresh favorites with the activity's type and share flag, passing null and 0 as
                // the last two arguments.
                favMsgOfSpecialTypeActivity.adapter.isUseEmpty = false
                favMsgOfSpecialTypeActivity.adapter.h0(null)
                FavoriteMsgViewModel.refreshFavorites(
                    favMsgOfSpecialTypeActivity.viewModel,
                    favMsgOfSpecialTypeActivity.favoriteType,
                    favMsgOfSpecialTypeActivity.isToShare,
                    null,
                    0
                )
            }
            14 -> {
                val targetHolder = target as NoteAdapter
                // The adapter's context must implement NoteAdapter.NoteActionListener, or the cast
                // throws.
                val noteActionListener = targetHolder.context
                (noteActionListener as NoteAdapter.NoteActionListener)
                    .onSortChanged()
            }
            15 -> {
                val presonalSettingActivity = target as PersonalSettingActivity
                presonalSettingActivity.startActivity(
                    Intent(
                        presonalSettingActivity,
                        StampSuggestSetting::class.java
                    )
                )
            }
            // SslErrorHandler.proceed tells the WebView to continue the request that raised the
            // SSL error.
            16 -> (target as SslErrorHandler).proceed()
            17 -> {
                val pushToTalkSettingActivity = target as PushToTalkSettingActivity
                // With Bluetooth permission, the shared HeadsetManager is created on first use and
                // asked to connect before the Bluetooth settings dialog appears; without the
                // permission, only updateBluetoothState(true) runs.
                if (pushToTalkSettingActivity.hasBluetoothPermission) {
                    if (null == HeadsetManager.instance) {
                        HeadsetManager.instance = HeadsetManager()
                    }
                    HeadsetManager.instance!!.connect(false)
                    val builder = AlertDialogBuilder(pushToTalkSettingActivity)
                    builder.title = pushToTalkSettingActivity.getString(
                        R.string.ptt_open_bt_setting_alert_title
                    )
                    builder.setMessageRes(R.string.ptt_open_bt_setting_alert_msg)
                    // Confirming is handled by ActionClickListener3 with kind 19 on the same
                    // activity.
                    builder.positiveListener = ActionClickListener3(pushToTalkSettingActivity, 19)
                    builder.showConfirm(false)
                } else {
                    pushToTalkSettingActivity.updateBluetoothState(true)
                }
            }
            18 -> (target as RegionSettingActivity).openSelectArea(4)
            19 -> (target as CustomPartShadowPopupView).dismiss()
            20 -> (target as SearchInCloudActivity).showDatePicker(true)
            22 -> (target as StampSuggestSetting).finish()
            23 -> {
                val fragment = target as TaskFragment
                // requireContext throws when the fragment is not attached, so the screen is opened
                // only while isAdded is true.
                if (fragment.isAdded) {
                    val intent = Intent(fragment.requireContext(), NewTaskStatusSelectedListActivity::class.java)
                    intent.putExtra("task_status", 5)
                    intent.putExtra("task_expire", false)
                    fragment.startActivity(intent)
                }
            }
            24 -> (target as TranslationSettingActivity).finish()
            else -> {
                val wowNoticeActivity = target as WowNoticeActivity
                wowNoticeActivity.msgBox.showWait()
                wowNoticeActivity.viewModel.refreshData()
            }
        }
    }
}
