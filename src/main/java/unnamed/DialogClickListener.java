package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Handler handler;

    public DialogClickListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Handler _handler = handler;
        Message message = _handler.obtainMessage();
        message.what = 1201;
        message.obj = null;
        _handler.sendMessage(message);
        BuddyProfileLauncher.isDialogShowing = false;
    }
}
