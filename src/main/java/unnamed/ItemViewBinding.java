/*
 * Holds references to the views of a layout with a ConstraintLayout root and five icon-and-label
 * pairs. The constructor only stores each passed view in its field and does no inflation or
 * lookup. getRoot returns the ConstraintLayout to meet the ViewBinding contract.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemViewBinding
        implements ViewBinding {

    /**
     * Each ImageView field pairs with the TextView of the same ordinal, first through fifth.
     */
    public final ImageView firstIcon;

    public final TextView firstLabel;

    public final ConstraintLayout root;

    public final ImageView secondIcon;

    public final TextView secondLabel;

    public final ImageView thirdIcon;

    public final TextView thirdLabel;

    public final ImageView fourthIcon;

    public final TextView fourthLabel;

    public final ImageView fifthIcon;

    public final TextView fifthLabel;

    /**
     * Arguments come root first, then icon before label for each pair, first to fifth; swapping
     * two same-typed arguments still compiles but wires the wrong views.
     */
    public ItemViewBinding(ConstraintLayout rootView,
                           ImageView firstIcon,
                           TextView firstLabel,
                           ImageView secondIcon,
                           TextView secondLabel,
                           ImageView thirdIcon,
                           TextView thirdLabel,
                           ImageView fourthIcon,
                           TextView fourthLabel,
                           ImageView fifthIcon,
                           TextView fifthLabel
    ) {
        this.root = rootView;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.fourthIcon = fourthIcon;
        this.fourthLabel = fourthLabel;
        this.fifthIcon = fifthIcon;
        this.fifthLabel = fifthLabel;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
