/*
 * Continues a favorite save after the download task created in FavoriteFileCallback reports back
 * through CallbackDispatcher. It is invoked with a Boolean and a non-null path string. True starts
 * downloadFile with isFile true on the same file, and SaveStatusCallback reports that result to
 * onSaveResult. False reports onSaveResult(false) directly.
 */
package org.garrorio.wowtalkbiz.me;

import java.io.File;

import unnamed.BiFunction;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SaveAfterCheckCallback extends Lambda implements BiFunction {
   public final File file;
   public final FavoriteMsgViewModel viewModel;

   public SaveAfterCheckCallback(FavoriteMsgViewModel viewModel, File file) {
      super(2);
      this.viewModel = viewModel;
      this.file = file;
   }

   @Override
   public final Object invoke(Object o, Object orgPath) {
      boolean it = (Boolean) o;
      // A null path throws here, before either branch runs.
      Intrinsics.checkNotNullParameter((String) orgPath, "orgPath");
      FavoriteMsgViewModel vm = this.viewModel;
      if (it) {
         SaveStatusCallback lambda = new SaveStatusCallback(vm);
         FavoriteMsgViewModel.downloadFile(vm, this.file, true, lambda);
      } else {
         FavoriteMsgViewModel.FavoriteCallback cb = vm.callback;
         if (cb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCallback");
            throw null;
         }
         cb.onSaveResult(false);
      }
      return Unit.INSTANCE;
   }
}
