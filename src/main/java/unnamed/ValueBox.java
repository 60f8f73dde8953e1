/*
 * Wraps a single value as a ParamsMap. It exposes the value as a one-entry map and compares and
 * hashes by the parent state plus the value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueBox<T> extends ParamsMap {
	/**
	 * 值对象
	 */
	public T value;

	/**
	 * 构造一个值对象
	 */
	public ValueBox(T value) {
		this.value = value;
	}
	
	@Override
	public Map<String, Object> toMap() {
		// The map holds one entry under "value", and a null value is stored as null.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("value", value);
		return m;
	}

	/**
	 * test equality based on the wrapped value
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		// The cast below depends on super.equals returning false for any object that is not a
		// ValueBox.
		if(super.equals(obj) == false) return false;
		ValueBox other = (ValueBox) obj;
		if(value == null) {
			if(other.value != null) return false;
		}
		else if(!value.equals(other.value)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// A null value adds 0, so the hash is 31 times the parent hash. For example, a parent hash
		// of 2 gives 62.
		result = prime * result + (value == null ? 0 : value.hashCode());
		return result;
	}
}
