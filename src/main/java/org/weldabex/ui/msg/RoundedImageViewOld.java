/*
 * Wraps the image and, optionally, the background of an ImageView in RoundedCornerDrawable
 * instances so they draw with a corner radius and a border of set width and color. Every setter
 * that changes radius, border or scale type pushes the new value into both wrappers, so the view
 * fields and the drawables stay in step. The view passes FIT_XY or MATRIX to ImageView, while the
 * requested scale type is kept in a field and handed to the wrappers. When handleTouchEvent is on
 * and a listener is set, the view handles touches itself: it dims the image on press, fires the
 * click on release, and fires a long click from a Handler message delayed by one second.
 */
package org.weldabex.ui.msg;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.RoundedCornerDrawable;

public class RoundedImageViewOld extends ImageView {

	public static final int DEFAULT_BORDER_COLOR = Color.rgb(224, 224, 224);

	// indexed by the android:scaleType attribute value
	public static final ScaleType[] SCALE_TYPES = {
		ScaleType.MATRIX,
		ScaleType.FIT_XY,
		ScaleType.FIT_START,
		ScaleType.FIT_CENTER,
		ScaleType.FIT_END,
		ScaleType.CENTER,
		ScaleType.CENTER_CROP,
		ScaleType.CENTER_INSIDE
	};

	public boolean clickDim = true;
	public int cornerRadius;
	public int borderWidth;
	public int borderColor;

	public boolean roundBackground;
    public boolean handleTouchEvent;

    public Drawable imageDrawable;
    public Drawable backgroundDrawable;
    public Drawable sourceDrawable = null;

    public ScaleType scaleType;

    /**
     * The click and long-click listeners are stored here only when handleTouchEvent is true;
     * otherwise they go to the View superclass and onTouchEvent defers to it.
     */
    public OnClickListener clickListener;
    public OnLongClickListener longClickListener;
    public final LongClickHandler longClickHandler = new LongClickHandler();

    /**
     * This constructor reads no attributes, so handleTouchEvent and roundBackground stay false,
     * clickDim stays true and scaleType stays null until setScaleType is called.
     */
    public RoundedImageViewOld(Context context) {
        super(context);
        cornerRadius = 10;
        borderWidth = 0;
        borderColor = DEFAULT_BORDER_COLOR;
    }

    public RoundedImageViewOld(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageViewOld, defStyle, 0);

        // An attribute that is absent yields -1, which leaves the scale type ImageView set up in
        // its own constructor.
        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        }

        // A default of -1 marks an absent attribute, because a real dimension is never negative;
        // an absent corner_radius becomes 10 px and an absent border_width becomes 0.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageViewOld_corner_radius, -1);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageViewOld_border_width, -1);

        if (cornerRadius < 0) {
            cornerRadius = 10;
        }
        if (borderWidth < 0) {
            borderWidth = 0;
        }

        borderColor = a.getColor(R.styleable.RoundedImageViewOld_border_color, DEFAULT_BORDER_COLOR);
        roundBackground = a.getBoolean(R.styleable.RoundedImageViewOld_round_background, false);
        handleTouchEvent = a.getBoolean(R.styleable.RoundedImageViewOld_handle_touch_event, true);
        clickDim = a.getBoolean(R.styleable.RoundedImageViewOld_click_dim, true);
        a.recycle();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Returns the drawable the caller passed to setImageDrawable rather than the rounded wrapper
     * held by ImageView; after setImageBitmap this is null, so the wrapper from super is returned.
     */
    @Override
	public Drawable getDrawable() {
		if (sourceDrawable == null) {
			return super.getDrawable();
		} else {
			return sourceDrawable;
		}
	}

    /**
     * Returns the requested type, not FIT_XY, which is what ImageView actually holds for every
     * type except MATRIX.
     */
    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // When this branch runs, every event is consumed, so the superclass never sees a touch and
        // any listener it holds is not called; move events change nothing here.
        if (handleTouchEvent && (clickListener != null || longClickListener != null)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
					if (clickDim) {
						// Scales red, green and blue by 0.7 and leaves alpha alone, so a channel
						// value of 200 is drawn as 140 while the button is held.
						float[] colorMatrix = {
								0.7f, 0, 0, 0, 0,
								0, 0.7f, 0, 0, 0,
								0, 0, 0.7f, 0, 0,
								0, 0, 0, 1, 0
						};
						ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new ColorMatrix(colorMatrix));
						if (imageDrawable instanceof RoundedCornerDrawable) {
							((RoundedCornerDrawable) imageDrawable).setColorFilter(colorFilter);
						}
						invalidate();
					}

					if (longClickListener != null) {
						// long press fires after 1 second unless released first
						Message mLongClick = Message.obtain();
						mLongClick.what = 1;
						// Removing any pending message first means that repeated down events leave
						// only one long-press timer, the one from the latest press.
						longClickHandler.removeMessages(1);
						longClickHandler.sendMessageDelayed(mLongClick, 1000);
					}

                    break;

                case MotionEvent.ACTION_UP:
					// Releasing within the second cancels the pending long press, and the click is
					// then delivered.
					resetColorFilter();

					if (longClickListener != null) {
						longClickHandler.removeMessages(1);
					}
					if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;

				// A cancelled gesture restores the colors and drops the long press but fires no
				// click.
				case MotionEvent.ACTION_CANCEL:
					resetColorFilter();
					longClickHandler.removeMessages(1);
					break;
            }
            return true;
        }
        else {
        	return super.onTouchEvent(event);
        }
    }
    
    /**
     * Puts back the identity matrix, which undoes the dimming applied on ACTION_DOWN; it does
     * nothing when clickDim is off, because no dimming was applied.
     */
    public final void resetColorFilter() {
		if (!clickDim) {
			return;
		}
		float[] colorMatrix = {
				1, 0, 0, 0, 0,
				0, 1, 0, 0, 0,
				0, 0, 1, 0, 0,
				0, 0, 0, 1, 0
		};
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new ColorMatrix(colorMatrix));
		if (imageDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) imageDrawable).setColorFilter(colorFilter);
		}
		invalidate();
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // With roundBackground on, the background is wrapped and given the current scale type,
        // radius and border; otherwise it is stored and set as is, so setRoundBackground can wrap
        // it later.
        if (roundBackground && background != null) {
            backgroundDrawable = RoundedCornerDrawable.fromDrawable(background, cornerRadius, borderWidth, borderColor);
			((RoundedCornerDrawable) backgroundDrawable).setScaleType(scaleType);
			((RoundedCornerDrawable) backgroundDrawable).cornerRadius = cornerRadius;
			((RoundedCornerDrawable) backgroundDrawable).setBorderWidth(borderWidth);
			((RoundedCornerDrawable) backgroundDrawable).setBorderColor(borderColor);
        } else {
            backgroundDrawable = background;
        }
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public void setBorderColor(int newBorderColor) {
        if (this.borderColor == newBorderColor) {
            return;
        }

        this.borderColor = newBorderColor;
		if (imageDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) imageDrawable).setBorderColor(borderColor);
		}
        if (roundBackground && backgroundDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) backgroundDrawable).setBorderColor(borderColor);
        }
        // A zero-width border draws no color, so a redraw is only needed when the border is
        // visible.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public void setBorderWidth(int newBorderWidth) {
        if (this.borderWidth == newBorderWidth) {
            return;
        }

        this.borderWidth = newBorderWidth;
		if (imageDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) imageDrawable).setBorderWidth(borderWidth);
		}
        if (roundBackground && backgroundDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) backgroundDrawable).setBorderWidth(borderWidth);
        }
        invalidate();
    }
    
    public void setClickDim(boolean clickDim) {
        this.clickDim = clickDim;
    }

    public void setCornerRadius(int newCornerRadius) {
        if (this.cornerRadius == newCornerRadius) {
            return;
        }

        this.cornerRadius = newCornerRadius;
		if (imageDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) imageDrawable).cornerRadius = cornerRadius;
		}
        if (roundBackground && backgroundDrawable instanceof RoundedCornerDrawable) {
			((RoundedCornerDrawable) backgroundDrawable).cornerRadius = cornerRadius;
        }
    }

    /**
     * A bitmap is always wrapped directly; sourceDrawable is cleared so getDrawable reports the
     * wrapper.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        this.sourceDrawable = null;
        if (bm != null) {
            imageDrawable = new RoundedCornerDrawable(bm, cornerRadius, borderWidth, borderColor);
			if (imageDrawable instanceof RoundedCornerDrawable) {
				((RoundedCornerDrawable) imageDrawable).setScaleType(scaleType);
				((RoundedCornerDrawable) imageDrawable).cornerRadius = cornerRadius;
				((RoundedCornerDrawable) imageDrawable).setBorderWidth(borderWidth);
				((RoundedCornerDrawable) imageDrawable).setBorderColor(borderColor);
			}
        } else {
            imageDrawable = null;
        }
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // fromDrawable's result is configured only when it is a RoundedCornerDrawable; any
            // other result is handed to ImageView unchanged.
            imageDrawable = RoundedCornerDrawable.fromDrawable(drawable, cornerRadius, borderWidth, borderColor);
			if (imageDrawable instanceof RoundedCornerDrawable) {
				((RoundedCornerDrawable) imageDrawable).setScaleType(scaleType);
				((RoundedCornerDrawable) imageDrawable).cornerRadius = cornerRadius;
				((RoundedCornerDrawable) imageDrawable).setBorderWidth(borderWidth);
				((RoundedCornerDrawable) imageDrawable).setBorderColor(borderColor);
			}
        } else {
            imageDrawable = null;
        }
		// Keeps the caller's drawable so getDrawable returns what was passed in, not the wrapper.
		this.sourceDrawable = drawable;
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Decoding into a bitmap routes resources through setImageBitmap, so resource images are
        // rounded the same way and sourceDrawable is cleared.
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

	@Override
	public void setOnClickListener(OnClickListener l) {
		// handleTouchEvent must be set before the listener is, because this check decides whether
		// the listener goes to onTouchEvent or to the superclass.
		if (handleTouchEvent) {
			this.clickListener = l;
		} else {
			super.setOnClickListener(l);
		}
	}

	@Override
    public void setOnLongClickListener(OnLongClickListener l) {
        if (handleTouchEvent) {
            this.longClickListener = l;
        } else {
            super.setOnLongClickListener(l);
        }
    }

    public void setRoundBackground(boolean roundBackground) {
        if (this.roundBackground == roundBackground) {
            return;
        }

        this.roundBackground = roundBackground;
        // Turning rounding on refreshes an existing wrapper, or wraps a plain background by
        // calling setBackgroundDrawable again, which now sees roundBackground as true.
        if (roundBackground) {
			if (backgroundDrawable instanceof RoundedCornerDrawable) {
				((RoundedCornerDrawable) backgroundDrawable).setScaleType(scaleType);
				((RoundedCornerDrawable) backgroundDrawable).cornerRadius = cornerRadius;
				((RoundedCornerDrawable) backgroundDrawable).setBorderWidth(borderWidth);
				((RoundedCornerDrawable) backgroundDrawable).setBorderColor(borderColor);
			} else {
                setBackgroundDrawable(backgroundDrawable);
			}
        } else {
			// Turning rounding off keeps the wrapper but sets its border and radius to zero, so it
			// draws square and without a border.
			if (backgroundDrawable instanceof RoundedCornerDrawable) {
				((RoundedCornerDrawable) backgroundDrawable).setBorderWidth(0);
				((RoundedCornerDrawable) backgroundDrawable).cornerRadius = 0;
			}
        }
        invalidate();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            switch (scaleType) {
            case CENTER:
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                // ImageView is told to stretch for every type except MATRIX, while the requested
                // type is handed to the wrappers below.
                super.setScaleType(ScaleType.FIT_XY);
                break;
            default:
                super.setScaleType(scaleType);
                break;
            }

			if (imageDrawable instanceof RoundedCornerDrawable && ((RoundedCornerDrawable) imageDrawable).scaleType != scaleType) {
				((RoundedCornerDrawable) imageDrawable).setScaleType(scaleType);
			}
			if (backgroundDrawable instanceof RoundedCornerDrawable && ((RoundedCornerDrawable) backgroundDrawable).scaleType != scaleType) {
                ((RoundedCornerDrawable) backgroundDrawable).setScaleType(scaleType);
            }

            setWillNotCacheDrawing(true);

            requestLayout();
            invalidate();
        }
    }
    
    /**
     * Made with the no-argument Handler constructor, so messages run on the looper of the thread
     * that built the view; only the message with what == 1, sent on ACTION_DOWN, triggers the long
     * click.
     */
    public class LongClickHandler extends Handler {

		@Override
		public final void handleMessage(Message m) {
			switch (m.what) {
			case 1:
				if (longClickListener != null) {
					longClickListener.onLongClick(RoundedImageViewOld.this);
				}
				break;

			default:
				break;
			}
		}
	}
}
