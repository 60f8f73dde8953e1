/*
 * Declares the data-binding class for a detail screen layout. It holds the layout's views as final
 * fields, and generated subclasses implement setting the view model and the click listener. The
 * constructor maps each view argument to its field. Its parameter order differs from the field
 * order, so callers must pass views in parameter order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

public abstract class DetailLayoutBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final LinearLayout actionBar;
    /**
     * Binding of an included header layout, not a plain view.
     */
    public final ActivityBindingBase2 header;
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final RelativeLayout footer;
    public final ImageButton pinButton;
    public final ImageButton moreButton;
    public final ImageButton shareButton;
    public final TextView titleText;
    public final TextView nameText;
    public final TextView timeText;

    public final ImageButton closeButton;
    public final TextView subtitleText;

    /** The title bar's push-to-talk button and its message search bar, where the layout has them. */
    public View rightView;
    public LayoutSearchBarBinding searchBar;

    /**
     * The constructor leaves this field, clickListener, rightView and searchBar null until they
     * are assigned elsewhere.
     */
    public LiveData<Boolean> loading;
    public View.OnClickListener clickListener;

    public DetailLayoutBinding(Object object, View view, TextView titleView,
                               TextView subtitleView, ActivityBindingBase2 headerBinding,
                               ImageButton backButton,
                               ConstraintLayout rootLayout,
                               ConstraintLayout contentLayout,
                               ImageButton moreButton,
                               ImageButton sendButton,
                               ImageButton closeButton,
                               LinearLayout actionBar,
                               ImageButton pinButton,
                               ImageButton menuButton,
                               RelativeLayout footer,
                               TextView nameText,
                               TextView timeText
    ) {
        // The 2 tells ViewDataBinding how many observable local fields this binding tracks.
        super(object, view, 2);
        this.backButton = backButton;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.menuButton = menuButton;
        this.actionBar = actionBar;
        this.header = headerBinding;
        this.moreButton = moreButton;
        // The parameter named sendButton fills shareButton.
        this.shareButton = sendButton;
        this.closeButton = closeButton;
        titleText = titleView;
        this.subtitleText = subtitleView;

        this.pinButton = pinButton;
        this.footer = footer;
        this.nameText = nameText;
        this.timeText = timeText;
    }

    public abstract void setViewModel(PendingLiveData viewModel);

    public abstract void setClickListener(View.OnClickListener v);

}
