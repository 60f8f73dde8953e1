/*
 * Routes callbacks from many screens through one object. Each overridden interface method casts
 * target to the screen or adapter type its handler expects. Where a method has several handlers,
 * kind picks one, and the else branch takes every unmatched value. Most handlers read fields of
 * that screen and then update a view model, write preferences, or put extras into an Intent and
 * finish the screen or start another. If target does not match the type that kind selects, the
 * cast throws ClassCastException. onTagClick, onItemLongClick, onItemChildClick and subscribe
 * ignore kind and always cast target to one fixed type.
 */
package unnamed

import com.lxj.xpopup.interfaces.OnCancelListener
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.google.gson.JsonObject

import org.weldabex.api.JsonHelper

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.functions.Consumer
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.weldabex.api.Buddy
import org.weldabex.api.AppPreferences
import org.weldabex.api.WebServerIF
import org.weldabex.api.model.json.ExtCard
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.call.SelectMemberOfGroupVCallActivity
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity
import org.garrorio.wowtalkbiz.contacts.ExternalContactListActivity
import org.garrorio.wowtalkbiz.contacts.adapter.ExternalChatAdapter
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity
import org.garrorio.wowtalkbiz.login.LoginActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity
import org.garrorio.wowtalkbiz.sms.ChatNoticeSoundActivity
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity
import org.garrorio.wowtalkbiz.sms.NoticeType
import org.garrorio.wowtalkbiz.sms.Search4MultiSelectActivity
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity
import org.garrorio.wowtalkbiz.wow.timeline.ReadLaterTimelineActivity
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity

/**
 * Shared implementation of several callback interfaces; [kind] selects which handler
 * runs and [target] is the object that handler works on.
 */
class CallbackDispatcher6(@JvmField val target: Any?, @JvmField val kind: Int) :
    TagFlowLayout.OnTagClickListener,
    OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    ViewTextHelper.EllipsizeCallback,
    ActivityResultCallback<ActivityResult>,
    ItemChildClickListener,
    OnItemLongClickListener,
    Consumer<Any?>,
    Callable3<Any?>,
    OnCancelListener {

    /**
     * Only kind 28 acts here, dropping the screen's reference to its confirm popup. Every other
     * kind returns without doing anything.
     */
    override fun onCancel() {
        when (kind) {
            28 -> (target as SelectContactsActivity).inputConfirmPopup = null
        }
    }

    /**
     * Kind 5 forwards the emitted integer to the daily report screen's handler. Every other kind
     * treats the value as a pair of buddy lists for the department and group picker.
     */
    override fun accept(value: Any?) {
        when (kind) {
            5 -> {
                // The nullable cast lets a null value through, and it is stored as the message obj
                // unchanged.
                val integer = value as Int?
                val handler = (target as DailyReportActivity).messageHandler
                // Handler.obtainMessage binds the message to this handler, so sendMessage delivers
                // it back to the same messageHandler with what set to 2.
                val message = handler.obtainMessage()
                message.what = 2
                message.obj = integer
                handler.sendMessage(message)
            }
            else -> {
                // The cast expects an android.util.Pair, and any other emitted type throws here.
                val pair = value as Pair<*, *>
                val activity = target as PickDeptAndGroupActivity
                // The order is fixed: the wait dialog closes, both lists are stored, and only then
                // is the result set and the screen finished.
                activity.messageBox.dismissWaitDialog()
                @Suppress("UNCHECKED_CAST")
                BuddyListLoader.saveBuddies(1, pair.first as List<Buddy>?)
                @Suppress("UNCHECKED_CAST")
                BuddyListLoader.saveBuddies(2, pair.second as List<Buddy>?)
                // The buddy lists are not put in the result Intent. They were handed to
                // BuddyListLoader above, and only the selected group ids travel back.
                val intent = Intent()
                intent.putExtra("select_group_ids", activity.selectedGroupIds)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    /**
     * Kind 2 reloads the chat and kind 4 reloads the active notice tab. Any other kind reloads the
     * note list.
     */
    override fun onRefresh() {
        when (kind) {
            2 -> {
                val activity = target as ChattingActivity
                activity.getChatViewModel().startLoadingChat()
            }
            4 -> {
                val activity = target as CooperationNoticeActivity
                (activity.binding.thirdView as SwipeRefreshLayout).setRefreshing(true)
                val tab = activity.currentTab
                // Only tabs 0 and 1 start a load. Any other currentTab value leaves the spinner
                // showing with no load started.
                if (tab == 0) {
                    activity.getViewModel().loadFirstTab(true)
                } else if (tab == 1) {
                    activity.getViewModel().loadSecondTab(true)
                }
            }
            else -> {
                val activity = target as NoteListActivity
                // The screen's current sortByEditDate is read at refresh time, so the reload uses
                // whatever sort flag the screen holds then.
                activity.viewModel.loadNotes(20, activity.sortByEditDate, 0L, true)
            }
        }
    }

    /**
     * Kind 11 takes a link code from the returned Intent. Every other kind handles the result of
     * the login flow.
     */
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            11 -> {
                val activity = target as ExternalChatLinkCreateActivity
                // A cancelled result, a missing Intent or a missing extra leaves linkCode
                // unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val code = data.getStringExtra("external_chat_link_code")
                        if (code != null) {
                            activity.viewModel.linkCode.value = code
                        }
                    }
                }
            }
            else -> {
                val activity = target as LoginActivity
                // A result without data keeps errno 1, so only an
                // explicit 0 counts as success.
                if (Activity.RESULT_OK == result.resultCode) {
                    var errno = 1
                    val data = result.data
                    if (data != null) {
                        errno = data.getIntExtra("daccount_errno", 1)
                    }
                    if (errno == 0) {
                        val viewModel = activity.viewModel
                        // companyId is read with a fallback of "", and orEmpty below also covers a
                        // null from getString.
                        val companyId = AppPreferences.prefs.getString("company_id", "")
                        val uid = AppPreferences.getUid()
                        // Both steps run in order inside one coroutine, so loginSucceeded is set
                        // only after saveAccountSP has returned.
                        viewModel.viewModelScope.launch {
                            viewModel.repository.saveAccountSP(companyId.orEmpty(), uid)
                            viewModel.loginSucceeded.setLatest(true)
                        }
                    } else {
                        // A non-zero errno resets the login state, reports the errno through
                        // handleLoginError, and then sets the form's enabled state from that same
                        // state.
                        val state = LoginState.LOGIN_NOT
                        activity.mBinding.setLoginState(state)
                        activity.handleLoginError(errno, 0, 0)
                        activity.setFormEnabled(state)
                    }
                } else {
                    // A non-OK result also resets the form, but skips handleLoginError.
                    val state = LoginState.LOGIN_NOT
                    activity.mBinding.setLoginState(state)
                    activity.setFormEnabled(state)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            1 -> {
                val activity = target as ChatNoticeSoundActivity
                // The old type is read before it is overwritten below, because the loop needs it
                // to find the previous row.
                val oldType = activity.mAdapter.mSelectedSoundType
                val clicked = adapter.P(position) as ChatNoticeSound
                // The sound file of the clicked row is captured here and used later for the
                // preview playback.
                val sound = (adapter.P(position) as ChatNoticeSound).file
                val newType = clicked.type
                // Clicking the type that is already selected does nothing: nothing is saved and no
                // sound plays.
                if (oldType != newType) {
                    activity.mAdapter.mSelectedSoundType = newType
                    // Locate the rows of the previous and the new sound type so both get redrawn.
                    val iterator = activity.mAdapter.data.iterator()
                    var index = 0
                    var oldIndex = -1
                    var newIndex = -1
                    while (iterator.hasNext()) {
                        val type = iterator.next().type
                        // Because oldType differs from newType at this point, no row can match
                        // both. If several rows share a type, the last one wins.
                        if (type == oldType) {
                            oldIndex = index
                        } else if (type == newType) {
                            newIndex = index
                        }
                        index++
                    }
                    // An index of -1 means no row had that type, so that row is not passed to i.
                    if (oldIndex != -1) {
                        activity.mAdapter.i(oldIndex)
                    }
                    if (newIndex != -1) {
                        activity.mAdapter.i(newIndex)
                    }
                    // Choosing DEFAULT deletes this target's entry from the stored JSON.
                    // Preferences are written only when remove returned non-null, that is, when
                    // the key existed.
                    if (newType == NoticeType.DEFAULT) {
                        val targetId = activity.mTargetId
                        // parseJson receives null when the preference is unset, and the null check
                        // next to it covers a null result.
                        val json = JsonUtils.parseJson(AppPreferences.prefs.getString("chat_notice_sound", null))
                        if (json != null && json.remove(targetId) != null) {
                            val editor = AppPreferences.prefs.edit()
                            editor.putString("chat_notice_sound", json.toString())
                            editor.apply()
                        }
                        // The current player is released before either sound plays, in both
                        // branches.
                        activity.releasePlayer()
                        try {
                            // Type 2 is RingtoneManager.TYPE_NOTIFICATION. Any exception is
                            // printed and swallowed, so a failed preview does not undo the change
                            // already saved.
                            RingtoneManager.getRingtone(activity, RingtoneManager.getActualDefaultRingtoneUri(activity, 2)).play()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        val targetId = activity.mTargetId
                        val value = newType.value()
                        var json = JsonUtils.parseJson(AppPreferences.prefs.getString("chat_notice_sound", null))
                        if (json == null) {
                            // When parseJson yields null, a new empty object is started. This
                            // means the first custom choice still gets saved.
                            json = JsonObject()
                        }
                        // Gson's addProperty replaces any existing value under targetId. Example:
                        // {"42":1} with a new value 3 for "42" becomes {"42":3}.
                        json.addProperty(targetId, value)
                        val editor = AppPreferences.prefs.edit()
                        editor.putString("chat_notice_sound", json.toString())
                        editor.apply()
                        activity.releasePlayer()
                        try {
                            // MediaPlayer.create returns null when it fails, and that null is
                            // still stored in mediaPlayer; start is only called on a non-null
                            // player.
                            val player = MediaPlayer.create(activity, sound.value())
                            activity.mediaPlayer = player
                            if (player != null) {
                                player.start()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            3 -> {
                val activity = target as ChoosePicFolderActivity
                // position indexes folders directly, so the adapter rows must stay in the same
                // order as that list.
                val folderName = activity.folders[position].name
                val selectedItems = activity.selectedItems
                val showCompressQualityOption = activity.showCompressQualityOption
                val showOrder = activity.showOrder
                // The chosen folder name and the screen's current selection and display flags are
                // copied into the Intent. Request code 11 routes the answer to the screen's own
                // result handling, not to this class.
                val intent = Intent(activity, ChoosePicActivity::class.java)
                intent.putExtra("folder_name", folderName)
                intent.putExtra("selected_items", selectedItems)
                intent.putExtra("show_order", showOrder)
                intent.putExtra("show_compress_quality_option", showCompressQualityOption)
                activity.startActivityForResult(intent, 11)
            }
            13 -> {
                val activity = target as ExternalContactListActivity
                val card = adapter.data[position] as ExtCard
                // In share mode, the card is returned to the caller and the screen finishes.
                // Otherwise the contact detail screen opens through chatLauncher.
                if (activity.shareContact) {
                    val intent = Intent()
                    intent.putExtra("extra_share_contact", true)
                    intent.putExtra("extra_card_type", "CCB")
                    intent.putExtra("extra_card_open_id", card.fileName)
                    val detail = card.cardDetail
                    // The name extra is null when the card has no cardDetail, and the same holds
                    // for the company extra below.
                    intent.putExtra("extra_card_name", detail?.getName())
                    val detail1 = card.cardDetail
                    var companyOrOther: String? = null
                    if (detail1 != null) {
                        companyOrOther = detail1.findBestMatch(null)
                    }
                    intent.putExtra("extra_card_company_or_other", companyOrOther)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                } else {
                    // The not-null assertion throws if chatLauncher was never set.
                    val launcher = activity.chatLauncher!!
                    val intent = Intent(activity, ExternalContactActivity::class.java)
                    intent.putExtra("external_open_id", card.fileName)
                    // The favorite flag is computed from the view model at click time.
                    intent.putExtra("extra_is_favorite", activity.viewModel.isFavor(card.fileName))
                    launcher.launch(intent)
                }
            }
            15 -> {
                val activity = target as FavMsgOfSpecialTypeActivity
                ViewTextHelper.disableViewTemporarily(800, view)
                // disableViewTemporarily is called on the clicked view with 800 before the detail
                // opens. The entity from P may be null.
                FavoriteMsgViewModel.openFavoriteDetail(activity, adapter.P(position) as FavoriteMsgEntity?)
            }
            23 -> {
                val activity = target as ReadLaterTimelineActivity
                // Item clicks are ignored while in select mode.
                if (!activity.selectMode) {
                    val timelineId = activity.adapter.data[position].serverId
                    val intent = Intent(activity, TimelineDetailActivity::class.java)
                    intent.putExtra("remote_timeline_id", timelineId)
                    // The result for request code 1003 goes to the timeline screen's own result
                    // handling.
                    activity.startActivityForResult(intent, 1003)
                }
            }
            24 -> {
                val activity = target as ReplyMembersActivity
                val contactAdapter = activity.contactAdapter
                val buddy: Buddy
                // An identity check tells which adapter is attached. position indexes the contact
                // list or the search results, whichever is showing.
                if (contactAdapter === activity.recyclerView.adapter) {
                    // Both not-null assertions require the adapter and the row's buddy to be
                    // present.
                    buddy = (activity.contactAdapter!!.data[position] as BuddyItem).buddy!!
                } else {
                    buddy = (activity.searchAdapter!!.data[position] as BuddyItem).buddy!!
                }
                val intent = Intent()
                intent.putExtra("uid", buddy.userId)
                intent.putExtra("nickname", buddy.nickname)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else -> {
                // This is the default handler: it returns the clicked row's unique key and sent
                // date, then closes the search screen.
                val activity = target as Search4MultiSelectActivity
                val intent = Intent()
                intent.putExtra("selected_unique_key", activity.adapter.data[position].uniqueKey)
                intent.putExtra("selected_msg_date", activity.adapter.data[position].sentDate)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun onTagClick(i: Int): Boolean {
        val activity = target as AppointmentListActivity
        // The cast is unchecked, and the tag text at index i becomes the search keyword.
        val keyword = (activity.tagAdapter as TagAdapter<String>).getItem(i)
        activity.mSearchBinding.searchEdit.setText(keyword)
        activity.mSearchBinding.searchEdit.clearFocus()
        // The keyboard is hidden after focus is cleared from the search field.
        ViewTextHelper.hideKeyboardFromView(activity.mSearchBinding.searchEdit)
        activity.updateEmptyState()
        val listAdapter = activity.mAdapter
        listAdapter.o_2 = false
        listAdapter.h0(null)
        // The swipe layout is enabled before setRefreshing, so the spinner shows while the
        // presenter load runs.
        activity.mBinding.swipeRefresh.setEnabled(true)
        activity.mBinding.swipeRefresh.setRefreshing(true)
        // tabPosition == 1 is passed as the boolean flag. The keyword tapped on the tag is the search
        // text.
        activity.mPresenter.loadAppointments(activity.tabPosition == 1, false, 0L, 0L, keyword, activity.filter)
        // Returning true marks the tag click as consumed.
        return true
    }

    /**
     * A null entity shows no menu, yet true is still returned, so the long click is consumed
     * either way.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val activity = target as FavMsgOfSearchActivity
        val entity = adapter.P(position) as FavoriteMsgEntity?
        if (entity != null) {
            val board = BottomButtonBoard(activity)
            // Forward is offered only for displayable entries, while delete is always added.
            if (entity.isDisplayable()) {
                board.addButton(0, activity.getString(R.string.message_menu_forward), 0, ActionClickListener5(board, activity, entity, 1))
            }
            // The board is dismissed before the confirm dialog appears. The actual deletion is
            // left to ActionClickListener7 on confirm.
            board.addButton(0, activity.getString(R.string.menu_delete), 1) {
                board.dismiss()
                val builder = AlertDialogBuilder(activity)
                builder.setMessage(R.string.chat_favorite_delete_confirm)
                builder.confirmColor = R.color.red
                builder.onConfirm = ActionClickListener7(10, activity, entity)
                builder.show(false)
            }
            board.show()
        }
        return true
    }

    /**
     * Kind 10 highlights the chat adapter's keyword and skips a null view. Every other kind uses
     * the search result adapter's keyword and throws on a null view.
     */
    override fun onTextEllipsized(view: TextView?, text: String?) {
        when (kind) {
            10 -> {
                val chatAdapter = target as ExternalChatAdapter
                if (view != null) {
                    // The ellipsized text is passed to the highlighter in place of the full text,
                    // together with the adapter's current keyword.
                    view.setText(SearchHighlighter.buildHighlightedText(chatAdapter.keyword, text))
                }
            }
            else -> view!!.setText(SearchHighlighter.buildHighlightedText((target as SearchResultAdapter).keyword, text))
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as ExternalChatListActivity
        // The row is cast and its link read for any child click, even though only linkIV acts on
        // it.
        val link = (adapter.P(position) as ExternalChatContext).link
        // Clicks on any other child view are ignored.
        if (view.id == R.id.linkIV) {
            val launcher = activity.mActivityResult4LinkDetail
            val intent = Intent(activity, ExtChatLinkDetailActivity::class.java)
            intent.putExtra("external_chat_link", link)
            // The detail screen is opened with expiration editing enabled, and its result returns
            // through mActivityResult4LinkDetail.
            intent.putExtra("external_chat_link_edit_expiration", true)
            launcher.launch(intent)
        }
    }

    override fun subscribe(sink: CreateObservable.Emitter<Any?>) {
        val activity = target as SelectMemberOfGroupVCallActivity
        val list = ArrayList<String>()
        list.addAll(activity.mSelectedMemberIds)
        // removeAll drops every id already in the call. Example: selected [a, b, c] minus initial
        // [a] invites [b, c].
        list.removeAll(activity.mInitMemberIds.toSet())
        val session = WebServerIF.getInstance(activity)
        val videoCallId = activity.messageId
        // buildAuthParams may return null, and then no request is made.
        val params = session.buildAuthParams()
        val pair: Pair<Int, ArrayList<Any?>?>
        // Missing auth params or an empty invite list skip the request and produce Pair(-1, null).
        if (params != null && !list.isEmpty()) {
            var index = 0
            val response = RetrofitUtil.execute(
                "invite_member_into_vcall",
                RetrofitUtil.createBizApi(false).inviteMemberIntoVcall(params, videoCallId, list)
            )
            val members = ArrayList<Any?>()
            val errno = JsonHelper.parseErrNo(response)
            // The member list is filled only when errno is 0. Otherwise the pair carries the
            // server errno and an empty list rather than null.
            if (errno == 0) {
                val body = JsonHelper.getBodyObject(response, "invite_member_into_vcall")
                if (body != null) {
                    val array = JsonUtils.getArray(body, "video_member")
                    // A missing video_member array fails the null check in the loop condition,
                    // which leaves members empty.
                    while (array != null && index < array.size()) {
                        members.add(JsonUtils.getStringAt(index, array))
                        index++
                    }
                }
            }
            pair = Pair(errno, members)
        } else {
            pair = Pair(-1, null)
        }
        val first: Int? = pair.first
        // Any non-zero result is logged, including the -1 from skipped requests.
        if (first == null || first != 0) {
            Logger2.error("SelectMemberOfGroupVCallActivity", "add member failure, errno " + pair.first)
        }
        // Exactly one pair is emitted and then the stream completes. Failures also go through
        // onNext, never onError.
        sink.onNext(pair)
        sink.onComplete()
    }
}
