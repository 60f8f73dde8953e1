package unnamed;

import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

import org.weldabex.ui.msg.PanelMediaAdapter;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;

/**
 * The constructor takes (value, action, target), an order different from the fields.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final int value;

    public MultiClickListener(int value, int action, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                Integer dataC = value;
                final KOTOtherOperationActivity targetCI = (KOTOtherOperationActivity) target;
                targetCI.permissionHelper.request(PermissionHelper.CHECK_IN, new CheckInAction(1, targetCI, dataC), false);
                return;
            } case 1: {
                final PanelMediaAdapter targetM = (PanelMediaAdapter) target;
                // Repeated clicks are guarded before the item callback; with no callback set,
                // nothing happens.
                ViewUtils.preventRepeatedClick(view);
                ResultCallback callback = targetM.onItemClick;
                if (callback != null) {
                    callback.invoke(value);
                }
                return;
            } default: {
                final StyledPlayerControlView.d listener = (StyledPlayerControlView.d) target;
                listener.getClass();
                int dataC = value;
                StyledPlayerControlView view1 = listener.this$0;
                // Index 0 skips the change but still dismisses the popup. Any other value must be
                // a valid index into l, or this throws ArrayIndexOutOfBoundsException.
                if (dataC != 0) {
                    StyledPlayerControlView.b(view1, listener.l[dataC]);
                }
                view1.p.dismiss();
                return;
            }
        }
    }
}
