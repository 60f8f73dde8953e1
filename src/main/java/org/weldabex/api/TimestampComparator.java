/*
 * Sorts chat messages by ascending sentDate. There is no null check, so a null message throws
 * NullPointerException.
 */
package org.weldabex.api;

import java.util.Comparator;

import unnamed.ChatMessage3;

public final class TimestampComparator implements Comparator {
   @Override
   public final int compare(Object o1, Object o2) {
      ChatMessage3 message1 = (ChatMessage3)o1;
      ChatMessage3 message2 = (ChatMessage3)o2;
      return Long.compare(message1.sentDate, message2.sentDate);
   }
}
