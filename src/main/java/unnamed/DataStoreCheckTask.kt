/*
 * Matches a value only when it is the captured state itself, unless that state is Wz or OP.
 */
package unnamed

class DataStoreCheckTask(val state: cT0<Any?>?) {

    fun check(value: cT0<Any?>?): Boolean {
        return state !is Wz && state !is OP && value === state
    }
}
