/*
 * Data binding for the chat screen's title bar, built on DetailLayoutBinding. The constructor maps
 * views by id through sViewsWithIds into a 16-slot array and passes them to the parent in the
 * parent's field order. It then wires the search bar and the right view. There are no variables or
 * observed fields, so binding only clears mDirtyFlags. The view model is only stored, and clicks
 * reach the caller only through setClickListener.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.garrorio.wowtalkbiz.R;

public class TitleBarChattingBinding extends DetailLayoutBinding {
    /**
     * Each id gets the array slot the constructor reads; slots 0 and 9 receive no id from this
     * table.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_back_btn, 1);
        sViewsWithIds.put(R.id.title_root, 2);
        sViewsWithIds.put(R.id.title_pin_btn, 3);
        sViewsWithIds.put(R.id.title_action_bar, 4);
        sViewsWithIds.put(R.id.title_close_btn, 5);
        sViewsWithIds.put(R.id.title_share_btn, 6);
        sViewsWithIds.put(R.id.title_menu_btn, 7);
        sViewsWithIds.put(R.id.title_more_btn, 8);
        sViewsWithIds.put(R.id.title_content, 10);
        sViewsWithIds.put(R.id.time_text, 11);
        sViewsWithIds.put(R.id.title_text, 12);
        sViewsWithIds.put(R.id.name_text, 13);
        sViewsWithIds.put(R.id.title_footer, 14);
        sViewsWithIds.put(R.id.subtitle_text, 15);
    }

    public PendingLiveData viewModel;
    public long mDirtyFlags;

    public TitleBarChattingBinding(Object bindingComponent, View root) {
        // 16 slots cover the highest index used, 15 for subtitle_text.
        this(bindingComponent, root, mapBindings(null, root, 16, null, sViewsWithIds));
    }

    private TitleBarChattingBinding(Object bindingComponent, View root, Object[] views) {
        // Each cast must match the widget type of its id in the layout, for example an ImageButton
        // at slot 1 (title_back_btn) and a ConstraintLayout at slot 2 (title_root), or binding
        // fails with ClassCastException. The search bar is bound straight from title_search_bar,
        // not through the array.
        super(bindingComponent, root, (TextView) views[12], (TextView) views[15], LayoutSearchBarBinding.bind(root.findViewById(R.id.title_search_bar)), (ImageButton) views[1], (ConstraintLayout) views[2], (ConstraintLayout) views[10], (ImageButton) views[8], (ImageButton) views[6], (ImageButton) views[5], (LinearLayout) views[4], (ImageButton) views[3], (ImageButton) views[7], (RelativeLayout) views[14], (TextView) views[13], (TextView) views[11]);
        // title_right_view has no slot in sViewsWithIds, so it is looked up directly and is null
        // if the layout lacks it.
        rightView = root.findViewById(R.id.title_right_view);
        // The title bar's message search bar is its header.
        searchBar = (LayoutSearchBarBinding) header;
        setRootTag(root);
    }

    public static TitleBarChattingBinding bind(View root) {
        return new TitleBarChattingBinding(null, root);
    }

    @Override
    public void setViewModel(PendingLiveData viewModel) {
        // Only stored; executeBindings reads nothing from it.
        this.viewModel = viewModel;
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Only the back, more and menu buttons and the title text get the listener; close, share
        // and pin buttons keep whatever listener they had.
        clickListener = listener;
        backButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
        menuButton.setOnClickListener(listener);
        titleText.setOnClickListener(listener);
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only marks the binding clean.
        mDirtyFlags = 0L;
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    public void invalidateAll() {
        // Marks the binding dirty so hasPendingBindings reports true until the requested pass
        // runs.
        mDirtyFlags = 1L;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
