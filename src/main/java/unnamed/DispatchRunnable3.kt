package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.net.Uri
import android.text.TextUtils
import android.view.Surface
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.gms.tasks.TaskCompletionSource
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver
import java.util.Collections
import java.util.concurrent.Callable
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
 * expects, so a mismatched pair throws ClassCastException when run. Any kind outside 0 to 13 falls
 * through to the store step at the end.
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
        1 -> {

          val a = target as ConnectivityBroadcastReceiver
          val b = payload as List<CharSequence?>

          a.i.a(b)
          return
        }
        2 -> {

          val a = target as CommandHandler
          val b = payload as Command

          a.handle(b)
          return
        }
        3 -> {

          val a = target as UploadController.UploadTarget
          val b = payload as UploadController.UploadListener

          val dispatcher = (a as UploadRenderer.TargetCallback).outer.eventDispatcher
          val handler = dispatcher.handler
          // The listener notification is posted to the dispatcher's handler. If no handler is set,
          // nothing is posted.
          if (handler != null) handler.post(DispatchRunnable13(0, dispatcher, b))
          return
        }
        4 -> {

          val a = target as Runnable
          val b = payload as AbstractFuture.AbstractFutureCallback

          // An exception thrown by the runnable goes to the future's failure path instead of
          // leaving run().
          try {
                  a.run()
              } catch (e: Exception) {
                  b.fail(e)
              }
          return
        }
        5 -> {

          val a = target as Callable<*>
          val b = payload as AbstractFuture.AbstractFutureCallback

          try {
                  val x = a.call();
                  val ab = b.getFuture();
                  // A null result is stored as NULL_VALUE, because the compare-and-set treats null
                  // as "unset" and a stored null would look unfinished.
                  val result = if(x != null) x else FutureHelper.NULL_VALUE

                  // The future completes only when this call moves it from unset to set. If it
                  // already holds a value, this result is dropped.
                  if (FutureHelper.ATOMIC_HELPER.casValue(ab,null, result)) {
                      FutureHelper.complete(ab)
                  }
              } catch (e: Exception) {
                  b.fail(e)
              }
          return
        }
        6 -> {

          // Only the entry's key is used; its value is ignored.
          val a = target as Map.Entry<ResultHandler<Event3>, *>
          val b = payload as Event3

          a.key.onResult(b)
          return
        }
        7 -> {

          val a = target as Supplier<*>
          val b = payload as TaskCompletionSource<Any?>

          // An exception from the supplier fails the task instead of escaping run().
          try {
                  b.setResult(a.get())
              } catch (e: Exception) {
                  b.setException(e)
              }
          return
        }
        8 -> {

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
        10 -> {

          val a = target as SphericalGLSurfaceView
          // The old texture and surface are kept so they are released only after the listeners
          // have switched to the new ones.
          val old0 = a.n
          val old1 = a.o
          a.n = payload as SurfaceTexture
          a.o = Surface(a.n)
          for ( listener  in a.b ) {
              listener.a()
          }
          // Both are null on the first call, which is why the calls use ?.
          old0?.release()
          old1?.release()

          return
        }
        11 -> {

          val a = target as StampPackAdapter
          val b = payload as StampPack
            // Marks just this pack as viewed by sending a one-element list.
            WebServerIF.getInstance(a.context).setStampPackageViewed(Collections.singletonList(b.packId))
          return
        }
        12 -> {

          val taskDetailActivity = target as TaskDetailActivity
          val wFile = payload as WFile?

          if (AppPreferences.isLocalSaveMediaOn()) {
              // The payload must be non-null on this path; a null WFile throws here.
              val path = wFile!!.localPath;
              if (TextUtils.isEmpty(path)) {
                  LogHelper.logWithValue("#openFile, path is ", path, "TaskDetailActivity");
                  return;
              }

              val file = java.io.File(path);
              if (!file.exists() || file.isDirectory) {
                  LogHelper.logWithValue("#openFile, file is invalid: ", path, "TaskDetailActivity");
                  return;
              }

              // The file is copied into the cache under its title, and the intent is built from
              // that copy rather than the original path.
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
              // Goes to the store page when no activity handles the file, or when isNotBlocked
              // rejects the default handler's package. That package is null if nothing resolves.
              if (resolveInfoList == null || resolveInfoList.isEmpty() || !FileOpenIntents.isNotBlocked(str)) {
                  Logger2.debug("TaskDetailActivity", "go to download wps...");
                  val intent2 = Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse("market://details?id=cn.wps.moffice_eng")
                  );
                  val resolveInfoList2 = taskDetailActivity.getPackageManager().queryIntentActivities(intent2, PackageManager.MATCH_DEFAULT_ONLY);
                  if (resolveInfoList2 != null && !resolveInfoList2.isEmpty()) {
                      // setAppForeground(false) is called before each external activity is
                      // launched.
                      taskDetailActivity.setAppForeground(false);
                      taskDetailActivity.startActivity(intent2);
                  } else {
                      // The toast is the last resort when even the store page cannot be opened.
                      Toast.makeText(taskDetailActivity, "please download wps to open file", Toast.LENGTH_SHORT).show();
                  }
                  return;
              }

              taskDetailActivity.setAppForeground(false);
              taskDetailActivity.startActivity(intent);
          } else {
              val wpsDownloadInfo = DeviceUtils.getWpsDownloadInfo(taskDetailActivity);
              val booleanValue = wpsDownloadInfo.first as Boolean;
              val str2 = wpsDownloadInfo.second as String?;
              // A false first value sets up the download dialog, with listener kind 14 carrying
              // the second value.
              if (!booleanValue) {
                  val alertDialogBuilder = AlertDialogBuilder(taskDetailActivity);
                  alertDialogBuilder.setTitle(R.string.wps_download);
                  alertDialogBuilder.setPositiveButton(R.string.progress_btn_init);
                  alertDialogBuilder.clickListener = BoardClickListener(14,taskDetailActivity, str2)
                  alertDialogBuilder.setCancelable(false)
              } else {
                  taskDetailActivity.setAppForeground(false);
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

      // Default branch for kinds not listed above. The empty synchronized block takes and releases
      // b's lock before store, so it waits for any thread that holds that lock.
      val a = target as MessageCache.RepositoryHolder
      val b = payload as BindingContext
      synchronized(b){
      }
      a.repository.store(b)
    }
}
