/*
 * A task category's int id and title, exposed as Java fields.
 */
package unnamed

class TaskCategory(@JvmField val id: Int, @JvmField val title: String)
