/*
 * Value object holding a list of log requests as a LogBatch, with equality, hashing and text built
 * from that list alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BatchedLogRequest extends LogBatch {
   public final List<LogRequest> logRequests;

   /**
    * Keeps the caller's list itself rather than a copy, so later changes to that list show in this
    * batch.
    */
   public BatchedLogRequest(ArrayList requests) {
      this.logRequests = requests;
   }

   @Override
   public final List<LogRequest> getLogRequests() {
      return this.logRequests;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if (other == this) {
         return same;
      } else if (other instanceof LogBatch) {
         LogBatch batch = (LogBatch) other;
         return this.logRequests.equals(batch.getLogRequests());
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.logRequests.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
   }
}
