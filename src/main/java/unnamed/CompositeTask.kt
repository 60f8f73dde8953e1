/*
 * Performs one of four unrelated jobs, chosen by kind, when d is called. Kind 0 builds type-alias
 * constructors from the expanded class, kind 1 deletes a cache file, and kind 2 reads a value from
 * an Element. Any other kind checks, through reflection on a ClassLoader, whether the window
 * extensions expose the layout component getter.
 */
package unnamed

import java.lang.reflect.Modifier

class CompositeTask(
    val target: Any?,
    val kind: Int
) : c90(0), gU {

    override fun d(): Any? {
        when (kind) {
            0 -> {
                // Builds the type alias constructors from the constructors of the expanded class.
                val typeAlias = target as Q0
                val descriptor = typeAlias as xF
                // When x() yields no class, the result is AJ.b and no constructors are built.
                val classDescriptor = descriptor.x() ?: return AJ.b
                // Each constructor of the class is mapped on its own, so one that cannot be
                // substituted or rebuilt is dropped instead of failing the whole list.
                return classDescriptor.l().mapNotNull { constructor: Fq ->
                    val storageManager = typeAlias.l
                    val substitutor = if (descriptor.x() == null) null else h31.d(descriptor.N())
                    if (substitutor == null) {
                        return@mapNotNull null
                    }
                    val substituted = constructor.b(substitutor) ?: return@mapNotNull null
                    val annotations = constructor.y()
                    val kind = constructor.r()
                    val source = typeAlias.j()
                    val function: fj = constructor
                    val aliasConstructor = o21(storageManager, typeAlias, substituted, null, annotations, kind, source)
                    // Value parameters are rebuilt on the new alias constructor with the same
                    // substitutor, and a null result drops this constructor.
                    val valueParameters = OU.l1(aliasConstructor, function.i(), substitutor, false, false, null)
                        ?: return@mapNotNull null
                    val returnType = yQ0.c(Gc0.U(substituted.u().Z0()), descriptor.s())
                    val dispatchReceiver = function.S()
                    val emptyAnnotations = E7.a.a
                    // A dispatch receiver keeps its slot only if one exists, with its type
                    // substituted invariantly.
                    val dispatchReceiverParameter = if (dispatchReceiver != null) {
                        KE.h(aliasConstructor, substitutor.h(dispatchReceiver.type, A61.INVARIANT), emptyAnnotations)
                    } else {
                        null
                    }
                    val outerClass = descriptor.x()
                    val contextReceivers = if (outerClass != null) {
                        // Each context receiver is named with its index, so the third one gets the
                        // suffix _2. A receiver whose type cannot be substituted leaves a null
                        // entry, because mapIndexed keeps it.
                        function.H0().mapIndexed { index, receiver ->
                            val type = substitutor.h(receiver.type, A61.INVARIANT)
                            val name = (receiver.value as U00).a()
                            if (type == null) {
                                null
                            } else {
                                uC0(
                                    outerClass,
                                    wv(outerClass, type, name),
                                    emptyAnnotations,
                                    Wl0.h("${Zl0.b}_$index")
                                )
                            }
                        }
                    } else {
                        AJ.b
                    }
                    // m1 completes the descriptor with the substituted parts and FINAL modality
                    // before it is returned.
                    aliasConstructor.m1(
                        dispatchReceiverParameter,
                        null,
                        contextReceivers,
                        typeAlias.v(),
                        valueParameters,
                        returnType,
                        Qj0.FINAL,
                        typeAlias.m
                    )
                    aliasConstructor
                }
            }

            1 -> {
                FileUtils.deleteCacheFile(target as String)
                return Unit
            }

            2 -> {
                return (target as Element).a0(MR0.h).p()
            }

            else -> {
                // Checks that the window extensions expose a public layout component getter.
                val loader = target as ClassLoader
                // loadClass and getMethod throw if the class or method is absent, and that
                // exception leaves d instead of giving false.
                val method = loader
                    .loadClass("androidx.window.extensions.WindowExtensions")
                    .getMethod("getWindowLayoutComponent")
                val componentClass =
                    loader.loadClass("androidx.window.extensions.layout.WindowLayoutComponent")
                // The result is true only when the getter is public and returns exactly the
                // component class loaded by the same loader.
                return Modifier.isPublic(method.modifiers) && method.returnType == componentClass
            }
        }
    }
}
