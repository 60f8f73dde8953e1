/*
 * Resolves layout resource ids and root-view tags to binding objects for the data-binding runtime.
 * getDataBinder first turns a resource id into a case number through layoutIds. It then checks the
 * root view's tag against the expected tag string and only then builds the binding. getLayoutId
 * runs the reverse lookup, from tag string to resource id, through LayoutIds. Adding a layout
 * means keeping three things in step: a layoutIds entry, a switch case and a tagToLayoutId entry.
 * collectDependencies hands the runtime the library's base-adapters mapper as well.
 */
package org.garrorio.wowtalkbiz.base;

import org.garrorio.wowtalkbiz.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import unnamed.EmptyViewListBinding;
import unnamed.LoadingEmptyBinding;
import unnamed.TitleBarBinding2;
import unnamed.TitleBarButtonsBinding;

/**
 * Binds this module's four data-binding layouts to their binding classes. Any other layout id gets
 * null from getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to its case number. It is filled once in the static block, and both
   * getDataBinder overloads read it.
   */
  public static final SparseIntArray layoutIds;

  static {
    // Values 1 to 4 are only case numbers for the switch in getDataBinder. SparseIntArray.get
    // returns 0 for a missing key, so 0 must never be used as a case number.
    SparseIntArray sparseIntArray = new SparseIntArray(4);
    layoutIds = sparseIntArray;
    sparseIntArray.put(R.layout.empty_view_of_listview, 1);
    sparseIntArray.put(R.layout.empty_view_of_normal_and_search_listview, 2);
    sparseIntArray.put(R.layout.title_bar_second_right_btns, 3);
    sparseIntArray.put(R.layout.title_bar_second_right_two_btns, 4);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is returned as a dependency so the data-binding runtime can also
    // consult it for layouts this mapper does not list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the map gives 0, which fails the check below and ends at return null.
    // For example, an id from another module gives 0 and then null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout whose root has no tag is an error rather than a miss, because the tag
      // string is the only check that the view matches the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // The string must equal the key stored in LayoutIds for this layout. A mismatch throws
          // below instead of returning null.
          if ("layout/empty_view_of_listview_0".equals(tag)) {
            // Map the layout's views, then set up the binding on the root view
            Object viewsWithIds = EmptyViewListBinding.VIEW_IDS;
            // The count 7 is the size of the returned array. Indices 0 to 6 are all read below,
            // with 0 being the root.
            Object[] boundViews = EmptyViewListBinding.mapBindings(component, view, 7, null, EmptyViewListBinding.VIEW_IDS);
            ImageView emptyIcon = (ImageView) boundViews[5];
            LinearLayout emptyLayout = (LinearLayout) boundViews[4];
            TextView emptyText = (TextView) boundViews[6];
            RelativeLayout rootLayout = (RelativeLayout) boundViews[0];
            LinearLayout loadingLayout = (LinearLayout) boundViews[1];
            ProgressBar progressBar = (ProgressBar) boundViews[2];
            TextView loadingText = (TextView) boundViews[3];
            EmptyViewListBinding binding = new EmptyViewListBinding(component, view, emptyLayout, emptyText, rootLayout, loadingLayout);
            // -1L sets all 64 bits of dirtyFlags, so every tracked field is marked as needing a
            // refresh.
            binding.dirtyFlags = -1L;
            // Clears the tag string used to identify the layout, which leaves the plain tag free
            // for other use.
            binding.rootLayout.setTag(null);
            // The binding is stored under the dataBinding id rather than the plain tag, which is
            // where the data-binding library looks up a view's existing binding.
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            // Requests a rebind of every expression before the new binding is handed back to the
            // caller.
            binding.invalidateAll();
            return binding;
          }
          // The message includes the tag that was received, which shows which layout the view
          // actually came from.
          throw new IllegalArgumentException("The tag for empty_view_of_listview is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/empty_view_of_normal_and_search_listview_0".equals(tag)) {
            Object viewsWithIds = LoadingEmptyBinding.VIEW_IDS;
            // The count is twelve slots, indices 0 to 11, and each of them is read below.
            Object[] boundViews = LoadingEmptyBinding.mapBindings(component, view, 12, null, LoadingEmptyBinding.VIEW_IDS);
            RelativeLayout emptyLayout = (RelativeLayout) boundViews[6];
            ImageView emptyIcon = (ImageView) boundViews[7];
            LinearLayout normalLayout = (LinearLayout) boundViews[1];
            TextView emptyText = (TextView) boundViews[8];
            RelativeLayout rootLayout = (RelativeLayout) boundViews[0];
            LinearLayout loadingLayout = (LinearLayout) boundViews[3];
            ProgressBar progressBar = (ProgressBar) boundViews[4];
            TextView loadingText = (TextView) boundViews[5];
            TextView searchEmptyText = (TextView) boundViews[11];
            ImageView searchEmptyIcon = (ImageView) boundViews[9];
            RelativeLayout searchLayout = (RelativeLayout) boundViews[2];
            TextView searchHintText = (TextView) boundViews[10];
            LoadingEmptyBinding binding = new LoadingEmptyBinding(component, view, emptyLayout, normalLayout, emptyText, rootLayout, loadingLayout, searchLayout);
            binding.dirtyFlags = -1L;
            // Only the normal, root and search layouts have their tags cleared. The other mapped
            // views are left as they are.
            binding.normalLayout.setTag(null);
            binding.rootLayout.setTag(null);
            binding.searchLayout.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for empty_view_of_normal_and_search_listview is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/title_bar_second_right_btns_0".equals(tag)) {
            Object viewsWithIds = TitleBarButtonsBinding.VIEW_IDS;
            // The count is eight slots: the LinearLayout root at 0, the buttons at 1 to 4, and the
            // title views at 5 to 7.
            Object[] boundViews = TitleBarButtonsBinding.mapBindings(component, view, 8, null, TitleBarButtonsBinding.VIEW_IDS);
            ImageButton firstButton = (ImageButton) boundViews[1];
            ImageButton secondButton = (ImageButton) boundViews[4];
            ImageButton thirdButton = (ImageButton) boundViews[3];
            ImageButton fourthButton = (ImageButton) boundViews[2];
            LinearLayout titleLayout = (LinearLayout) boundViews[7];
            TextView subtitleText = (TextView) boundViews[6];
            TextView titleText = (TextView) boundViews[5];
            // Buttons are passed in slot order 1, 4, 3, 2, so secondButton is slot 4 and
            // fourthButton is slot 2. Keep this order in step if the layout's ids change.
            TitleBarButtonsBinding binding = new TitleBarButtonsBinding(component, view, firstButton, secondButton, thirdButton, fourthButton);
            binding.dirtyFlags = -1L;
            ((LinearLayout) boundViews[0]).setTag(null);
            binding.firstButton.setTag(null);
            binding.secondButton.setTag(null);
            binding.thirdButton.setTag(null);
            binding.fourthButton.setTag(null);
            // Attaches the binding to the root, as in cases 1 and 2.
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for title_bar_second_right_btns is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/title_bar_second_right_two_btns_0".equals(tag)) {
            Object viewsWithIds = TitleBarBinding2.VIEW_IDS;
            // The count is six slots: the ConstraintLayout root at 0, the buttons at 1 to 4, and
            // the title text at 5.
            Object[] boundViews = TitleBarBinding2.mapBindings(component, view, 6, null, TitleBarBinding2.VIEW_IDS);
            ImageButton firstButton = (ImageButton) boundViews[1];
            ImageButton secondButton = (ImageButton) boundViews[2];
            ImageButton thirdButton = (ImageButton) boundViews[4];
            ImageButton fourthButton = (ImageButton) boundViews[3];
            TextView titleText = (TextView) boundViews[5];
            // Here thirdButton is slot 4 and fourthButton is slot 3. Unlike case 3, the title text
            // is also passed to the constructor.
            TitleBarBinding2 binding = new TitleBarBinding2(component, view, firstButton, secondButton, thirdButton, fourthButton, titleText);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) boundViews[0]).setTag(null);
            binding.firstButton.setTag(null);
            binding.secondButton.setTag(null);
            binding.thirdButton.setTag(null);
            binding.fourthButton.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for title_bar_second_right_two_btns is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id with no case number, including the 0 that a missing key gives.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before any lookup is made.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // There is no switch in this overload. A listed layout whose first view has a tag still
    // returns null, and only a missing tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag gives 0, the same value as a tag that is not in the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.tagToLayoutId.get(tag);
    // Unboxes the stored resource id. For example, "layout/title_bar_second_right_btns_0" gives
    // R.layout.title_bar_second_right_btns.
    return tmpVal == null ? 0 : tmpVal;
  }

  /** These layouts declare no binding variables, so no BR id is named here. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Holds the reverse map, from tag string to layout resource id, that getLayoutId reads.
   */
  public static final class LayoutIds {
    /**
     * Keys must match exactly the tag strings that getDataBinder compares against.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);

    static {
      tagToLayoutId.put("layout/empty_view_of_listview_0", R.layout.empty_view_of_listview);
      tagToLayoutId.put("layout/empty_view_of_normal_and_search_listview_0", R.layout.empty_view_of_normal_and_search_listview);
      tagToLayoutId.put("layout/title_bar_second_right_btns_0", R.layout.title_bar_second_right_btns);
      tagToLayoutId.put("layout/title_bar_second_right_two_btns_0", R.layout.title_bar_second_right_two_btns);
    }
  }
}
