/*
 * End-icon delegate for a text field that toggles password masking. It supplies the icon, its
 * content description and a click listener, and refreshes the icon state whenever it is
 * initialized or given a new EditText.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class PasswordToggleDelegate extends EndIconDelegate 
{
    public EditText editText;
    public int endIconRes = MaterialDrawableRes.design_password_eye;
    public final ClickDispatcher3 iconClickListener = new ClickDispatcher3(this, 21);

    public PasswordToggleDelegate(com.google.android.material.textfield.a aVar, int i) 
    {
        super(aVar);
        // A resource id of 0 keeps the default eye icon.
        if (i != 0) 
        {
            this.endIconRes = i;
        }
    }

    @Override
    public final int getIconContentDescriptionRes() 
    {
        return MaterialStringRes.password_toggle_content_description;
    }

    @Override
    public final int getIconResId() 
    {
        return this.endIconRes;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() 
    {
        return this.iconClickListener;
    }

    @Override
    public final void initialize() 
    {
        refreshIconState();
    }

    @Override
    public final boolean isIconCheckable() 
    {
        return true;
    }

    @Override
    public final boolean isPasswordVisible() 
    {
        TextView editText2 = this.editText;
        // Visible means not masked, so with no EditText attached this reports true.
        return !((editText2 != null && (editText2.getTransformationMethod() instanceof PasswordTransformationMethod)));
    }

    @Override
    public final void setEditText(EditText editText2) 
    {
        // The icon state is refreshed right after storing, so it matches the new field's current
        // mask.
        this.editText = editText2;
        refreshIconState();
    }

    @Override
    public final void restorePasswordMask() 
    {
        TextView editText2 = this.editText;
        // mask again only for password input types
        if (editText2 != null && (editText2.getInputType() == 16 || editText2.getInputType() == 128 || editText2.getInputType() == 144 || editText2.getInputType() == 224)) 
        {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public final void hidePassword()
    {
        // Unlike restorePasswordMask, this masks regardless of input type, and it does nothing
        // before an EditText is set.
        TextView editText2 = this.editText;
        if (editText2 != null) 
        {
            editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
