package unnamed;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.garrorio.wowtalkbiz.R;

/**
 * One class serving several unrelated roles. `kind` says which role an instance plays, and target,
 * items and lock hold different objects per role, so each method casts them back to what its
 * role's constructor stored.
 */
public final class ConstraintsController implements ConstraintsTracker, ViewBinding, Provider, IndexListener, ConstraintWatcher.Listener {
    public final int kind;
    public final Object target;
    public Object items;
    public Object lock;

    /**
     * kind 5: the root must be a RelativeLayout holding tabTV and unreadIV, and getRoot returns
     * that RelativeLayout.
     */
    public static ConstraintsController bind(View rootView) {
        // id follows the lookup in progress so the exception names the first child that is
        // missing.
        int id = R.id.tabTV;
        TextView tabTV = (TextView) ViewBindings.findChildViewById(rootView, R.id.tabTV);
        if (tabTV != null) {
            id = R.id.unreadIV;
            ImageView unreadIV = (ImageView) ViewBindings.findChildViewById(rootView, R.id.unreadIV);
            if (unreadIV != null) {
                return new ConstraintsController((RelativeLayout) rootView, tabTV, unreadIV, 5);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Generic constructor: kind is taken as given and the three objects go to target, items and
     * lock in that order.
     */
    public ConstraintsController(Object obj, Object obj2, Object obj3, int i) {
        kind = i;
        this.target = obj;
        items = obj2;
        lock = obj3;
    }

    /**
     * kind 1: getRoot returns the ConstraintLayout. The provider argument is not kept.
     */
    public ConstraintsController(ConstraintLayout constraintLayout, ImageButton imageButton, EditText editText, BindingOrProvider provider) {
        kind = 1;
        this.target = constraintLayout;
        items = imageButton;
        lock = editText;
    }

    @Override
    public void onConstraintMet(List list) {
        Intrinsics.checkNotNullParameter(list, "workSpecs");
        // areAllConstraintsMet locks the same monitor again on this thread. Java monitors are
        // reentrant, so this nesting does not block.
        synchronized (lock) {
            ArrayList metSpecs = new ArrayList<>();
            for (Object item : (Iterable) list) {
                if (areAllConstraintsMet(((WorkSpec) item).id)) {
                    metSpecs.add(item);
                }
            }
            for (WorkSpec workSpec : (ArrayList<WorkSpec>) metSpecs) {
                Logger4.get().debug(WorkConstraintsTrackerTags.TAG, "Constraints met for " + workSpec);
            }
            // With a null callback the filtered list is still built and logged, then dropped.
            ConstraintsCallback callback = (ConstraintsCallback) this.target;
            if (callback != null) {
                callback.onAllConstraintsMet(metSpecs);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void onConstraintNotMet(List list) {
        Intrinsics.checkNotNullParameter(list, "workSpecs");
        synchronized (lock) {
            ConstraintsCallback callback = (ConstraintsCallback) this.target;
            if (callback != null) {
                callback.onAllConstraintsNotMet(list);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 1:
                return (ConstraintLayout) this.target;
            default:
                return (RelativeLayout) this.target;
        }
    }

    @Override
    public void onIndexChanged(int newIndex) {
        WheelPickerViews wheelPickerViews = (WheelPickerViews) lock;
        int i = newIndex + wheelPickerViews.startYear;
        wheelPickerViews.currentYear = i;
        int currentItem = wheelPickerViews.monthWheel.getCurrentItem();
        int i2 = wheelPickerViews.startYear;
        int i3 = wheelPickerViews.endYear;
        // The month range depends on the year. Both bounds apply when minYear equals maxYear, only
        // minMonth in minYear, only maxMonth in maxYear, and 1..12 otherwise.
        if (i2 == i3) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(wheelPickerViews.startMonth, wheelPickerViews.endMonth));
            // The new adapter may be shorter than the old one, so the old month index is clamped.
            // Index 11 with a 6-item adapter becomes 5.
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            // This adapter starts at minMonth, so the month is minMonth plus the index.
            int i4 = wheelPickerViews.startMonth + currentItem;
            int i5 = wheelPickerViews.endMonth;
            // minDay limits only the first month of the range and maxDay only the last. Every
            // other month is passed the open range 1..31.
            if (wheelPickerViews.startMonth == i5) {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i4, wheelPickerViews.startDay, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else if (i4 == wheelPickerViews.startMonth) {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i4, wheelPickerViews.startDay, 31, (List) this.target, (List) this.items);
                return;
            } else if (i4 == i5) {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i4, 1, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i4, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else if (i == i2) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(wheelPickerViews.startMonth, 12));
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            int i6 = wheelPickerViews.startMonth + currentItem;
            if (i6 == wheelPickerViews.startMonth) {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i6, wheelPickerViews.startDay, 31, (List) this.target, (List) this.items);
                return;
            } else {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i6, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else if (i == i3) {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(1, wheelPickerViews.endMonth));
            if (currentItem > wheelPickerViews.monthWheel.getAdapter().size2() - 1) {
                currentItem = wheelPickerViews.monthWheel.getAdapter().size2() - 1;
                wheelPickerViews.monthWheel.setCurrentItem(currentItem);
            }
            // This adapter starts at 1, so the month is index + 1.
            int i7 = 1 + currentItem;
            if (i7 == wheelPickerViews.endMonth) {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i7, 1, wheelPickerViews.endDay, (List) this.target, (List) this.items);
                return;
            } else {
                WheelPickerViews.refreshDays(wheelPickerViews, i, i7, 1, 31, (List) this.target, (List) this.items);
                return;
            }
        } else {
            wheelPickerViews.monthWheel.setAdapter(new IntRangeList(1, 12));
            WheelPickerViews.refreshDays(wheelPickerViews, i, 1 + wheelPickerViews.monthWheel.getCurrentItem(), 1, 31, (List) this.target, (List) this.items);
        }
    }

    /**
     * True when no watcher constrains the id. A watcher counts only if its currentValue is
     * non-null, isConstrained accepts it and matchingIds holds the id. The first such watcher ends
     * the scan and is logged. An empty watcher array gives true.
     */
    public boolean areAllConstraintsMet(String workSpecId) {
        ConstraintWatcher watcher;
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        synchronized (lock) {
            ConstraintWatcher[] watchers = (ConstraintWatcher[]) items;
            int length = watchers.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    watcher = null;
                    break;
                }
                watcher = watchers[i];
                Object obj = watcher.currentValue;
                if (obj != null && watcher.isConstrained(obj) && watcher.matchingIds.contains(workSpecId)) {
                    break;
                }
                i++;
            }
            if (watcher != null) {
                Logger4.get().debug(WorkConstraintsTrackerTags.TAG, "Work " + workSpecId + " constrained by " + watcher.getClass().getSimpleName());
            }
        }
        return watcher == null;
    }

    /**
     * -1 until selectExtractor has created a StreamInput.
     */
    public long getCurrentInputPosition() {
        StreamInput streamInput = (StreamInput) lock;
        if (streamInput != null) {
            return streamInput.position;
        }
        return -1L;
    }

    @Override
    public Object get() {
        return new ConfiguredContext((Context) ((Provider) target).get(), (ApiConfig) ((Provider) items).get(), (ApiConfig) ((Provider) lock).get());
    }

    /**
     * kind 0: every call wraps the source in a new StreamInput starting at j. The extractor chosen
     * on the first call is kept and reused without sniffing.
     */
    public void selectExtractor(UriDataSource uriDataSource, Uri uri, Map map, long j, long j2, StreamOutput output) throws IOException {
        StreamInput streamInput = new StreamInput(uriDataSource, j, j2);
        lock = streamInput;
        if (((StreamExtractor) items) != null) {
            return;
        }
        StreamExtractor[] extractors = ((StreamExtractorFactory) this.target).createExtractors(uri, map);
        // A single candidate is taken without sniffing.
        if (extractors.length == 1) {
            items = extractors[0];
        } else {
            int length = extractors.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    if (((StreamExtractor) items) == null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("None of the available extractors (");
                        int i2 = AppConstants.LEVEL;
                        StringBuilder sb2 = new StringBuilder();
                        for (int i3 = 0; i3 < extractors.length; i3++) {
                            sb2.append(extractors[i3].getClass().getSimpleName());
                            if (i3 < extractors.length - 1) {
                                sb2.append(", ");
                            }
                        }
                        sb.append(sb2.toString());
                        sb.append(") could read the stream.");
                        String sb3 = sb.toString();
                        Objects.requireNonNull(uri);
                        // No candidate matched. The message lists each candidate's simple class
                        // name, comma-separated.
                        throw new UnrecognizedStreamException(sb3, null, false, 1);
                    }
                    break;
                } else {
                    StreamExtractor extractor = extractors[i];
                    boolean z = true;
                    try {
                        // The first extractor whose sniff succeeds wins. Peeking is reset so the
                        // chosen extractor starts from position 0 of the peek.
                        if (extractor.sniff(streamInput)) {
                            this.items = extractor;
                            streamInput.peekPosition = 0;
                            break;
                        }
                        // A rejecting sniff must not consume input. Position must still equal j
                        // unless an extractor was already chosen.
                        if (((StreamExtractor) this.items) == null && streamInput.position != j) {
                            z = false;
                        }
                        AlbumRepository.checkState(z);
                        streamInput.peekPosition = 0;
                        i++;
                    } catch (EOFException unused) {
                        boolean z2 = ((StreamExtractor) this.items) != null || streamInput.position == j;
                        AlbumRepository.checkState(z2);
                        streamInput.peekPosition = 0;
                        i++;
                    } catch (Throwable th) {
                        if (((StreamExtractor) this.items) == null && streamInput.position != j) {
                            z = false;
                        }
                        AlbumRepository.checkState(z);
                        streamInput.peekPosition = 0;
                        throw th;
                    }
                }
            }
        }
        ((StreamExtractor) this.items).init(output);
    }

    /**
     * Order matters. Every watcher is detached from this controller before any spec set is
     * replaced, and all are reattached only afterwards. Watchers are untouched if already detached
     * or attached.
     */
    public void replace(Iterable iterable) {
        Intrinsics.checkNotNullParameter(iterable, "workSpecs");
        synchronized (lock) {
            for (ConstraintWatcher watcher : (ConstraintWatcher[]) items) {
                if (watcher.listener != null) {
                    watcher.listener = null;
                    watcher.updateListener(null, watcher.currentValue);
                }
            }
            for (ConstraintWatcher watcher2 : (ConstraintWatcher[]) items) {
                watcher2.replace(iterable);
            }
            for (ConstraintWatcher watcher3 : (ConstraintWatcher[]) items) {
                if (watcher3.listener != this) {
                    watcher3.listener = this;
                    watcher3.updateListener(this, watcher3.currentValue);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Clears each watcher's specs and unregisters it from its tracker. Already-empty watchers are
     * skipped, so removeListener is not repeated.
     */
    public void reset() {
        synchronized (lock) {
            for (ConstraintWatcher watcher : (ConstraintWatcher[]) items) {
                ArrayList workSpecs = watcher.workSpecs;
                if (!workSpecs.isEmpty()) {
                    workSpecs.clear();
                    watcher.tracker.removeListener(watcher);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * kind 0: items (chosen extractor) and lock (StreamInput) start null, which selectExtractor
     * and getCurrentInputPosition test for.
     */
    public ConstraintsController(StandardExtractorsFactory factory) {
        kind = 0;
        target = factory;
    }

    public ConstraintsController(ContextProvider contextProvider) {
        kind = 3;
        ApiConfigFactory firstFactory = ApiConfigFactory.Holder.INSTANCE;
        SecondApiConfigFactory secondFactory = SecondApiConfigFactory.Holder.INSTANCE;
        target = contextProvider;
        items = firstFactory;
        lock = secondFactory;
    }

    public ConstraintsController(PickableItem pickableItem, List list, ConstraintsController constraintsController) {
        kind = 4;
        Intrinsics.checkNotNullParameter(pickableItem, "classifierDescriptor");
        Intrinsics.checkNotNullParameter(list, "arguments");
        this.target = pickableItem;
        this.items = list;
        this.lock = constraintsController;
    }

    /**
     * kind 6: here lock holds the picker, not a monitor object.
     */
    public ConstraintsController(WheelPickerViews wheelPickerViews, List list, List list2) {
        kind = 6;
        this.lock = wheelPickerViews;
        this.target = list;
        this.items = list2;
    }

    /**
     * kind 7: seven watchers, the last four sharing the network tracker. lock is a private monitor
     * guarding all watcher access.
     */
    public ConstraintsController(Trackers trackers, ConstraintsCallback callback) {
        kind = 7;
        Intrinsics.checkNotNullParameter(trackers, "trackers");
        ObservableValue chargingTracker = (ObservableValue) trackers.chargingTracker;
        Intrinsics.checkNotNullParameter(chargingTracker, "tracker");
        ModeConstraintWatcher chargingWatcher = new ModeConstraintWatcher(chargingTracker, 0);
        BatteryTracker batteryTracker = (BatteryTracker) trackers.batteryTracker;
        Intrinsics.checkNotNullParameter(batteryTracker, "tracker");
        BatteryConstraintWatcher batteryWatcher = new BatteryConstraintWatcher(batteryTracker);
        ObservableValue storageTracker = (ObservableValue) trackers.storageTracker;
        Intrinsics.checkNotNullParameter(storageTracker, "tracker");
        StorageConstraintWatcher storageWatcher = new StorageConstraintWatcher(storageTracker);
        ObservableValue networkTracker = (ObservableValue) trackers.networkTracker;
        Intrinsics.checkNotNullParameter(networkTracker, "tracker");
        ModeConstraintWatcher networkWatcher = new ModeConstraintWatcher(networkTracker, 1);
        Intrinsics.checkNotNullParameter(networkTracker, "tracker");
        ConnectedConstraintWatcher connectedWatcher = new ConnectedConstraintWatcher(networkTracker);
        Intrinsics.checkNotNullParameter(networkTracker, "tracker");
        NotRoamingConstraintWatcher notRoamingWatcher = new NotRoamingConstraintWatcher(networkTracker);
        Intrinsics.checkNotNullParameter(networkTracker, "tracker");
        ConstraintWatcher[] watchers = {chargingWatcher, batteryWatcher, storageWatcher, networkWatcher, connectedWatcher, notRoamingWatcher, new MeteredConstraintWatcher(networkTracker)};
        this.target = callback;
        this.items = watchers;
        this.lock = new Object();
    }
}
