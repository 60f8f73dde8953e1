/*
 * One-shot layout listener: on the first global layout of the activity's selectedRv it unregisters
 * itself, then after 50 ms runs RefreshAdaptersRunnable with true and false on a Handler bound to
 * the calling thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.view.ViewTreeObserver;

import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;

public final class SelectContactsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SelectContactsActivity selectContactsActivity;
    public SelectContactsLayoutListener(SelectContactsActivity selectContactsActivity){
        this.selectContactsActivity = selectContactsActivity;
    }
    @Override
    public void onGlobalLayout() {
        selectContactsActivity.selectedRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        new Handler().postDelayed(new RefreshAdaptersRunnable(selectContactsActivity, true, false),50);
    }

}
