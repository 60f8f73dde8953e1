/*
 * Result callback that, whatever value it receives, schedules a PermissionRequestTask on the
 * default executor for the same uploader, tag, key and last flag, passing 1 as the final argument.
 */
package unnamed;

public final class ExceptionConsumer implements ResultConsumer {
    public final S3FileUploader owner;
    public final String tag;
    public final String awsKey;
    public final boolean isLast;

    public ExceptionConsumer(S3FileUploader owner, String tag, String awsKey, boolean isLast) {
        this.owner = owner;
        this.tag = tag;
        this.awsKey = awsKey;
        this.isLast = isLast;
    }

    @Override
    public void accept(Object t) {
        ThreadPools.defaultExecutor.execute(new PermissionRequestTask(this.owner, this.tag, this.awsKey, this.isLast, 1));
    }
}
