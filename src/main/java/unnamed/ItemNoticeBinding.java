/*
 * Data-binding holder for a notice row, exposing an avatar image, two text views and a nested
 * RecyclerView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemNoticeBinding extends ViewDataBinding {
      public final ImageView avatarImage;
      public final TextView primaryText;
      public final TextView secondaryText;
      public final RecyclerView recyclerView;

      public ItemNoticeBinding(View root, ImageView avatarImage, TextView primaryText, TextView secondaryText, RecyclerView recyclerView, Object bindingComponent) {
         // The 0 is ViewDataBinding's local field count, so this binding observes no observable
         // fields of its own.
         super(bindingComponent, root, 0);
         this.primaryText = primaryText;
         this.avatarImage = avatarImage;
         this.secondaryText = secondaryText;
         this.recyclerView = recyclerView;
      }
   }
