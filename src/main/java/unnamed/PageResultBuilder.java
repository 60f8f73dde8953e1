/*
 * Builds a list-valued multimap from the keys builder's fresh map and a list supplier sized for
 * two values per key.
 */
package unnamed;

import java.util.Map;

public final class PageResultBuilder extends MultimapBuilder.ListMultimapBuilder<Object, Object> {
    public final MultimapBuilder.MultimapBuilderWithKeys source;

    public final int pageSize;

    public PageResultBuilder(MultimapBuilder.MultimapBuilderWithKeys source) {
        this.source = source;
        // Always 2: each new per-key list starts with room for two values.
        this.pageSize = 2;
    }

    public final ListValuedMultimap build() {
        Map multimap = this.source.createMap();
        MultimapBuilder.ArrayListSupplier arrayListSupplier = new MultimapBuilder.ArrayListSupplier(this.pageSize);
        ListValuedMultimap listValuedMultimap = new ListValuedMultimap();
        // Fails with IllegalArgumentException if the source hands back a map that already holds
        // entries.
        com.google.common.base.Preconditions.checkArgument(multimap.isEmpty());
        listValuedMultimap.map = multimap;
        listValuedMultimap.listSupplier = arrayListSupplier;
        return listValuedMultimap;
    }
}
