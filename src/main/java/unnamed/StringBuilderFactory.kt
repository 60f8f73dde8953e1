/*
 * Returns a new StringBuilder holding prefix, then value as text (a null value appends "null"),
 * then suffix.
 */
package unnamed

object StringBuilderFactory {
    @JvmStatic
    fun create(value: Any?, prefix: String, suffix: String): StringBuilder =
        StringBuilder(prefix).append(value).append(suffix)
}
