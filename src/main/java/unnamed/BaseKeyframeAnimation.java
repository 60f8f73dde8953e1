/*
 * Turns a progress position into an animated value by interpolating across a list of keyframes.
 * The constructor picks a keyframe wrapper by list size, and that wrapper tracks which keyframe is
 * current. setProgress clamps the position to the wrapper's start–end range and stores it, and it
 * notifies listeners when the wrapper asks for it. getValue converts the stored progress into a
 * 0–1 fraction inside the current keyframe and applies that keyframe's interpolators. It then
 * hands off to the subclass's computeValue or computeSplitValue and caches the result. Start and
 * end progress are read lazily, with -1 meaning "not read yet".
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    /**
     * Raw list; notifyListeners casts each entry to AnimationListener, so only listeners added
     * through addUpdateListener belong here.
     */
    public final ArrayList listeners = new ArrayList<>(1);
    public boolean isDiscrete = false;
    public final KeyframesWrapper<K> keyframesWrapper;
    public float progress = 0.0f;
    /**
     * Last result of getValue. It is returned again while no valueCallback is set and the wrapper
     * reports the same fraction (and, for many keyframes, the same keyframe).
     */
    public A cachedValue = null;
    /**
     * Filled from the wrapper on first use by setProgress; cachedEndProgress is filled the same
     * way by getEndProgress.
     */
    public float cachedStartProgress = -1.0f;
    public float cachedEndProgress = -1.0f;
    public ValueInterpolator valueCallback;

    /**
     * An empty list gives a wrapper that makes setProgress a no-op, one keyframe gives a fixed
     * wrapper, and two or more give a wrapper that searches the list and keeps it by reference.
     */
    public BaseKeyframeAnimation(List<? extends Keyframe<K>> list) {
        if (list.isEmpty()) {
            this.keyframesWrapper = new EmptyKeyframeWrapper<>();
        } else if (list.size() == 1) {
            this.keyframesWrapper = new SingleKeyframeWrapper<>(list);
        } else {
            this.keyframesWrapper = new MultiKeyframeWrapper<>(list);
        }
    }

    /**
     * Position inside the current keyframe as a fraction; e.g. a keyframe spanning 0.2–0.6 at
     * progress 0.5 gives (0.5-0.2)/0.4 = 0.75. With an empty list, getCurrentKeyframe throws
     * IllegalStateException.
     */
    public final float getLinearProgress() {
        if (this.isDiscrete) {
            return 0.0f;
        }
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.isStatic()) {
            return 0.0f;
        }
        return (this.progress - currentKeyframe.getStartProgress()) / (currentKeyframe.getEndProgress() - currentKeyframe.getStartProgress());
    }

    public final void addUpdateListener(AnimationListener animationListener) {
        this.listeners.add(animationListener);
    }

    /**
     * For many keyframes this is the keyframe chosen by the last isNewKeyframeNeeded call, so it
     * follows the latest setProgress, not the raw progress field.
     */
    public final Keyframe<K> getCurrentKeyframe() {
        ToggleMode mode = TraceConfig.mode;
        return this.keyframesWrapper.getCurrentKeyframe();
    }

    @SuppressLint({"Range"})
    public float getEndProgress() {
        if (this.cachedEndProgress == -1.0f) {
            this.cachedEndProgress = this.keyframesWrapper.getEndProgress();
        }
        return this.cachedEndProgress;
    }

    /**
     * Eases the linear fraction with the keyframe's interpolator; gives 0 for a missing or static
     * keyframe or one without an interpolator.
     */
    public final float getInterpolatedProgress() {
        TimeInterpolator timeInterpolator;
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe == null || currentKeyframe.isStatic() || (timeInterpolator = currentKeyframe.interpolator) == null) {
            return 0.0f;
        }
        return timeInterpolator.getInterpolation(getLinearProgress());
    }

    /**
     * Subclasses map a keyframe and an eased 0–1 fraction to the animated value.
     */
    public abstract A computeValue(Keyframe<K> keyframe, float f);

    /**
     * Used only for keyframes that have both an x and a y interpolator: f is the linear fraction,
     * f2 the x-eased and f3 the y-eased one. Subclasses that do not override it throw on such
     * keyframes.
     */
    public A computeSplitValue(Keyframe<K> keyframe, float f, float f2, float f3) {
        throw new UnsupportedOperationException("This animation does not support split dimensions!");
    }

    public A getValue() {
        float linearProgress = getLinearProgress();
        // isCachedProgress records the fraction when it returns false, so each miss primes the
        // next call. Because of the short-circuit, it is not called at all while a valueCallback
        // is set.
        if (this.valueCallback == null && this.keyframesWrapper.isCachedProgress(linearProgress)) {
            return this.cachedValue;
        }
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        TimeInterpolator timeInterpolator = currentKeyframe.xInterpolator;
        A computeSplitValue;
        // Both axis interpolators present selects the split path; otherwise a single eased
        // fraction goes to computeValue.
        if (timeInterpolator != null && currentKeyframe.yInterpolator != null) {
            float interpolation = timeInterpolator.getInterpolation(linearProgress);
            computeSplitValue = computeSplitValue(currentKeyframe, linearProgress, interpolation, currentKeyframe.yInterpolator.getInterpolation(linearProgress));
        } else {
            computeSplitValue = computeValue(currentKeyframe, getInterpolatedProgress());
        }
        this.cachedValue = computeSplitValue;
        return computeSplitValue;
    }

    /**
     * The size is re-read on each pass, so a listener added during a callback is also called in
     * the same round.
     */
    public void notifyListeners() {
        int i = 0;
        ToggleMode mode = TraceConfig.mode;
        while (i < listeners.size()) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
            i++;
        }
        ToggleMode modeAfter = TraceConfig.mode;
    }

    /**
     * Clamps before storing: with a range of 0.1–0.9, f = 0.05 becomes 0.1 and f = 1.2 becomes
     * 0.9.
     */
    public void setProgress(float f) {
        ToggleMode mode = TraceConfig.mode;
        KeyframesWrapper<K> keyframesWrapper = this.keyframesWrapper;
        if (keyframesWrapper.isEmpty()) {
            return;
        }
        if (this.cachedStartProgress == -1.0f) {
            this.cachedStartProgress = keyframesWrapper.getStartProgress();
        }
        float f2 = this.cachedStartProgress;
        if (f < f2) {
            if (f2 == -1.0f) {
                this.cachedStartProgress = keyframesWrapper.getStartProgress();
            }
            f = this.cachedStartProgress;
        } else if (f > getEndProgress()) {
            f = getEndProgress();
        }
        // An unchanged position neither stores nor notifies, so repeated calls with the same value
        // are quiet.
        if (f == this.progress) {
            return;
        }
        this.progress = f;
        // For many keyframes this call also moves the current keyframe, which getValue then reads.
        if (keyframesWrapper.isNewKeyframeNeeded(f)) {
            notifyListeners();
        }
    }

    public final void setValueCallback(ValueInterpolator lottieValueCallback) {
        ValueInterpolator lottieValueCallback2 = this.valueCallback;
        if (lottieValueCallback2 != null) {
            lottieValueCallback2.getClass();
        }
        this.valueCallback = lottieValueCallback;
    }

    public interface AnimationListener {
        void onValueChanged();
    }

    public static final class MultiKeyframeWrapper<T> implements KeyframesWrapper<T> {
        public Keyframe<T> currentKeyframe = null;
        public final List<? extends Keyframe<T>> keyframes;
        /**
         * Together with currentKeyframe, remembers the fraction and keyframe last seen by
         * isCachedProgress.
         */
        public float cachedProgress = -1.0f;
        public Keyframe<T> currentKeyframeCache;

        public MultiKeyframeWrapper(List<? extends Keyframe<T>> list) {
            this.keyframes = list;
            // The first current keyframe is the one holding progress 0.
            this.currentKeyframeCache = findKeyframe(0.0f);
        }

        /**
         * Returns the keyframe from getFromEnd(1, list) if f is at or past its start. Otherwise it
         * scans indices size-2 down to 1 for a keyframe other than the cached one whose [start,
         * end) holds f, and falls back to index 0. E.g. f = 0.45 picks an interior keyframe
         * spanning 0.3–0.6.
         */
        public final Keyframe<T> findKeyframe(float f) {
            List<? extends Keyframe<T>> list = this.keyframes;
            Keyframe keyframe = (Keyframe) ChannelBindingHelpers.getFromEnd(1, list);
            if (f >= keyframe.getStartProgress()) {
                return keyframe;
            }
            for (int size = list.size() - 2; size >= 1; size--) {
                Keyframe<T> keyframe2 = list.get(size);
                if (this.currentKeyframeCache != keyframe2 && f >= keyframe2.getStartProgress() && f < keyframe2.getEndProgress()) {
                    return keyframe2;
                }
            }
            return list.get(0);
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            return this.currentKeyframeCache;
        }

        @Override
        public final float getEndProgress() {
            return ((Keyframe) ChannelBindingHelpers.getFromEnd(1, this.keyframes)).getEndProgress();
        }

        @Override
        public final float getStartProgress() {
            return this.keyframes.get(0).getStartProgress();
        }

        @Override
        public final boolean isCachedProgress(float f) {
            Keyframe<T> keyframe = this.currentKeyframe;
            Keyframe<T> keyframe2 = this.currentKeyframeCache;
            if (keyframe == keyframe2 && this.cachedProgress == f) {
                return true;
            }
            this.currentKeyframe = keyframe2;
            this.cachedProgress = f;
            return false;
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final boolean isNewKeyframeNeeded(float f) {
            Keyframe<T> keyframe = this.currentKeyframeCache;
            if (f >= keyframe.getStartProgress() && f < keyframe.getEndProgress()) {
                return !this.currentKeyframeCache.isStatic();
            }
            this.currentKeyframeCache = findKeyframe(f);
            return true;
        }
    }

    /**
     * Wraps exactly one keyframe, so its cache compares the fraction alone.
     */
    public static final class SingleKeyframeWrapper<T> implements KeyframesWrapper<T> {
        public final Keyframe<T> keyframe;
        public float cachedProgress = -1.0f;

        public SingleKeyframeWrapper(List<? extends Keyframe<T>> list) {
            this.keyframe = list.get(0);
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            return this.keyframe;
        }

        @Override
        public final float getEndProgress() {
            return this.keyframe.getEndProgress();
        }

        @Override
        public final float getStartProgress() {
            return this.keyframe.getStartProgress();
        }

        @Override
        public final boolean isCachedProgress(float f) {
            if (this.cachedProgress == f) {
                return true;
            }
            this.cachedProgress = f;
            return false;
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final boolean isNewKeyframeNeeded(float f) {
            // Every position change notifies unless the single keyframe is static.
            return !this.keyframe.isStatic();
        }
    }

    /**
     * Reports a 0–1 range but has no keyframe: getCurrentKeyframe and isCachedProgress throw.
     * getValue and getLinearProgress therefore fail for an empty list, while setProgress returns
     * before reaching them.
     */
    public static final class EmptyKeyframeWrapper<T> implements KeyframesWrapper<T> {
        @Override
        public final boolean isEmpty() {
            return true;
        }

        @Override
        public final float getStartProgress() {
            return 0.0f;
        }

        @Override
        public final float getEndProgress() {
            return 1.0f;
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public final boolean isCachedProgress(float f) {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public final boolean isNewKeyframeNeeded(float f) {
            return false;
        }
    }

    public interface KeyframesWrapper<T> {
        Keyframe<T> getCurrentKeyframe();

        float getEndProgress();

        float getStartProgress();

        boolean isCachedProgress(float f);

        boolean isEmpty();

        boolean isNewKeyframeNeeded(float f);
    }
}
