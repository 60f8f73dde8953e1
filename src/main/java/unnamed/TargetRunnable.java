/*
 * Runnable that performs one of several deferred UI actions on a single target, chosen by opcode:
 * reload a company banner from the typed company name, scroll a timeline form to its bottom,
 * rebuild the favorites list of a selection screen, or report a wheel's current index. The target
 * must have the type its opcode expects, or the cast fails.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.garrorio.wowtalkbiz.login.AddAccountActivity;
import org.garrorio.wowtalkbiz.sms.SelectFrequentsActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class TargetRunnable implements Runnable {

    public final int opcode;
    public final KeyEvent.Callback target;

    /**
     * The constructor takes the callback first and the opcode second, the reverse of the field
     * order.
     */
    public TargetRunnable(KeyEvent.Callback callback, int i) {
        this.opcode = i;
        this.target = callback;
    }

    @Override
    public final void run() {
        String uid;
        AddAccountActivity addAccountActivity;
        String companyName;
        switch (this.opcode) {
            case 0:
                addAccountActivity = (AddAccountActivity) this.target;
                // Whitespace around the typed name is trimmed before it is used for the banner
                // download.
                companyName = addAccountActivity.companyEdit.getText().toString().trim();
                addAccountActivity.bannerHelper.downloadBanner(companyName);
                return;
            case 1:
                // 130 == View.FOCUS_DOWN
                ((CreateTimelineActivity) this.target).momentScrollView.fullScroll(130);
                return;
            case 2:
                SelectFrequentsActivity selectFrequentsActivity = (SelectFrequentsActivity) this.target;
                AppPreferences.getInstance(selectFrequentsActivity).getClass();
                uid = AppPreferences.getMyUid();
                // Built from the current uid only, as a lookup key for remove and indexOf below,
                // so matching goes through Buddy.equals.
                Buddy buddy = new Buddy(uid);
                ArrayList<Buddy> favorites = selectFrequentsActivity.api.getFavoriteBuddies(true);
                ArrayList<Buddy> arrayList = new ArrayList<>();
                // A fresh list replaces buddies on every run, so filtering from an earlier run
                // never carries over.
                selectFrequentsActivity.buddies = arrayList;
                arrayList.addAll(favorites);
                int mode = selectFrequentsActivity.selectMode;
                // Mode 0 drops the current user; modes 1 and 2 keep the user and move them first;
                // any other mode skips all mode-specific filtering.
                if (mode != 0) {
                    if (mode == 1 || mode == 2) {
                        // Mode 2 always removes uidNotSelected, even when it is empty; mode 1
                        // removes it only when it is non-empty.
                        if (mode == 2 || (mode == 1 && !TextUtils.isEmpty(selectFrequentsActivity.uidNotSelected))) {
                            selectFrequentsActivity.buddies.remove(new Buddy(selectFrequentsActivity.uidNotSelected));
                        }
                        if (!selectFrequentsActivity.canSelectBotInFavorite) {
                            Iterator<Buddy> it = selectFrequentsActivity.buddies.iterator();
                            while (it.hasNext()) {
                                if (it.next().isBot()) {
                                    it.remove();
                                }
                            }
                        }
                        // move the current user to the top of the list
                        int indexOf = selectFrequentsActivity.buddies.indexOf(buddy);
                        // Example: if the user is at index 3, they move to index 0 and the entries
                        // at 0 to 2 shift to 1 to 3.
                        if (indexOf != -1) {
                            Buddy moved = selectFrequentsActivity.buddies.remove(indexOf);
                            selectFrequentsActivity.buddies.add(0, moved);
                        }
                    }
                } else {
                    selectFrequentsActivity.buddies.remove(buddy);
                }
                AppPreferences.getInstance(selectFrequentsActivity).getClass();
                // Without permission to see all buddies, entries that BuddyFilter marks hidden are
                // removed, after the mode handling above.
                if (!AppPreferences.canSeeAllBuddies()) {
                    Iterator<Buddy> it2 = selectFrequentsActivity.buddies.iterator();
                    while (it2.hasNext()) {
                        if (BuddyFilter.isHidden(selectFrequentsActivity, it2.next().userId)) {
                            it2.remove();
                        }
                    }
                }
                // Sent only after all filtering above, so the handler sees the final buddies list.
                selectFrequentsActivity.handler.sendEmptyMessage(3);
                return;
            default:
                WheelView wheelView = (WheelView) this.target;
                // Passes the wheel's current index to its item-selected listener; a null listener
                // would throw here.
                wheelView.onItemSelectedListener.onIndexChanged(wheelView.getCurrentItem());
                return;
        }
    }
}
