package unnamed

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import io.flutter.embedding.android.FlutterActivity
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportSubmissionStatusActivity
import org.garrorio.wowtalkbiz.me.FavMsgActivity
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter
import org.garrorio.wowtalkbiz.sms.SendMessageAction
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity
import org.garrorio.wowtalkbiz.ui.WpsCalendarWebActivity
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity
import org.weldabex.api.AppPreferences
import org.weldabex.ui.BottomButtonBoard
import org.garrorio.wowtalkbiz.wow.task.adapter.TaskImageAdapter

class UploadClickListener(val type: Int, val target: Any, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            2 -> {
                // A cell of the cooperation tab (SectionListAdapter): the item's type names the screen, as
                // buildTabMap gives them; the services tab opens the same screens for its entries.
                val fragment = (target as SectionListAdapter).mListener as CooperationFragment
                val item = extra as MenuItem2
                val activity = fragment.requireActivity()
                val intent = when (item.type) {
                    0 -> Intent(activity, DailyReportActivity::class.java)
                    1 -> Intent(activity, DailyReportActivity::class.java).putExtra("from_root", true)
                    // The reports' statistics: the user's own submission status by month (its user picker shows another's).
                    2 -> Intent(activity, DailyReportSubmissionStatusActivity::class.java).putExtra("uid", AppPreferences.getUid())
                    3 -> Intent(activity, ServiceSettingsActivity::class.java)
                    4 -> Intent(activity, GoogleAppsSearchActivity::class.java)
                    5 -> Intent(activity, EventsActivity::class.java).putExtra("parent_is_service_list", true)
                    6 -> Intent(activity, DriveActivity::class.java).putExtra("parent_is_service_list", true)
                    7 -> Intent(activity, KOTMainActivity::class.java)
                    8 -> Intent(activity, EventCreateActivity::class.java)
                    // The consultation desk's rooms: the group picker in its consultation mode (titled consult_desk_list).
                    14 -> Intent(activity, PickDeptAndGroupActivity::class.java).putExtra("only_consult", true)
                    // The approvals pages, each under its label's name as "mycreate" is eas_my_create's.
                    15 -> Intent(activity, EasWebActivity::class.java).putExtra("eas_type", "sendtome")
                    16 -> Intent(activity, EasWebActivity::class.java).putExtra("eas_type", "mycreate")
                    17 -> Intent(activity, EasWebActivity::class.java).putExtra("eas_type", "cc")
                    18 -> Intent(activity, EasWebActivity::class.java).putExtra("eas_type", "new")
                    // The AI assistant, as the chats tab's entry opens it (the tab closes it when the list is turned off).
                    19 -> FlutterActivity.withNewEngine().initialRoute("ai_chat").build(activity).setClass(activity, MyFlutterActivity::class.java)
                    // The WPS calendar: its address comes from the server, its title from the page (FAQPageActivity.start's flag).
                    20 -> Intent(activity, WpsCalendarWebActivity::class.java).putExtra("key_has_new_title", true)
                    101 -> Intent(activity, PluginActivity::class.java).putExtra("url", JsonUtils.getString(item.data, "url", ""))
                    else -> null
                }
                if (item.type == 9) {
                    // The thanks letter: what the tab's letter button opens (the letter route, its notices read).
                    fragment.leftButton.performClick()
                } else if (item.type == 13) {
                    // The fragment's result 12 tells when the consultation desk was turned off meanwhile.
                    fragment.startActivityForResult(Intent(activity, ConsultationActivity::class.java), 12)
                } else if (intent != null) {
                    fragment.startActivity(intent)
                }
            }
            3 -> {
                // The EAS page's image chooser: the gallery, as the file preview's gallery button opens it
                // (EasWebActivity reads its result 1001); a refused permission answers the page with nothing.
                val client = extra as EasWebClient
                (target as BottomButtonBoard).dismiss()
                ChoosePicFolderActivity.launch(1001, 9, { granted ->
                    if (!granted) client.activity.filePathCallback?.onReceiveValue(null)
                }, client.activity, false, false, false)
            }
            4 -> {
                // The favourite detail's menu: forward closes it and hands the message to the forward screen.
                val activity = extra as FavMsgActivity
                (target as BottomButtonBoard).dismiss()
                FavoriteMsgViewModel.forwardMessage(activity, activity.mFavoriteMsgEntity.message)
            }
            5 -> {
                // A file row's "save to cloud drive": the row's file goes to the WPS drive with the permission the
                // settings give (SendMessageAction's answer); the room then gets the drive file's message.
                val adapter = target as MessageDetailAdapter
                val activity = adapter.activity as ChattingActivity
                val message = adapter.getItemOrNull((extra as BaseViewHolder).layoutPosition - adapter.headerLayoutCount)?.message ?: return
                activity.checkWpsPreview(message.mediaPath, SendMessageAction(activity, message))
            }
            // An approval shared in a room (eas_share): its Details hand the application's id to the room, which opens its page.
            6 -> (target as MessageDetailAdapter).adapterCallback.onChatOpened(JsonUtils.getLong(JsonUtils.parse((extra as ChatMessage3).content), "apply_id", 0L))
            // Push-to-talk's stop-recording dialog, its cancel: the recording goes on (ClickActionListener3 19 is its OK).
            7 -> (extra as (Boolean) -> Unit).invoke(false)
            8 -> {
                val adapter = target as TaskImageAdapter
                val index = adapter.data.indexOf(extra)
                if (index >= 0) {
                    adapter.listener.onPhotoRemoved(index)
                }
            }
        }
    }
}
