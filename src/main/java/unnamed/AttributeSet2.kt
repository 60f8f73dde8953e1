/*
 * Builds a set of attribute keys, each registered under the name of its type class, and shares one
 * empty instance for empty input. The companion also gives a double-checked helper that computes
 * an integer index for a string once and caches it in a concurrent map.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class AttributeSet2(list: List<AttributeKey<*>?>) :
    AttributeOwner<AttributeKey<*>?, AttributeKey<*>?>() {

    init {
        // Entries are keyed by type class name, so a null entry throws at the !! before anything
        // is stored.
        for (w in list) {
            val k = w!!.getTypeClass()
            val s = k.getName()!!
            setAttribute(s, w)
        }
    }

    companion object Companion :
        AttributeFactory<AttributeKey<*>?, AttributeKey<*>?>() {

        val EMPTY: AttributeSet2 = AttributeSet2(listOf())

        fun of(list: List<AttributeKey<*>?>): AttributeSet2 {
            // An empty list returns the shared EMPTY instance instead of building a new set.
            if (list.isEmpty()) {
                return EMPTY
            } else {
                return AttributeSet2(list)
            }
        }

        fun getOrComputeIndex(
            map: ConcurrentHashMap<String, Int>, s: String, o: ResultDispatcher<String, Int>
        ): Int {
            // The first lookup takes no lock; on a miss the map is read again under its lock, so
            // among callers using this method the dispatcher runs at most once per string.
            var num = map.get(s)
            if (num == null) {
                synchronized(map) {
                    num = map.get(s)
                    if (num == null) {
                        num = o.invoke(s)
                        map.putIfAbsent(s, num!!)
                    }
                }
            }
            return num!!
        }
    }
}
