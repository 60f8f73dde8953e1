package unnamed;

import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;

/**
 * A click listener that runs one of the jobs below on its target, chosen by kind.
 */
public final class ViewClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 16: {
                // A reply button of a button message sends its label as a text message.
                MessageDetailAdapter adapter = (MessageDetailAdapter) target;
                if (adapter.activity instanceof ChattingActivity) {
                    ((ChattingActivity) adapter.activity).chatViewModel.sendQuickReply("0", ((TextView) view).getText().toString());
                }
                return;
            }
            default:
                return;
        }
    }
}
