/*
 * An RxJava consumer for saveFavoriteFile. It unpacks the Pair2 from the save task into an Integer
 * and a ChatMessage3 and passes both to the BiFunction the caller supplied, on the thread the
 * Single is observed on, which is the main thread there.
 */
package org.garrorio.wowtalkbiz.me;

import io.reactivex.functions.Consumer;

import unnamed.BiFunction;
import unnamed.ChatMessage3;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Pair2;
import kotlin.Unit;

/* 保存文件后的回调 */
public final class FileResultConsumer<T> implements Consumer {
   public final BiFunction<Integer, ChatMessage3, Unit> callback;

   public FileResultConsumer(BiFunction<? super Integer, ? super ChatMessage3, Unit> callback) {
      this.callback = (BiFunction<Integer, ChatMessage3, Unit>) callback;
   }

   @Override
   public final void accept(Object var) {
      Pair2 w = (Pair2) var;
      // A null pair throws here, before the caller's function runs.
      Intrinsics.checkNotNullParameter(w, "it");
      Object second = w.second;
      this.callback.invoke((Integer) w.first, (ChatMessage3) second);
   }
}
