/*
 * Routes clicks from many screens through one listener that chooses its behaviour from an integer
 * code fixed at construction. Each branch casts the stored target to the type it expects and then
 * acts on that object's fields and methods, such as closing it, clearing an input, or starting
 * background work behind a wait dialog. Codes with no branch of their own, such as 2 and 25, fall
 * through to the last branch. Since target is typed Any, pairing a code with the wrong object only
 * fails at click time, with a ClassCastException.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import kotlinx.coroutines.launch

import org.weldabex.api.AppPreferences
import org.weldabex.api.BuddyDetail
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.call.GroupCallActivity
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity
import org.garrorio.wowtalkbiz.common.search.SearchActivity
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCodeActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.cooperation.kot.KOTAttendanceInfoActivity
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity
import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.InputSimpleTextActivity
import org.garrorio.wowtalkbiz.me.TalkEffectSetting
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidget
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidgetConfigureActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.note.NoteActivity
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity
import org.garrorio.wowtalkbiz.ui.OperationResultRunnable
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity
import org.garrorio.wowtalkbiz.ui.TaskRelatedStaffActivity
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter

/**
 * The cast happens inside each branch on every click, so a mismatched target and action are
 * accepted here and only fail when the view is tapped.
 */
class ViewClickHandler(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = target as AppointmentListActivity
                activity.filter = AppointmentFilter.FILTER_NONE
                activity.updateFilterLabel(true, activity.mFilterBinding.filterLabel)
            }

            1 -> {
                val provider = target as ResultSupplier<*>
                // The value read here is discarded; the property is read only for whatever its
                // getter does.
                provider.result
            }

            3 -> {
                val activity = target as CooperationNoticeActivity
                val vm = activity.getViewModel()
                // clearNotices is launched in viewModelScope, so it is cancelled if the view model
                // is cleared before it finishes.
                vm.viewModelScope.launch {
                    vm.clearNotices()
                }
            }

            4 -> {
                val activity = target as CropPhotoActivity
                // The crop screen closes without any data, and the caller receives
                // RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            5 -> {
                val activity = target as EventCreateActivity
                // The flag is set before authorize() runs, so that call already sees it as true.
                activity.skipAccountCheck = true
                activity.authorize()
            }

            6 -> {
                val activity = target as EventsActivity
                activity.onBackClick(view)
            }

            7 -> {
                val activity = target as ExtChatLinkEmailActivity
                activity.mBinding.input.setText("")
            }

            8 -> {
                val activity = target as ExternalChatLinkCodeActivity
                activity.mBinding.linkCodeET.setText("")
            }

            9 -> {
                val activity = target as ExternalChatListForwardActivity
                activity.finish()
            }

            10 -> {
                val activity = target as ExternalContactActivity
                activity.finishWithFavoriteResult()
            }

            11 -> {
                val activity = target as ExternalContactListActivity
                // Taps during an ongoing load are ignored entirely, so a second refresh cannot
                // overlap the first.
                if (!activity.isLoading) {
                    // Focus is dropped and the keyboard hidden before the reload, so the search
                    // field does not keep the keyboard open while the list refreshes.
                    if (activity.mSearchBinding.searchInput.hasFocus()) {
                        activity.mSearchBinding.searchInput.clearFocus()
                        ViewTextHelper.hideKeyboardFromView(activity.mSearchBinding.searchInput)
                    }
                    if (!activity.isLoading) {
                        activity.isLoading = true
                        // The spinning animation on the third title-bar button starts only when
                        // the loading flag flips from false to true.
                        val rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh)
                        activity.mTitleBarBinding.thirdButton.startAnimation(rotateAnimation)
                    }
                    activity.mAdapter.o_2 = true
                    activity.setEmptyViewVisible(true)
                    // The card list is emptied and loadContacts is called twice: first with one
                    // true argument, then with two, and the list is emptied again between the
                    // calls.
                    activity.mAdapter.setCards(emptyList())
                    activity.viewModel.loadContacts(true)
                    activity.mAdapter.setCards(emptyList())
                    activity.viewModel.loadContacts(true, true)
                }
            }

            12 -> {
                val activity = target as FavoriteContactWidgetConfigureActivity
                // 保存 Widget 配置
                WidgetPrefs.saveWidgetConfig(
                    context = activity,
                    appWidgetId = activity.appWidgetId,
                    targetId = activity.selectedUserId,
                    myUserId = activity.currentUid
                )
                // 触发 Widget 更新
                val appWidgetManager = AppWidgetManager.getInstance(activity)!!
                // The widget is redrawn right after its config is saved, so it shows the newly
                // chosen contact.
                FavoriteContactWidget.WidgetRenderer.updateWidget(
                    activity,
                    appWidgetManager,
                    activity.appWidgetId
                )

                Analytics.getInstance().logEvent(activity, "11_001", null)

                // 回传配置结果
                val resultValue = Intent().apply {
                    // A widget configuration screen must return RESULT_OK with EXTRA_APPWIDGET_ID
                    // for the launcher to keep the widget.
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
                }
                activity.setResult(Activity.RESULT_OK, resultValue)
                val application = activity.application as WeldaBexApplication
                // The application is captured rather than the activity, so the second widget
                // refresh 500 ms later still runs after this screen has finished.
                Handler(Looper.getMainLooper()).postDelayed({ application.updateFavoriteWidget() }, 500)
                activity.finish()
            }

            13 -> {
                val activity = target as GroupCallActivity
                activity.finish()
            }

            14 -> {
                val activity = target as GroupChatInfoActivity
                // The wait dialog is shown before the task starts on ThreadPools.highExecutor; the
                // empty vararg array means the task gets no parameters.
                activity.loadingDialog.showWaitDialog()
                ReportAsyncTask(activity, 3).executeOnExecutor(
                    ThreadPools.highExecutor,
                    *arrayOfNulls<Void>(
                        0
                    )
                )
            }

            15 -> {
                val activity = target as InputSimpleTextActivity
                val text = activity.binding.emailInput.text.toString()
                // A maxLength of 0 means no limit, and the check uses the untrimmed text. With a
                // limit of 10, "  abcdefghij" has 12 characters and is rejected, even though it is
                // only 10 once trimmed.
                if (activity.maxLength != 0 && text.length > activity.maxLength) {
                    Toast.makeText(
                        activity,
                        activity.getString(
                            R.string.max_input_length,
                            activity.maxLength
                        ), Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val trim = text.trim()
                val originTxt = activity.originalValue
                // An unchanged value returns RESULT_OK with result_value and writes nothing. For
                // example, an original of "abc" and an input of " abc " trim to the same string.
                if (trim == originTxt) {
                    val data = Intent()
                    data.putExtra("result_value", trim)
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                    return
                }
                // Empty text skips every format check and goes straight to saving.
                if (!TextUtils.isEmpty(trim)) {
                    when (activity.inputType) {
                        2 -> {
                            //phone
                            val phone = trim.trim()
                            // The pattern is applied with every hyphen removed, so "03-1234-5678"
                            // is checked as "0312345678". A leading or trailing hyphen is rejected
                            // separately, since removing hyphens would hide it.
                            val errorFormat =
                                !DeviceUtils.matchesPattern("(\\+)?[0-9]{1,15}", phone.replace("\\-".toRegex(), ""))
                            if (phone.startsWith("-") || phone.endsWith("-") || errorFormat) {
                                Toast.makeText(
                                    activity,
                                    R.string.input_phone_format_error,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                return
                            }
                        }
                        3 -> {
                            //mobile
                            val phone = trim.trim()
                            // Mobile numbers follow the phone rules but need at least 6 digits:
                            // "12-34" becomes "1234", which has only 4 digits and is refused.
                            val errorFormat =
                                !DeviceUtils.matchesPattern("(\\+)?[0-9]{6,15}", phone.replace("\\-".toRegex(), ""))
                            if (phone.startsWith("-") || phone.endsWith("-") || errorFormat) {
                                Toast.makeText(
                                    activity,
                                    R.string.input_mobile_format_error,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                return
                            }
                        }
                        4 -> {
                            //email
                            if (!DeviceUtils.matchesPattern(
                                    "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$",
                                    trim
                                )
                            ) {
                                Toast.makeText(
                                    activity,
                                    R.string.input_email_format_error,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                return
                            }
                        }
                    }
                }
                // The current user's stored detail is read from the chat database before the
                // update task starts, and the task then receives that detail together with the
                // trimmed text.
                activity.msgBox.showWaitDialog()
                val chatDb = ChatDatabase.getInstance(activity)
                val detail = chatDb
                    .getBuddyDetail(BuddyDetail(AppPreferences.getUid()))
                UpdateBuddyDetailTask(activity, detail, trim, chatDb).executeOnExecutor(
                    ThreadPools.highExecutor,
                    *arrayOfNulls<Void>(
                        0
                    )
                )
            }

            16 -> {
                val context = target as KOTMainActivity
                val intent = Intent(context, KOTAttendanceInfoActivity::class.java)
                context.startActivity(intent)
            }

            17 -> {
                val activity = target as LoginActivity
                ViewTextHelper.hideKeyboard(activity, activity.currentFocus)
                // The non-null assertion throws if no login state has been bound yet.
                val state = activity.mBinding.loginState!!
                if (!state.isLogin()) {
                    // Both the bound state and the form are switched to LOGIN_D_ACCOUNT before the
                    // web login screen opens.
                    activity.mBinding.loginState = LoginState.LOGIN_D_ACCOUNT
                    activity.setFormEnabled(LoginState.LOGIN_D_ACCOUNT)
                    val companyIdN: String
                    val account = activity.account
                    // A saved account's company id wins over the typed one, and a typed company id
                    // is trimmed first.
                    if (account != null) {
                        companyIdN = account.companyId
                    } else {
                        companyIdN = activity.mBinding.companyEt.text.toString().trim()
                    }
                    // If settingsLauncher is null, nothing is launched, but the state switch above
                    // has already happened.
                    activity.settingsLauncher?.launch(Intent(
                        activity,
                        DAccountLoginWebActivity::class.java
                    ).apply { (putExtra("company_id", companyIdN)) })
                }
            }

            18 -> {
                val activity = target as NoteActivity
                // The note screen closes with RESULT_OK and no result data.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            19 -> {
                val activity = target as PickDeptAndGroupActivity
                activity.messageBox.showWaitDialog()
                // OperationResultRunnable runs on ThreadPools.defaultExecutor, off the main
                // thread, after the wait dialog is shown.
                ThreadPools.defaultExecutor
                    .execute(OperationResultRunnable(activity))
            }

            20 -> {
                val activity = target as PushToTalkActivity
                activity.sendAction("leave_session")
            }

            21 -> {
                val activity = target as FragmentActivity
                // This branch accepts any FragmentActivity, not one specific screen.
                activity.onBackPressed()
            }

            22 -> {
                val activity = target as RegionSettingActivity
                activity.openSelectArea(1)
            }

            23 -> {
                val activity = target as SearchActivity
                // The click is forwarded with the same view to the activity's own onClick.
                activity.onClick(view)
            }

            24 -> {
                val activity = target as SearchInCloudActivity
                // The keyboard is hidden through the search field before finishing, so it does not
                // stay up after the screen closes.
                ViewTextHelper.hideKeyboardFromView(activity.mBinding.searchBar.searchEdit)
                activity.finish()
            }

            26 -> {
                val activity = target as SelectMemberOfGroupVCallActivity
                activity.finish()
            }

            27 -> {
                val activity = target as TalkEffectSetting
                // The view's selection is flipped first, and the new state is what gets saved.
                view.isSelected = !view.isSelected
                // reading the property fails early when the preferences were never initialised
                activity.mPref
                // The flag is written to AppPreferences.defaultPrefs, not to the activity's mPref.
                BaseModel.putBoolean(
                    AppPreferences.defaultPrefs,
                    "show_thanks_effect_flag",
                    view.isSelected
                )
            }

            28 -> {
                val adapter = target as TaskImageAdapter
                // The tap is handed to the adapter's listener, which handles the add-photo action.
                adapter.listener.onAddPhotoClick()
            }

            else -> {
                // Every code without its own branch lands here, so the target must be a
                // TaskRelatedStaffActivity or the cast throws.
                val activity = target as TaskRelatedStaffActivity
                activity.finish()
            }
        }
    }
}
