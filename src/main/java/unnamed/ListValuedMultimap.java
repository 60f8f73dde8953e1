/*
 * Adds custom Java serialization to a list-valued multimap. writeObject stores the default fields,
 * then the list supplier, then the backing map, and readObject must read them back in that same
 * order. The supplier is transient, so it is only kept because it is written by hand.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ListValuedMultimap<K,V> extends AbstractMapBasedMultimap <K,V> 
{
	public transient Supplier2<? extends List<V>> listSupplier;
	private static final  long serialVersionUID = 0L;
	
	@SuppressWarnings("unchecked")
	private void readObject(final java.io.ObjectInputStream objectInputStream) 
		throws IOException,ClassNotFoundException 
	{
		objectInputStream.defaultReadObject();
		this.listSupplier = 
				(Supplier2<? extends List<V>>) (objectInputStream.readObject());
		this.map=(Map<K,Collection<V>>) (objectInputStream.readObject());
		// totalSize is not stored but rebuilt by summing the list sizes, and reading fails with
		// IllegalArgumentException if any key maps to an empty collection.
		this.totalSize=0;
		for(final Collection<V> value : this.map.values()) 
		{
			com.google.common.base.Preconditions.checkArgument(!value.isEmpty());
			this.totalSize+=value.size();
		}
		return;
	}
	
	private void writeObject(final java.io.ObjectOutputStream objectOutputStream) 
			throws IOException 
		{
		objectOutputStream.defaultWriteObject();
		objectOutputStream.writeObject(this.listSupplier);
		objectOutputStream.writeObject(this.map);
		return;
	}

}
