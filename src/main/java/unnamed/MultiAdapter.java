package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import com.contrarywind.view.WheelView;

import java.util.List;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.wow.timeline.ThumbDownloadTask;

/**
 * Shared implementation of several callbacks; the type of the delegate depends on which one is used.
 */
public final class MultiAdapter implements Consumer, FileTransferListener, IndexListener {
   /**
    * The delegate's type depends on which method is used; calling a method meant for another type
    * throws ClassCastException.
    */
   public final Object delegate;

   public MultiAdapter(Object delegate) {
      this.delegate = delegate;
   }

   @Override
   public void accept(Object value) {
      List list = (List) value;
      Intrinsics.checkNotNullParameter(list, "it");
      ((AppointmentDetailPresenter) this.delegate).view.showItems(list);
   }

   @Override
   public void onChunk(int id, byte[] data, double progress) {
      ThumbDownloadTask task = (ThumbDownloadTask) this.delegate;
      task.succeeded2 = true;
   }

   @Override
   public void onData(int id, byte[] data) {
      ThumbDownloadTask task = (ThumbDownloadTask) this.delegate;
      task.succeeded2 = false;
   }

   /**
    * The selected year is startYear plus the wheel index; months and days are rebuilt for it.
    */
   @Override
   public void onIndexChanged(int index) {
      WheelPickerViews views = (WheelPickerViews) this.delegate;
      int year = index + views.startYear;
      views.monthWheel.setAdapter(new NotificationParams(LunarCalendarUtil.createMonthItems(year)));
      // In a year with a leap month, the month list gains an entry, so a selection past it moves
      // down one to stay on the same month.
      if (LunarCalendarUtil.getLeapMonth(year) != 0 && views.monthWheel.getCurrentItem() > LunarCalendarUtil.getLeapMonth(year) - 1) {
         WheelView monthWheel = views.monthWheel;
         monthWheel.setCurrentItem(monthWheel.getCurrentItem() + 1);
      } else {
         WheelView monthWheel = views.monthWheel;
         monthWheel.setCurrentItem(monthWheel.getCurrentItem());
      }

      int currentDay = views.dayWheel.getCurrentItem();
      int dayCount;
      if (LunarCalendarUtil.getLeapMonth(year) != 0 && views.monthWheel.getCurrentItem() > LunarCalendarUtil.getLeapMonth(year) - 1) {
         if (views.monthWheel.getCurrentItem() == LunarCalendarUtil.getLeapMonth(year) + 1) {
            views.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.createDayItems(LunarCalendarUtil.getLeapMonthDayCount(year))));
            dayCount = LunarCalendarUtil.getLeapMonthDayCount(year);
         } else {
            views.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.createDayItems(LunarCalendarUtil.getDayCount(year, views.monthWheel.getCurrentItem()))));
            dayCount = LunarCalendarUtil.getDayCount(year, views.monthWheel.getCurrentItem());
         }
      } else {
         views.dayWheel.setAdapter(new NotificationParams(LunarCalendarUtil.createDayItems(LunarCalendarUtil.getDayCount(year, views.monthWheel.getCurrentItem() + 1))));
         dayCount = LunarCalendarUtil.getDayCount(year, views.monthWheel.getCurrentItem() + 1);
      }

      // Keep the selected day within the new month
      if (currentDay > --dayCount) {
         views.dayWheel.setCurrentItem(dayCount);
      }
   }

   @Override
   public void onProgress(int id, int total, double progress) {
   }
}
