/*
 * Base whose builder and getRunner delegate to getReflected() cast to Mapper3, and whose
 * descriptor comes from LambdaPrinter.
 */
package unnamed;

public abstract class LazyBindingBase extends BaseRequestHolder implements Mapper3 {
    @Override // unnamed.Mapper3
    public final Mapper3.Builder builder() {
        return ((Mapper3) getReflected()).builder();
    }

    @Override // unnamed.Mapper3
    public final Mapper.Runner getRunner() {
        return ((Mapper3) getReflected()).getRunner();
    }

    @Override
    public final KReflectable getDescriptor() {
        return LambdaPrinter.printer.describe(this);
    }

    @Override // unnamed.Mapper3
    public final Object resolve(Object obj) {
        // This cast means resolve works only when the instance is a KotlinGeneratedFunctionBinder;
        // otherwise it throws ClassCastException.
        return ((KotlinGeneratedFunctionBinder) this).getRunner().call(obj);
    }

    public LazyBindingBase(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
