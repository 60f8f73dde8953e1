/*
 * Runs one of three loads on a background thread, chosen by type, and applies the result on the
 * main thread. Type 0 loads report info into a CreateDailyReportActivity, type 1 loads the group
 * room for a DeptChatInfoActivity, and every other type fetches online clients for a
 * QRSuccess4LoginFragment. The host must be the class that matches the type, or the casts throw.
 */
package unnamed

import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.weldabex.api.Daily
import org.weldabex.api.WebServerIF
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.report.CreateDailyReportActivity
import org.garrorio.wowtalkbiz.ui.DeptChatInfoActivity
import org.garrorio.wowtalkbiz.ui.QRSuccess4LoginFragment

class DataLoadTask(
    private val host: Any,
    private val type: Int
) : AsyncTask<Void, Void, Any?>() {

    override fun onPreExecute() {
        when (type) {
            // Only type 2 shows the wait indicator. doInBackground and onPostExecute treat every
            // type other than 0 and 1 as the fragment path.
            2 -> {
                super.onPreExecute()
                (host as QRSuccess4LoginFragment).loadingHelper.showWait()
            }
            else -> super.onPreExecute()
        }
    }

    override fun doInBackground(vararg params: Void): Any? {
        return when (type) {
            0 -> {
                val activity = host as CreateDailyReportActivity
                val pair = activity.accountStore.getReportInfo(activity, activity.report.dailyId)
                // Only when the status is 0 and a report came back is activity.report replaced.
                // The status is returned either way.
                if (pair.first as Int == 0) {
                    val second = pair.second
                    if (second != null) {
                        activity.report = second
                    }
                }
                pair.first as Int
            }
            1 -> {
                val activity = host as DeptChatInfoActivity
                // Assigned off the main thread; onPostExecute reads it to set the group name.
                activity.groupChatRoom = activity.chatDatabase.fetchGroupChatRoom(activity.groupId)
                null
            }
            else -> {
                val fragment = host as QRSuccess4LoginFragment
                // The raw client string becomes the result passed to onPostExecute.
                val status: String = WebServerIF.getInstance2(fragment.activity).getOnlineClient()
                status
            }
        }
    }

    override fun onPostExecute(result: Any?) {
        when (type) {
            0 -> {
                val integer = result as Int?
                val activity = host as CreateDailyReportActivity
                // The status, possibly null, is handed to the activity's handler as message 5
                // rather than being handled here.
                val message = activity.messageHandler.obtainMessage()
                message.what = 5
                message.obj = integer
                activity.messageHandler.sendMessage(message)
            }
            1 -> {
                val activity = host as DeptChatInfoActivity
                activity.groupNameView.setText(activity.groupChatRoom.groupName)
            }
            else -> {
                val status = result as String
                val fragment = host as QRSuccess4LoginFragment
                fragment.loadingHelper.dismissWait()
                // The raw status is stored as loginToken even when it is empty.
                fragment.loginToken = status
                // An empty status skips all list building, leaving both lists and headers
                // unchanged.
                if (status != "") {
                    val webList = ArrayList<String>()
                    val pcList = ArrayList<String>()
                    val clientJson_list = JsonUtils.parseArray(status)
                    var list_lenth = 0

                    // If parsing gives null, the length stays 0 and no entries are read.
                    if (clientJson_list != null)
                        list_lenth = clientJson_list.size()

                    for (i in 0 until list_lenth) {
                        val jSingleObj = JsonUtils.getObject(i, clientJson_list)
                        // Entries with a "pc" key go to pcList; all others, including null
                        // entries, go to webList under "client". For example,
                        // [{"pc":"A"},{"client":"B"}] gives pcList ["A"] and webList ["B"].
                        if (jSingleObj != null && jSingleObj.has("pc")) {
                            pcList.add(JsonUtils.getString(jSingleObj, "pc", ""))
                        } else {
                            webList.add(JsonUtils.getString(jSingleObj, "client", ""))
                        }
                    }

                    if (webList.isEmpty()) {
                        // With no web entries, the web list is hidden.
                        fragment.mWebRV.visibility = View.GONE
                    } else {
                        if (!fragment.webDeviceAdapter.U()) {

                            // The header is inflated once and cached in fragment.cancelView, so
                            // later runs reuse the same view.
                            var cancelView = fragment.cancelView
                            if (cancelView == null) {
                                cancelView = LayoutInflater.from(fragment.activity).inflate(R.layout.listview_qr_device_head, null)
                                if (cancelView != null) {
                                    fragment.cancelView = cancelView
                                    val iView = cancelView.findViewById<View>(R.id.qr_device_icon) as ImageView
                                    iView.setImageResource(R.drawable.icon_28_webpage)

                                    val tView = cancelView.findViewById<View>(R.id.qr_device_text) as TextView
                                    tView.setText(R.string.qr_login_web)
                                }
                            }
                            if (cancelView != null) {
                                fragment.webDeviceAdapter.addHeaderView(cancelView, -1, 1)
                            }

                        }
                        // Runs whether or not a header was added.
                        fragment.webDeviceAdapter.h0(webList)
                    }

                    if (pcList.isEmpty()) {
                        // The PC side follows the web steps, using quitView and the PC icon and
                        // text.
                        fragment.mPcRV.visibility = View.GONE
                    } else {
                        if (!fragment.pcDeviceAdapter.U()) {

                            var quitView = fragment.quitView
                            if (quitView == null) {
                                quitView = LayoutInflater.from(fragment.activity).inflate(R.layout.listview_qr_device_head, null)
                                if (quitView != null) {
                                    fragment.quitView = quitView
                                    val iView = quitView.findViewById<View>(R.id.qr_device_icon) as ImageView
                                    iView.setImageResource(R.drawable.icon_28_pc)
                                    val tView = quitView.findViewById<View>(R.id.qr_device_text) as TextView
                                    tView.setText(R.string.qr_login_pc)
                                }
                            }
                            if (quitView != null) {
                                fragment.pcDeviceAdapter.addHeaderView(quitView, -1, 1)
                            }

                        }
                        fragment.pcDeviceAdapter.h0(pcList)
                    }
                }
            }
        }
    }
}
