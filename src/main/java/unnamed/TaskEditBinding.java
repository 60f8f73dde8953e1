/*
 * Binds a task-editing screen's views to a TaskEditViewModel and its observable view state, and
 * supplies the click handlers that start the screen's actions. Setting the view model, or a change
 * in an observed view-state field, sets a bit in dirtyFlags. executeBindings then takes and clears
 * those bits under the object lock and pushes only the affected texts, visibility, color and click
 * handlers to the views. The eight nested listeners are created lazily, kept across rebinds and
 * repointed at the current view model; each reads the task and calls into the hosting
 * TaskEditActivity, which the view model's callback must be. When built from a root view, views
 * are found through VIEW_ID_INDEX in a 43-slot array.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.utils.AlwaysMarqueeTextView;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;

public final class TaskEditBinding
  extends DataBindingBase {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 15 and 17 to 42 are
     * found this way, and the private constructor reads views by these slot numbers, so a slot
     * changed here must be changed there too.
     */
    public static final SparseIntArray VIEW_ID_INDEX;

    /**
     * Each listener field is created on the first bind that has a view model and reused on every
     * later bind; only its viewModel field is replaced.
     */
    public DocumentUploadListener documentUploadListener;

    public DeleteTaskListener deleteListener;

    public DeadlinePickerListener deadlineListener;

    public AssigneeSelectListener assigneeListener;

    public FlagToggleListener flagToggleListener;

    public SecondFlagToggleListener secondFlagToggleListener;

    public RelatedStaffListener relatedStaffListener;

    public StatusMenuListener statusListener;

    // 0x2 marks the view model, 0x1 and 0x4..0x400 mark view-state fields, 0x800 forces a full rebind.
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_INDEX = new SparseIntArray();
        VIEW_ID_INDEX.put(R.id.title_bar, 15);
        VIEW_ID_INDEX.put(R.id.task_info_scroll, 17);
        VIEW_ID_INDEX.put(R.id.task_title_label, 18);
        VIEW_ID_INDEX.put(R.id.icon_assignee, 19);
        VIEW_ID_INDEX.put(R.id.task_specify_assignee, 20);
        VIEW_ID_INDEX.put(R.id.task_assignee_title, 21);
        VIEW_ID_INDEX.put(R.id.task_assignee_specify_arrow, 22);
        VIEW_ID_INDEX.put(R.id.task_set_deadline, 23);
        VIEW_ID_INDEX.put(R.id.task_date_iv, 24);
        VIEW_ID_INDEX.put(R.id.task_files_container, 25);
        VIEW_ID_INDEX.put(R.id.icon_photo, 26);
        VIEW_ID_INDEX.put(R.id.task_addfiles_layout, 27);
        VIEW_ID_INDEX.put(R.id.files_count, 28);
        VIEW_ID_INDEX.put(R.id.task_image_rv, 29);
        VIEW_ID_INDEX.put(R.id.icon_doc, 30);
        VIEW_ID_INDEX.put(R.id.task_add_document_layout, 31);
        VIEW_ID_INDEX.put(R.id.file_recycler, 32);
        VIEW_ID_INDEX.put(R.id.icon_related_staff, 33);
        VIEW_ID_INDEX.put(R.id.task_specify_retated_staff, 34);
        VIEW_ID_INDEX.put(R.id.task_related_staff_title, 35);
        VIEW_ID_INDEX.put(R.id.task_related_staff_arrow, 36);
        VIEW_ID_INDEX.put(R.id.icon_status, 37);
        VIEW_ID_INDEX.put(R.id.task_status_layout, 38);
        VIEW_ID_INDEX.put(R.id.task_status_title, 39);
        VIEW_ID_INDEX.put(R.id.task_status_arrow, 40);
        VIEW_ID_INDEX.put(R.id.icon_assignee_permission, 41);
        VIEW_ID_INDEX.put(R.id.icon_related_staff_permission, 42);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the pending bits and clears them in one locked step, so a change reported while
        // binding runs sets fresh bits for the next pass instead of being wiped out by this one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so the whole pass works from one view model even if setViewModel runs
        // meanwhile.
        TaskEditViewModel viewModel = this.viewModel;
        DocumentUploadListener documentUploadListener;
        DeleteTaskListener deleteListener;
        AssigneeSelectListener assigneeListener;
        StatusMenuListener statusListener;
        FlagToggleListener flagToggleListener;
        SecondFlagToggleListener secondFlagToggleListener;
        DeadlinePickerListener deadlineListener;
        RelatedStaffListener relatedStaffListener;
        String viewStateRelatedStaffText;
        String viewStateContentText;
        int documentCountColor;
        String viewStateTitleText;
        String viewStateStatusText;
        String viewStateDocumentCountText;
        int overflowVisibility;
        String viewStateAssigneeText;
        String viewStateDeadlineText;
        // 0xfff covers every bit this class sets. With none set, the locals take defaults that are
        // never written to views, because each apply step at the end tests the same mask as the
        // step that computed its value.
        if ((dirtyFlags & 0xfffL) != 0) {
            // 0x802 is the view-model bit plus the full-rebind bit. With a null view model all
            // eight listeners stay null, and the apply step then sets every click handler to null.
            if ((dirtyFlags & 0x802L) != 0 && viewModel != null) {
                documentUploadListener = this.documentUploadListener;
                if (documentUploadListener == null) {
                    documentUploadListener = new DocumentUploadListener();
                    this.documentUploadListener = documentUploadListener;
                }
                // Repointing reuses the same listener object when the view model is replaced.
                documentUploadListener.viewModel = viewModel;
                deleteListener = this.deleteListener;
                if (deleteListener == null) {
                    deleteListener = new DeleteTaskListener();
                    this.deleteListener = deleteListener;
                }
                deleteListener.viewModel = viewModel;
                assigneeListener = this.assigneeListener;
                if (assigneeListener == null) {
                    assigneeListener = new AssigneeSelectListener();
                    this.assigneeListener = assigneeListener;
                }
                assigneeListener.viewModel = viewModel;
                statusListener = this.statusListener;
                if (statusListener == null) {
                    statusListener = new StatusMenuListener();
                    this.statusListener = statusListener;
                }
                statusListener.viewModel = viewModel;
                flagToggleListener = this.flagToggleListener;
                if (flagToggleListener == null) {
                    flagToggleListener = new FlagToggleListener();
                    this.flagToggleListener = flagToggleListener;
                }
                flagToggleListener.viewModel = viewModel;
                secondFlagToggleListener = this.secondFlagToggleListener;
                if (secondFlagToggleListener == null) {
                    secondFlagToggleListener = new SecondFlagToggleListener();
                    this.secondFlagToggleListener = secondFlagToggleListener;
                }
                secondFlagToggleListener.viewModel = viewModel;
                deadlineListener = this.deadlineListener;
                if (deadlineListener == null) {
                    deadlineListener = new DeadlinePickerListener();
                    this.deadlineListener = deadlineListener;
                }
                deadlineListener.viewModel = viewModel;
                relatedStaffListener = this.relatedStaffListener;
                if (relatedStaffListener == null) {
                    relatedStaffListener = new RelatedStaffListener();
                    this.relatedStaffListener = relatedStaffListener;
                }
                relatedStaffListener.viewModel = viewModel;
            } else {
                documentUploadListener = null;
                deleteListener = null;
                assigneeListener = null;
                statusListener = null;
                flagToggleListener = null;
                secondFlagToggleListener = null;
                deadlineListener = null;
                relatedStaffListener = null;
            }
            TaskEditViewModel.TaskViewState viewState;
            if (viewModel != null) {
                viewState = viewModel.viewState;
            } else {
                viewState = null;
            }
            // keep the observer in slot 0 attached to the current view state
            updateRegistration(0, viewState);
            // 0x807 adds bit 0x4, set when view-state field 21 changes, to the whole-state,
            // view-model and full-rebind bits. Example: a field-21 change alone leaves 0x4, and
            // 0x4 & 0x807 is nonzero, so only the title is reread; the other masks below follow
            // the same pattern with their own bit.
            if ((dirtyFlags & 0x807L) != 0 && viewState != null) {
                viewStateTitleText = viewState.titleText;
            } else {
                viewStateTitleText = null;
            }
            // 0xc03 reacts to field 5 through bit 0x400. A null view state counts as no overflow,
            // so the three overflow views become GONE.
            long overflowDirty = dirtyFlags & 0xc03L;
            if (overflowDirty != 0) {
                boolean viewStateHasOverflow;
                if (viewState != null) {
                    viewStateHasOverflow = viewState.hasOverflow;
                } else {
                    viewStateHasOverflow = false;
                }
                if (overflowDirty != 0) {
                    dirtyFlags |= viewStateHasOverflow ? 32768L : 16384L;
                }
                if (!viewStateHasOverflow) {
                    overflowVisibility = View.GONE;
                } else {
                    overflowVisibility = View.VISIBLE;
                }
            } else {
                overflowVisibility = View.VISIBLE;
            }
            // 0x823 reacts to field 8 through bit 0x20.
            if ((dirtyFlags & 0x823L) != 0 && viewState != null) {
                viewStateDeadlineText = viewState.deadlineText;
            } else {
                viewStateDeadlineText = null;
            }
            // 0x80b reacts to field 6 through bit 0x8.
            if ((dirtyFlags & 0x80bL) != 0 && viewState != null) {
                viewStateContentText = viewState.contentText;
            } else {
                viewStateContentText = null;
            }
            // 0x813 reacts to field 2 through bit 0x10.
            if ((dirtyFlags & 0x813L) != 0 && viewState != null) {
                viewStateAssigneeText = viewState.assigneeText;
            } else {
                viewStateAssigneeText = null;
            }
            // 0xa03 reacts to field 20 through bit 0x200.
            if ((dirtyFlags & 0xa03L) != 0 && viewState != null) {
                viewStateStatusText = viewState.statusText;
            } else {
                viewStateStatusText = null;
            }
            // 0x843 reacts to field 7 through bit 0x40.
            if ((dirtyFlags & 0x843L) != 0 && viewState != null) {
                viewStateDocumentCountText = viewState.documentCountText;
            } else {
                viewStateDocumentCountText = null;
            }
            // 0x883 reacts to field 16 through bit 0x80. A highlighted state colors the document
            // count red, otherwise it uses color_on_background; both colors are resolved from the
            // count view's own context.
            long highlightDirty = dirtyFlags & 0x883L;
            if (highlightDirty != 0) {
                boolean viewStateHighlighted;
                if (viewState != null) {
                    viewStateHighlighted = viewState.highlighted;
                } else {
                    viewStateHighlighted = false;
                }
                if (highlightDirty != 0) {
                    dirtyFlags |= viewStateHighlighted ? 8192L : 4096L;
                }
                if (viewStateHighlighted) {
                    documentCountColor = this.documentCountText.getContext().getColor(R.color.red);
                } else {
                    documentCountColor = this.documentCountText.getContext().getColor(R.color.color_on_background);
                }
            } else {
                documentCountColor = 0;
            }
            // 0x903 reacts to field 15 through bit 0x100.
            if ((dirtyFlags & 0x903L) != 0 && viewState != null) {
                viewStateRelatedStaffText = viewState.relatedStaffText;
            } else {
                viewStateRelatedStaffText = null;
            }
        } else {
            documentCountColor = 0;
            viewStateDocumentCountText = null;
            viewStateAssigneeText = null;
            documentUploadListener = null;
            overflowVisibility = View.VISIBLE;
            deleteListener = null;
            assigneeListener = null;
            statusListener = null;
            flagToggleListener = null;
            secondFlagToggleListener = null;
            deadlineListener = null;
            relatedStaffListener = null;
            viewStateDeadlineText = null;
            viewStateContentText = null;
            viewStateRelatedStaffText = null;
            viewStateStatusText = null;
            viewStateTitleText = null;
        }
        // The overflow container, the delete button and the overflow item always get the same
        // visibility value.
        if ((dirtyFlags & 0xc03L) != 0) {
            this.overflowLayout.setVisibility(overflowVisibility);
            this.deleteButton.setVisibility(overflowVisibility);
            this.overflowItemLayout.setVisibility(overflowVisibility);
        }
        // Runs only when the view model changed or a full rebind is due; listeners left null here
        // detach the handlers.
        if ((dirtyFlags & 0x802L) != 0) {
            this.deleteButton.setOnClickListener(deleteListener);
            this.documentUploadButton.setOnClickListener(documentUploadListener);
            this.assigneeText.setOnClickListener(assigneeListener);
            this.deadlineText.setOnClickListener(deadlineListener);
            this.relatedStaffText.setOnClickListener(relatedStaffListener);
            this.secondFlagButton.setOnClickListener(secondFlagToggleListener);
            this.flagButton.setOnClickListener(flagToggleListener);
            this.statusText.setOnClickListener(statusListener);
        }
        // Each view is written only when its own mask matched; for example a field-7 change
        // rewrites the document count text but not its color, which needs bit 0x80.
        if ((dirtyFlags & 0x843L) != 0) {
            TextViewBindingAdapter.setText(this.documentCountText, viewStateDocumentCountText);
        }
        if ((dirtyFlags & 0x883L) != 0) {
            this.documentCountText.setTextColor(documentCountColor);
        }
        if ((dirtyFlags & 0x813L) != 0) {
            TextViewBindingAdapter.setText(this.assigneeText, viewStateAssigneeText);
        }
        if ((dirtyFlags & 0x823L) != 0) {
            TextViewBindingAdapter.setText(this.deadlineText, viewStateDeadlineText);
        }
        if ((dirtyFlags & 0x80bL) != 0) {
            TextViewBindingAdapter.setText(this.contentText, viewStateContentText);
        }
        if ((dirtyFlags & 0x903L) != 0) {
            TextViewBindingAdapter.setText(this.relatedStaffText, viewStateRelatedStaffText);
        }
        if ((dirtyFlags & 0xa03L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewStateStatusText);
        }
        if ((dirtyFlags & 0x807L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewStateTitleText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit is pending, including the initial all-ones value before the first
        // bind.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                // Assigns rather than OR-ing. Earlier bits need no keeping, because 0x800 lies in
                // every mask that executeBindings tests, so the next pass rebinds everything.
                dirtyFlags = 2048;
        }
        // Schedules executeBindings; the views are not touched here.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is where executeBindings registers the view state; changes from any other slot
        // are reported as unhandled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelViewState((TaskEditViewModel.TaskViewState) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelViewState(TaskEditViewModel.TaskViewState ViewModelViewState, int fieldId) {
        // Field 0 marks a change of the whole state object and sets 0x1, which every view-state
        // mask includes, so all view-state values are reread; it is not in 0x802, so listeners are
        // kept.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized (this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        // Unknown field ids set no bit and return false.
        return false;
    }

    @Override
    public final void setViewModel(TaskEditViewModel ViewModel) {
        // Bit 0x2 lies in every mask, so a new view model reattaches the listeners and rereads
        // every view-state value.
        this.viewModel = ViewModel;
        synchronized (this) {
                dirtyFlags |= 0x2L;
        }
        // 22 is the same variable id that setVariable accepts, so observers of that id learn of
        // the new view model.
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 22 is accepted; its value must be a TaskEditViewModel or the cast
        // throws.
        if (variableId == 22) {
            setViewModel((TaskEditViewModel) variable);
            return true;
        }
        return false;
    }

    public TaskEditBinding(Object bindingComponent, View root, LinearLayout overflowLayout, TextView deleteButton,
            TextView documentCountText, TextView labelText, LinearLayout overflowItemLayout, ImageView iconAssignee,
            ImageView iconAssigneePermission, ImageView iconDoc, ImageView iconPhoto, ImageView iconRelatedStaff,
            ImageView iconRelatedStaffPermission, LinearLayout itemLayout, TextView documentUploadButton,
            AlwaysMarqueeTextView assigneeText, ImageView arrowIcon, TextView deadlineText, EditText contentText,
            TextView relatedStaffText, ImageView secondFlagButton, ImageView flagButton, TextView statusText,
            EditText titleText) {
        super(bindingComponent, root, overflowLayout, deleteButton, documentCountText, labelText, overflowItemLayout,
                iconAssignee, iconAssigneePermission, iconDoc, iconPhoto, iconRelatedStaff, iconRelatedStaffPermission,
                itemLayout, documentUploadButton, assigneeText, arrowIcon, deadlineText, contentText, relatedStaffText,
                secondFlagButton, flagButton, statusText, titleText);
    }

    public TaskEditBinding(DataBindingComponent bindingComponent, View root) {
        // 43 is the size of the view array that mapBindings fills from the root; VIEW_ID_INDEX
        // places the id-matched views in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, null, VIEW_ID_INDEX));
    }

    private TaskEditBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots are cast to view types in the order of the public constructor's parameters, for
        // example slot 10 as overflowLayout, slot 6 as documentCountText and slot 1 as titleText;
        // a layout change that moves a view needs the matching slot here.
        this(bindingComponent, root, (LinearLayout) views[10], (TextView) views[14], (TextView) views[6], (TextView) views[28], (LinearLayout) views[12], (ImageView) views[19], (ImageView) views[41], (ImageView) views[30], (ImageView) views[26], (ImageView) views[33], (ImageView) views[42], (LinearLayout) views[3], (TextView) views[7], (AlwaysMarqueeTextView) views[4], (ImageView) views[24], (TextView) views[5], (EditText) views[2], (TextView) views[8], (ImageView) views[11], (ImageView) views[13], (TextView) views[9], (EditText) views[1]);
        // The included layouts are bound, but their bindings are not kept.
        if (views[15] != null) {
            BindingOrProvider.bind((View) views[15]);
        }
        // Clears each bound view's tag once its slot has been filled.
        overflowLayout.setTag(null);
        deleteButton.setTag(null);
        documentCountText.setTag(null);
        overflowItemLayout.setTag(null);
        ((RelativeLayout) views[0]).setTag(null);
        if (views[16] != null) {
            CharCountBinding.bind((View) views[16]);
        }
        itemLayout.setTag(null);
        documentUploadButton.setTag(null);
        assigneeText.setTag(null);
        deadlineText.setTag(null);
        contentText.setTag(null);
        relatedStaffText.setTag(null);
        secondFlagButton.setTag(null);
        flagButton.setTag(null);
        statusText.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // Queues the first full bind, because the constructor writes no values into the views
        // itself.
        invalidateAll();
    }

    public static final class DocumentUploadListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            AppPreferences.getInstance(viewModel.context);
            // The checks run in order: the upload preference, which counts as on when unset, then
            // mounted external storage, then the attachment count. The first check that fails
            // shows its message and stops the click.
            if (!AppPreferences.sharedPreferences.getBoolean("on_off_upload_document", true)) {
                viewModel.showMessage(R.string.operation_no_permission);
            } else if (!"mounted".equals(Environment.getExternalStorageState())) {
                viewModel.showMessage(R.string.tip_sd_cannot_used);
            } else if (viewModel.task.images.size() >= 2) {
                viewModel.showMessage(R.string.task_management_document_over_limit_alert);
            } else {
                // The view model's callback must be a TaskEditActivity, or this cast throws.
                TaskEditActivity activity = (TaskEditActivity) viewModel.callback;
                activity.taskUtils.hideKeyboard(activity.binding.titleText);
                // The keyboard is hidden from the title field first, then storage permission is
                // requested with a PermissionResultHandler built for this activity.
                activity.pickerHelper.requestPermissions(PermissionHelper.storagePermissions, new PermissionResultHandler(activity, 4), true);
            }
        }
    }

    public static final class DeleteTaskListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Nothing is deleted here; only confirming the dialog runs the TaskEditDialogAction.
            TaskEditActivity activity = (TaskEditActivity) viewModel.callback;
            AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
            dialog.setMessage(R.string.task_management_dialog_delete);
            dialog.buttonColor = R.color.red;
            dialog.confirmListener = new TaskEditDialogAction(activity, 0);
            dialog.show(false);
        }
    }

    public static final class AssigneeSelectListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            ComponentActivity activity = (TaskEditActivity) viewModel.callback;
            Intent intent = new Intent();
            intent.setClass(activity, SelectContactsActivity.class);
            // Select mode 1 with request code 3; the related-staff picker uses mode 2 and code 4,
            // so the two results can be told apart by their code.
            intent.putExtra("contacts_select_mode", 1);
            activity.startActivityForResult(intent, 3);
        }
    }

    public static final class StatusMenuListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            // The state is read on each click but used only while the board has not been built.
            int status = viewModel.task.state;
            TaskEditActivity activity = (TaskEditActivity) viewModel.callback;
            // the board is built once, from the status seen on the first click
            if (activity.bottomBoard == null) {
                BottomButtonBoard board = activity.bottomBoard = new BottomButtonBoard(activity);
                // Example: a first click with state 1 gives New, In progress and Pending; with 2
                // or 3, Reopened and Closed are added for five buttons; any other state leaves the
                // board empty, and it is still shown.
                if (status == 2 || status == 3 || status == 1) {
                    board.addButton(0, activity.getString(R.string.task_management_new), 0,
                            new StatusNewListener(activity));
                    activity.bottomBoard.addButton(0, activity.getString(R.string.task_management_in_progress), 0,
                            new TaskEditClickListener2(activity));
                    if (status != 1) {
                        activity.bottomBoard.addButton(0, activity.getString(R.string.task_management_reopend), 0,
                                new TaskEditClickListener3(activity));
                    }
                    activity.bottomBoard.addButton(0, activity.getString(R.string.task_management_pending), 0,
                            new TaskEditClickListener4(activity));
                    if (status != 1) {
                        activity.bottomBoard.addButton(0, activity.getString(R.string.task_management_closed), 0,
                                new StatusClosedListener(activity));
                    }
                }
            }
            // Hides the keyboard from the title field before the board appears.
            activity.taskUtils.hideKeyboard(activity.binding.titleText);
            activity.bottomBoard.show();
        }
    }

    public static final class FlagToggleListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            // completedLive must hold a non-null value or unboxing throws. Example: false becomes
            // true, and task.isArchived is set to true too, so the live value and the task field
            // stay equal.
            boolean checked = !viewModel.completedLive.getValue().booleanValue();
            viewModel.completedLive.setValue(checked);
            viewModel.task.isArchived = checked;
        }
    }

    public static final class SecondFlagToggleListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            // pinnedLive must hold a non-null value; the flipped value, for example true to false,
            // is written to both pinnedLive and task.isDone.
            boolean checked = !viewModel.pinnedLive.getValue().booleanValue();
            viewModel.pinnedLive.setValue(checked);
            viewModel.task.isDone = checked;
        }
    }

    public static final class DeadlinePickerListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            long deadline = viewModel.task.limitDate;
            TaskEditViewModel.TaskEditCallback host = viewModel.callback;
            // Any deadline of 0 or less counts as unset.
            if (deadline > 0L) {
                Date date = new Date(viewModel.task.limitDate);
                ((TaskEditActivity) host).showDatePicker(date);
            } else {
                // no deadline yet: start the picker one day from now
                long tomorrow = System.currentTimeMillis() + 86400000L;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(tomorrow);
                // Setting the zone after the millis keeps the instant, so getTime returns the
                // moment 24 hours (86,400,000 ms) from now.
                calendar.setTimeZone(TimeZone.getDefault());
                Date time = calendar.getTime();
                ((TaskEditActivity) host).showDatePicker(time);
            }
        }
    }

    public static final class RelatedStaffListener implements View.OnClickListener {
        public TaskEditViewModel viewModel;

        @Override
        public void onClick(View view) {
            TaskEditViewModel viewModel = this.viewModel;
            Task task = viewModel.task;
            // The member ids travel through BuddyListLoader under 102 rather than in the intent;
            // the other inputs go as extras.
            ArrayList<String> relatedStaffIds = task.memberIds;
            ArrayList<String> groupIds = viewModel.selectedGroupIds;
            String userUid = task.assigneeUid;
            ComponentActivity activity = (TaskEditActivity) viewModel.callback;
            Intent intent = new Intent();
            intent.setClass(activity, SelectContactsActivity.class);
            BuddyListLoader.putIds(102, relatedStaffIds);
            // The assignee's uid is passed as uid_not_selected, initial members may be deselected
            // and group selection is enabled.
            intent.putExtra("uid_not_selected", userUid);
            intent.putExtra("contacts_select_mode", 2);
            intent.putExtra("can_cancel_init_members", true);
            intent.putExtra("select_group_ids", groupIds);
            intent.putExtra("with_group_select", true);
            // Request code 4 tells this result apart from the assignee picker's code 3.
            activity.startActivityForResult(intent, 4);
        }
    }
}
