/*
 * Merges several child media sources into one source whose periods each combine one period from
 * every child. Children are prepared by index and report timelines to onChildSourceInfoRefreshed.
 * The first timeline's i() value becomes primaryPeriodCount, and every later timeline must report
 * the same value; otherwise a MergeException is stored and later thrown by maybeThrowError. When
 * all children have reported, child 0's timeline is published as this source's timeline.
 * createPeriod then builds one child period per source, and releasePeriod hands each back to its
 * owning child.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public final class MergingMediaSource extends CompositeSource {
    public static final androidx.media3.common.j MEDIA_ITEM;
    /**
     * Indexed [row][child], with rows selected in createPeriod. It is allocated on the first
     * accepted timeline, and its entries start at zero.
     */
    public long[][] periodOffsets;
    /**
     * Set on the first count mismatch. While it is set, further timeline reports are ignored,
     * until releaseSourceInternal clears it.
     */
    public MergeException pendingError;
    public final ContinuationBuilder shuffleOrder;
    /**
     * Children whose timeline has not arrived yet; an empty list means every timelines slot is
     * filled.
     */
    public final ArrayList<RequestFactory> pendingSources;
    public final RequestFactory[] mediaSources;
    public final androidx.media3.common.s[] timelines;
    /**
     * -1 means no child timeline has been accepted yet.
     */
    public int primaryPeriodCount;

    public static final class MergeException extends IOException {
    }

    static {
        androidx.media3.common.j.b.a aVar = new androidx.media3.common.j.b.a();
        DefaultInstanceHolder defaultInstance = DefaultInstanceHolder.INSTANCE;
        P00.b itr = P00.f;
        VD0 emptyList = VD0.l;
        Collections.emptyList();
        VD0 emptyList2 = VD0.l;
        androidx.media3.common.j.g gVar = androidx.media3.common.j.g.i;
        // Fallback item that getMediaItem returns when there are no children.
        MEDIA_ITEM = new androidx.media3.common.j("MergingMediaSource", new androidx.media3.common.j.c(aVar), null,
                new androidx.media3.common.j.e(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38f, -3.4028235E38f),
                androidx.media3.common.k.P, gVar);
    }

    public MergingMediaSource(RequestFactory... requestFactoryArr) {
        this.mediaSources = requestFactoryArr;
        this.shuffleOrder = new ContinuationBuilder();
        this.pendingSources = new ArrayList<>(Arrays.asList(requestFactoryArr));
        this.primaryPeriodCount = -1;
        // One slot per child, filled by child index as timelines arrive.
        this.timelines = new androidx.media3.common.s[requestFactoryArr.length];
        this.periodOffsets = new long[0][];
        new HashMap();
        hA.e(8, "expectedKeys");
        new GroupedMapBuilder().listValues().build();
    }

    @Override
    public final androidx.media3.common.j getMediaItem() {
        RequestFactory[] requestFactoryArr = this.mediaSources;
        // With no children the static MEDIA_ITEM is returned; otherwise the first child's item
        // represents the whole merge.
        return requestFactoryArr.length > 0 ? requestFactoryArr[0].getMediaItem() : MEDIA_ITEM;
    }

    @Override
    public final void updateMediaItem(androidx.media3.common.j jVar) {
        // Only child 0 receives the update, so at least one child is required.
        this.mediaSources[0].updateMediaItem(jVar);
    }

    @Override
    public final MediaPeriod createPeriod(RequestFactory.RequestKey requestKey, BufferAllocator allocator, long j) {
        RequestFactory[] requestFactoryArr = this.mediaSources;
        int length = requestFactoryArr.length;
        MediaPeriod[] mediaPeriodArr = new MediaPeriod[length];
        androidx.media3.common.s[] sVarArr = this.timelines;
        // The value derived from child 0's timeline selects the periodOffsets row and is passed to
        // every child timeline to form that child's key. This relies on the count check in
        // onChildSourceInfoRefreshed. Each child period starts at j minus that child's offset.
        // Example: offset 500 and j=2000 give a child start of 1500.
        int iB = sVarArr[0].b(requestKey.periodUid);
        for (int i = 0; i < length; i++) {
            RequestFactory.RequestKey requestKeyA = requestKey.copyWithPeriodUid(sVarArr[i].m(iB));
            mediaPeriodArr[i] = requestFactoryArr[i].createPeriod(requestKeyA, allocator, j - this.periodOffsets[iB][i]);
        }
        return new MergedMediaPeriod(this.shuffleOrder, this.periodOffsets[iB], mediaPeriodArr);
    }

    @Override
    public final void maybeThrowError() throws IOException {
        MergeException mergeException = this.pendingError;
        if (mergeException != null) {
            // A stored merge error takes precedence over the superclass's error check.
            throw mergeException;
        }
        super.maybeThrowError();
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MergedMediaPeriod mergedPeriod = (MergedMediaPeriod) mediaPeriod;
        int i = 0;
        while (true) {
            RequestFactory[] requestFactoryArr = this.mediaSources;
            if (i >= requestFactoryArr.length) {
                return;
            }
            RequestFactory requestFactory = requestFactoryArr[i];
            MediaPeriod mediaPeriod2 = mergedPeriod.periods[i];
            // Children get back the period inside an OffsetMediaPeriod wrapper rather than the
            // wrapper itself.
            if (mediaPeriod2 instanceof OffsetMediaPeriod) {
                mediaPeriod2 = ((OffsetMediaPeriod) mediaPeriod2).wrapped;
            }
            requestFactory.releasePeriod(mediaPeriod2);
            i++;
        }
    }

    @Override
    public final void prepareSourceInternal(TransferListener2 transferListener2) {
        this.transferListener = transferListener2;
        this.handler = Constants2.createHandler(null);
        int i = 0;
        while (true) {
            RequestFactory[] requestFactoryArr = this.mediaSources;
            if (i >= requestFactoryArr.length) {
                return;
            }
            // The boxed index passed here comes back as obj in onChildSourceInfoRefreshed and
            // getChildPeriodId, which cast it to Integer.
            prepareChildSource(Integer.valueOf(i), requestFactoryArr[i]);
            i++;
        }
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // Resets the merge so a later prepare starts over: empty timeline slots, no count, no
        // error, and every child pending again.
        Arrays.fill(this.timelines, (Object) null);
        this.primaryPeriodCount = -1;
        this.pendingError = null;
        ArrayList<RequestFactory> arrayList = this.pendingSources;
        arrayList.clear();
        Collections.addAll(arrayList, this.mediaSources);
    }

    @Override
    public final RequestFactory.RequestKey getChildPeriodId(Object obj, RequestFactory.RequestKey requestKey) {
        // Only child 0's ids pass through unchanged; all others map to null.
        if (((Integer) obj).intValue() == 0) {
            return requestKey;
        }
        return null;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Object obj, RequestFactory requestFactory, androidx.media3.common.s sVar) {
        Integer num = (Integer) obj;
        if (this.pendingError != null) {
            return;
        }
        // Example: the first child reports 3 and a later child reports 2. A MergeException is
        // stored, and that later timeline is never recorded.
        if (this.primaryPeriodCount == -1) {
            this.primaryPeriodCount = sVar.i();
        } else if (sVar.i() != this.primaryPeriodCount) {
            this.pendingError = new MergeException();
            return;
        }
        if (this.periodOffsets.length == 0) {
            // Allocated once, sized by the accepted count and the number of children. For example,
            // 3 and 2 give a 3×2 zero-filled array.
            this.periodOffsets = (long[][]) Array.newInstance((Class<?>) Long.TYPE, this.primaryPeriodCount, this.timelines.length);
        }
        this.pendingSources.remove(requestFactory);
        this.timelines[num.intValue()] = sVar;
        // Publishes child 0's timeline only after the last pending child has reported.
        if (this.pendingSources.isEmpty()) {
            refreshSourceInfo(this.timelines[0]);
        }
    }
}
