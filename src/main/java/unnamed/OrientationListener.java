/*
 * Forwards every RequestFactory event, ignoring its arguments, to the handler of the owner's
 * listener, which must be a PlayerInternal; the work then runs later on that handler's thread.
 */
package unnamed;

public final class OrientationListener implements RequestFactory.Callback {
    public final ConcatenatedSourceList owner;

    public OrientationListener(ConcatenatedSourceList concatenatedSourceList) {
        this.owner = concatenatedSourceList;
    }

    @Override
    public final void onEvent(RequestFactory requestFactory, androidx.media3.common.s info) {
        // forwards the refresh to the player's handler as message 22
        ((PlayerInternal) this.owner.listener).handler.sendEmptyMessage(22);
    }
}
