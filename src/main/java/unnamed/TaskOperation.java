/*
 * Enum of task operations, each carrying an int code from -1 for UNDEFINE through 4 for
 * EXPIRE_TASK, with a predicate per real operation that tests identity against one constant.
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TaskOperation {
   UNDEFINE(-1),
   CREATE_TASK(0),
   UPDATE_TASK(1),
   REVIEW_TASK(2),
   DELETE_TASK(3),
   EXPIRE_TASK(4);

   public static final TaskOperation.Companion Companion = new TaskOperation.Companion();
   /**
    * Built once from values(), in declaration order, for getEntries to return.
    */
   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
   private final int value;

   private TaskOperation(int value) {
      this.value = value;
   }

   public static EnumEntries<TaskOperation> getEntries() {
      return entries;
   }

   /**
    * Returns the code passed to the constructor, for example 1 for UPDATE_TASK.
    */
   public final int getValue() {
      return this.value;
   }

   public final boolean isCreate() {
      boolean result;
      // Enum constants are singletons, so == is enough; UNDEFINE makes every predicate false.
      if (this == CREATE_TASK) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isDelete() {
      boolean result;
      if (this == DELETE_TASK) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isExpire() {
      boolean result;
      if (this == EXPIRE_TASK) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isReview() {
      boolean result;
      if (this == REVIEW_TASK) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isUpdate() {
      boolean result;
      if (this == UPDATE_TASK) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public static final class Companion {

   }
}
