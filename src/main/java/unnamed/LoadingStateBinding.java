/*
 * Data-binding base class that holds a progress bar and a title text view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoadingStateBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final TextView titleView;

    public LoadingStateBinding(Object obj, View view, TextView textView, ProgressBar progressBar) {
        // 0 is the count of local observable fields. Note that the text view comes before the
        // progress bar in the argument list.
        super(obj, view, 0);
        this.progressBar = progressBar;
        this.titleView = textView;
    }
}
