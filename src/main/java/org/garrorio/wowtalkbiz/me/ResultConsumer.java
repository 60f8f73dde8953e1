/*
 * An RxJava consumer used by loadMessage. It passes the Triple of Boolean, Integer and message,
 * unchanged, to the Kotlin function the caller supplied, on the thread the Single is observed on.
 * A null result throws before that function runs.
 */
package org.garrorio.wowtalkbiz.me;

import io.reactivex.functions.Consumer;

import unnamed.ChatMessage3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Triple;
import kotlin.Unit;

/* 加载消息结果的回调 */
public final class ResultConsumer<T> implements Consumer {
   public final Function1<Triple<Boolean, Integer, ? extends ChatMessage3>, Unit> data;

   public ResultConsumer(Function1<? super Triple<Boolean, Integer, ? extends ChatMessage3>, Unit> callback) {
      this.data = (Function1<Triple<Boolean, Integer, ? extends ChatMessage3>, Unit>) (Function1) callback;
   }

   @Override
   public final void accept(Object result) {
      Triple w = (Triple) result;
      Intrinsics.checkNotNullParameter(w, "it");
      this.data.invoke(w);
   }
}
