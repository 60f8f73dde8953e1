/*
 * Runnable that performs one of several small jobs on target, chosen by kind, and target must be
 * of the type that kind casts to. Kind 0 clears a flag on a FragmentStateAdapter and calls its z
 * method; kind 1 runs the invalidation check on a Database and notifies its observers. Kind 2
 * scrolls a list on SelectGroupsActivity to its last item, and kind 3 makes a view clickable
 * again. Any other kind animates a popup's content vertically by an offset computed from the popup
 * type, its focused text field and ScreenUtils.lastNavBarHeight.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.BubbleAttachPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.DrawerPopupView;
import com.lxj.xpopup.core.PositionPopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.garrorio.wowtalkbiz.sms.SelectGroupsActivity;

public final class TaskRunnable8 implements Runnable {
   public final int kind;
   public final Object target;

   public TaskRunnable8(Object object, int i) {
      this.kind = i;
      this.target = object;
   }

   /**
    * Reads the first column of every modification-log row flagged invalidated = 1 into a set and
    * returns it read-only; run calls it inside a write transaction.
    */
   public IntSet collectInvalidatedTables() {
      Database database = (Database) this.target;
      IntSet mutableSet = new IntSet<>();
      Cursor query = database.openHelper.query(new SimpleSQLQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
      try {
         while (query.moveToNext()) {
            int i = query.getInt(0);
            mutableSet.add(i);
         }
         Unit unit = Unit.INSTANCE;
      } catch (Throwable e1) {
         try {
            throw e1;
         } finally {
            AppContext.closeFinally(query, e1);
         }
      }
      AppContext.closeFinally(query, null);
      IntSet unmodifiable = CollectionUtils.toUnmodifiable(mutableSet);
      // A non-empty result requires invalidationCallback; a missing one throws
      // IllegalStateException, which run catches and logs like a closed database.
      if (!unmodifiable.values.isEmpty()) {
         if (((Database) this.target).invalidationCallback == null) {
            throw new IllegalStateException("Required value was null.".toString());
         }
         InvalidationCallback smsInvalidationCallback = ((Database) this.target).invalidationCallback;
         if (smsInvalidationCallback == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
         }
         smsInvalidationCallback.getType();
      }
      return unmodifiable;
   }

   @Override
   public void run() {
      int i = 0;
      switch (this.kind) {
         case 0:
            FragmentStateAdapter fragmentStateAdapter = (FragmentStateAdapter) this.target;
            fragmentStateAdapter.r = false;
            fragmentStateAdapter.z();
            return;
         case 1:
            // The read lock is held for the whole check and released in finally, including on the
            // early return.
            Lock readLock = ((Database) this.target).openHelper.readWriteLock.readLock();
            Intrinsics.checkNotNullExpressionValue(readLock, "readWriteLock.readLock()");
            readLock.lock();
            Set set;
            try {
               // compareAndSet consumes the pending-refresh flag, so of several queued runs only
               // one does the work until the flag is set again; the check is also skipped while
               // the database is closed or already in a transaction.
               if (((Database) this.target).isOpenInternal() && ((Database) this.target).pendingRefresh.compareAndSet(true, false) && !((Database) this.target).openHelper.getDelegate().getWritableDb().isInTransaction()) {
                  DatabaseConnection writableDb = ((Database) this.target).openHelper.getDelegate().getWritableDb();
                  // The log is read inside its own transaction, marked successful only once
                  // collection finishes; endTransaction runs even if collection throws.
                  writableDb.beginTransaction();
                  try {
                     set = collectInvalidatedTables();
                     writableDb.setTransactionSuccessful();
                  } finally {
                     writableDb.endTransaction();
                  }
               } else {
                  return;
               }
            } catch (IllegalStateException e) {
               // Errors that suggest a closed database are logged and replaced by EJ.b instead of
               // propagating.
               Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
               set = EJ.b;
            } catch (SQLiteException e) {
               Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
               set = EJ.b;
            } finally {
               readLock.unlock();
            }
            // Observers are notified while holding the observerMap lock, each receiving the same
            // set.
            if (!set.isEmpty()) {
               Database database = (Database) this.target;
               synchronized (database.observerMap) {
                  Iterator<Map.Entry<Database.ObserverKey, Database.ObserverEntry>> it = database.observerMap.iterator();
                  while (true) {
                     Observers.LinkedIterator linkedIterator = (Observers.LinkedIterator) it;
                     if (!linkedIterator.hasNext()) {
                        break;
                     }
                     ((Database.ObserverEntry) ((Map.Entry) linkedIterator.next()).getValue()).onInvalidated(set);
                  }
                  Unit unit = Unit.INSTANCE;
               }
            }
            return;
         case 2:
            SelectGroupsActivity selectGroupsActivity = (SelectGroupsActivity) this.target;
            // Selects the last row of the selected list; getCount() - 1 is -1 when the adapter is
            // empty.
            selectGroupsActivity.selectedList.setSelection(selectGroupsActivity.selectedAdapter.getCount() - 1);
            return;
         case 3:
            ((View) this.target).setClickable(true);
            return;
         default:
            int navBarHeight = ScreenUtils.lastNavBarHeight;
            BasePopupView basePopupView = (BasePopupView) this.target;
            // Popups with a null b, and position, attach and bubble-attach popups, are left where
            // they are.
            if (basePopupView.b == null || (basePopupView instanceof PositionPopupView) || (basePopupView instanceof AttachPopupView) || (basePopupView instanceof BubbleAttachPopupView)) {
                return;
            }
            ArrayList<EditText> arrayList = new ArrayList<>();
            ScreenUtils.collectEditTexts(arrayList, basePopupView);
            // Finds the first EditText that has focus; focusedEditText stays null when none does.
            Iterator<EditText> it2 = arrayList.iterator();
            EditText focusedEditText;
            while (true) {
                if (!it2.hasNext()) {
                    focusedEditText = null;
                    break;
                }
                focusedEditText = it2.next();
                if (focusedEditText.isFocused()) {
                    break;
                }
            }
            // The content height is capped by the implementation view's measured height when that
            // view exists.
            int measuredHeight = basePopupView.getPopupContentView().getHeight();
            int measuredWidth = basePopupView.getPopupContentView().getWidth();
            if (basePopupView.getPopupImplView() != null) {
                measuredHeight = Math.min(measuredHeight, basePopupView.getPopupImplView().getMeasuredHeight());
                measuredWidth = Math.min(measuredWidth, basePopupView.getPopupImplView().getMeasuredWidth());
            }
            int measuredHeight2 = basePopupView.getMeasuredHeight();
            int i2 = 0;
            if (focusedEditText != null) {
                int[] iArr = new int[2];
                focusedEditText.getLocationInWindow(iArr);
                // Bottom edge of the focused field in window coordinates; 0 without a focused
                // field.
                i2 = iArr[1] + focusedEditText.getMeasuredHeight();
            }
            if ((basePopupView instanceof FullScreenPopupView) || (basePopupView instanceof DrawerPopupView)) {
                // Full-screen and drawer popups move by how far the field's bottom plus the stored
                // height exceeds the popup height, less the current shift: stored height 300,
                // field bottom 1500, popup 1600, translation 0 gives 200; zero or negative
                // offsets, or no focused field, leave i at 0.
                int offset = (int) ((navBarHeight + i2) - measuredHeight2 - basePopupView.getPopupContentView().getTranslationY());
                if (focusedEditText != null && offset > 0) {
                    i = offset;
                }
            } else if (basePopupView instanceof CenterPopupView) {
                // Centered popups: with content 400, popup 1600 and stored height 800, (400 +
                // 1600) / 2 + 800 - 1600 = 200; results below 0 become 0.
                i = Math.max(0, ((measuredHeight + measuredHeight2) / 2) + navBarHeight - measuredHeight2);
            } else if (basePopupView instanceof BottomPopupView) {
                // Bottom popups shift by the full stored height.
                i = navBarHeight;
            } else if (basePopupView instanceof PartShadowPopupView) {
                // Partial-shadow popups use the same formula as full-screen popups.
                int offset = (int) ((i2 + navBarHeight) - measuredHeight2 - basePopupView.getPopupContentView().getTranslationY());
                if (focusedEditText != null && offset > 0) {
                    i = offset;
                }
            }
            // Content moves up by i over 180 ms; other popup types keep i at 0 and so animate back
            // to no shift.
            basePopupView.getPopupContentView().animate().translationY(-i).setDuration(180).setInterpolator(new PopupInterpolator(1)).start();
            return;
      }
   }
}
