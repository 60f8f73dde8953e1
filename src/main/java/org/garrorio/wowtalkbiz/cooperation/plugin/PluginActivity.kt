package org.garrorio.wowtalkbiz.cooperation.plugin

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import org.weldabex.api.AppPreferences
import org.weldabex.api.Buddy
import org.weldabex.api.ChatDatabase
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.WeldaBexApplication
import org.garrorio.wowtalkbiz.ui.BaseActivity
import unnamed.BuddyListLoader
import unnamed.Consumer2
import unnamed.DepartmentSelectTask
import unnamed.GroupImageSendTask
import unnamed.GroupTextSendTask
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import unnamed.FileUtils
import unnamed.JsonUtils
import unnamed.MemberSelectTask
import unnamed.ProfileShowTask
import unnamed.TitleUpdateTask
import unnamed.UserImageSendTask
import unnamed.UserTextSendTask
import wendu.dsbridge.DWebView

class PluginActivity : BaseActivity() {
    /**
     * Stays null if the layout lacks the view, which is why every use below is guarded.
     */
    var webView: DWebView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        run {
            setContentView(R.layout.activity_plugin)
            setSupportActionBar(findViewById<View>(R.id.action_toolbar) as Toolbar?)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
            val actionBar3 = supportActionBar
            actionBar3?.show()
            // This static switch turns on remote debugging for all WebViews in the process, not
            // only this one.
            WebView.setWebContentsDebuggingEnabled(true)
            webView = findViewById<View>(R.id.pulgin_webview) as DWebView?
            if (webView != null) {
                // An empty namespace lets page script call the bridge methods by their bare names.
                webView!!.addJavascriptObject(JsBridge(this), "")
            }
            val progressBar = findViewById<View>(R.id.progressBar_cyclic) as ProgressBar
            if (webView != null) {
                webView!!.setWebViewClient(ProgressWebViewClient(progressBar))
            }
            val intent = intent
            // Without a "url" extra, the page stays blank.
            val url = intent.getStringExtra("url")
            if (url != null) {
                if (webView != null) {
                    webView!!.loadUrl(url)
                }
            }
        }
        // The toolbar title starts empty; the page can set it later through the setTitle bridge
        // method.
        title = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        val w = webView
        // The WebView is destroyed together with the activity to release its resources.
        w?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home finishes the activity, but the item is still passed to super.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows progressBar from page start until page finish, and answers localhost thumbnail
     * requests.
     */
    class ProgressWebViewClient(private val progressBar: ProgressBar) : WebViewClient() {
        @TargetApi(19)
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }

        // Requests to https://localhost/<path> are answered with the local file at <path> when it lies in the profile thumbnail folder
        @TargetApi(21)
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
            // Only the https scheme with host exactly "localhost" is intercepted; every other
            // request falls through to the default handling at the end.
            if (request.url.scheme == "https") {
                if (request.url.host == "localhost") {
                    val filePath = request.url.path
                    try {
                        val path: CharSequence? = filePath
                        // trim surrounding whitespace and control characters
                        var len = if (path != null) path.length - 1 else -1
                        var st = 0
                        while (st <= len) {
                            val charAtSt = path!![st]
                            val startStripped = charAtSt <= ' '
                            val charAtLen = path[len]
                            val endStripped = charAtLen <= ' '
                            if (startStripped) {
                                st++
                                continue
                            }
                            if (!endStripped) {
                                break
                            }
                            len--
                        }

                        // canonicalFile resolves ".." segments and links, so the check below tests
                        // the real location.
                        val file = File(path!!.subSequence(st, len + 1).toString()).canonicalFile
                        // The trailing separator in the prefix keeps a sibling folder whose name
                        // merely starts with the thumbnail folder's name from matching. Every
                        // served file is labelled image/jpg, and a file that cannot be opened
                        // throws an IOException, which is caught below.
                        if (file.path.startsWith(File(FileUtils.getProfileThumbDir()).canonicalPath + File.separator)) return WebResourceResponse("image/jpg", "UTF-8", FileInputStream(file))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            // For requests that are not served here, WebViewClient's default returns null and the
            // WebView loads the request normally.
            return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * showMemberProfile casts context to PluginActivity, and finish needs an Activity, so those
     * calls rely on what is passed here.
     */
    class JsBridge(@JvmField val context: Context) {
        val TAG = PluginActivity::class.java.canonicalName as String
        val CODE_KEY = "code"
        val BODY_KEY = "body"

        val pendingGroupIds = ArrayList<String>()

        /**
         * Every reply starts from this object, with "code" set to 0.
         */
        fun newResponse(): JsonObject {
            return JsonObject().also {
                it.addProperty(CODE_KEY, 0)
            }
        }

        @JavascriptInterface
        fun fetchMetaInfo(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val param = JsonUtils.optString(json, "param", null)
            val response = newResponse()
            val preferences = AppPreferences.getInstance(WeldaBexApplication.instance)
            if (AppPreferences.getCompanyId() != null) {
                response.addProperty("companyId", AppPreferences.getCompanyId())
            }
            if (AppPreferences.getCompanyName() != null) {
                response.addProperty("companyName", AppPreferences.getCompanyName())
            }
            val languageCode = Resources.getSystem().configuration.locale.language
            if (!TextUtils.isEmpty(languageCode)) {
                if ("ja" == languageCode || "zh" == languageCode) {
                    response.addProperty("languageCode", languageCode)
                } else {
                    response.addProperty("languageCode", "en")
                }
            }
            response.addProperty("useThanksProfilingFlag", if (AppPreferences.isThanksProfilingFlag()) "1" else "0")
            if ("secret" == param) {
                if (AppPreferences.defaultPrefs.getString("SQS_access_key", null) != null) {
                    response.addProperty("sqsAccessKey", AppPreferences.defaultPrefs.getString("SQS_access_key", null))
                }
                if (AppPreferences.defaultPrefs.getString("SQS_secret_key", null) != null) {
                    response.addProperty("sqsSecretKey", AppPreferences.defaultPrefs.getString("SQS_secret_key", null))
                }
                if (AppPreferences.isStructureLimitOn()) {
                    response.addProperty("usePartition", 1)
                } else {
                    response.addProperty("usePartition", 0)
                }
            }
            handler.accept(response)
        }

        @JavascriptInterface
        fun fetchProfile(data: Any, handler: Consumer2<JsonObject>) {
            Log.d(TAG, "fetchProfile")
            val json = JsonUtils.parseObject(data.toString())
            // Input that does not parse falls back to the current user's uid; parsed input without
            // "uid" passes null on.
            val uid = if (json == null) AppPreferences.getUid() else JsonUtils.optString(json, "uid", null)
            val user = ChatDatabase.getInstance(context).getBuddyDetail2(uid)
            val gids = ChatDatabase.getInstance(context).getGroupIdsOfMember(uid)
            val resultMember = buddyToJson(user)
            // The member's group ids are attached next to the fields from buddyToJson.
            resultMember.add("gids", JsonUtils.toJsonArray(gids))
            val response = newResponse()
            response.add(BODY_KEY, resultMember)
            handler.accept(response)
        }

        @JavascriptInterface
        fun fetchAllChatRooms(data: Any, handler: Consumer2<JsonObject>) {
            // Temporary rooms are appended to the departments unless "onlyDepartment" is true, and
            // unparseable input also includes them.
            val groupChatRooms = ChatDatabase.getInstance(context).getDepartments()
            val json = JsonUtils.parseObject(data.toString())
            if (json == null || !JsonUtils.optBoolean(json, "onlyDepartment", false)) {
                val tempRooms = ChatDatabase.getInstance(context).getTempGroupChatRooms()
                if (tempRooms != null) {
                    for (tempRoom in tempRooms) {
                        groupChatRooms.add(tempRoom)
                    }
                }
            }
            val result = JsonArray()
            for (entry in groupChatRooms.toList()) {
                // Rooms lacking a name or an id are left out of the reply.
                if (entry.groupName != null && entry.groupID != null) {
                    val obj = JsonObject()
                    obj.addProperty("groupName", entry.groupName)
                    obj.addProperty("groupId", entry.groupID)
                    result.add(obj)
                }
            }
            val response = newResponse()
            response.add(BODY_KEY, result)
            handler.accept(response)
        }

        @JavascriptInterface
        fun fetchRoomMembers(data: Any, handler: Consumer2<JsonObject>) {
            val result = JsonArray()
            val json = JsonUtils.parseObject(data.toString())
            val groupId = JsonUtils.optString(json, "groupId", null)
            // A missing groupId, or a group without members, yields an empty body array.
            if (groupId != null) {
                val groupMembers = ChatDatabase.getInstance(context).getGroupMembers(groupId)
                if (groupMembers != null) {
                    for (member in groupMembers.toList()) {
                        result.add(buddyToJson(member))
                    }
                }
            }
            val response = newResponse()
            response.add(BODY_KEY, result)
            handler.accept(response)
        }

        @JavascriptInterface
        fun showMemberProfile(data: Any, handler: Consumer2<JsonObject>) {
            newResponse()
            val json = JsonUtils.parseObject(data.toString())
            val uid = JsonUtils.optString(json, "uid", null)
            val activity = context as PluginActivity
            // The reply is sent right away, before the profile is shown.
            Handler(Looper.getMainLooper()).post(ProfileShowTask(this, uid))
            handler.accept(newResponse())
        }

        @JavascriptInterface
        fun isVisibleMember(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val uid = JsonUtils.optString(json, "uid", null)
            val buddy = ChatDatabase.getInstance(context).getBuddy(uid)
            // An unknown uid reports visible as false.
            val visible = buddy != null && buddy.isVisibleTo(context, false)
            val response = newResponse()
            response.add(BODY_KEY, JsonObject().also {
                it.addProperty("visible", visible)
            })
            handler.accept(response)
        }

        @JavascriptInterface
        fun sendTextToGroup(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val groupId = JsonUtils.optString(json, "groupId", null)
            val text = JsonUtils.optString(json, "text", null)
            // The reply only confirms that the task was posted; it carries no result from the
            // send.
            Handler(Looper.getMainLooper()).post(GroupTextSendTask(this, groupId, text))
            handler.accept(newResponse())
        }

        @JavascriptInterface
        @Throws(MalformedURLException::class)
        fun sendImageToGroup(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val groupId = JsonUtils.optString(json, "groupId", null)
            val url = JsonUtils.optString(json, "url", null)
            // A missing url skips the send but still replies. A malformed url throws
            // MalformedURLException out of the method before the reply, so the page gets no
            // answer.
            url?.let {
                val imageUrl = URL(it)
                Handler(Looper.getMainLooper()).post(GroupImageSendTask(this, groupId, imageUrl))
            }
            handler.accept(newResponse())
        }

        @JavascriptInterface
        fun sendTextToUser(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val uid = JsonUtils.optString(json, "uid", null)
            val text = JsonUtils.optString(json, "text", null)
            // The task is posted even when uid or text is missing, and the reply comes at once.
            Handler(Looper.getMainLooper()).post(UserTextSendTask(this, uid, text))
            handler.accept(newResponse())
        }

        @JavascriptInterface
        @Throws(MalformedURLException::class)
        fun sendImageToUser(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val uid = JsonUtils.optString(json, "uid", null)
            val url = JsonUtils.optString(json, "url", null)
            url?.let {
                val imageUrl = URL(it)
                Handler(Looper.getMainLooper()).post(UserImageSendTask(this, uid, imageUrl))
            }
            handler.accept(newResponse())
        }

        @JavascriptInterface
        fun finish(data: Any, handler: Consumer2<JsonObject>) {
            // This method never calls handler, so the page receives no reply before the activity
            // closes.
            if (context is Activity) {
                context.finish()
            }
        }

        @JavascriptInterface
        fun setTitle(data: Any, handler: Consumer2<JsonObject>) {
            val json = JsonUtils.parseObject(data.toString())
            val title = JsonUtils.optString(json, "title", null)
            // The title change runs on the main thread, because the call arrives on a bridge
            // thread.
            Handler(Looper.getMainLooper()).post(TitleUpdateTask(this, title))
            handler.accept(newResponse())
        }

        @JavascriptInterface
        fun selectMember(data: Any, handler: Consumer2<JsonObject>) {
            val response = newResponse()
            // No reply is sent here; the response and handler go to the task, which is left to
            // answer once a member is chosen.
            Handler(Looper.getMainLooper()).post(MemberSelectTask(this, response, handler))
        }

        @JavascriptInterface
        fun selectDepartment(data: Any, handler: Consumer2<JsonObject>) {
            val response = newResponse()
            Handler(Looper.getMainLooper()).post(DepartmentSelectTask(this, response, handler))
        }

        /**
         * Writes into the shared response object, so a second call overwrites "uid" and replies
         * again.
         */
        class MemberSelectCallback(val response: JsonObject, val handler: Consumer2<JsonObject>) : MemberSelectListener {
            override fun onMemberSelected(uid: String) {
                response.addProperty("uid", uid)
                handler.accept(response)
            }
        }

        class GroupsSelectCallback(val response: JsonObject, val handler: Consumer2<JsonObject>) : GroupsSelectListener {
            override fun onGroupsSelected(groupIds: Array<String>) {
                // The ids arrive as a JSON array under "groupIds"; an empty array is still sent.
                response.add("groupIds", JsonUtils.toJsonArray(groupIds.toList()))
                handler.accept(response)
            }
        }

        @JavascriptInterface
        fun log(msg: Any, handler: Consumer2<JsonObject>) {
            // Writes the page's message to logcat and confirms with an empty reply.
            Log.d(TAG, msg.toString())
            handler.accept(newResponse())
        }

        companion object {
            fun buddyToJson(buddy: Buddy?): JsonObject {
                val response = JsonObject()
                if (buddy == null) {
                    return response
                }
                if (buddy.nickname != null) {
                    response.addProperty("nickName", buddy.nickname)
                }
                if (buddy.userId != null) {
                    response.addProperty("uid", buddy.userId)
                }
                response.addProperty("profileThumbnail", "https://localhost" + FileUtils.getProfilePhotoPath(buddy, true))
                return response
            }
        }
    }

    /**
     * Called from onActivityResult after request code 3100 completes.
     */
    var memberSelectListener: MemberSelectListener? = null

    /**
     * Called from onActivityResult after request code 3101 completes.
     */
    var groupsSelectListener: GroupsSelectListener? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so no listener fires and no reply is sent.
        if (Activity.RESULT_OK == resultCode) {
            if (3100 == requestCode) {
                // Only the first buddy of the loaded list is reported; an empty list reports
                // nothing.
                val buddies = BuddyListLoader.loadBuddies(1)
                if (buddies.size > 0) {
                    memberSelectListener?.onMemberSelected(buddies[0].userId)
                }
            } else if (3101 == requestCode) {
                // This branch requires a non-null result Intent.
                val tag = data!!.getStringExtra("share_range_tag")
                val groupIds: ArrayList<String> = ArrayList()
                val database = ChatDatabase.getInstance(this)
                // Tag "0" gives the root room's id, tags "1" and "2" give the "limited_deps" list,
                // and any other tag delivers an empty array.
                if ("0" == tag) {
                    val rootRoom = database.getRootGroupChatRoom()
                    if (rootRoom != null) {
                        groupIds.add(rootRoom.groupID)
                    }
                } else if ("1" == tag || "2" == tag) {
                    val gids = data.getStringArrayListExtra("limited_deps")
                    if (gids != null) {
                        groupIds.addAll(gids)
                    }
                }
                if (groupsSelectListener != null) {
                    // Without a registered listener, the picked ids are dropped.
                    groupsSelectListener!!.onGroupsSelected(groupIds.toTypedArray<String>())
                }
            }
        }
    }

    /**
     * Receives the uid of the member picked on the 3100 result.
     */
    interface MemberSelectListener {
        fun onMemberSelected(uid: String)
    }

    /**
     * Receives the group ids built from the 3101 result.
     */
    interface GroupsSelectListener {
        fun onGroupsSelected(groupIds: Array<String>)
    }
}
