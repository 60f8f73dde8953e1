/*
 * Adds emoji support to a TextView by managing its input filters and transformation method. The
 * outer helper always builds a SafeEmojiHelper, which passes calls to an EnabledEmojiHelper only
 * while the emoji2 static field d.k is non-null. The enabled flag decides whether the emoji filter
 * and transformation are added or stripped. Turning it on or off updates both pieces on the view
 * in one call.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper {
    public final EmojiHelperBase helper;

    public EmojiTextViewHelper(TextView textView) {
        AppContext.requireNonNull(textView, "textView cannot be null");
        this.helper = new SafeEmojiHelper(textView);
    }

    /**
     * Each base method throws a NullPointerException; both subclasses here override all five.
     */
    public static class EmojiHelperBase {
        public InputFilter[] filterInputs(InputFilter[] filters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void updateTransformation(boolean update) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            throw null;
        }
    }

    // Only delegates once the emoji library holds an instance
    public static final class SafeEmojiHelper extends EmojiHelperBase {
        public final EnabledEmojiHelper delegate;

        public SafeEmojiHelper(TextView textView) {
            this.delegate = new EnabledEmojiHelper(textView);
        }

        @Override
        public final InputFilter[] filterInputs(InputFilter[] filters) {
            if ((androidx.emoji2.text.d.k != null) ^ true) {
                return filters;
            }
            return this.delegate.filterInputs(filters);
        }

        @Override
        public final boolean isEnabled() {
            return this.delegate.enabled;
        }

        @Override
        public final void updateTransformation(boolean enable) {
            if ((androidx.emoji2.text.d.k != null) ^ true) {
                return;
            }
            this.delegate.updateTransformation(enable);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // The check is true while d.k is still null.
            boolean notConfigured = (androidx.emoji2.text.d.k != null) ^ true;
            EnabledEmojiHelper delegate = this.delegate;
            if (notConfigured) {
                // While unconfigured, the flag is stored but the view's filters and transformation
                // are left untouched.
                delegate.enabled = enabled;
                return;
            }
            delegate.setEnabled(enabled);
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if ((androidx.emoji2.text.d.k != null) ^ true) {
                return transformationMethod;
            }
            return this.delegate.wrapTransformationMethod(transformationMethod);
        }
    }

    public static final class EnabledEmojiHelper extends EmojiHelperBase {
        public final TextView textView;
        public boolean enabled;
        public final EmojiInputFilter inputFilter;

        /**
         * Starts enabled, with one EmojiInputFilter kept for the lifetime of this helper.
         */
        public EnabledEmojiHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.inputFilter = new EmojiInputFilter(textView);
        }

        @Override
        public final InputFilter[] filterInputs(InputFilter[] filters) {
            // Disabled: every EmojiInputFilter instance is removed, not just this helper's own
            // one.
            if (!this.enabled) {
                // Drop every emoji filter from the array
                SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
                for (int index = 0; index < filters.length; ++index) {
                    InputFilter filter = filters[index];
                    if ((filter instanceof EmojiInputFilter)) {
                        emojiFilters.put(index, filter);
                    }
                }
                // With no emoji filters found, the original array is returned unchanged. Example:
                // [A, E, B] with E an emoji filter records {1:E} and builds [A, B].
                if (emojiFilters.size() != 0) {
                    int length = filters.length;
                    InputFilter[] newFilters = new InputFilter[filters.length - emojiFilters.size()];
                    int inputFilterIndex = 0;
                    for (int index = 0; index < length; ++index) {
                        if (emojiFilters.indexOfKey(index) < 0) {
                            newFilters[inputFilterIndex] = filters[index];
                            ++inputFilterIndex;
                        }
                    }
                    filters = newFilters;
                }
                return filters;
            }
            // Enabled: the search compares by identity, so a different EmojiInputFilter instance
            // does not count and this helper's filter is still appended.
            int length = filters.length;
            int i = 0;
            while (i < length) {
                if (filters[i] == this.inputFilter) {
                    return filters;
                }
                ++i;
            }
            // Example: [A, B] becomes [A, B, inputFilter]; an array already holding it is returned
            // as is.
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, length);
            newFilters[length] = this.inputFilter;
            return newFilters;
        }

        @Override
        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final void updateTransformation(boolean updateTransformation) {
            // A false argument leaves the view unchanged.
            if (updateTransformation) {
                this.textView.setTransformationMethod(this.wrapTransformationMethod(this.textView.getTransformationMethod()));
            }
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // The flag is set first because both the wrap and filter steps below read it.
            this.enabled = enabled;
            this.textView.setTransformationMethod(this.wrapTransformationMethod(this.textView.getTransformationMethod()));
            this.textView.setFilters(this.filterInputs(this.textView.getFilters()));
        }

        @Override
        public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (this.enabled) {
                // Password transformations are never wrapped, and an existing emoji wrapper is not
                // nested again.
                if (!(transformationMethod instanceof EmojiTransformationMethod) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                    return new EmojiTransformationMethod(transformationMethod);
                }
                return transformationMethod;
            }
            // Disabled: one layer of emoji wrapping is peeled off to restore the inner method.
            if ((transformationMethod instanceof EmojiTransformationMethod)) {
                return ((EmojiTransformationMethod) transformationMethod).wrappedMethod;
            }
            return transformationMethod;
        }
    }
}
