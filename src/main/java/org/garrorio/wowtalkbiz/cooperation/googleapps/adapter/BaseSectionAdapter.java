/*
 * Flattens a list of sections and their child lists into one list of index-path entries and hands
 * it to h0 in the constructor. Each entry stores a section index and a child index, with -1 as the
 * child index for a section header. The flat position of every header is recorded in
 * sectionHeaderPositions. getGroupItem and getChildItem map those indices back to the source
 * lists, returning null when an index is past the end.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntPair3;
import unnamed.IndexPathSectionEntity;

public abstract class BaseSectionAdapter<T1, T2> extends BaseSectionQuickAdapter<IndexPathSectionEntity, BaseViewHolder> {
    public final Context context;
    public List<T1> items;
    public List<List<T2>> childItems;
    public final ArrayList<Integer> sectionHeaderPositions;

    @SuppressLint("InflateParams")
    public BaseSectionAdapter(Context context, int nResLayoutId, int nSectionLayoutId, List<T1> items, List<List<T2>> childItems) {
        super(nResLayoutId, nSectionLayoutId, null);
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.childItems = childItems;
        this.sectionHeaderPositions = new ArrayList<>();
        h0(flattenSections(items, childItems));
    }

    /**
     * Adds a header entry for each section, then one entry per child. The counter i counts every
     * entry added, so it holds the flat position of each header. For example, child lists of sizes
     * 2 and 1 give H0, C0.0, C0.1, H1, C1.0, and the header positions are 0 and 3. childItems must
     * hold at least one list per section. Positions are appended to sectionHeaderPositions, so a
     * second call adds to the positions already there.
     */
    public final ArrayList<IndexPathSectionEntity> flattenSections(List<T1> sections, List<List<T2>> items) {
        ArrayList<IndexPathSectionEntity> entries = new ArrayList<>();
        int i = 0;
        for (int nSectionIndex = 0; nSectionIndex < sections.size(); nSectionIndex++) {
            sectionHeaderPositions.add(i);
            IntPair3 groupIndex = new IntPair3();
            groupIndex.first = nSectionIndex;
            groupIndex.second = -1;
            entries.add(new IndexPathSectionEntity(groupIndex));
            List<T2> currentItems = items.get(nSectionIndex);
            for (int j = 0; j < currentItems.size(); j++) {
                IntPair3 childIndex = new IntPair3();
                childIndex.first = nSectionIndex;
                childIndex.second = j;
                entries.add(new IndexPathSectionEntity(childIndex));
                i++;
            }
            i++;
        }
        return entries;
    }

    /**
     * Returns null when childItems is null or either index is at or past the end of its list;
     * otherwise returns the child at that section and child index.
     */
    public final T2 getChildItem(int nSectionId, int section) {
        if (childItems == null) return null;
        if (nSectionId >= childItems.size()) return null;
        if (section >= childItems.get(nSectionId).size()) return null;
        return childItems.get(nSectionId).get(section);
    }

    public final T1 getGroupItem(int nSectionId) {
        if (items == null) return null;
        if (nSectionId >= items.size()) return null;
        return items.get(nSectionId);
    }
}
