/*
 * Animates one float property of a target object with spring physics, one display frame at a time.
 * Each frame gets the elapsed time, advances the spring state, clamps the value, writes it to the
 * target and notifies update listeners. Once the spring settles, or an end is requested, the
 * callback removes itself from the current thread's FrameScheduler, resets its frame state and
 * notifies end listeners. doAnimationFrame casts this to SpringState, so every concrete subclass
 * must be one. The animated property is always the shared AnimationDefaults.property; the six
 * View-backed constants serve as reference points for picking the minimum visible change.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public abstract class PropertyAnimation<T extends PropertyAnimation<T>> implements FrameScheduler.FrameCallback {
    /**
     * Each constant adapts one View transform to FloatProperty by casting the target to View, so
     * the target must be a View whenever one of them is used.
     */
    public static final FloatProperty scaleXProperty   = new FloatProperty() {
        @Override
        public final float getValue(Object object) {
            return ((View) object).getScaleX();
        }

        @Override
        public final void setValue(Object object, float value) {
            ((View) object).setScaleX (value);
        }
    };
    public static final FloatProperty scaleYProperty   = new FloatProperty() {
        @Override
        public float getValue(Object object) {
            return ((View) object).getScaleY ();
        }

        @Override
        public void setValue(Object object, float value) {
            ((View ) object).setScaleY (value);
        }
    };
    public static final FloatProperty rotationProperty = new FloatProperty() {

        @Override
        public float getValue(Object object) {
            return ((View) object).getRotation();
        }

        @Override
        public void setValue(Object object, float value) {
            ((View) object).setRotation (value);
        }
    };
    public static final FloatProperty rotationXProperty = new FloatProperty(){
        @Override
        public final float getValue(Object obj) {
            return ((View)obj).getRotationX();
        }

        @Override
        public final void setValue(Object obj, float value) {
            ((View)obj).setRotationX(value);
        }
    };
    public static final FloatProperty rotationYProperty = new FloatProperty(){
        @Override
        public final float getValue(Object obj) {
            return ((View)obj).getRotationY();
        }

        @Override
        public final void setValue(Object obj, float value) {
            ((View)obj).setRotationY(value);
        }
    };
    public final static FloatProperty alphaProperty = new FloatProperty() {
        @Override
        public float getValue(Object object) {
            return ((View) object).getAlpha();
        }

        @Override
        public void setValue(Object object, float value) {
            ((View) object).setAlpha(value);
        }
    };

    /**
     * Units per second as carried through the spring updates; it is reset to zero whenever the
     * spring snaps to its final position.
     */
    public float velocity = 0;

    /**
     * Read from the shared defaults rather than passed in, so all instances animate the same
     * accessor.
     */
    public final FloatAccessor property = AnimationDefaults.property;

    public final Object target;

    /**
     * Float.MAX_VALUE is the starting value; it is also the upper bound applied each frame.
     */
    public float value = Float.MAX_VALUE;

    public boolean started = false;

    public boolean running = false;

    /**
     * Smallest change worth showing, chosen by property: 0.1 for the rotations, 1/256 (0.00390625)
     * for alpha and the two scales, and 1 for anything else.
     */
    public final float minVisibleChange;

    /**
     * Lower clamp bound for value. Since it is -Float.MAX_VALUE, only values below the float range
     * are clipped.
     */
    public final float minValue =  -Float.MAX_VALUE;

    /**
     * Zero means no frame has been seen yet; doAnimationFrame uses this to tell the first frame
     * apart, and resets it to zero on finish.
     */
    public long lastFrameTime = 0;

    /**
     * Null entries are allowed: dispatch skips them, and they are pruned right after.
     */
    public final ArrayList<EndListener> endListeners = new ArrayList<EndListener>();

    public final ArrayList<UpdateListener> updateListeners = new ArrayList<UpdateListener>();

    /**
     * The shared property is compared by identity with the constants, so a different accessor
     * object that also sets alpha still gets the default of 1.
     */
    public PropertyAnimation(Object object) {
        this.target = object;
        FloatAccessor property = AnimationDefaults.property ;
        if (property == rotationProperty || property == rotationXProperty || property == rotationYProperty) {
            this.minVisibleChange = 0.1f;
        } else if (property == alphaProperty) {
            this.minVisibleChange = 0.00390625f;
        } else if (property == scaleXProperty || property == scaleYProperty) {
            this.minVisibleChange = 0.00390625F;
        } else {
            this.minVisibleChange = 1;
        }

    }

    /**
     * Returns true only on the frame that finishes the animation, after cleanup and end
     * notification.
     */
    @Override
    public final boolean doAnimationFrame(long frameTime) {
        // The first frame has no elapsed time to integrate, so it only records the timestamp,
        // writes the current value and reports not finished.
        if (this.lastFrameTime == 0) {
            this.lastFrameTime = frameTime;
            setValueAndNotify(value);
            return false;
        }
        long deltaTime = frameTime - this.lastFrameTime;
        this.lastFrameTime = frameTime;
        SpringState spring = (SpringState) this;
        boolean success;
        // An end request skips the physics: any pending target is applied first, then the value
        // snaps to the final position with zero velocity.
        if (spring.endRequested) {
            if (spring.pendingPosition != Float.MAX_VALUE) {
                spring.force.finalPosition = (double) spring.pendingPosition;
                spring.pendingPosition = Float.MAX_VALUE;

            }
            spring.value = (float) spring.force.finalPosition;
            spring.velocity = 0.0f;
            spring.endRequested = false;
            success = true;
        } else {
            // Float.MAX_VALUE in pendingPosition means no new target is waiting; the pending value
            // is consumed and reset to that sentinel in either branch.
            if (spring.pendingPosition != Float.MAX_VALUE) {
                // advance half a frame with the old target, then the rest with the pending one
                SpringPhysics springForce = spring.force;
                double previousPosition = springForce.finalPosition;
                double currentValue = (double) spring.value;
                double currentVelocity = (double) spring.velocity;
                // Integer division splits the frame: 16 ms gives two 8 ms steps, while 17 ms also
                // gives two 8 ms steps, so an odd millisecond is not simulated.
                long halfDelta = deltaTime / 2;
                MotionState halfState = springForce.updateValues(currentValue, currentVelocity, halfDelta);
                SpringPhysics springForce2 = spring.force;
                springForce2.finalPosition = (double) spring.pendingPosition;
                spring.pendingPosition = Float.MAX_VALUE;
                MotionState endState = springForce2.updateValues((double) halfState.value, (double) halfState.velocity, halfDelta);
                spring.value = endState.value;
                spring.velocity = endState.velocity;
            } else {
                MotionState state = spring.force.updateValues((double) spring.value, (double) spring.velocity, deltaTime);
                spring.value = state.value;
                spring.velocity = state.velocity;
            }
            // Clamps the spring result to [minValue, Float.MAX_VALUE] before the settle test, so
            // the test sees the clamped position.
            float min = Math.min(spring.value, Float.MAX_VALUE);
            spring.value = min;
            spring.value = Math.max(min, spring.minValue);
            float velocityNow = spring.velocity;
            SpringPhysics springForce3 = spring.force;
            springForce3.getClass();
            // Settled needs both conditions: for example, velocity under the threshold while still
            // farther than valueThreshold from the target keeps running, and at rest the value
            // snaps exactly to finalPosition.
            if (Math.abs(velocityNow) < springForce3.velocityThreshold && Math.abs(spring.value - (float) springForce3.finalPosition) < springForce3.valueThreshold) {
                spring.value = (float) spring.force.finalPosition;
                spring.velocity = 0.0f;
                success = true;
            } else {
                success = false;
            }
        }
        // Clamped again here so the end-request path, which skips the physics clamp, gets the same
        // bounds.
        value = Math.min(value, Float.MAX_VALUE);
        value = Math.max(value, this.minValue);
        setValueAndNotify(this.value);
        if (success) {
            running = false;
            // unregister from this thread's frame scheduler
            ThreadLocal<FrameScheduler> threadLocal = FrameScheduler.threadInstance;
            // Unregistering creates a scheduler for this thread if none exists yet; in that case
            // there is nothing in it to remove.
            if (threadLocal.get() == null) {
                threadLocal.set(new FrameScheduler());
            }
            FrameScheduler scheduler = threadLocal.get();
            scheduler.delayedCallbacks.remove(this);
            ArrayList<FrameScheduler.FrameCallback> arrayList = scheduler.callbacks;
            int indexOf = arrayList.indexOf(this);
            if (indexOf >= 0) {
                // The slot is nulled instead of removed, so the other callbacks keep their
                // indices; listDirty records that a null slot now exists.
                arrayList.set(indexOf, null);
                scheduler.listDirty = true;
            }
            // With these reset, a later run starts again on the first-frame path instead of
            // integrating the idle gap as one huge delta.
            this.lastFrameTime = 0;
            this.started = false;
            for (int i = 0; i < this.endListeners.size(); i++) {
                if (this.endListeners.get(i) != null) {
                    this.endListeners.get(i).onEnd();
                }
            }
            // Pruning runs backwards so each removal does not shift entries still to be checked.
            for (int size = this.endListeners.size() - 1; size >= 0; size--) {
                if (this.endListeners.get(size) == null) {
                    this.endListeners.remove(size);
                }
            }
        }
        return success;
    }

    /**
     * Writes through the shared property before notifying, so update listeners already see the new
     * value on the target.
     */
    public final void setValueAndNotify(float value) {
        this.property.setValue(this.target, value);
        for (int i = 0; i < this.updateListeners.size(); i++) {
            if (updateListeners.get(i) != null) {
                updateListeners.get(i).onUpdate();
            }
        }
        for (int size = this.updateListeners.size() - 1; size >= 0; size--) {
            if (updateListeners.get(size) == null) {
                updateListeners.remove(size);
            }
        }
    }

    /**
     * Base for the View-backed constants; the only thing it adds is passing 0 to the FloatAccessor
     * constructor.
     */
    public static abstract class FloatProperty extends FloatAccessor {
        public FloatProperty() {
            super(0);
        }
    }

    /**
     * The value and velocity pair returned by each spring update step.
     */
    public static final class MotionState {
        public float value;
        public float velocity;
    }

    public interface EndListener {
        void onEnd() ;
    }

    public interface UpdateListener {
        void onUpdate();
    }
}
