/*
 * Closeable data-access contract for stored records: counting, listing, inserting, updating,
 * deleting, existence checks and queries.
 */
package unnamed;

import java.io.Closeable;

public interface RecordDao extends Closeable {
    Iterable<BufferPool> getAll();

    Iterable findAll(Allocator allocator);

    int count();

    void insertAll(Iterable<EventRecord> iterable);

    void updateByKey(long key, Allocator allocator);

    void deleteAll(Iterable<EventRecord> iterable);

    Event3 query(Allocator allocator, EventInput input);

    long insert(BufferPool buffer);

    boolean exists(Allocator allocator);
}
