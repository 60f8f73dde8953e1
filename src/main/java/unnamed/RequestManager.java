/*
 * Process-wide registry that starts transfer tasks and tracks them by a string key in requests.
 * getInstance creates the one instance on first call and keeps the application context rather than
 * the caller's. createTask and startFileRequest build a task for a type code, attach the callback,
 * store the task and start it on ThreadPools.defaultExecutor. getTask and cancelTask look a task
 * up, or stop and forget it, by the same key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.weldabex.api.WRemoteFile;

public final class RequestManager {
   public static RequestManager instance;
   public Context context;
   public HashMap requests;

   /**
    * Later calls ignore their context argument and return the instance made first.
    */
   public static RequestManager getInstance(Context context) {
      if (instance == null) {
         RequestManager manager = new RequestManager();
         manager.requests = new HashMap<>();
         manager.context = context.getApplicationContext();
         instance = manager;
      }

      return instance;
   }

   public final TransferProgressController createTask(int type, ChatSessionType messageType, ChatMessage3 message, PairAsyncTask.ResultCallback callback) {
      ThreadPools.NamedThreadPoolExecutor executor = ThreadPools.defaultExecutor;
      TransferProgressController task;
      // Types 3, 4, 6 and 7 each map to one task class; 1, 2 and any other value give null.
      if (type != 1) {
         if (type != 2) {
            if (type != 3) {
               if (type != 4) {
                  if (type != 6) {
                     if (type != 7) {
                        // Types other than 3, 4, 6 and 7 create no task, register nothing and
                        // return null.
                        task = null;
                     } else {
                        task = new SendMessageTask(this, message, messageType, this);
                     }
                  } else {
                     task = new FileUploadTask2(message, messageType, this);
                  }
               } else {
                  task = new FileUploadTask(this, message, messageType, this);
               }
            } else {
               task = new UploadFileTask(this, message, messageType, this);
            }
         } else {
            // Types 1 and 2 have no caller and no task: they create none, like unknown types.
            task = null;
         }
      } else {
         task = null;
      }

      if (task != null) {
         task.callback = callback;
         HashMap requests = this.requests;
         String key;
         // History and remote-search messages are keyed by uniqueKey. Others use localUniqueKey,
         // falling back to primaryId when it is null or empty, and getTask and cancelTask must be
         // called with that same key.
         switch (messageType) {
         case HISTORY:
         case CHAT_REMOTE_SEARCH:
            key = String.valueOf(message.uniqueKey);
            break;
         default:
            key = !TextUtils.isEmpty(message.localUniqueKey) ? message.localUniqueKey : String.valueOf(message.primaryId);
            break;
         }

         // Storing before execution lets getTask find the task as soon as it starts; a second task
         // with the same key replaces the first in the map.
         requests.put(key, task);
         task.executeOnExecutor(executor, new Void[0]);
      }

      return task;
   }

   @Deprecated
   public final void startFileRequest(int type, WRemoteFile file, PairAsyncTask.ResultCallback callback) {
      RemoteFileTask task;
      // Types 4 and 5 start the same upload task with the flag true or false, 7 starts a download,
      // and other types do nothing. Tasks are keyed by the file's folderId.
      if (type != 4) {
         if (type != 5) {
            if (type != 7) {
               task = null;
            } else {
               task = new RemoteFileDownloadTask(file, this, file);
            }
         } else {
            task = new WpsFileUploadTask(file, this, false, file);
         }
      } else {
         task = new WpsFileUploadTask(file, this, true, file);
      }

      if (task != null) {
         task.callback = callback;
         this.requests.put(String.valueOf(file.folderId), task);
         task.executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);
      }
   }

   public final PairAsyncTask getTask(String key) {
      return (PairAsyncTask) this.requests.get(key);
   }

   /**
    * Only a task in the RUNNING state with a resultHolder is flagged, marked cancelled and has its
    * future interrupted. The key is removed in every case, so a finished or unknown task is no
    * longer found either.
    */
   public final synchronized void cancelTask(String key) {
      PairAsyncTask task = (PairAsyncTask) this.requests.get(key);
      if (task != null && AsyncTaskBase.TaskState.RUNNING == task.state) {
         CancelFlag flag = task.resultHolder;
         if (flag != null) {
            flag.cancelled = true;
            task.isCancelled.set(true);
            task.future.cancel(true);
         }
      }

      this.requests.remove(key);
   }
}
