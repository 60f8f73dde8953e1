/*
 * Single callback object whose delegate decides which interface methods are usable. Each method
 * casts delegate to the type it needs: a presenter for accept, a Reed-Solomon decoder for
 * transformBytes, a nested HashMap for getFloatValue, a ThumbDownloadTask for the transfer
 * callbacks and a WheelTime for onIndexChanged. A call that does not match the delegate fails with
 * ClassCastException. The int constructor builds either of two delegates itself; the other
 * constructor takes one from the caller.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import com.contrarywind.view.WheelView;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.HashMap;
import java.util.List;

import org.weldabex.api.FileTransferListener;
import org.garrorio.wowtalkbiz.wow.timeline.ThumbDownloadTask;

/**
 * Shared implementation of several callbacks; the type of the delegate depends on which one is used.
 */
public final class MultiAdapter implements Consumer, FileTransferListener, IndexListener {
   public final Object delegate;

   public MultiAdapter(Object delegate) {
      this.delegate = delegate;
   }

   /**
    * Type 4 creates an empty map for getFloatValue; any other value creates a decoder over ZXing's
    * 64-element MaxiCode Galois field for transformBytes.
    */
   public MultiAdapter(int type) {
      switch (type) {
      case 4:
         this.delegate = new HashMap<>();
         return;
      default:
         this.delegate = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
         return;
      }
   }

   @Override
   public void accept(Object value) {
      List list = (List) value;
      Intrinsics.checkNotNullParameter(list, "it");
      ((AppointmentDetailPresenter) this.delegate).view.onKeywordsChanged(list);
   }

   /**
    * Error-corrects the codewords at offset in place; mode 0 uses every byte, 1 and 2 only the odd or even ones.
    */
   public int transformBytes(int offset, int dataCount, int ecCount, int mode, byte[] bytes) throws ChecksumException {
      int total = dataCount + ecCount;
      int divisor;
      if (mode == 0) {
         divisor = 1;
      } else {
         divisor = 2;
      }

      // Mode 1 keeps even positions and mode 2 odd ones. With 10 data and 10 EC bytes in mode 2,
      // odd indices 1..19 fill codewords[0..9], and 10 / 2 = 5 EC symbols are passed to the
      // decoder.
      int[] codewords = new int[total / divisor];
      int index = 0;
      for (int i = 0; i < total; i++) {
         if (mode == 0 || i % 2 == mode - 1) {
            codewords[i / divisor] = bytes[i + offset] & 0xff;
         }
      }

      int corrected;
      try {
         // The decoder corrects the codeword array in place; a decoder failure is rethrown as
         // ZXing's ChecksumException.
         corrected = ((ReedSolomonDecoder) this.delegate).decodeWithECCount(codewords, ecCount / divisor);
      } catch (ReedSolomonException e) {
         throw ChecksumException.getChecksumInstance();
      }

      // Only positions below dataCount are written back into bytes, so the EC region of the input
      // keeps the values read.
      for (; index < dataCount; index++) {
         if (mode == 0 || index % 2 == mode - 1) {
            bytes[index + offset] = (byte) codewords[index / divisor];
         }
      }

      // Returns the int that decodeWithECCount reported.
      return corrected;
   }

   /**
    * Looks up delegate[key][name] and returns the first float of that array. A missing key, a null
    * inner map, an absent name, a null array or an empty array each yields Float.NaN.
    */
   public float getFloatValue(Object key, String name) {
      HashMap values = (HashMap) this.delegate;
      if (!values.containsKey(key)) {
         return Float.NaN;
      }

      HashMap map = (HashMap) values.get(key);
      if (map != null && map.containsKey(name)) {
         float[] array = (float[]) map.get(name);
         if (array == null) {
            return Float.NaN;
         }
         if (array.length > 0) {
            return array[0];
         }
      }

      return Float.NaN;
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

   @Override
   public void onIndexChanged(int index) {
      // Rebuilds the month and day wheels for the year at the chosen index, counted from
      // startYear.
      WheelTime views = (WheelTime) this.delegate;
      int year = index + views.startYear;
      views.monthWheel.setAdapter(new NotificationParams(LunarCalendarUtil.createMonthItems(year)));
      // When the year has a leap month and the selected month item lies past it, the selection
      // moves one item forward; otherwise the current item is set again unchanged.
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
         // With leap month 4, item 5 (4 + 1) takes the leap-month day count, and other items past
         // it pass their index directly. In the non-leap branch the index plus one is passed.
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
