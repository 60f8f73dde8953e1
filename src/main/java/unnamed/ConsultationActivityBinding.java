/*
 * Binds the consultation creation screen: bind wraps an inflated root and the private constructor
 * looks up each child view by id once, so callers read views as fields afterwards. The title bar
 * and both character counters are nested bindings built from their own sub-views, while edit
 * fields, read-only texts, buttons and dividers are held as plain views.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ConsultationActivityBinding implements ViewBinding {
    public final View root;
    public final TitleBarLayoutBinding titleBarLayout;
    public final CharCountBinding titleCount;
    public final CharCountBinding descriptionCount;
    public final View titleCounter;
    public final View descriptionCounter;
    public final ImageButton fieldClearBtn;
    public final Button consultBackToEditBtn;
    public final Button consultCreate;
    public final EditText consultTitleEt;
    public final EditText consultDetailEt;
    public final TextView consultTitleTv;
    public final TextView consultDetailTv;
    public final TextView consultInfo;
    public final View btnView;
    public final View titleDivider;
    public final View detailDivider;

    private ConsultationActivityBinding(View root) {
        this.root = root;
        // Plain lookups are not checked, so a field is null when its id is absent from the
        // inflated layout.
        this.titleBarLayout = TitleBarLayoutBinding.bind(root.findViewById(R.id.title_bar_layout));
        this.titleCounter = root.findViewById(R.id.title_count);
        this.descriptionCounter = root.findViewById(R.id.description_count);
        // The counters are kept both raw and wrapped, so titleCounter and titleCount point at the
        // same view, as do descriptionCounter and descriptionCount.
        this.titleCount = CharCountBinding.bind(titleCounter);
        this.descriptionCount = CharCountBinding.bind(descriptionCounter);
        this.fieldClearBtn = root.findViewById(R.id.field_clear_btn);
        this.consultBackToEditBtn = root.findViewById(R.id.consult_back_to_edit_btn);
        this.consultCreate = root.findViewById(R.id.consult_create);
        this.consultTitleEt = root.findViewById(R.id.consult_title_et);
        this.consultDetailEt = root.findViewById(R.id.consult_detail_et);
        this.consultTitleTv = root.findViewById(R.id.consult_title_tv);
        this.consultDetailTv = root.findViewById(R.id.consult_detail_tv);
        this.consultInfo = root.findViewById(R.id.consult_info);
        this.btnView = root.findViewById(R.id.btn_view);
        this.titleDivider = root.findViewById(R.id.title_divider);
        this.detailDivider = root.findViewById(R.id.detail_divider);
    }

    /**
     * Each call builds a new binding and repeats every lookup; nothing is cached.
     */
    public static ConsultationActivityBinding bind(View root) {
        return new ConsultationActivityBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
