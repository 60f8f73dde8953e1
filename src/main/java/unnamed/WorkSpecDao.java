/*
 * Lookup and update operations keyed by qualified names, tags and annotations that return
 * descriptors.
 */
package unnamed;

import java.util.Collection;

public interface WorkSpecDao {
    boolean updateTag(FqName id, Name tag);

    Descriptor findWorkInfo(Annotations id);

    Collection<Descriptor> findByWorkSpec(FqName name);
}
