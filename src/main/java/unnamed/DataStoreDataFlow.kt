/*
 * Collecting first requests a read from store.j unless the current state is Wz. It then attaches a
 * wrapped collector to store.h, paired with a same-instance check on the state it started from.
 */
package unnamed

class DataStoreDataFlow(val store: MN0<Any?>) {

    suspend fun collect(collector: hR) {
        val state = store.h.value as cT0<Any?>?
        // Requests a read unless the current state is already final.
        if (state !is Wz) {
            store.j.c(MN0.a.a_2(state))
        }
        DataStoreCheckTask(state).let { check ->
            if (collector is uY0) {
                throw NullPointerException()
            }
            val wrapped = QN0(collector)
            EC0().let { matched ->
                store.h.a(jR(matched, wrapped, check))
            }
        }
    }
}
