package unnamed;

import com.chad.library.adapter.base.module.LoadMoreModule;

/**
 * Builds the load-more module bound to the given adapter: an adapter that implements this gets
 * a load-more row.
 */
public interface ItemFactory extends LoadMoreModule {
}
