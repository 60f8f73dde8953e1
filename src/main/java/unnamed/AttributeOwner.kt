/*
 * Keeps named attributes under integer ids from the shared AttributeSet2 id table. One attribute
 * lives in a SingletonList, and a second distinct id switches storage to a SparseList. The
 * lateinit attributes must be assigned before setAttribute reads its size.
 */
package unnamed

abstract class AttributeOwner<K, T : Attribute> : ArrayMapOwner<K, T>() {
    final override lateinit var attributes: AttributeStore<T>

    fun setAttribute(name: String, value: T) {
        val id = AttributeSet2.getOrCreateId(AttributeSet2.ids, name) { AttributeSet2.ids.size }
        when (attributes.size()) {
            0 -> {
                attributes = SingletonList(id, value)
                return
            }
            1 -> {
                val single = attributes as SingletonList<T>
                if (single.index == id) {
                    attributes = SingletonList(id, value)
                    return
                }
                // A second distinct id moves the existing entry into a 20-slot SparseList. The new
                // value is then written by the shared set call below.
                val expanded = SparseList<T>(arrayOfNulls(20), 0)
                expanded.set(single.index, single.value)
                attributes = expanded
            }
            else -> {
            }
        }
        attributes.set(id, value)
    }
}
