/*
 * Handles the result of a step in saving a favorite file, given as a Triple of success flag, error
 * code and message. Failure goes to onError. On success, a file already present locally goes to
 * downloadFile with isFile true, and SaveResultCallback passes the Boolean it gets to
 * onSaveResult. A missing file is fetched first: the message's mediaPath is pointed at a cache
 * path and a RequestManager task is created, whose completion reaches SaveAfterCheckCallback, and
 * that runs the same save.
 */
package org.garrorio.wowtalkbiz.me;

import android.text.TextUtils;

import java.io.File;

import unnamed.CallbackDispatcher;
import unnamed.ChatMessage3;
import unnamed.FileUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ChatSessionType;
import unnamed.RequestManager;
import kotlin.Triple;
import kotlin.Unit;

public final class FavoriteFileCallback extends Lambda implements Function1 {
   public final File file;
   public final ChatMessage3 message;
   public final FavoriteMsgViewModel viewModel;

   public FavoriteFileCallback(FavoriteMsgViewModel viewModel, File file, ChatMessage3 message) {
      super(1);
      this.viewModel = viewModel;
      this.file = file;
      this.message = message;
   }

   @Override
   public final Object invoke(Object o) {
      Triple w = (Triple) o;
      Intrinsics.checkNotNullParameter(w, "it");
      boolean isSuc = (Boolean) w.getFirst();
      FavoriteMsgViewModel vm = this.viewModel;
      //注意这里是保存文件，isFile是true
      if (!isSuc) {
         FavoriteMsgViewModel.FavoriteCallback f1 = vm.callback;
         if (f1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallback");
            throw null;
         }
         int errorcode = ((Number) w.getSecond()).intValue();
         f1.onError(errorcode, (ChatMessage3) w.getThird());
      } else if (this.file.exists()) { //文件已下载
         FavoriteMsgViewModel.downloadFile(vm, file, true, new SaveResultCallback(vm));
      } else {
         // Built before the cloud id check, but used only when a task is actually created.
         SaveAfterCheckCallback bif2 = new SaveAfterCheckCallback(vm, this.file);
         RequestManager rm = RequestManager.getInstance(vm.getApplication());
         ChatMessage3 msg = this.message;
         //下载file
         String cloudFileId = msg.getCloudFileId();
         // With an empty cloud file id no task is created and no callback fires, so the UI gets no
         // result for this save.
         if (!TextUtils.isEmpty(cloudFileId)) {
            String path = FileUtils.buildFilePath(FileUtils.CacheType.CHATMESSAGE, false, cloudFileId, msg.getFileExtension());
            // The cache path, built from the cloud file id and the file extension, is stored on
            // the message before createTask receives it.
            msg.mediaPath = path;
            rm.createTask(6, ChatSessionType.FAVORITE, msg, new CallbackDispatcher(2, msg, bif2));
         }
      }
      return Unit.INSTANCE;
   }
}
