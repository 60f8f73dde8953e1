/*
 * Fills in a message's group room or buddy detail off the main thread. It then hands the result to
 * every callback queued under the contact id by FavoriteMsgViewModel.loadTargetInfo. ChatDatabase
 * is read first, and WebServerIF is asked only when that read finds nothing. onPostExecute calls
 * the queued callbacks with the room or detail, which is null when neither source produced it. It
 * then removes the entry so the next request starts a new task.
 */
package org.garrorio.wowtalkbiz.me;

import android.os.AsyncTask;

import java.util.Set;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.IContact;

import unnamed.AppContext;
import unnamed.ChatMessage3;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TargetInfoTask extends AsyncTask<Void, Void, Void> {
   public final ChatMessage3 message;
   public final FavoriteMsgViewModel viewModel;

   public TargetInfoTask(ChatMessage3 message, FavoriteMsgViewModel viewModel) {
      this.message = message;
      this.viewModel = viewModel;
   }

   @Override
   public final Void doInBackground(Void... params) {
      Intrinsics.checkNotNullParameter(params, "params");
      ChatDatabase chatDb = ChatDatabase.getInstance(AppContext.getContext());
      WebServerIF webServIf = WebServerIF.getInstance3();
      ChatMessage3 message = this.message;
      if (message.isGroupChat) {
         if (message.groupChatRoom == null) {
            message.groupChatRoom = chatDb.getGroupChatRoom(message.contactId);
            if (message.groupChatRoom == null) {
               webServIf.getGroupInfo(message.contactId);
               // The room is read again from chatDb after the server call, so it stays null if
               // that call stored nothing.
               message.groupChatRoom = chatDb.getGroupChatRoom(message.contactId);
            }
         }
      } else if (message.buddyDetail == null) {
         message.buddyDetail = chatDb.getBuddyDetail2(message.contactId);
         if (message.buddyDetail == null) {
            int result = webServIf.fetchBuddy(message.contactId, true);
            // Only a result of 0 triggers the second read; any other value leaves buddyDetail
            // null.
            if (result == 0) {
               message.buddyDetail = chatDb.getBuddyDetail2(message.contactId);
            }
         }
      }

      return null;
   }

   @Override
   public final void onPostExecute(Void result) {
      super.onPostExecute(result);
      ChatMessage3 message = this.message;
      // The lookup results were written onto the message itself, so a later task for the same
      // message skips whichever part is already filled.
      Object targetObj = message.isGroupChat ? message.groupChatRoom : message.buddyDetail;

      Set<Function1<IContact, Unit>> callbacks = this.viewModel.pendingCallbacks.get(message.contactId);
      // The entry exists because loadTargetInfo adds it before starting the task; checkNotNull
      // throws if it is gone.
      Intrinsics.checkNotNull(callbacks);

      for (Function1 it : callbacks) {
         it.invoke(targetObj);
      }

      // Removing the entry lets the next loadTargetInfo for this contact start a fresh task
      // instead of being queued.
      this.viewModel.pendingCallbacks.remove(message.contactId);
   }
}
