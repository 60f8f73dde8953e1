package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Builds an AdapterHelper bound to the given adapter.
 */
public interface ItemFactory {
    AdapterHelper create(BaseQuickAdapter<?, ?> baseQuickAdapter);
}
