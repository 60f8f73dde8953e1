/*
 * Draws its image clipped to a circle with an optional ring border. Each way of setting an image
 * stores a bitmap, converting drawables when needed, and calls setup. setup builds a clamped
 * BitmapShader, sizes the border and image circles from the view size and border width, and
 * computes a center-crop matrix, and onDraw then paints the two circles. setup is deferred until
 * the constructor has read its attributes, since the superclass constructor can set an image
 * before then.
 */
package org.garrorio.wowtalkbiz.ui;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;


public class CircleImageView extends AppCompatImageView {
	/**
	 * Only center crop is supported: getScaleType always reports it, and setScaleType rejects
	 * anything else.
	 */
	public static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	public final RectF drawableRect = new RectF();
	public final RectF borderRect = new RectF();
	public final Matrix shaderMatrix = new Matrix();
	public final Paint bitmapPaint = new Paint();
	public final Paint borderPaint = new Paint();
	public int borderColor = -1;
	public int borderWidth = 0;
	public Bitmap bitmap;
	public BitmapShader bitmapShader;
	public int bitmapWidth;
	public int bitmapHeight;
	public float drawableRadius;
	public float borderRadius;
	/**
	 * Becomes true at the end of the constructor. Until then, setup only sets pendingSetup.
	 */
	public boolean readyToDraw;
	public boolean pendingSetup;

	/**
	 * This constructor uses the default border width and color.
	 */
	public CircleImageView(Context context) {
		this(context, null, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super.setScaleType is called because this class's own setScaleType only validates and
		// never applies a type.
		super.setScaleType(DEFAULT_SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Indexes follow the order of R.styleable.CircleImageView. Defaults are width 0 and color
		// -1, which is 0xFFFFFFFF, opaque white.
		this.borderWidth = a.getDimensionPixelSize(1, 0);
		this.borderColor = a.getColor(0, -1);
		a.recycle();
		this.readyToDraw = true;
		if (this.pendingSetup) {
			// Runs the setup that was skipped while the superclass constructor was setting an
			// image.
			this.setup();
			this.pendingSetup = false;
		}

	}

	/**
	 * A ColorDrawable becomes a 1x1 bitmap. Other drawables are drawn at their intrinsic size.
	 * Running out of memory returns null, as does a drawable without intrinsic size.
	 */
	public static Bitmap getBitmapFromDrawable(Drawable drawable) {
		if (drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		} else if (!(drawable instanceof ColorDrawable)
				&& (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)) {
			return null;
		} else {
			try {
				// A ColorDrawable has no intrinsic size, so it is drawn into a single pixel, which
				// the clamped shader stretches over the whole circle.
				Bitmap bitmap = drawable instanceof ColorDrawable
						? Bitmap.createBitmap(1, 1, BITMAP_CONFIG)
						: Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
				Canvas canvas = new Canvas(bitmap);
				// The bounds must match the canvas, or the drawable would draw at whatever bounds
				// it had before.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				return bitmap;
			} catch (OutOfMemoryError e) {
				return null;
			}
		}
	}

	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	public void setScaleType(ScaleType scaleType) {
		if (scaleType != DEFAULT_SCALE_TYPE) {
			// A null scaleType also throws, since it differs from CENTER_CROP.
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (this.getDrawable() == null) {
			return;
		}
		// Both circles share the view center, and integer division drops half a pixel for odd
		// sizes; for example, width 101 centers at 50.
		canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.drawableRadius, this.bitmapPaint);
		// The border is stroked after the image, so it lies over the image's edge.
		canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// The radii and the crop matrix depend on the view size, so they are rebuilt on every size
		// change.
		this.setup();
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor != this.borderColor) {
			this.borderColor = borderColor;
			// A color change only needs a repaint, because the radii do not depend on the color.
			this.borderPaint.setColor(this.borderColor);
			this.invalidate();
		}
	}

	public int getBorderWidth() {
		return this.borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth != this.borderWidth) {
			this.borderWidth = borderWidth;
			// A width change alters both radii and the image area, so the full setup runs.
			this.setup();
		}

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// The bitmap is stored directly here, while drawables go through getBitmapFromDrawable.
		this.bitmap = bm;
		this.setup();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.bitmap = getBitmapFromDrawable(drawable);
		this.setup();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// getDrawable is read after super.setImageResource has resolved the resource id.
		this.bitmap = getBitmapFromDrawable(this.getDrawable());
		this.setup();
	}

	public final void setup() {
		if (!this.readyToDraw) {
			this.pendingSetup = true;
		} else if (this.bitmap != null) {
			this.bitmapShader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			this.bitmapPaint.setAntiAlias(true);
			this.bitmapPaint.setShader(this.bitmapShader);
			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setColor(this.borderColor);
			this.borderPaint.setStrokeWidth((float) this.borderWidth);
			this.bitmapHeight = this.bitmap.getHeight();
			this.bitmapWidth = this.bitmap.getWidth();
			this.borderRect.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
			// The stroke is centered on its path, so half the border width comes off each side. A
			// 100x80 view with border 4 gives min(76/2, 96/2) = 38.
			this.borderRadius = Math.min((this.borderRect.height() - (float) this.borderWidth) / 2.0F, (this.borderRect.width() - (float) this.borderWidth) / 2.0F);
			// The image area is inset by the full border width on each side. For the same view it
			// spans 4..96 by 4..76, a 92x72 rect, so drawableRadius is 36 and the stroke from 36
			// to 40 covers its edge.
			this.drawableRect.set((float) this.borderWidth, (float) this.borderWidth, this.borderRect.width() - (float) this.borderWidth, this.borderRect.height() - (float) this.borderWidth);
			this.drawableRadius = Math.min(this.drawableRect.height() / 2.0F, this.drawableRect.width() / 2.0F);
			float scale;
			float dx;
			float dy;
			// Compares aspect ratios by cross-multiplying. A bitmap wider than the area is scaled
			// to the area's height and centered horizontally; otherwise it is scaled to the width
			// and centered vertically. For example, a 200x100 bitmap in 92x72 gives scale 0.72, a
			// scaled width of 144, and dx = (92-144)/2 = -26.
			if ((float) this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * (float) this.bitmapHeight) {
				scale = this.drawableRect.height() / (float) this.bitmapHeight;
				dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
				dy = 0.0F;
			} else {
				scale = this.drawableRect.width() / (float) this.bitmapWidth;
				dx = 0.0F;
				dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
			}

			this.shaderMatrix.set((Matrix) null);
			this.shaderMatrix.setScale(scale, scale);
			// The offsets are cast to whole pixels and shifted by the border width, because the
			// shader works in view coordinates while drawableRect starts at the border. With dx =
			// -26 and border 4, (int)(-25.5) is -25, so the x shift is -21.
			this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F) + this.borderWidth), (float) ((int) (dy + 0.5F) + this.borderWidth));
			this.bitmapShader.setLocalMatrix(this.shaderMatrix);
			// invalidate schedules onDraw with the new paints and radii.
			this.invalidate();
		}
	}
}
