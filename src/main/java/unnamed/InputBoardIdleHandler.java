/*
 * Idle-time task for the input board. If the stamp panel has not loaded yet, it prepares and loads
 * the panel's suggestion config and hides the stamp container; either way it runs once and is then
 * dropped from the queue.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.os.MessageQueue;
import android.view.View;

import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.StampPanel;

public final class InputBoardIdleHandler implements MessageQueue.IdleHandler {
    public final InputBoardManager manager;

    public InputBoardIdleHandler(InputBoardManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean queueIdle() {
        InputBoardManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "this$0");
        StampPanel stampPanel = manager.stampPanel;
        // stampPanel must be assigned before the queue goes idle; checkNotNull throws otherwise.
        Intrinsics.checkNotNull(stampPanel);
        if (!stampPanel.loaded) {
            Intrinsics.checkNotNull(manager.stampPanel);
            StampPanel.prepareSuggestionConfig();
            StampPanel panel = manager.stampPanel;
            Intrinsics.checkNotNull(panel);
            panel.loadSuggestionConfig();
            View view = manager.stampContainer;
            if (view != null) {
                // INVISIBLE hides the container but keeps its layout space.
                view.setVisibility(View.INVISIBLE);
            }
        }
        // Returning false removes this handler from the MessageQueue after this run.
        return false;
    }
}
