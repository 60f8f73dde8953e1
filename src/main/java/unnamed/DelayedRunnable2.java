/*
 * Deferred frame-range update for a RenderContext. Mode 0 sets the animator's upper frame and any
 * other mode sets the start frame; both use a frame between the model's startFrame and endFrame,
 * chosen by value through GeometryUtils.lerp. While no model is loaded, the task adds a copy of
 * itself to pendingTasks with the same value and mode instead of running.
 */
package unnamed;

public final class DelayedRunnable2 implements RenderContext.PendingTask {
    public final int mode;
    public final RenderContext target;
    public final float value;

    public DelayedRunnable2(RenderContext renderContext, float f, int i) {
        this.mode = i;
        target = renderContext;
        value = f;
    }

    @Override
    public final void run() {
      switch (this.mode) {
        case 0:
          RenderContext renderContext = target;
          LayerModel layerModel = renderContext.model;
          float f = value;
          if (layerModel == null) {
            renderContext.pendingTasks.add(new DelayedRunnable2(renderContext, f, 0));
            return;
          } else {
            // minFrame is passed back unchanged, so only the upper bound moves.
            renderContext.animator.setFrameRange(
                    renderContext.animator.minFrame,
                    GeometryUtils.lerp(layerModel.startFrame, layerModel.endFrame, f));
            return;
          }
        default:
          RenderContext renderContext2 = target;
          LayerModel layerModel2 = renderContext2.model;
          float f2 = value;
          if (layerModel2 == null) {
            renderContext2.pendingTasks.add(new DelayedRunnable2(renderContext2, f2, 1));
            return;
          } else {
            // The interpolated frame is truncated to int before it is handed to setStartFrame.
            renderContext2.setStartFrame((int) GeometryUtils.lerp(layerModel2.startFrame, layerModel2.endFrame, f2));
            return;
          }
      }
    }
}
