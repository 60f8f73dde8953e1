/*
 * Data binding for a list item, exposing the name, time and count text views, the item container
 * and the rounded avatar image that a subclass passes to the constructor. The zero given to
 * ViewDataBinding is its local field count, so no observable fields are tracked.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.weldabex.ui.msg.RoundedImageViewOld;

public abstract class WowItemBinding extends ViewDataBinding {

	public final TextView nameText;
	public final LinearLayout container;
	public final TextView timeText;
	public final TextView countText;
	public final RoundedImageViewOld avatarImage;

	public WowItemBinding(
		Object obj, View view, TextView textView, LinearLayout linearLayout, 
		TextView textView2, TextView textView3, 
		RoundedImageViewOld roundedImageViewOld
	) {
		super(obj, view, 0);
		this.nameText = textView;
		this.container = linearLayout;
		this.timeText = textView2;
		this.countText = textView3;
		this.avatarImage = roundedImageViewOld;
	}

}
