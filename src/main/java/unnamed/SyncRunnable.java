/*
 * Runs one CommandHandler through CommandProcessor.runCommand while holding the shared
 * CommandProcessor.lock, then reports success with a null result.
 */
package unnamed;

public final class SyncRunnable implements Runnable {
    public final MethodChannelWrapper.Result callback;
    public final CommandHandler item;
    public final CommandProcessor owner;

    public SyncRunnable(CommandProcessor owner, CommandHandler item, ChannelResult result) {
        this.owner = owner;
        this.item = item;
        this.callback = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (CommandProcessor.lock) {
            CommandProcessor.runCommand(this.owner, this.item);
        }
        // onSuccess runs after the lock is released, and it is not reached if runCommand throws.
        this.callback.onSuccess(null);
    }
}
