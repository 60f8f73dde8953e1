package unnamed;

/**
 * Read access to a record plus its enabled, visible and locked flags.
 */
public interface RecordState extends RecordStateBase {
    boolean isEnabled();

    boolean isVisible();

    boolean isLocked();

    Record<?> getRecord();
}
