/*
 * Sorts survey options by ascending count, and treats a pair as equal when either option is null.
 */
package org.weldabex.api;

import java.util.Comparator;

public final class SurveyOptionComparator implements Comparator {
   @Override
   public final int compare(Object o, Object o1) {
      Moment.SurveyOption option = (Moment.SurveyOption)o;
      Moment.SurveyOption option1 = (Moment.SurveyOption)o1;
      return option != null && option1 != null ? Long.compare(option.count, option1.count) : 0;
   }
}
