/*
 * Delivers a Boolean to onSaveResult in the same way. SaveAfterCheckCallback uses it once the
 * downloaded file has gone through downloadFile. An unset view model callback raises
 * UninitializedPropertyAccessException instead.
 */
package org.garrorio.wowtalkbiz.me;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class SaveStatusCallback extends Lambda implements Function1 {
   public final FavoriteMsgViewModel viewModel;

   public SaveStatusCallback(FavoriteMsgViewModel viewModel) {
      super(1);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object o) {
      boolean it = (Boolean) o;
      FavoriteMsgViewModel.FavoriteCallback cb = this.viewModel.callback;
      if (cb == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mCallback");
         throw null;
      }
      cb.onSaveResult(it);
      return Unit.INSTANCE;
   }
}
