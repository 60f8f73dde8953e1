/*
 * One click listener serves many screens. The id fixed at construction picks the branch, and
 * target is cast to the type that branch expects, so a mismatched pair throws ClassCastException
 * on click. An id with no branch does nothing. Branches hide keyboards, start activities or system
 * settings, post EventBus events, or start background work on RxJava schedulers, thread pools or a
 * view-model coroutine scope.
 */
package unnamed

import io.reactivex.internal.functions.Functions

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.widget.ImageButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.common.search.SearchActivity
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListForwardActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.contacts.OrganizationActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.InputSimpleTextActivity
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity
import org.garrorio.wowtalkbiz.sms.SmsFragment
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView

class ClickDispatcher3 constructor(
    private val target: Any,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            8 -> {
                (target as DailyReportActivity).apply {
                    // The flag is set before the confirmation starts. ConfirmAllReportCallable
                    // runs on the io scheduler, and its result reaches CallbackDispatcher6 with
                    // code 5 on the main thread. Errors are not handled here and go to RxJava's
                    // global error handler.
                    pendingRefresh = true
                    SingleFromCallable(ConfirmAllReportCallable(this@apply))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ConsumerSingleObserver(CallbackDispatcher6(this@apply, 5), Functions.ON_ERROR_MISSING))
                }
            }
            14 -> {
                (target as ExternalContactActivity).apply {
                    // The clicked view hides itself before the list returns to its top.
                    view.visibility = View.GONE
                    val layoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager
                    // If the first item is already visible, only the app bar is expanded.
                    // Otherwise the list smooth-scrolls to position 0 and a ContactScrollListener
                    // is attached for the rest of that scroll.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        mBinding.appBar.setExpanded(true)
                    } else {
                        mBinding.recyclerView.smoothScrollToPosition(0)
                        mBinding.recyclerView.addOnScrollListener(ContactScrollListener(this@apply))
                    }
                }
            }
            24 -> {
                (target as PushToTalkSettingActivity).startActivityForResult(Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + target.packageName)), 0)
            }
            6 -> {
                (target as CreateDailyReportActivity).apply {
                    run {
                        // Posts the event for the report's target date, then returns result code
                        // 4700 with tab 1 and the same date.
                        EventBus.getDefault().post(DailyReportEvent(report.targetDate, null, false, 0, false, false))
                        // The result reuses the activity's incoming intent, with the two extras
                        // added to it.
                        setResult(4700, getIntent().apply {
                            putExtra("tab", 1)
                            putExtra("target_date", report.targetDate)
                        })
                        finish()
                    }
                }
            }
            2 -> {
                (target as CustomPartShadowPopupView).dismiss()
            }
            12 -> {
                (target as ExternalChatListActivity).apply {
                    // Clicks while a load is pending are ignored. Otherwise the search field loses
                    // focus and the keyboard closes, the refresh icon starts its animation, the
                    // adapter is reset and the view model reloads.
                    if (!hasPendingLoad) {
                        val keyboardPopupBinding = target.mSearchBinding
                        if (keyboardPopupBinding.searchInput.hasFocus())
                            keyboardPopupBinding.searchInput.apply { clearFocus(); ViewTextHelper.hideKeyboardFromView(this) }
                        if (!hasPendingLoad) {
                            hasPendingLoad = true
                            val amin = AnimationUtils.loadAnimation(this@apply, R.anim.refresh)
                            (mTitleBarBinding.refreshButton as ImageButton).startAnimation(amin)
                        }
                        // Adapter state is cleared and its data set to null before load() so old
                        // rows are not shown with new ones.
                        mAdapter.o_2 = false
                        mAdapter.h0(null)
                        viewModel.load()
                    }
                }
            }
            13 -> {
                (target as ExternalChatListForwardActivity).apply {
                    // Refreshing asks for confirmation first; the positive button runs
                    // DispatchClickListener id 9 on this same activity.
                    val dialog = AlertDialogBuilder(target)
                    dialog.setMessage(R.string.external_chat_list_refresh)
                    dialog.positiveListener = DispatchClickListener(target, 9)
                    dialog.show(false)
                }
            }
            15 -> {
                (target as ExternalContactListActivity).apply {
                    // Opens another instance of this list in non-favorite mode and passes on the
                    // share flag. pickLauncher must already be set, or the click throws.
                    pickLauncher!!.launch(Intent(target, ExternalContactListActivity::class.java).apply {
                        putExtra("extra_is_favorite", false)
                        putExtra("extra_share_contact", shareContact)
                    })
                }
            }
            11 -> {
                (target as ExtChatLinkDetailActivity).finishWithResult()
            }
            10 -> {
                (target as EventCreateActivity).apply {
                    // The selected account becomes the organizer's email before message 142 is
                    // sent to the handler.
                    draft.organizer.email = credential.selectedAccountName
                    messageHandler.sendEmptyMessage(142)
                }
            }
            26 -> {
                (target as RegionSettingActivity).apply {
                    openSelectArea(2)
                }
            }
            22 -> {
                (target as PickDeptAndGroupActivity).apply {
                    // Each click flips the button. Selected sorts by pinyin and unselected uses
                    // sortGroups, and the sorted list replaces the adapter's data.
                    rightButton1.isSelected = !rightButton1.isSelected
                    with(if (rightButton1.isSelected) sortByPinyin(adapter.data) else PickDeptAndGroupActivity.sortGroups(adapter.data)) {
                        adapter.h0(this)
                    }
                }
            }
            23 -> {
                (target as PinGestureLockActivity).apply {
                    // PIN, biometric unlock and the PIN choice are all reset before
                    // DispatchRunnable6 with code 4 runs on the high-priority pool.
                    AppPreferences.setPinCodeOn(false)
                    AppPreferences.setBiometricOnOff(false)
                    AppPreferences.setPinCodeSelect(0)
                    ThreadPools.highExecutor.execute(DispatchRunnable6(this, 4))
                }
            }
            16 -> {
                (target as SslErrorHandler).proceed()
            }
            7 -> {
                (target as CropPhotoActivity).apply {
                    // The done button is disabled and the menu refreshed before cropping so
                    // another tap cannot start a second crop. The image is saved at quality 90,
                    // and CallbackAdapter code 6 gets the result.
                    doneButton.isClickable = false
                    supportInvalidateOptionsMenu()
                    cropImageView.cropAndSaveImage(outputFormat, 90, CallbackAdapter(this, 6))
                }
            }
            19 -> {
                (target as BottomButtonBoard).dismiss()
            }
            27 -> {
                (target as org.garrorio.wowtalkbiz.common.search.SearchActivity).viewModel.let {
                    viewModel -> viewModel.apply {
                    // The deletion runs in viewModelScope, so it is cancelled if the view model is
                    // cleared first.
                    viewModelScope.launch {
                        deleteKeywordsJob()
                    } }
                }
            }
            5 -> {
                with(target as AlertDialogBuilder) {
                    // With a remember-choice listener, the dialog closes and the selected state of
                    // remember_iv is passed to onChoice. Otherwise it closes and forwards the
                    // click to positiveListener, if one is set.
                    if (rememberChoiceListener != null) {
                        dismiss();
                        val checked = this.contentView.findViewById<View>(R.id.remember_iv).isSelected
                        rememberChoiceListener.let {
                            it!!.onChoice(checked)
                        }
                    } else {
                        dismiss()
                        positiveListener?.onClick(view)
                    }
                }
            }
            1 -> {
                (target as AppointmentFilterActivity).apply {
                    finish()
                }
            }
            18 -> {
                (target as LoginActivity).let { loginActivity ->
                    with(loginActivity) {
                        // The keyboard for the focused view is hidden before the AD login starts.
                        ViewTextHelper.hideKeyboard(loginActivity, currentFocus)
                        doAdLogin()
                    }
                }
            }
            0 -> {
                (target as AlbumActivity).apply {
                    // Offline, only a toast is shown and the album is not reloaded.
                    if (!NetworkUtils.isNetworkConnected(this))
                        ToastUtils.showToast(this, R.string.network_no_connect)
                    else {
                        presenter.loadAlbum(albumId)
                    }
                }
            }
            3 -> {
                (target as ChatRemoteFileListActivity).apply {
                    finish()
                }
            }
            17 -> {
                (target as InputSimpleTextActivity).apply {
                    // Clears the email field's text.
                    binding.emailInput.setText("")
                }
            }
            25 -> {
                (target as FragmentActivity).apply {
                    onBackPressed()
                }
            }
            20 -> {
                with(target as OrganizationActivity) {
                    // Clicks before the organization has loaded do nothing. Otherwise the search
                    // box loses focus and the keyboard closes. The tree reloads, a BusEvent of
                    // type 1 with flag false is posted, and DispatchRunnable16 code 1 runs on the
                    // default pool.
                    if(isLoaded) {
                        if(searchBox.hasFocus()) {
                            searchBox.clearFocus()
                            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(searchBox.windowToken, 0)
                        }
                        loadOrganization()
                        EventBus.getDefault().post(BusEvent().apply {
                            type = 1
                            flag = false
                        })
                        ThreadPools.defaultExecutor.execute(DispatchRunnable16(this, 1))
                    }
                }
            }
            28 -> {
                (target as SmsFragment).apply {
                    // The clicked view is briefly disabled against double taps. activity!! throws
                    // if the fragment is no longer attached.
                    ViewTextHelper.disableClickTemporarily(view)
                    activity!!.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
            }
        }
    }
}
