/*
 * Passes the given layout object straight to the BaseTextFieldHolder constructor and adds no
 * behavior of its own.
 */
package unnamed;

public final class MaterialTextFieldHolder extends BaseTextFieldHolder  {

    public MaterialTextFieldHolder(com.google.android.material.textfield.a textInputLayout) {
        super(textInputLayout);
    }
}
