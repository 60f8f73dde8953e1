/*
 * Handles the result of a favorite file download, given as a Triple of success flag, error code
 * and message. On failure the error code and message go to the view model's onError. On success
 * the local file is checked: when it exists, FavoriteMsgViewModel.downloadFile runs with isFile
 * false and FileCheckedCallback passes its Boolean to onFileChecked; when it does not,
 * onFileChecked(false) is called at once. Every path needs the view model's callback to be set
 * first, or an UninitializedPropertyAccessException is thrown.
 */
package org.garrorio.wowtalkbiz.me;

import java.io.File;

import unnamed.ChatMessage3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Triple;
import kotlin.Unit;

public final class DownloadCallback extends Lambda implements Function1 {
   public final File file;
   public final FavoriteMsgViewModel viewModel;

   public DownloadCallback(FavoriteMsgViewModel viewModel, File file) {
      super(1);
      this.viewModel = viewModel;
      this.file = file;
   }

   @Override
   public final Object invoke(Object o) {
      // A null Triple throws here; first is read as the success flag, second as an integer error
      // code, third as the message.
      Triple w = (Triple) o;
      Intrinsics.checkNotNullParameter(w, "it");
      boolean it = (Boolean) w.getFirst();
      FavoriteMsgViewModel vm = this.viewModel;
      if (!it) {
         FavoriteMsgViewModel.FavoriteCallback cb = vm.callback;
         if (cb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallback");
            throw null;
         }
         int errorcode = ((Number) w.getSecond()).intValue();
         cb.onError(errorcode, (ChatMessage3) w.getThird());
      } else {
         File file = this.file;
         // Existence is tested when this callback runs, so a file missing at that moment gives
         // onFileChecked(false) even after a successful download.
         if (file.exists()) {
            FavoriteMsgViewModel.downloadFile(vm, file, false, new FileCheckedCallback(vm));
         } else {
            FavoriteMsgViewModel.FavoriteCallback cb = vm.callback;
            if (cb == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mCallback");
               throw null;
            }
            cb.onFileChecked(false);
         }
      }
      return Unit.INSTANCE;
   }
}
