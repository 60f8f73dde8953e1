/*
 * Keeps an ordered list of media source holders, each recording the index of its first window in
 * the combined timeline, and maps live media periods back to their holders. addMediaSources and
 * removeMediaSourceRange shift later holders' firstWindowIndex by the inserted or removed holder's
 * p() value. buildTimeline recomputes every index as a running sum and wraps the list in a
 * SourceTimeline. Once isPrepared is set, each added holder gets a SourceBinding from
 * prepareHolder. maybeReleaseHolder tears a binding down only after the holder is removed and has
 * no active periods. MediaSourceEventRelay turns a child source's events into combined window
 * indices and posts them through handlerWrapper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the list of media sources with their first window indexes and builds the combined timeline.
 */
public final class ConcatenatedSourceList {
    /**
     * In playlist order; firstWindowIndex rises along the list.
     */
    public final ArrayList mediaSourceHolders;
    /**
     * Keyed by identity, so distinct period objects that compare equal stay separate.
     */
    public final IdentityHashMap<MediaPeriod, MediaSourceHolder> sourceByMediaPeriod;
    /**
     * Holds one binding per prepared holder, from prepareHolder until maybeReleaseHolder removes
     * it.
     */
    public final HashMap<MediaSourceHolder, SourceBinding> holderByHolder;
    /**
     * Holders added while no media period existed are kept here instead of being disabled;
     * releaseDelayedHolders later disables and drops the ones without active periods.
     */
    public final HashSet pendingSources;
    public final HandlerWrapper handlerWrapper;
    public final MediaSourceFactory mediaSourceFactory;
    public final HashMap sourceIndexById;

    public TransferListener2 mediaTransferListener;
    public boolean isPrepared;
    public ShuffleOrder shuffleOrder;
    public final Listener listener;
    public final EventHandler eventHandler;

    /**
     * Each callback resolves the child's period to the combined one and posts a runnable. Events
     * for a period not among the holder's active periods are dropped.
     */
    public final class MediaSourceEventRelay implements ConnectionManager, DrmEventListener {
        public final MediaSourceHolder holder;

        public MediaSourceEventRelay(MediaSourceHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onDrmError(int i, RequestFactory.RequestKey requestKey, Exception exc) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DrmErrorRunnable(this, resolveMediaPeriodId, exc, 3));
            }
        }

        @Override
        public final void onPositionUpdate(int i, RequestFactory.RequestKey requestKey, int position) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DispatchRunnable5(this, resolveMediaPeriodId, position));
            }
        }

        @Override
        public final void onLoadError(int i, RequestFactory.RequestKey requestKey, CompletionCallback completionCallback, ErrorListener errorListener, IOException error, boolean canceled) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new LoadErrorRunnable(this, resolveMediaPeriodId, completionCallback, errorListener, error, canceled));
            }
        }

        @Override
        public final void onDrmKeysLoaded(int i, RequestFactory.RequestKey requestKey) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DrmKeysRunnable(this, resolveMediaPeriodId, 1));
            }
        }

        @Override
        public final void onDrmSessionAcquired(int i, RequestFactory.RequestKey requestKey) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DrmSessionRunnable(3, this, resolveMediaPeriodId));
            }
        }

        @Override
        public final void onDrmKeysRestored(int i, RequestFactory.RequestKey requestKey) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DrmKeysRunnable(this, resolveMediaPeriodId, 0));
            }
        }

        @Override
        public final void onLoadStarted(int i, RequestFactory.RequestKey requestKey, CompletionCallback completionCallback, ErrorListener errorListener) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new ScheduledRunnable(this, resolveMediaPeriodId, completionCallback, errorListener));
            }
        }

        @Override
        public final void onLoadCompleted(int i, RequestFactory.RequestKey requestKey, CompletionCallback completionCallback, ErrorListener errorListener) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new LoadCompletedRunnable(this, resolveMediaPeriodId, completionCallback, errorListener));
            }
        }

        @Override
        public final void onLoadCanceled(int i, RequestFactory.RequestKey requestKey, CompletionCallback completionCallback, ErrorListener errorListener) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DispatchTask(this, resolveMediaPeriodId, completionCallback, errorListener, 1));
            }
        }

        @Override
        public final void onDrmSessionReleased(int i, RequestFactory.RequestKey requestKey) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DispatchRunnable12(9, this, resolveMediaPeriodId));
            }
        }

        @Override
        public final void onUpstreamDiscarded(int i, RequestFactory.RequestKey requestKey, ErrorListener errorListener) {
            Pair resolveMediaPeriodId = resolveMediaPeriodId(i, requestKey);
            if (resolveMediaPeriodId != null) {
                handlerWrapper.g(new DispatchRunnable8(this, resolveMediaPeriodId, errorListener, 3));
            }
        }

        /**
         * Matches a period by sequenceNumber. The key's uid becomes a pair of the holder uid and
         * the child uid, so the combined timeline can tell which child it belongs to. The window
         * index is offset by the holder's start: child window 2 in a holder starting at 5 gives 7.
         * A null period yields a pair with a null key, not null.
         */
        public final Pair<Integer, RequestFactory.RequestKey> resolveMediaPeriodId(int windowIndex, RequestFactory.RequestKey mediaPeriodId) {
            RequestFactory.RequestKey key = null;
            if (mediaPeriodId != null) {
                for (int i = 0; i < this.holder.activeMediaPeriods.size(); i++) {
                    if (((RequestFactory.RequestKey) this.holder.activeMediaPeriods.get(i)).sequenceNumber == mediaPeriodId.sequenceNumber) {
                        Object uid = this.holder.uid;
                        int i2 = ConcatenatedTimeline.indexBase;
                        key = mediaPeriodId.withUid(Pair.create(uid, mediaPeriodId.uid));
                        break;
                    }
                }
                if (key == null) {
                    return null;
                }
            }
            return Pair.create(Integer.valueOf(windowIndex + this.holder.firstWindowIndex), key);
        }
    }

    public static final class SourceBinding {
        public final RequestFactory source;
        public final RequestFactory.Callback callback;
        public final MediaSourceEventRelay eventListener;

        public SourceBinding(RequestFactory source, OrientationListener callback, MediaSourceEventRelay eventListener) {
            this.source = source;
            this.callback = callback;
            this.eventListener = eventListener;
        }
    }

    public static final class MediaSourceHolder implements TimelineHolder {
        public final MaskingSource mediaSource;
        /**
         * A fresh Object, so each holder's uid is unique by identity.
         */
        public final Object uid;
        public final ArrayList activeMediaPeriods;

        public int firstWindowIndex;
        public boolean isRemoved;

        public MediaSourceHolder(RequestFactory requestFactory, boolean deferPreparation) {
            this.mediaSource = new MaskingSource(requestFactory, deferPreparation);
            this.activeMediaPeriods = new ArrayList<>();
            this.uid = new Object();
        }

        @Override
        public final Object getUid() {
            return this.uid;
        }

        @Override
        public final androidx.media3.common.s getTimeline() {
            return this.mediaSource.timeline;
        }
    }

    public ConcatenatedSourceList(Listener listener, EventHandler eventHandler, HandlerWrapper handlerWrapper, MediaSourceFactory mediaSourceFactory) {
        this.mediaSourceFactory = mediaSourceFactory;
        this.listener = listener;
        this.shuffleOrder = new ShuffleOrder.DefaultShuffleOrder();
        this.sourceByMediaPeriod = new IdentityHashMap<>();
        this.sourceIndexById = new HashMap();
        this.mediaSourceHolders = new ArrayList();
        this.eventHandler = eventHandler;
        this.handlerWrapper = handlerWrapper;
        this.holderByHolder = new HashMap<>();
        this.pendingSources = new HashSet();
    }

    /**
     * The loop variable is the list position. Each new holder starts where the holder before it
     * ends: that holder's firstWindowIndex plus its p() value. Holders already at or after the
     * position are shifted by the new holder's p() before it is inserted. Example: A(0, p 3) and
     * B(3, p 2); inserting C (p 4) at 1 gives C 3, B 7, order A C B.
     */
    public final androidx.media3.common.s addMediaSources(int index, List<MediaSourceHolder> mediaSourceHolders, ShuffleOrder shuffleOrder) {
        if (!mediaSourceHolders.isEmpty()) {
            this.shuffleOrder = shuffleOrder;
            for (int firstWindowIndex = index; firstWindowIndex < mediaSourceHolders.size() + index; ++firstWindowIndex) {
                MediaSourceHolder mediaSourceHolder = mediaSourceHolders.get(firstWindowIndex - index);
                if (firstWindowIndex > 0) {
                    // Reads the list after earlier holders of this batch were inserted, so a batch
                    // chains correctly.
                    MediaSourceHolder mediaSourceHolder2 = (MediaSourceHolder) this.mediaSourceHolders.get(firstWindowIndex - 1);
                    TimelineInfo timeline = mediaSourceHolder2.mediaSource.timeline;
                    int i2 = mediaSourceHolder2.firstWindowIndex;
                    mediaSourceHolder.firstWindowIndex = timeline.wrapped.p() + i2;
                    mediaSourceHolder.isRemoved = false;
                    mediaSourceHolder.activeMediaPeriods.clear();
                } else {
                    mediaSourceHolder.firstWindowIndex = 0;
                    mediaSourceHolder.isRemoved = false;
                    mediaSourceHolder.activeMediaPeriods.clear();
                }
                int p = mediaSourceHolder.mediaSource.timeline.wrapped.p();
                for (int i3 = firstWindowIndex; i3 < this.mediaSourceHolders.size(); i3++) {
                    ((MediaSourceHolder) this.mediaSourceHolders.get(i3)).firstWindowIndex += p;
                }
                this.mediaSourceHolders.add(firstWindowIndex, mediaSourceHolder);
                this.sourceIndexById.put(mediaSourceHolder.uid, mediaSourceHolder);
                // Once prepared, a new holder is prepared at once. With no live periods it is kept
                // in pendingSources; otherwise its source is disabled right away.
                if (this.isPrepared) {
                    prepareHolder(mediaSourceHolder);
                    if (this.sourceByMediaPeriod.isEmpty()) {
                        this.pendingSources.add(mediaSourceHolder);
                    } else {
                        SourceBinding sourceBinding = (SourceBinding) this.holderByHolder.get(mediaSourceHolder);
                        if (sourceBinding != null) {
                            sourceBinding.source.disable(sourceBinding.callback);
                        }
                    }
                }
            }
        }
        // Returns a rebuilt timeline even when nothing was added, which also renormalises the
        // indices.
        return buildTimeline();
    }

    public final androidx.media3.common.s buildTimeline() {
        if (this.mediaSourceHolders.isEmpty()) {
            return androidx.media3.common.s.b;
        }
        int i = 0;
        for (int i2 = 0; i2 < this.mediaSourceHolders.size(); i2++) {
            MediaSourceHolder mediaSourceHolder = (MediaSourceHolder) this.mediaSourceHolders.get(i2);
            // Overwrites any index left by incremental shifts with the running sum of earlier
            // holders' p() values.
            mediaSourceHolder.firstWindowIndex = i;
            i += mediaSourceHolder.mediaSource.timeline.wrapped.p();
        }
        return new SourceTimeline(this.mediaSourceHolders, this.shuffleOrder);
    }

    /**
     * Removes through the iterator so the set can change while it is being walked.
     */
    public final void releaseDelayedHolders() {
        Iterator it = this.pendingSources.iterator();
        while (it.hasNext()) {
            MediaSourceHolder mediaSourceHolder = (MediaSourceHolder) it.next();
            if (mediaSourceHolder.activeMediaPeriods.isEmpty()) {
                SourceBinding sourceBinding = (SourceBinding) this.holderByHolder.get(mediaSourceHolder);
                if (sourceBinding != null) {
                    sourceBinding.source.disable(sourceBinding.callback);
                }
                it.remove();
            }
        }
    }

    public final void maybeReleaseHolder(MediaSourceHolder mediaSourceHolder) {
        if (mediaSourceHolder.isRemoved && mediaSourceHolder.activeMediaPeriods.isEmpty()) {
            SourceBinding sourceBinding = (SourceBinding) this.holderByHolder.remove(mediaSourceHolder);
            // The holder must have been prepared; a removed holder without a binding throws here.
            Objects.requireNonNull(sourceBinding);
            RequestFactory requestFactory = sourceBinding.source;
            requestFactory.release(sourceBinding.callback);
            MediaSourceEventRelay mediaSourceEventRelay = sourceBinding.eventListener;
            requestFactory.removeEventListener(mediaSourceEventRelay);
            requestFactory.removeDrmEventListener(mediaSourceEventRelay);
            this.pendingSources.remove(mediaSourceHolder);
        }
    }

    public final void prepareHolder(MediaSourceHolder mediaSourceHolder) {
        MaskingSource mediaSource = mediaSourceHolder.mediaSource;
        OrientationListener orientationListener = new OrientationListener(this);
        MediaSourceEventRelay mediaSourceEventRelay = new MediaSourceEventRelay(mediaSourceHolder);
        // The binding is stored before prepareSource, so lookups through holderByHolder succeed
        // from then on.
        this.holderByHolder.put(mediaSourceHolder, new SourceBinding(mediaSource, orientationListener, mediaSourceEventRelay));
        int i = Constants2.sdkLevel;
        // handlers run on the current looper, or the main looper when there is none
        Looper looper = Looper.myLooper();
        mediaSource.addEventListener(new Handler(looper == null ? Looper.getMainLooper() : looper, null), mediaSourceEventRelay);
        Looper looper2 = Looper.myLooper();
        mediaSource.addDrmEventListener(new Handler(looper2 == null ? Looper.getMainLooper() : looper2, null), mediaSourceEventRelay);
        // Events reach the relay through the two Handlers above.
        mediaSource.prepareSource(orientationListener, this.mediaTransferListener, this.mediaSourceFactory);
    }

    public final void removeMediaPeriod(MediaPeriod mediaPeriod) {
        IdentityHashMap identityHashMap = this.sourceByMediaPeriod;
        // The period must be registered; getClass on a null result throws, which acts as the null
        // check.
        MediaSourceHolder removeValue = (MediaSourceHolder) identityHashMap.remove(mediaPeriod);
        removeValue.getClass();
        removeValue.mediaSource.releasePeriod(mediaPeriod);
        // The cast requires a DeferredMediaPeriod; its id is what activeMediaPeriods holds.
        removeValue.activeMediaPeriods.remove(((DeferredMediaPeriod) mediaPeriod).id);
        // Delayed holders are disabled only while other periods remain.
        if (!identityHashMap.isEmpty()) {
            releaseDelayedHolders();
        }
        maybeReleaseHolder(removeValue);
    }

    /**
     * Removes positions i through i2 - 1, working from the end so earlier positions stay valid.
     * Each later holder moves down by the removed holder's p() value. For example, removing a
     * holder with p 3 at position 1 turns a following start of 7 into 4.
     */
    public final void removeMediaSourceRange(int i, int i2) {
        for (int i3 = i2 - 1; i3 >= i; i3--) {
            MediaSourceHolder mediaSourceHolder = (MediaSourceHolder) this.mediaSourceHolders.remove(i3);
            this.sourceIndexById.remove(mediaSourceHolder.uid);
            int p = -mediaSourceHolder.mediaSource.timeline.wrapped.p();
            for (int i4 = i3; i4 < this.mediaSourceHolders.size(); i4++) {
                ((MediaSourceHolder) this.mediaSourceHolders.get(i4)).firstWindowIndex += p;
            }
            mediaSourceHolder.isRemoved = true;
            // An unprepared holder has no binding, so release is skipped; without this check
            // requireNonNull would throw.
            if (this.isPrepared) {
                maybeReleaseHolder(mediaSourceHolder);
            }
        }
    }

    public interface Listener {
    }
}
