package unnamed;

import kotlin.Triple;

import android.util.Pair;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.IContact;

/**
 * Readies a chat target for forwarded messages off the main thread and reports
 * (status, target, messages) through the view model's refreshLive. A group's details are fetched
 * from the server, a buddy missing from the local database is fetched once; status is the
 * server's errno (0 when nothing had to be fetched).
 */
public final class ForwardSendRunnable implements Runnable {
    public final ArrayList messages;
    public final ContactViewModel viewModel;
    public final IContact target;
    /** 1: the messages come from outside the app (forward_outer_multi_message). */
    public final int kind;

    public ForwardSendRunnable(ArrayList messages, ContactViewModel viewModel, IContact target, int kind) {
        this.messages = messages;
        this.viewModel = viewModel;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebServerIF webServer = WebServerIF.getInstance3();
        int status = 0;
        if (target.isGroup()) {
            Pair result = webServer.getGroupInfo(target.getId());
            status = result.first == null ? -1 : (Integer) result.first;
        } else if (ChatDatabase.getInstance(AppContext.getContext()).getBuddy(target.getId()) == null) {
            status = webServer.fetchBuddy(target.getId(), false);
        }
        viewModel.getRefreshLive().postValue(new Triple<>(status, target, messages));
    }
}
