package unnamed;

import androidx.lifecycle.Observer;

import org.garrorio.wowtalkbiz.sms.MessageHistoryActivity;

public final class Consumer3 implements Observer<Object> {
    public final Object target;
    public final int kind;

    public Consumer3(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 2: {
                MessageHistoryActivity activity = (MessageHistoryActivity) target;
                ToastUtils.showIconToast(activity, DrawableResourceIds.icon_28_fail, (String) value, false);
                return;
            }
            default:
                return;
        }
    }
}
