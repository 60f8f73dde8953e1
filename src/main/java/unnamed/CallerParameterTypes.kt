/*
 * Resolves the Java Type for the parameter at position caller.b of the member that caller wraps.
 * An inherited FAKE_OVERRIDE member of a tC0 owner resolves through its containing declaration.
 * Otherwise, n61 members slice their parameter types by precomputed index ranges and combine them
 * through p70.a, and other members index straight into c().
 */
package unnamed

import java.lang.reflect.Type

class CallerParameterTypes(private val caller: p70) : () -> Type {
    override fun invoke(): Type {
        val owner = caller.b()
        val actualMember = caller.a_4
        // All three checks must hold; if the containing declaration cannot be mapped, H80 is
        // thrown rather than null returned.
        return if (owner is tC0 &&
            x51.g(actualMember.k()) == owner &&
            actualMember.k().r() == hj.a.FAKE_OVERRIDE
        ) {
            val containingDecl = actualMember.k().f_3()
            x51.k(containingDecl as Kq)
                ?: throw H80("Cannot determine receiver Java type of inherited declaration: $owner")
        } else {
            val boundMember = actualMember.f()
            val index = caller.b
            if (boundMember is n61) {
                val receiverAndArgs = boundMember.e
                // Indices past the known slices get a single slot following the last slice.
                val range = if (index >= 0 && index < receiverAndArgs.size) {
                    receiverAndArgs[index]
                } else {
                    if (receiverAndArgs.isEmpty()) {
                        IntRange(index, index)
                    } else {
                        val offset = index - receiverAndArgs.size
                        var value = receiverAndArgs.last().last + 1 + offset
                        IntRange(value, value)
                    }
                }
                val parameterTypes = boundMember.b.c()
                // An empty range yields no types; subList's end is exclusive, so last + 1 keeps
                // the final index.
                val types: List<*> = if (range.isEmpty()) {
                    emptyList<Any>()
                } else {
                    parameterTypes.subList(range.first, range.last + 1).toList()
                }
                p70.a(caller, *(types as Collection<Type>).toTypedArray())
            } else {
                if (boundMember is n61.b) {
                    val innerTypes = (boundMember.d[index] as Collection<Class<*>>).toTypedArray()
                    p70.a(caller, *innerTypes)
                } else {
                    boundMember.c()[index] as Type
                }
            }
        }
    }
}
