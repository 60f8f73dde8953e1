/*
 * View binding for a grid item whose root RelativeLayout holds a header of three text views, five
 * rows that each pair a RelativeLayout with an icon and a label, and a footer text. The
 * constructor only stores the views it is given and getRoot hands back the root, so every view
 * lookup happens in whatever code builds this object.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class GridItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final TextView firstTitle;
    public final TextView firstSubtitle;
    public final TextView firstBadge;
    /**
     * Each row field is followed by that row's icon and label, and the second to fifth rows repeat
     * the same three-view pattern.
     */
    public final RelativeLayout firstRow;
    public final ImageView firstIcon;
    public final TextView firstLabel;
    public final RelativeLayout secondRow;
    public final ImageView secondIcon;
    public final TextView secondLabel;
    public final RelativeLayout thirdRow;
    public final ImageView thirdIcon;
    public final TextView thirdLabel;
    public final RelativeLayout fourthRow;
    public final ImageView fourthIcon;
    public final TextView fourthLabel;
    public final RelativeLayout fifthRow;
    public final ImageView fifthIcon;
    public final TextView fifthLabel;
    public final TextView footerText;

    /**
     * Arguments are assigned in the same order as the fields; many share a type, so swapping two
     * TextViews or two rows still compiles but binds the wrong view.
     */
    public GridItemBinding(RelativeLayout rootLayout, TextView firstTitle, TextView firstSubtitle, TextView firstBadge, RelativeLayout firstRow, ImageView firstIcon, TextView firstLabel, RelativeLayout secondRow,
        ImageView secondIcon, TextView secondLabel, RelativeLayout thirdRow, ImageView thirdIcon, TextView thirdLabel, RelativeLayout fourthRow, ImageView fourthIcon, TextView fourthLabel,
                            RelativeLayout fifthRow, ImageView fifthIcon, TextView fifthLabel, TextView footerText) {
        this.rootLayout = rootLayout;
        this.firstTitle = firstTitle;
        this.firstSubtitle = firstSubtitle;
        this.firstBadge = firstBadge;
        this.firstRow = firstRow;
        this.firstIcon = firstIcon;
        this.firstLabel = firstLabel;
        this.secondRow = secondRow;
        this.secondIcon = secondIcon;
        this.secondLabel = secondLabel;
        this.thirdRow = thirdRow;
        this.thirdIcon = thirdIcon;
        this.thirdLabel = thirdLabel;
        this.fourthRow = fourthRow;
        this.fourthIcon = fourthIcon;
        this.fourthLabel = fourthLabel;
        this.fifthRow = fifthRow;
        this.fifthIcon = fifthIcon;
        this.fifthLabel = fifthLabel;
        this.footerText = footerText;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
