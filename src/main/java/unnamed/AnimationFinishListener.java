/*
 * Listens for animation value changes and keeps a finished flag on the content model, calling
 * invalidateSelf only when that flag flips.
 */
package unnamed;

public final class AnimationFinishListener implements BaseKeyframeAnimation.AnimationListener {

    public final ContentModel host;

    public AnimationFinishListener(ContentModel host) {
        this.host = host;
    }

    @Override
    public final void onValueChanged() {
        ContentModel content = host;
        // The animation counts as finished once its progress reaches 1.
        boolean finished = content.r.l() == 1.0F;
        // Skipping unchanged states avoids redundant invalidations on repeated updates.
        if (finished != content.x) {
            content.x = finished;
            content.o.invalidateSelf();
        }
    }
}
