package unnamed;

import kotlin.Unit;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;

public final class ActivityActionDispatcher implements ResultSupplier<Unit> {
    public final FavMsgListActivity activity;
    public final int kind;

    public ActivityActionDispatcher(FavMsgListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit getResult() {
        activity.msgBox.dismissWaitDialog();
        ToastUtils.showToast(activity, R.string.msg_transfer_file_outofdate_toast);
        return Unit.INSTANCE;
    }
}
