/*
 * A section list entry keyed by an index pair, where a second value of -1 marks a section header.
 */
package unnamed;

import com.chad.library.adapter.base.entity.SectionEntity;

public final class IndexPathSectionEntity implements SectionEntity {

    public final IntPair3 indexPath;

    public IndexPathSectionEntity(IntPair3 indexPath) {
        this.indexPath = indexPath;
    }

    @Override
    public boolean isHeader() {
        return indexPath.second == -1;
    }
}
