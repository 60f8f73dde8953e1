/*
 * Creates VCardType objects for ParamsFactory, storing the given string as the value of each new
 * instance.
 */
package unnamed;

public final class VCardTypeFactory extends ParamsFactory<VCardType> {
    @Override
    public ParamsMap create(String what) {
        VCardType vcardStructure = new VCardType();
        vcardStructure.value = what;
        return vcardStructure;
    }

    public VCardTypeFactory(Class clz_TClass, String clx_TClassCanonicalName) {
        super(clz_TClass, clx_TClassCanonicalName);
    }
}
