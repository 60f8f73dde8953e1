/*
 * A tab's title paired with an int value, both exposed as Java fields.
 */
package unnamed

class TabItem(@JvmField val title: String, @JvmField val value: Int)
