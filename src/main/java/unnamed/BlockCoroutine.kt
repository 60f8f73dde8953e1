/*
 * Runs block once as a coroutine step: the first u call invokes it, a second returns the resumed
 * result, and any later call throws.
 */
package unnamed

class BlockCoroutine(
    completion: Hv<*>,
    context: Cw?,
    val block: iU
) : Iv(completion as Hv<Any?>, context) {

    var label = 0

    override fun u(result: Any?): Any? {
        val label = this.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            this.label = 2
            NF0.b(result)
            return result
        }
        this.label = 1
        NF0.b(result)
        return block.a(this)
    }
}
