/*
 * findTrailingEnd drops one trailing backslash from the length: a three-character text ending in a
 * backslash gives 2, any other text its full length.
 */
package unnamed

object StringUtils2 {
    @JvmStatic
    fun findTrailingEnd(content: String): Int = if (content.endsWith("\\")) content.length - 1 else content.length
}
