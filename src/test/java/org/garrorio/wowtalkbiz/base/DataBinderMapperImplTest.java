/*
 * Tests the data-binding mapper, which turns an inflated view and its layout id into the matching
 * generated binding. One test inflates each known layout and checks four things: the binding's
 * type, that its fields point at the right views, the tag it leaves on the root, and how the two
 * panels of the loading layout swap visibility once pending bindings run. The other test covers
 * the failure paths: a view inflated from a different layout, a layout the mapper does not know,
 * and lookups of layout ids by tag string.
 */
package org.garrorio.wowtalkbiz.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import org.garrorio.wowtalkbiz.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.EmptyViewListBinding;
import unnamed.LoadingEmptyBinding;
import unnamed.TitleBarBinding2;
import unnamed.TitleBarButtonsBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    /**
     * Inflates with a null parent, so the returned view is the layout's own root and not a
     * container around it.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Test
    public void bindsEachLayoutAndTheLoadingFlagSwitchesBetweenNormalAndSearch() {
        assertTrue(mapper.getDataBinder(null, inflate(R.layout.empty_view_of_listview), R.layout.empty_view_of_listview) instanceof EmptyViewListBinding);
        assertTrue(mapper.getDataBinder(null, inflate(R.layout.title_bar_second_right_btns), R.layout.title_bar_second_right_btns) instanceof TitleBarButtonsBinding);
        TitleBarBinding2 title = (TitleBarBinding2) mapper.getDataBinder(null, inflate(R.layout.title_bar_second_right_two_btns), R.layout.title_bar_second_right_two_btns);
        assertEquals(R.id.title_tv, title.titleText.getId());

        View root = inflate(R.layout.empty_view_of_normal_and_search_listview);
        LoadingEmptyBinding binding = (LoadingEmptyBinding) mapper.getDataBinder(null, root, R.layout.empty_view_of_normal_and_search_listview);
        // The binding stores itself on the root under the data-binding library's own tag id, so
        // the root and the returned binding are the same object.
        assertSame(binding, root.getTag(androidx.databinding.library.R.id.dataBinding));
        assertEquals(R.id.loadingLayout, binding.loadingLayout.getId());
        binding.setLoading(true);
        // Variable changes reach the views only after pending bindings execute, so each visibility
        // check comes after executePendingBindings.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.normalLayout.getVisibility());
        assertEquals(View.GONE, binding.searchLayout.getVisibility());
        // Setting variable 12 to false through the generic setter reverses the two panels, hiding
        // the normal panel and showing the search panel.
        binding.setVariable(12, Boolean.FALSE);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.normalLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.searchLayout.getVisibility());
    }

    @Test
    public void wrongTagThrowsAndUnknownLayoutsGiveNothing() {
        View view = inflate(R.layout.empty_view_of_listview);
        // This view was inflated from empty_view_of_listview, so asking for the title-bar binding
        // on it is a mismatch and must throw instead of binding.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.title_bar_second_right_btns));
        // activity_login is not one of the mapper's layouts, so the mapper returns null for it
        // instead of throwing.
        ViewDataBinding none = mapper.getDataBinder(null, view, R.layout.activity_login);
        assertNull(none);
        // Keys take the form layout/<name>_0 and map back to the layout id. A name the mapper does
        // not know maps to 0.
        assertEquals(R.layout.title_bar_second_right_btns, mapper.getLayoutId("layout/title_bar_second_right_btns_0"));
        assertEquals(0, mapper.getLayoutId("layout/other_0"));
    }
}
