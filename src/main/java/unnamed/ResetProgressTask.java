/*
 * Runnable that dismisses the wait dialog and, when requested, resets a progress button to -3.
 */
package unnamed;

import org.garrorio.wowtalkbiz.widget.ProgressButton;

public final class ResetProgressTask implements Runnable {
    public final StampPack stampPack;
    public final ProgressButton progressButton;
    public final MessageBox messageBox;
    public final boolean resetProgress;

    public ResetProgressTask(MessageBox messageBox, boolean z, StampPack stampPack, ProgressButton progressButton) {
        this.messageBox = messageBox;
        this.resetProgress = z;
        this.stampPack = stampPack;
        this.progressButton = progressButton;
    }

    @Override
    public final void run() {
        this.messageBox.dismissWaitDialog();
        // The reset happens only if the button's tag still holds this stamp pack's id; the tag
        // must be a non-null Integer, or the cast or the unboxing throws.
        if (resetProgress && stampPack.packId == ((Integer) progressButton.getTag()).intValue()) {
            progressButton.setProgress(-3);
        }
    }
}
