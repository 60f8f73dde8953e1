/*
 * Passes the Boolean result of a file check to FavoriteCallback.onFileChecked; DownloadCallback
 * passes it to downloadFile with isFile false. When the view model's callback has not been set, it
 * throws UninitializedPropertyAccessException instead.
 */
package org.garrorio.wowtalkbiz.me;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class FileCheckedCallback extends Lambda implements Function1 {
   public final FavoriteMsgViewModel viewModel;

   public FileCheckedCallback(FavoriteMsgViewModel viewModel) {
      super(1);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object o) {
      boolean it = (Boolean) o;
      FavoriteMsgViewModel.FavoriteCallback f1 = this.viewModel.callback;
      if (f1 == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mCallback");
         throw null;
      }
      f1.onFileChecked(it);
      return Unit.INSTANCE;
   }
}
