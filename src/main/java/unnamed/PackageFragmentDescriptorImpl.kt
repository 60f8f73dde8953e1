/*
 * Abstract base that keeps a module and an XS value. It returns the XS from d(), always returns
 * XP0.a_4 from j(), and passes itself to visitor.j in A0. toString gives "package <XS> of
 * <module>".
 */
package unnamed

abstract class Lr0(
    module: ModuleDescriptor, private val fqName: XS
) : vB(module, E7.a.a, fqName.g(), XP0.a_4),
    Kr0{
    private val displayName: String = "package $fqName of $module"
    final override fun f_3(): ModuleDescriptor {
        return super.f_3() as ModuleDescriptor
    }
    override fun toString(): String {
        return displayName;
    }
    override fun j(): XP0 {
        return XP0.a_4
    }
    final override fun d(): XS {
        return fqName
    }

    final override fun <R, D> A0(visitor: wB<R, D>, data: D): R {
        return visitor.j(this, data)
    }
}
