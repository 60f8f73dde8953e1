package unnamed

import android.app.Activity
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.slidingpanelayout.widget.FoldingFeatureObserver
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class LayoutStateCollector(
    private val observer: FoldingFeatureObserver,
    private val activity: Activity,
) {

    suspend fun collectLayoutState() {
        // distinctUntilChanged drops a folding feature equal to the previous one, so an unchanged
        // posture never re-runs the layout and animation.
        FoldingFeatureFlow(observer.windowInfoTracker.windowLayoutInfo(activity), observer)
            .distinctUntilChanged()
            .collect(LayoutStateEmitter(observer))
    }


    /*
     *Hands each new folding feature to the sliding pane layout
     *and animates the resulting change of bounds.
     */
    private class LayoutStateEmitter(private val observer: FoldingFeatureObserver) : FlowCollector<FoldingFeature> {

        override suspend fun emit(foldingFeature: FoldingFeature) {
            // With no listener set, the feature is dropped and mFoldingFeature keeps its old
            // value.
            observer.onFoldingFeatureChangeListener?.run {
                val slidingPaneLayout = (this as SlidingPaneLayout.a).`this$0`
                slidingPaneLayout.mFoldingFeature = foldingFeature
                val transition: Transition = ChangeBounds()
                transition.setDuration(300L)
                // Cubic Bezier with control points (0.2, 0) and (0, 1): a fast start easing out to
                // the end.
                transition.setInterpolator(PathInterpolatorCompat.create(0.2f, 0.0f, 0.0f, 1.0f))
                // This must come before requestLayout so the transition records the current bounds
                // as its start values.
                TransitionManager.beginDelayedTransition(
                    slidingPaneLayout,
                    transition
                )
                slidingPaneLayout.requestLayout()
            }
        }
    }


    /*
     *Maps each window layout info to its first folding feature,
     *skipping layout infos that have none.
     */
    private class FoldingFeatureFlow(
        private val upstream: Flow<WindowLayoutInfo>,
        private val observer: FoldingFeatureObserver,
    ) : Flow<FoldingFeature> {

        /**
         * Each collection wraps its own downstream collector in a new filter.
         */
        override suspend fun collect(collector: FlowCollector<FoldingFeature>) {
            upstream.collect(FoldingFeatureFilter(collector, observer))
        }

        /**
         * An implementation of [FlowCollector] that makes sure only [FoldingFeature]s
         * are emitted to downstream: the first one among the display features
         * of each [WindowLayoutInfo], if there is one.
         */
        private class FoldingFeatureFilter(
            private val collector: FlowCollector<FoldingFeature>,
            private val observer: FoldingFeatureObserver,
        ) : FlowCollector<WindowLayoutInfo> {

            /**
             * A layout info with no folding feature emits nothing, so downstream keeps the last
             * feature it was given.
             */
            override suspend fun emit(value: WindowLayoutInfo) {
                value.displayFeatures
                    .filterIsInstance<FoldingFeature>()
                    .firstOrNull()
                    ?.let {
                        collector.emit(it)
                    }
            }
        }
    }
}
