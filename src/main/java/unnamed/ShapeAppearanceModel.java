/*
 * Describes a rectangle outline as four corner treatments, four corner sizes and four edge shapes,
 * and builds such descriptions from Android theme attributes. The static create methods read a
 * style and an optional overlay into a Builder, whose build copies its twelve fields into a new
 * model. toBuilder and withTransformedCornerSizes copy a model back into a Builder so that a
 * changed copy can be made. Models and builders hand over references, not copies, so corner, size
 * and edge objects are shared between them.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearanceModel {

	/**
	 * A corner size with ratio 0.5, kept as one shared constant.
	 */
	public static final RatioCornerSize HALF_SIZE = new RatioCornerSize(0.5f);
	public ShapeBase topLeftCorner;
	public ShapeBase topRightCorner;
	public ShapeBase bottomRightCorner;
	public ShapeBase bottomLeftCorner;
	/**
	 * Corner sizes are RectScorer objects; isRoundRect scores each one against the given bounds to
	 * compare them.
	 */
	public RectScorer topLeftCornerSize;
	public RectScorer topRightCornerSize;
	public RectScorer bottomRightCornerSize;
	public RectScorer bottomLeftCornerSize;
	public EdgeShape topEdge;
	public EdgeShape rightEdge;
	public EdgeShape bottomEdge;
	public EdgeShape leftEdge;

	/**
	 * Applied by withTransformedCornerSizes to each of the four corner sizes in turn.
	 */
	public interface CornerSizeModifier {
		RectScorer modify(RectScorer rectScorer);
	}

	/**
	 * Starts with rounded corners of fixed size 0 and plain edges on all four sides.
	 */
	public ShapeAppearanceModel() {
		this.topLeftCorner = new RoundedCorner();
		this.topRightCorner = new RoundedCorner();
		this.bottomRightCorner = new RoundedCorner();
		this.bottomLeftCorner = new RoundedCorner();
		this.topLeftCornerSize = new FixedCornerSize(0.0f);
		this.topRightCornerSize = new FixedCornerSize(0.0f);
		this.bottomRightCornerSize = new FixedCornerSize(0.0f);
		this.bottomLeftCornerSize = new FixedCornerSize(0.0f);
		this.topEdge = new EdgeShape();
		this.rightEdge = new EdgeShape();
		this.bottomEdge = new EdgeShape();
		this.leftEdge = new EdgeShape();
	}

	/**
	 * Uses a fixed size of 0 for any corner whose size the style leaves unset.
	 */
	public static Builder createFromStyle(Context context, int styleResId, int overlayResId) {
		return createFromStyleWithDefault(context, styleResId, overlayResId, new FixedCornerSize(0));
	}

	public static Builder createFromStyleWithDefault(Context context, int styleResId, int overlayResId, RectScorer rectScorer) {
		Builder builder;
		// The style becomes a theme, and a nonzero overlay is layered on top of it, so for an
		// attribute set in both, the overlay's value is read.
		Context contextWrapper = new ContextThemeWrapper(context, styleResId);
		if (overlayResId != 0) {
			contextWrapper = new ContextThemeWrapper(contextWrapper, overlayResId);
		}
		TypedArray typedObtainStyledAttributes = contextWrapper.obtainStyledAttributes(R.styleable.ShapeAppearance);
		try {
			// Each corner family falls back to cornerFamily, which falls back to 0. With
			// cornerFamily 1 and only cornerFamilyTopLeft 0 set, the top-left corner gets 0 and
			// the other three get 1.
			int cornerFamily = typedObtainStyledAttributes.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
			int cornerFamilyTopLeft = typedObtainStyledAttributes.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
			int cornerFamilyTopRight = typedObtainStyledAttributes.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
			int cornerFamilyBottomRight = typedObtainStyledAttributes.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
			int cornerFamilyBottomLeft = typedObtainStyledAttributes.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
			// Sizes follow the same chain, but end at the rectScorer argument instead of 0.
			RectScorer cornerSize = getCornerSize(typedObtainStyledAttributes, R.styleable.ShapeAppearance_cornerSize, rectScorer);
			RectScorer cornerSize2 = getCornerSize(typedObtainStyledAttributes, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize);
			RectScorer cornerSize3 = getCornerSize(typedObtainStyledAttributes, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize);
			RectScorer cornerSize4 = getCornerSize(typedObtainStyledAttributes, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize);
			RectScorer cornerSize5 = getCornerSize(typedObtainStyledAttributes, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize);
			builder = new Builder();
			// The treatment comes from AppContext.createCornerTreatment for the corner's family.
			// sizeValueOf returns -1 for a treatment without a radius, and then no fixed size is
			// set from it.
			float fSizeValueOf = Builder.sizeValueOf(builder.topLeftCorner = AppContext.createCornerTreatment(cornerFamilyTopLeft));
			if (fSizeValueOf != -1.0f) {
				builder.setTopLeftCornerSize(fSizeValueOf);
			}
			builder.topLeftCornerSize = cornerSize2;
			float fSizeValueOf2 = Builder.sizeValueOf(builder.topRightCorner = AppContext.createCornerTreatment(cornerFamilyTopRight));
			if (fSizeValueOf2 != -1.0f) {
				builder.setTopRightCornerSize(fSizeValueOf2);
			}
			builder.topRightCornerSize = cornerSize3;
			float fSizeValueOf3 = Builder.sizeValueOf(builder.bottomRightCorner = AppContext.createCornerTreatment(cornerFamilyBottomRight));
			if (fSizeValueOf3 != -1.0f) {
				builder.setBottomRightCornerSize(fSizeValueOf3);
			}
			builder.bottomRightCornerSize = cornerSize4;
			float fSizeValueOf4 = Builder.sizeValueOf(builder.bottomLeftCorner = AppContext.createCornerTreatment(cornerFamilyBottomLeft));
			if (fSizeValueOf4 != -1.0f) {
				builder.setBottomLeftCornerSize(fSizeValueOf4);
			}
			builder.bottomLeftCornerSize = cornerSize5;
		} finally {
			// Recycling in finally hands the TypedArray back even when reading an attribute
			// throws.
			typedObtainStyledAttributes.recycle();
		}
		return builder;
	}

	public static Builder createFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		return createFromAttributesWithDefault(context, attributeSet, defStyleAttr, defStyleRes, new FixedCornerSize(0));
	}

	public static Builder createFromAttributesWithDefault(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, RectScorer rectScorer) {
		// Only the shapeAppearance and shapeAppearanceOverlay resource ids are read here, each 0
		// when unset. The array is recycled before the style is read through them.
		TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MaterialShape, defStyleAttr, defStyleRes);
		int resourceId = typedArrayObtainStyledAttributes.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
		int resourceId2 = typedArrayObtainStyledAttributes.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
		typedArrayObtainStyledAttributes.recycle();
		return createFromStyleWithDefault(context, resourceId, resourceId2, rectScorer);
	}

	public static RectScorer getCornerSize(TypedArray typedArray, int index, RectScorer rectScorer) {
		// An attribute with no value returns the default unchanged.
		TypedValue typedValuePeekValue = typedArray.peekValue(index);
		if (typedValuePeekValue == null) {
			return rectScorer;
		}
		int type = typedValuePeekValue.type;
		// 5 = dimension, 6 = fraction
		if (type == 5) {
			// A dimension becomes whole pixels for the current display: 8dp at a density of 2.0
			// gives 16.
			return new FixedCornerSize(TypedValue.complexToDimensionPixelSize(typedValuePeekValue.data, typedArray.getResources().getDisplayMetrics()));
		}
		if (type == 6) {
			// A fraction is read with both bases set to 1, so 50% gives a ratio of 0.5.
			return new RatioCornerSize(typedValuePeekValue.getFraction(1.0f, 1.0f));
		}
		// Any other value type, such as a plain integer or a color, falls back to the default.
		return rectScorer;
	}

	// true when all edges are plain, all corners rounded and all corner sizes equal
	public final boolean isRoundRect(RectF rectF) {
		// Edges must be exactly EdgeShape, so a subclass counts as a non-plain edge.
		boolean edgesDefault = this.leftEdge.getClass().equals(EdgeShape.class) && this.rightEdge.getClass().equals(EdgeShape.class) && this.topEdge.getClass().equals(EdgeShape.class) && this.bottomEdge.getClass().equals(EdgeShape.class);
		float fScore = this.topLeftCornerSize.score(rectF);
		// Sizes are compared only through the exact float each one scores for this rectangle, not
		// by their types.
		boolean sizesEqual = this.topRightCornerSize.score(rectF) == fScore && this.bottomLeftCornerSize.score(rectF) == fScore && this.bottomRightCornerSize.score(rectF) == fScore;
		boolean topRightRounded = this.topRightCorner instanceof RoundedCorner;
		boolean cornersRounded = topRightRounded && (this.topLeftCorner instanceof RoundedCorner) && (this.bottomRightCorner instanceof RoundedCorner) && (this.bottomLeftCorner instanceof RoundedCorner);
		boolean roundedWithEqualSizes = sizesEqual && cornersRounded;
		return edgesDefault && roundedWithEqualSizes;
	}

	/**
	 * Builder(0) leaves every field null. Defaults are set first, and then all twelve model fields
	 * are copied over them, so the builder refers to the same corner, size and edge objects as
	 * this model.
	 */
	public final Builder toBuilder() {
		Builder builder = new Builder(0);
		builder.topLeftCorner = new RoundedCorner();
		builder.topRightCorner = new RoundedCorner();
		builder.bottomRightCorner = new RoundedCorner();
		builder.bottomLeftCorner = new RoundedCorner();
		builder.topLeftCornerSize = new FixedCornerSize(0.0f);
		builder.topRightCornerSize = new FixedCornerSize(0.0f);
		builder.bottomRightCornerSize = new FixedCornerSize(0.0f);
		builder.bottomLeftCornerSize = new FixedCornerSize(0.0f);
		builder.topEdge = new EdgeShape();
		builder.rightEdge = new EdgeShape();
		builder.bottomEdge = new EdgeShape();
		new EdgeShape();
		builder.topLeftCorner = this.topLeftCorner;
		builder.topRightCorner = this.topRightCorner;
		builder.bottomRightCorner = this.bottomRightCorner;
		builder.bottomLeftCorner = this.bottomLeftCorner;
		builder.topLeftCornerSize = this.topLeftCornerSize;
		builder.topRightCornerSize = this.topRightCornerSize;
		builder.bottomRightCornerSize = this.bottomRightCornerSize;
		builder.bottomLeftCornerSize = this.bottomLeftCornerSize;
		builder.topEdge = this.topEdge;
		builder.rightEdge = this.rightEdge;
		builder.bottomEdge = this.bottomEdge;
		builder.leftEdge = this.leftEdge;
		return builder;
	}

	/**
	 * Corners and edges are carried over unchanged, while each corner size is replaced by what the
	 * modifier returns for it. This model itself is not modified.
	 */
	public final ShapeAppearanceModel withTransformedCornerSizes(CornerSizeModifier cornerSizeModifier) {
		Builder builder = toBuilder();
		builder.topLeftCornerSize = cornerSizeModifier.modify(this.topLeftCornerSize);
		builder.topRightCornerSize = cornerSizeModifier.modify(this.topRightCornerSize);
		builder.bottomLeftCornerSize = cornerSizeModifier.modify(this.bottomLeftCornerSize);
		builder.bottomRightCornerSize = cornerSizeModifier.modify(this.bottomRightCornerSize);
		return builder.build();
	}

	/**
	 * Leaves all twelve fields null; build assigns each of them right afterwards.
	 */
	public ShapeAppearanceModel(int i) {
	}

	/**
	 * Mutable counterpart of the model. Fields are set directly or through the size setters, and
	 * build copies their references into a new model.
	 */
	public static final class Builder {
		public ShapeBase topLeftCorner;
		public ShapeBase topRightCorner;
		public ShapeBase bottomRightCorner;
		public ShapeBase bottomLeftCorner;
		public RectScorer topLeftCornerSize;
		public RectScorer topRightCornerSize;
		public RectScorer bottomRightCornerSize;
		public RectScorer bottomLeftCornerSize;
		public EdgeShape topEdge;
		public EdgeShape rightEdge;
		public EdgeShape bottomEdge;
		public EdgeShape leftEdge;

		public Builder() {
			this.topLeftCorner = new RoundedCorner();
			this.topRightCorner = new RoundedCorner();
			this.bottomRightCorner = new RoundedCorner();
			this.bottomLeftCorner = new RoundedCorner();
			this.topLeftCornerSize = new FixedCornerSize(0.0f);
			this.topRightCornerSize = new FixedCornerSize(0.0f);
			this.bottomRightCornerSize = new FixedCornerSize(0.0f);
			this.bottomLeftCornerSize = new FixedCornerSize(0.0f);
			this.topEdge = new EdgeShape();
			this.rightEdge = new EdgeShape();
			this.bottomEdge = new EdgeShape();
			this.leftEdge = new EdgeShape();
		}

		/**
		 * Returns the radius of a RoundedCorner or ArcSegment treatment, and -1 for any other
		 * type, which createFromStyleWithDefault takes to mean there is no radius.
		 */
		public static float sizeValueOf(ShapeBase shapeBase) {
			if (shapeBase instanceof RoundedCorner) {
				return ((RoundedCorner) shapeBase).radius;
			}
			if (shapeBase instanceof ArcSegment) {
				return ((ArcSegment) shapeBase).radius;
			}
			return -1.0f;
		}

		/**
		 * Copies references, so reassigning a builder field afterwards leaves the built model as
		 * it was.
		 */
		public final ShapeAppearanceModel build() {
			ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel(0);
			shapeAppearanceModel.topLeftCorner = this.topLeftCorner;
			shapeAppearanceModel.topRightCorner = this.topRightCorner;
			shapeAppearanceModel.bottomRightCorner = this.bottomRightCorner;
			shapeAppearanceModel.bottomLeftCorner = this.bottomLeftCorner;
			shapeAppearanceModel.topLeftCornerSize = this.topLeftCornerSize;
			shapeAppearanceModel.topRightCornerSize = this.topRightCornerSize;
			shapeAppearanceModel.bottomRightCornerSize = this.bottomRightCornerSize;
			shapeAppearanceModel.bottomLeftCornerSize = this.bottomLeftCornerSize;
			shapeAppearanceModel.topEdge = this.topEdge;
			shapeAppearanceModel.rightEdge = this.rightEdge;
			shapeAppearanceModel.bottomEdge = this.bottomEdge;
			shapeAppearanceModel.leftEdge = this.leftEdge;
			return shapeAppearanceModel;
		}

		/**
		 * Each corner gets its own FixedCornerSize object holding the same value.
		 */
		public final void setAllCornerSizes(float f) {
			setTopLeftCornerSize(f);
			setTopRightCornerSize(f);
			setBottomRightCornerSize(f);
			setBottomLeftCornerSize(f);
		}

		public final void setBottomLeftCornerSize(float f) {
			this.bottomLeftCornerSize = new FixedCornerSize(f);
		}

		public final void setBottomRightCornerSize(float f) {
			this.bottomRightCornerSize = new FixedCornerSize(f);
		}

		public final void setTopLeftCornerSize(float f) {
			this.topLeftCornerSize = new FixedCornerSize(f);
		}

		public final void setTopRightCornerSize(float f) {
			this.topRightCornerSize = new FixedCornerSize(f);
		}

		/**
		 * Leaves every field null; toBuilder fills them in before use.
		 */
		public Builder(int i) {
		}
	}
}
