/*
 * Holds the views of the external contact name header layout, each found by id under a root that
 * must be a LinearLayout, or the constructor's cast throws ClassCastException. inflate creates the
 * layout without a parent and wraps it, so callers attach getRoot() themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ExternalContactNameHeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final View ccbGroup;
    public final ImageView ccbIV;
    public final TextView ccbTV;
    public final View linkGroup;
    public final ImageView linkIV;
    public final TextView linkTV;
    public final View favGroup;
    public final ImageView favIV;
    public final TextView favTV;
    public final View linkMessageGroup;
    public final ImageView linkMessageIV;
    public final TextView linkMessageTV;
    public final View dividerNameBtns;
    public final View primaryRow;
    public final View secondaryRow;
    public final TextView nameText;

    /**
     * findViewById gives null for an id the layout lacks, leaving that field null. A view of
     * another class under an id throws ClassCastException here, because each assignment casts to
     * the field's type.
     */
    public ExternalContactNameHeaderBinding(View root) {
        this.root = (LinearLayout) root;
        ccbGroup = root.findViewById(R.id.ccbGroup);
        ccbIV = root.findViewById(R.id.ccbIV);
        ccbTV = root.findViewById(R.id.ccbTV);
        linkGroup = root.findViewById(R.id.linkGroup);
        linkIV = root.findViewById(R.id.linkIV);
        linkTV = root.findViewById(R.id.linkTV);
        favGroup = root.findViewById(R.id.favGroup);
        favIV = root.findViewById(R.id.favIV);
        favTV = root.findViewById(R.id.favTV);
        linkMessageGroup = root.findViewById(R.id.linkMessageGroup);
        linkMessageIV = root.findViewById(R.id.linkMessageIV);
        linkMessageTV = root.findViewById(R.id.linkMessageTV);
        dividerNameBtns = root.findViewById(R.id.dividerNameBtns);
        primaryRow = root.findViewById(R.id.primaryRow);
        secondaryRow = root.findViewById(R.id.secondaryRow);
        nameText = root.findViewById(R.id.nameText);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ExternalContactNameHeaderBinding inflate(LayoutInflater inflater) {
        // With a null parent, layout_ attributes on the root are not turned into LayoutParams;
        // they apply only once a caller adds the view to a parent.
        return new ExternalContactNameHeaderBinding(inflater.inflate(R.layout.external_contact_name_header, null, false));
    }
}
