package unnamed;

import java.io.IOException;

/** One-shot task that writes through the owner's journal and reports failures to the owner. */
public final class FlushTask extends BaseTask {
    public final DiskCache owner;

    public FlushTask(String name, DiskCache owner) {
        super(name, true);
        this.owner = owner;
    }

    @Override
    public final long runTask() {
        DiskCache cache = owner;
        try {
            // An IOException goes to the owner instead of being thrown. The task returns -1 in
            // every case.
            cache.journal.write(2, 0, false);
        } catch (IOException e) {
            cache.reportError(e);
        }
        return -1L;
    }
}
