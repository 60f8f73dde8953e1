/*
 * Corner size that uses a fixed value but never more than half of the shorter side of the given
 * bounds. Equality and the hash code depend only on that value.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements RectScorer {
	public final float size;

	public ClampedCornerSize(float size) {
		this.size = size;
	}

	@Override
	public final float score(RectF bounds) {
		// Example: size 20 on a 30 by 100 rect gives min(20, min(15, 50)) = 15.
		return Math.min(size, Math.min(bounds.width() / 2.0f, bounds.height() / 2.0f));
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ClampedCornerSize)) {
			return false;
		}
		ClampedCornerSize size2 = (ClampedCornerSize) obj;
		if (size == size2.size) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{Float.valueOf(size)});
	}
}
