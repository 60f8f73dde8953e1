/*
 * Base for contact list adapters built on BaseQuickAdapter, adding one shared set of selected ids
 * that subclasses and callers read and change directly.
 */
package org.garrorio.wowtalkbiz.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashSet;
import java.util.List;

abstract public class BaseContactRVAdapter <T, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    final public HashSet<String> selectedIds = new HashSet<>();
    public interface Callback {
    }

    public BaseContactRVAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
