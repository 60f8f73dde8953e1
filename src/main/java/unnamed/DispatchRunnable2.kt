/*
 * Runs one of six deferred actions, chosen by kind, on three untyped arguments that each branch
 * casts to the types it needs. The actions notify call callbacks of a mute change, set a
 * transition epicenter, save a built profile entry list, open a file in a viewer app, start a
 * group range picker for a plugin, or set the app locale. The file and locale branches report
 * their outcome to a method channel result.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.view.View
import androidx.core.content.FileProvider
import java.io.File
import java.util.Locale
import org.garrorio.wowtalkbiz.call.AgoraCallService
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity

class DispatchRunnable2(
    private val target: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val kind: Int
) : Runnable {

    override fun run() {
        // Any argument of the wrong type throws ClassCastException here, and kind values other
        // than 0 to 4 fall through to the locale branch.
        when (kind) {
            0 -> {
                target as AgoraCallService
                val activeCount = secondary as BooleanHolder
                val activeUsers = tertiary as ArrayList<Int>
                for (callback in target.callbacks) {
                    callback.onMuteChanged(
                        activeUsers,
                        activeCount.element,
                        target.isLocalSpeaking
                    )
                }
            }
            // This branch uses only secondary and tertiary and ignores target.
            1 -> TransitionImpl.setEpicenter(secondary as View, tertiary as Rect)
            2 -> (target as ProfileSaver).store.save(
                (secondary as EntryListBuilder).build(),
                tertiary as ProfileRequest.Key
            )
            3 -> {
                target as FileOpener
                val call = secondary as MultiPurposeHolder
                val result = tertiary as MethodChannelWrapper.Result
                val filePath = call.payload as String
                val helper = target.helper
                val context = helper.appContext

                try {
                    // Takes the text after the last dot of the normalized name, or an empty string
                    // when there is none; for example, a normalized name ending in .pdf gives pdf.
                    val fileExtension = FileHelper.normalizeName(filePath).substringAfterLast('.', "")
                    val documentFile = File(filePath)
                    val mimeType: String = FileHelper.mimeTypeOf(fileExtension)
                    val intent = Intent("android.intent.action.VIEW")
                    intent.addFlags(1)
                    intent.addFlags(536870912)
                    intent.addCategory("android.intent.category.DEFAULT")
                    // The content URI authority is the package name plus ".fileprovider", which
                    // has to match a provider declared by the app.
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", documentFile), mimeType)
                    val activity = helper.activity
                    activity?.startActivity(intent)
                    // Success is reported even when activity is null and nothing is started.
                    result.onSuccess(null)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    result.onError("Error", e.localizedMessage, "Open document failure")
                }
            }
            4 -> {
                target as PluginActivity.JsBridge
                val cmd = secondary as PluginCallResult
                val result = tertiary as Consumer2
                (target.context as PluginActivity).run {
                    val limitedDeps = target.pendingGroupIds
                    val intent = Intent().apply {
                        setClass(target.context, ShareRangeSelectActivity::class.java)
                        putStringArrayListExtra("limited_deps", limitedDeps)
                    }
                    startActivityForResult(intent, 3101)
                    // The callback holding cmd and result is stored on the activity so the picked
                    // groups can be delivered to them later.
                    groupsSelectListener = PluginActivity.JsBridge.GroupsSelectCallback(cmd, result)
                }
            }
            else -> {
                target as MultiPurposeHolder
                val call = secondary as CommandHandler
                val result = tertiary as MethodChannelWrapper.Result
                val localeTag = target.lookupValue("locale") as String?
                try {
                    // A null tag makes forLanguageTag throw, which is caught below and reported as
                    // an error; for example, "en-US" yields English, United States.
                    val locale = Locale.forLanguageTag(localeTag)
                    call.localeManager.setLocale(locale)
                    result.onSuccess(null)
                } catch (e: Exception) {
                    result.onError("sqlite_error", "Error calling setLocale: " + e.message, null)
                }
            }
        }
    }
}
