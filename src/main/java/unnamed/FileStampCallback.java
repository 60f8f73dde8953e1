/*
 * Reports the outcome of fetching a file to a set of data callbacks: on failure each callback gets
 * the same exception, and on success each gets its own FileInputStream opened on filePath. Either
 * way, the path's entry is then removed from LocalImageFetcher.pendingRequests while holding that
 * map's lock.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class FileStampCallback implements StampTask.Listener {
   public final String filePath;
   public final Set callbacks;

   public FileStampCallback(String filePath, HashSet callbacks) {
      this.filePath = filePath;
      this.callbacks = callbacks;
   }

   @Override
   public final void onFailure() {
      HashMap pendingRequests = LocalImageFetcher.pendingRequests;
      Logger2.error("hR0", "#getStampFromRemote, failed");
      // One exception object is shared by every callback in the set.
      RuntimeException exception = new RuntimeException("#getStampFromRemote, failed");
      Iterator iterator = this.callbacks.iterator();

      while(iterator.hasNext()) {
         DataFetcher.DataCallback callback = (DataFetcher.DataCallback)iterator.next();
         callback.onLoadFailed(exception);
      }

      HashMap pendingRequests2 = LocalImageFetcher.pendingRequests;
      synchronized(pendingRequests2) {
         pendingRequests2.remove(this.filePath);
      }
   }

   @Override
   public final void onSuccess() {
      HashMap pendingRequests = LocalImageFetcher.pendingRequests;
      Logger2.debug("hR0", "#getStampFromRemote succeed");
      String name = this.filePath;
      try {
         // Each callback gets a stream of its own, since a reader consumes the one it gets.
         Iterator iterator = this.callbacks.iterator();

         while(iterator.hasNext()) {
            DataFetcher.DataCallback callback = (DataFetcher.DataCallback)iterator.next();
            callback.onDataReady(new FileInputStream(name));
         }
      } catch (FileNotFoundException e) {
         Iterator iterator = this.callbacks.iterator();

         while(iterator.hasNext()) {
            DataFetcher.DataCallback callback = (DataFetcher.DataCallback)iterator.next();
            callback.onLoadFailed(e);
         }
      } finally {
         HashMap pendingRequests2 = LocalImageFetcher.pendingRequests;
         synchronized(pendingRequests2) {
            pendingRequests2.remove(name);
         }
      }
   }
}
