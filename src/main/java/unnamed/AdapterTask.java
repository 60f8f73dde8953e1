package unnamed;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;
import org.weldabex.ui.msg.StampPackAdapter;

/**
 * Background work started from an adapter. Kind 11: a stamp pack tab was opened, so the pack's
 * viewed time (its localTimestamp, brought up to its newest timestamp by the click) is stored and
 * the pack no longer counts as updated.
 */
public final class AdapterTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object item;

    public AdapterTask(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public void run() {
        StampPackAdapter adapter = (StampPackAdapter) target;
        ArrayList<Object> packs = new ArrayList<>();
        packs.add(item);
        ChatDatabase.getInstance(adapter.context).storeStampPackages(packs, packs);
    }
}
