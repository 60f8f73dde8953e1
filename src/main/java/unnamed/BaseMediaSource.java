/*
 * Base media source that tracks callers in two groups: those that prepared it (enabledListeners)
 * and those that currently enable it (enabledSources). prepareSource binds the source to the
 * calling thread's looper and starts preparation on the first call. Later callers are enabled and
 * handed the known timeline at once. Subclasses publish timelines through refreshSourceInfo, which
 * reaches every prepared caller, and get onEnabled/onDisabled as the enabled set turns non-empty
 * or empty. When the last prepared caller releases, the looper, timeline and player id are cleared
 * and releaseSourceInternal runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMediaSource implements RequestFactory {

    /**
     * Callers that prepared and have not released the source. It is a list, so a caller that
     * prepares twice is held twice, and each release removes one entry.
     */
    public final ArrayList<SourceListener> enabledListeners = new ArrayList<SourceListener>(1);

    /**
     * Callers that currently enable the source; onEnabled and onDisabled fire only on this set's
     * empty/non-empty transitions.
     */
    public final HashSet<SourceListener> enabledSources = new HashSet<SourceListener>(1);

    public final ConnectionManager.CallArgs eventDispatcher = new ConnectionManager.CallArgs(new CopyOnWriteArrayList<>(), 0, null);

    public final DrmEventListener.Dispatcher drmEventDispatcher = new DrmEventListener.Dispatcher();

    /**
     * Called once the last caller has released the source, after the looper, timeline and player
     * id have been cleared.
     */
    public abstract void releaseSourceInternal();

    @Override
    public final void addEventListener(Handler handler, ConnectionManager eventListener) {
        // getClass() throws NullPointerException when the handler or the dispatcher is null,
        // before any entry is added.
        handler.getClass();
        eventDispatcher.getClass();

        ConnectionManager.CallArgs.Entry entry = new ConnectionManager.CallArgs.Entry();
        entry.handler = handler;
        entry.listener = eventListener;
        eventDispatcher.entries.add(entry);
    }


    @Override
    public final void removeEventListener(ConnectionManager eventListener) {
        // Removes every entry whose listener is this same instance (compared with ==), not just
        // the first.
        Iterator<ConnectionManager.CallArgs.Entry> iterator = this.eventDispatcher.entries.iterator();
        ConnectionManager.CallArgs.Entry entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.listener == eventListener) {
                this.eventDispatcher.entries.remove(entry);
            }

        }
    }

    @Override
    public final void addDrmEventListener(Handler handler, DrmEventListener eventListener) {
        handler.getClass();
        drmEventDispatcher.getClass();
        DrmEventListener.Dispatcher.Entry entry = new DrmEventListener.Dispatcher.Entry();
        entry.handler = handler;
        entry.listener = eventListener;
        drmEventDispatcher.entries.add(entry);
    }

    @Override
    public final void removeDrmEventListener(DrmEventListener eventListener) {
        Iterator<DrmEventListener.Dispatcher.Entry> iterator = this.drmEventDispatcher.entries.iterator();
        DrmEventListener.Dispatcher.Entry entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.listener == eventListener) {
                this.drmEventDispatcher.entries.remove(entry);
            }
        }
    }

    @Override
    public final void releaseSource(SourceListener caller) {
        enabledListeners.remove(caller);
        // Example: A and B prepared. A's release leaves B, so only A is disabled; B's later
        // release empties the list and releases the source.
        if (enabledListeners.isEmpty()) {
            // Clearing the looper lets the next prepareSource bind to a new thread and start a
            // fresh preparation.
            looper = null;
            timeline = null;
            listener = null;
            enabledSources.clear();
            releaseSourceInternal();
        } else {
            disableSource(caller);
        }
    }

    @Override
    public final void disableSource(SourceListener caller) {
        HashSet<SourceListener> sourceListeners = this.enabledSources;
        // onDisabled fires only when this removal takes the set from non-empty to empty; removing
        // a caller from an already empty set does nothing.
        boolean enabledBefore = !sourceListeners.isEmpty();
        sourceListeners.remove(caller);
        if (enabledBefore && sourceListeners.isEmpty()) {
            onDisabled();
        }
    }

    @Override
    public final void enableSource(SourceListener caller) {
        // Throws NullPointerException unless the source has been prepared, because looper is set
        // only in prepareSource.
        looper.getClass();
        HashSet<SourceListener> sourceListeners = this.enabledSources;
        boolean wasDisabled = sourceListeners.isEmpty();
        sourceListeners.add(caller);
        if (wasDisabled) {
            onEnabled();
        }
    }

    @Override
    public final void prepareSource(
            SourceListener caller, TransferListener2 mediaTransferListener, PlayerId playerId) {
        Looper myLooper = Looper.myLooper();
        Looper looper = this.looper;
        // Every preparation must come from the same looper thread until the source is fully
        // released.
        Preconditions2.checkState(looper == null || looper == myLooper);
        // Each call replaces the stored player id with this one.
        listener = playerId;
        Timeline timeline = this.timeline;
        enabledListeners.add(caller);
        // First preparation: the caller goes straight into enabledSources without an onEnabled
        // call, then the subclass starts work.
        if (looper == null) {
            this.looper = myLooper;
            enabledSources.add(caller);
            prepareSourceInternal(mediaTransferListener);
        } else if (timeline != null) {
            enableSource(caller);
            caller.onSourceInfoRefreshed(this, timeline);
        }
    }

    @Override
    public boolean isSingleWindow() {
        return true;
    }

    @Override
    public Timeline getInitialTimeline() {
        return null;
    }

    @Override
    public void onMetadata(androidx.media3.common.j metadata) {
    }


    /**
     * Set by the first prepareSource and cleared by the last release; non-null means the source is
     * prepared.
     */
    public Looper looper;
    public PlayerId listener;
    /**
     * Last timeline given to refreshSourceInfo, replayed to callers that prepare later.
     */
    public Timeline timeline;

    /**
     * Starts source preparation and enables the source, see {@link #prepareSource(SourceListener,
     * TransferListener2, PlayerId)}. This method is called at most once until the next call to {@link
     * #releaseSourceInternal()}.
     *
     * @param mediaTransferListener The data transfer listener.
     */
    public abstract void prepareSourceInternal(TransferListener2 mediaTransferListener);

    /**
     * Updates the timeline and notifies all listeners of the update.
     *
     * @param timeline The new {@link Timeline}.
     */
    public final void refreshSourceInfo(Timeline timeline) {
        // Stored before notifying, so callers that prepare later get the same timeline. Every
        // prepared caller is notified, whether enabled or not.
        this.timeline = timeline;
        Iterator it = enabledListeners.iterator();
        SourceListener o;
        while (it.hasNext()) {
            o = (SourceListener) it.next();
            o.onSourceInfoRefreshed(this, timeline);
        }
    }

    /**
     * Called when the source becomes enabled. The default
     * implementation does nothing.
     */
    public void onEnabled() {
    }

    /**
     * Called when the source becomes disabled. The default implementation does nothing.
     */
    public void onDisabled() {
    }
}
