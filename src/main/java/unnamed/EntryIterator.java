package unnamed;

import java.util.Map;

/**
 * Iterator that yields a map entry for each index of {@link ItemList3}.
 */
public final class EntryIterator extends ItemList3<Object,Object>.IndexIterator<Map.Entry<Object,Object>>
{
	public final ItemList3 map;
	
	public EntryIterator (final ItemList3 ipmap) 
	{
		ipmap.super();
		this.map=ipmap;
		return;
	}
	
	@Override
	public final Object entryAt(final int position) 
	{
		// Each call creates a new entry view for that position on the backing map.
		return this.map.new IndexEntry(position);
	}

}
