/*
 * Sets up and re-tints the button drawable of a CompoundButton. loadFromAttributes reads the
 * styled attributes once and picks the drawable from buttonCompat before android:button. It then
 * hands any tint list or tint mode to CompoundButtonTintCompat. applyButtonTint later applies the
 * tint fields held here to a mutated copy of the button's current drawable. Each tint field takes
 * effect only while its matching has-flag is true.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public final class CompoundButtonHelper {
    public final CompoundButton compoundButton;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * The flags, not the values, decide what is applied. A null buttonTintList with hasButtonTint
     * true is still passed on as null.
     */
    public boolean hasButtonTint = false;
    public boolean hasButtonTintMode = false;

    public boolean pendingRefresh;

    public CompoundButtonHelper(CompoundButton compoundButton) {
        this.compoundButton = compoundButton;
    }

    /**
     * Does nothing when the button has no drawable or when neither flag is set. mutate() gives the
     * drawable its own state, so tinting it does not change other drawables loaded from the same
     * resource.
     */
    public final void applyButtonTint() {
        final CompoundButton compoundButton = this.compoundButton;
        final Drawable buttonDrawable = CompoundButtonUtils.getButtonDrawable(compoundButton);
        if (buttonDrawable != null) {
            if (this.hasButtonTint || this.hasButtonTintMode) {
                final Drawable mutated = buttonDrawable.mutate();
                if (this.hasButtonTint) {
                    DrawableTintCompat.Impl.setTintList(mutated, this.buttonTintList);
                }
                if (this.hasButtonTintMode) {
                    DrawableTintCompat.Impl.setTintMode(mutated, this.buttonTintMode);
                }
                // Copies the button's current drawable state so a stateful tint list resolves the
                // color for that state right away.
                if (mutated.isStateful()) {
                    mutated.setState(compoundButton.getDrawableState());
                }
                // The tinted drawable is set back on the button, replacing the one read above.
                compoundButton.setButtonDrawable(mutated);
            }
        }
    }

    public final void loadFromAttributes(final AttributeSet set, final int defStyleAttr) {
        final CompoundButton compoundButton = this.compoundButton;
        final Context context = compoundButton.getContext();
        final int[] attrs = R.styleable.CompoundButton;
        // The attribute wrapper must be recycled after use; the finally block below does this on
        // both normal and exceptional exit.
        final TintedAttributes attributes = TintedAttributes.obtain(context, set, attrs, defStyleAttr, 0);
        final TypedArray typedArray = attributes.typedArray;
        ViewAttributes.saveAttributeData(compoundButton, compoundButton.getContext(), attrs, set, attributes.typedArray, defStyleAttr);
        try {
            final int compoundButton_buttonCompat = R.styleable.CompoundButton_buttonCompat;
            // A successful buttonCompat load breaks out of this block, so android:button is then
            // ignored. A zero resource id or a NotFoundException falls through to android:button.
            // For example, a buttonCompat pointing at a missing resource ends up using
            // android:button.
            drawableSet:
            {
                if (typedArray.hasValue(compoundButton_buttonCompat)) {
                    final int resourceId = typedArray.getResourceId(compoundButton_buttonCompat, 0);
                    if (resourceId != 0) {
                        try {
                            compoundButton.setButtonDrawable(ContinuationBuilder.getDrawable(compoundButton.getContext(), resourceId));
                            break drawableSet;
                        }
                        catch (Resources.NotFoundException ignored) {
                            // fall back to android:button below
                        }
                    }
                }
                final int compoundButton_android_button = R.styleable.CompoundButton_android_button;
                if (typedArray.hasValue(compoundButton_android_button)) {
                    final int resourceId2 = typedArray.getResourceId(compoundButton_android_button, 0);
                    if (resourceId2 != 0) {
                        // Unlike the buttonCompat load, this load is not guarded, so a
                        // NotFoundException here propagates to the caller after the finally block
                        // runs.
                        compoundButton.setButtonDrawable(ContinuationBuilder.getDrawable(compoundButton.getContext(), resourceId2));
                    }
                }
            }
            final int compoundButton_buttonTint = R.styleable.CompoundButton_buttonTint;
            if (typedArray.hasValue(compoundButton_buttonTint)) {
                CompoundButtonTintCompat.setTintList(compoundButton, attributes.getColorStateList(compoundButton_buttonTint));
            }
            final int compoundButton_buttonTintMode = R.styleable.CompoundButton_buttonTintMode;
            if (typedArray.hasValue(compoundButton_buttonTintMode)) {
                // The -1 default is never used, since the value is read only when present; null is
                // the fallback passed to parseTintMode.
                CompoundButtonTintCompat.setTintMode(compoundButton, TintModes.parseTintMode(typedArray.getInt(compoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Runs even when a drawable lookup throws, and the typed array is not used after this
            // point.
            attributes.recycle();
        }
    }
}
