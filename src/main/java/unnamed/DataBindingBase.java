/*
 * Binding base for a task edit layout. It keeps references to the layout's views and the
 * TaskEditViewModel bound to them. A subclass passes every view in through the constructor and
 * implements setViewModel. The views are final and set once, while the view model field can change
 * later.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.utils.AlwaysMarqueeTextView;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;

public abstract class DataBindingBase extends ViewDataBinding {
    public final LinearLayout overflowLayout;
    public final TextView deleteButton;
    public final TextView documentCountText;
    public final TextView labelText;
    public final LinearLayout overflowItemLayout;
    public final ImageView iconAssignee;
    public final ImageView iconAssigneePermission;
    public final ImageView iconDoc;
    public final ImageView iconPhoto;
    public final ImageView iconRelatedStaff;
    public final ImageView iconRelatedStaffPermission;
    public final LinearLayout itemLayout;
    public final TextView documentUploadButton;
    /**
     * The assignee text is an AlwaysMarqueeTextView, so the field has that type rather than
     * TextView.
     */
    public final AlwaysMarqueeTextView assigneeText;
    public final ImageView arrowIcon;
    public final TextView deadlineText;
    /**
     * contentText and titleText are the two editable fields; the other views are TextViews,
     * ImageViews and LinearLayouts.
     */
    public final EditText contentText;
    public final TextView relatedStaffText;
    public final ImageView secondFlagButton;
    public final ImageView flagButton;
    public final TextView statusText;
    public final EditText titleText;
    /**
     * Unlike the views, this field is mutable, and it stays null until a model is assigned.
     */
    public TaskEditViewModel viewModel;

    /**
     * The arguments follow the order of the fields, and each one is stored as given.
     */
    public DataBindingBase(Object bindingComponent, View root, LinearLayout overflowLayout, TextView deleteButton,
            TextView documentCountText, TextView labelText, LinearLayout overflowItemLayout, ImageView iconAssignee,
            ImageView iconAssigneePermission, ImageView iconDoc, ImageView iconPhoto, ImageView iconRelatedStaff,
            ImageView iconRelatedStaffPermission, LinearLayout itemLayout, TextView documentUploadButton,
            AlwaysMarqueeTextView assigneeText, ImageView arrowIcon, TextView deadlineText, EditText contentText,
            TextView relatedStaffText, ImageView secondFlagButton, ImageView flagButton, TextView statusText,
            EditText titleText) {
        // The third ViewDataBinding argument is the number of local field dependencies the binding
        // tracks. Here it is 1, so a single observable field can be watched.
        super(bindingComponent, root, 1);
        this.overflowLayout = overflowLayout;
        this.deleteButton = deleteButton;
        this.documentCountText = documentCountText;
        this.labelText = labelText;
        this.overflowItemLayout = overflowItemLayout;
        this.iconAssignee = iconAssignee;
        this.iconAssigneePermission = iconAssigneePermission;
        this.iconDoc = iconDoc;
        this.iconPhoto = iconPhoto;
        this.iconRelatedStaff = iconRelatedStaff;
        this.iconRelatedStaffPermission = iconRelatedStaffPermission;
        this.itemLayout = itemLayout;
        this.documentUploadButton = documentUploadButton;
        this.assigneeText = assigneeText;
        this.arrowIcon = arrowIcon;
        this.deadlineText = deadlineText;
        this.contentText = contentText;
        this.relatedStaffText = relatedStaffText;
        this.secondFlagButton = secondFlagButton;
        this.flagButton = flagButton;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    /**
     * The subclass decides how the model reaches the views; this class only declares the method.
     */
    public abstract void setViewModel(TaskEditViewModel viewModel);
}
