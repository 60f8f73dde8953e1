/*
 * Packs several small UI actions into one Runnable keyed by a kind number. Most kinds make one
 * call on the receiver: launching fillReferenceMsg in the chat view model's scope, setting the
 * title of the bridge's activity, refreshing a preview's file-size label, reporting a stamp pack
 * as viewed, or showing a toast. Kind 12 opens a task attachment, either from a cache copy through
 * whichever app resolves a view intent or directly in WPS, with a store page, a toast or a dialog
 * as fallbacks.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.Collections
import org.weldabex.MediaPath
import org.weldabex.api.AppPreferences
import org.weldabex.api.WFile
import org.weldabex.api.WebServerIF
import org.weldabex.ui.msg.StampPackAdapter
import org.garrorio.wowtalkbiz.R
import org.garrorio.wowtalkbiz.cooperation.plugin.PluginActivity
import org.garrorio.wowtalkbiz.sms.ChattingActivity
import org.garrorio.wowtalkbiz.ui.PreviewPhotoActivity
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity

/**
 * Runs one of several actions chosen by kind. Target and payload are cast to the types each branch
 * expects, so a mismatched pair throws ClassCastException when run. Any other kind does nothing.
 */
class DispatchRunnable3(val kind:Int, val target: Any, val payload: Any?) : Runnable {
    override fun run() {
      when (kind) {
        0 -> {

          val a = target as ChattingActivity
          val b = payload as ChatMessage3

          val viewModel = a.chatViewModel
          viewModel.viewModelScope.launch { fillReferenceMsg(b, viewModel) }
          return
        }
        8 -> {

          // The bridge's context is cast to Activity on the next line, so a non-Activity context
          // throws there.
          val a = target as PluginActivity.JsBridge
          val b = payload as String
          (a.context as Activity).setTitle(b);
          return
        }
        9 -> {

          val activity = target as PreviewPhotoActivity
          activity.updateFileSize(
              activity.findViewById<TextView>(R.id.sub_title_tv), (payload as MediaPath).path
          )
          return
        }
        11 -> {

          val a = target as StampPackAdapter
          val b = payload as StampPack
            // A single-element list, so only this one pack id is reported as viewed.
            WebServerIF.getInstance(a.context).setStampPackageViewed(Collections.singletonList(b.packId))
          return
        }
        12 -> {

          val taskDetailActivity = target as TaskDetailActivity
          // Nullable here, but both paths that open the file dereference it with !!, so it must be
          // non-null whenever the file is actually opened.
          val wFile = payload as WFile?

          if (AppPreferences.isLocalSaveMediaOn()) {
              // Local-save mode checks the stored path, copies the file into the cache under its
              // title and checks the copy, then opens the copy through whichever app resolves the
              // view intent.
              val path = wFile!!.localPath;
              if (TextUtils.isEmpty(path)) {
                  LogHelper.logWithValue("#openFile, path is ", path, "TaskDetailActivity");
                  return;
              }

              val file = java.io.File(path);
              // A missing file or a directory ends the action after a log line only, and the user
              // sees no message.
              if (!file.exists() || file.isDirectory) {
                  LogHelper.logWithValue("#openFile, file is invalid: ", path, "TaskDetailActivity");
                  return;
              }

              // The copy source is the data URI of an open intent built for the original path, and
              // wFile.title names the cached copy.
              val localPath = FileUtils.copyUriToCache(taskDetailActivity, FileOpenIntents.getOpenFileIntent(taskDetailActivity, path).data, wFile.title);
              val file2 = java.io.File(localPath);
              if (!file2.exists() || file2.isDirectory) {
                  LogHelper.logWithValue("#openFile, file is invalid: ", localPath, "TaskDetailActivity");
                  return;
              }

              val intent = FileOpenIntents.getOpenFileIntent(taskDetailActivity, localPath);

              val resolveInfoList = taskDetailActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
              val resolveInfo = intent.resolveActivity(taskDetailActivity.getPackageManager());
              val str = if(resolveInfo!= null) resolveInfo.getPackageName() else null;
              // Falls back to the WPS store page when no activity matches, or when isNotBlocked
              // rejects the default handler's package, which is null if nothing resolves.
              if (resolveInfoList == null || resolveInfoList.isEmpty() || !FileOpenIntents.isNotBlocked(str)) {
                  Logger2.debug("TaskDetailActivity", "go to download wps...");
                  val intent2 = Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=cn.wps.moffice_eng")
                  );
                  val resolveInfoList2 = taskDetailActivity.getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                  // If nothing can handle the market link either, only a short toast is shown.
                  if (resolveInfoList2 != null && !resolveInfoList2.isEmpty()) {
                      taskDetailActivity.setAppForeground(false);
                      taskDetailActivity.startActivity(intent2);
                  } else {
                      Toast.makeText(taskDetailActivity, "please download wps to open file", Toast.LENGTH_SHORT).show();
                  }
                  return;
              }

              taskDetailActivity.setAppForeground(false);
              taskDetailActivity.startActivity(intent);
          } else {
              // In non-local mode, the first value of the download info picks the branch, and the
              // second value is handed to the dialog's click listener.
              val wpsDownloadInfo = DeviceUtils.getWpsDownloadInfo(taskDetailActivity);
              val booleanValue = wpsDownloadInfo.first as Boolean;
              val str2 = wpsDownloadInfo.second;
              if (!booleanValue) {
                  val alertDialogBuilder = AlertDialogBuilder(taskDetailActivity);
                  alertDialogBuilder.setTitle(R.string.wps_download);
                  alertDialogBuilder.setPositiveButton(R.string.progress_btn_init);
                  alertDialogBuilder.clickListener = BoardClickListener(14,taskDetailActivity, str2)
                  alertDialogBuilder.setCancelable(false)
              } else {
                  taskDetailActivity.setAppForeground(false);
                  // Runs the same checks as above on the stored path, but makes no cache copy: the
                  // original path goes straight into the WPS open intent.
                  val path2 = wFile!!.localPath;
                  if (TextUtils.isEmpty(path2)) {
                      LogHelper.logWithValue("#openFile, path is ", path2, "TaskDetailActivity");
                      return;
                  }

                  val file3 = java.io.File(path2);
                  if (!file3.exists() || file3.isDirectory) {
                      LogHelper.logWithValue("#openFile, file is invalid: ", path2, "TaskDetailActivity");
                      return;
                  }

                  //打开WPS
                  taskDetailActivity.startActivity(FileOpenIntents.getWpsOpenIntent(taskDetailActivity, path2));
              }
          }
          return
        }
        13 -> {

          val a = target as Activity
          val b = payload as String

          ToastUtils.showToast(a, b)

          return
        }
      }
    }
}
