/*
 * Declares a player factory with a release callback, plus a Builder that fixes default
 * collaborators and settings from a Context. The Builder stores suppliers rather than built
 * objects, so most components are created only when a supplier is called. Every field except
 * handleAudioFocus is final, so the defaults set here cannot be changed after construction.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

public interface PlayerFactory extends androidx.media3.common.o {

	interface ReleaseListener {
		void onRelease();
	}

	final class Builder {

		public final Context context;
		public final Supplier2<RenderersFactory> renderersFactorySupplier;
		public final Supplier2<RequestFactory.Factory> requestFactorySupplier;
		public final Supplier2<BaseRenderer> rendererSupplier;
		public final Supplier2<BufferingPolicy> bufferingPolicySupplier;
		public final Supplier2<BandwidthMeter> bandwidthMeterSupplier;
		public final boolean handleAudioBecomingNoisy;
		public final TrackSelectionParams trackSelectionParams;
		public final BandwidthEstimator bandwidthEstimator;
		public final TimeSource clock;
		public final androidx.media3.common.b audioAttributes;
		public final boolean enableFallback;
		/**
		 * The only field not marked final, so it can be changed after construction.
		 */
		public boolean handleAudioFocus;
		public final int mode;
		public final long releaseTimeoutMs;
		public final long seekTimeoutMs;
		public final Function<Clock, AnalyticsCollector> analyticsCollectorFunction;
		public final Looper looper;

		@SuppressWarnings("unchecked")
		public Builder(Context context) {
			Supplier2 renderersSupplier = () -> new DefaultRenderersFactory(context);
			ContextFactoryProvider contextFactoryProvider = new ContextFactoryProvider(context);
			Supplier2 audioPipelineSupplier = () -> new AudioPipeline(context);
			BufferingPolicyFactory bufferingPolicyFactory = new BufferingPolicyFactory(1);
			BandwidthMeterProvider bandwidthMeterProvider = new BandwidthMeterProvider(context);
			ChannelRegistry analyticsSupplier = new ChannelRegistry(9);
			// The context is null-checked only after the suppliers that capture it are created.
			Objects.requireNonNull(context);

			this.context = context;
			this.renderersFactorySupplier = renderersSupplier;
			this.requestFactorySupplier = contextFactoryProvider;
			this.rendererSupplier = audioPipelineSupplier;
			this.bufferingPolicySupplier = bufferingPolicyFactory;
			this.bandwidthMeterSupplier = bandwidthMeterProvider;
			this.analyticsCollectorFunction = analyticsSupplier;
			int version = AppConstants.VERSION;
			Looper looper = Looper.myLooper();
			// A thread with no Looper of its own, such as a plain worker thread, falls back to the
			// main looper.
			this.looper = looper == null ? Looper.getMainLooper() : looper;
			this.audioAttributes = androidx.media3.common.b.n;
			this.mode = 1;
			this.handleAudioBecomingNoisy = true;
			this.trackSelectionParams = TrackSelectionParams.DEFAULT;
			// Both bounds go through AppConstants.toMillis before the estimator is built with them
			// and a 0.999F factor.
			long var7 = AppConstants.toMillis(20L);

			long var9 = AppConstants.toMillis(500L);
			this.bandwidthEstimator = new BandwidthEstimator(var7, var9, 0.999F);
			this.clock = Clock.DEFAULT;
			// Release and seek timeouts are plain millisecond constants (500 and 2000) and do not
			// go through toMillis.
			this.releaseTimeoutMs = 500L;
			this.seekTimeoutMs = 2000L;
			this.enableFallback = true;
		}
	}

}
