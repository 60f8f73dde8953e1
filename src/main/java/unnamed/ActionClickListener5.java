/*
 * Runs one of several menu or dialog actions when a view is clicked, picking the branch by the
 * integer kind fixed at construction. The three Object fields carry that branch's collaborators
 * and are cast to different types in each case, so a listener built with the wrong types for its
 * kind fails with a ClassCastException only when clicked. Branches 0, 1, 2 and 4 first dismiss a
 * bottom button board. They then open the appointment editor, forward or confirm deletion of a
 * favourite message, or pass a message to an adapter callback. Kind 3 saves the viewed image, and
 * any other kind forwards a message from the contact picker.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.WFile;
import org.weldabex.ui.BottomButtonBoard;
import org.weldabex.ui.ImageViewActivity;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.model.ForwardMessage;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;

public final class ActionClickListener5 implements View.OnClickListener {
    /**
     * Values 0 to 4 have their own case in onClick; every other value takes the default branch.
     */
    public final int kind;
    /**
     * The bottom button board for kinds 0 to 4, but the contact-selection activity in the default
     * branch.
     */
    public final Object context;
    /**
     * The activity or adapter the action works on, except in the default branch, where it is the
     * array of selected contacts.
     */
    public final Object owner;
    /**
     * The item acted on: an appointment, favourite entry, file path string or chat message
     * depending on kind, or the string handed to ContactSelectCallback in the default branch.
     */
    public final Object payload;

    /**
     * Arguments are stored unchecked, so a null or mistyped value only surfaces on click, when the
     * casts and null checks run.
     */
    public ActionClickListener5(Object context, Object owner, Object payload, int kind) {
        this.kind = kind;
        this.context = context;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BottomButtonBoard bottomMenu = (BottomButtonBoard) context;
                AppointmentListActivity activity = (AppointmentListActivity) owner;
                Appointment item = (Appointment) payload;

                // Each checkNotNullParameter throws with the quoted name if its argument is null;
                // the appointment itself is passed on without a check.
                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                bottomMenu.dismiss();
                // Mode 4 and the appointment go in as extras, and the editor's result returns to
                // the list activity under request code 1003.
                Intent intent = new Intent(activity, CreateAppointmentActivity.class);
                intent.putExtra("mode", 4);
                intent.putExtra("data", item);
                activity.startActivityForResult(intent, 1003);
                break;
            }
            case 1: {
                BottomButtonBoard bottomMenu = (BottomButtonBoard) context;
                FavMsgOfSearchActivity activity = (FavMsgOfSearchActivity) owner;
                FavoriteMsgEntity item = (FavoriteMsgEntity) payload;

                Intrinsics.checkNotNullParameter(bottomMenu, "$this_apply");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                bottomMenu.dismiss();
                // Stops with an uninitialized-property exception if the search activity's view
                // model was never assigned; that call always throws, so the throw null after it is
                // never reached.
                if (activity.viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // A favourite whose wrapped message is null throws here, before anything is
                // forwarded.
                ChatMessage3 chatMessage = item.message;
                Intrinsics.checkNotNullExpressionValue(chatMessage, "message");
                FavoriteMsgViewModel.forwardMessage(activity, chatMessage);
                break;
            }
            case 2: {
                BottomButtonBoard bottomMenu = (BottomButtonBoard) context;
                FavMsgOfSpecialTypeActivity activity = (FavMsgOfSpecialTypeActivity) owner;
                FavoriteMsgEntity item = (FavoriteMsgEntity) payload;

                Intrinsics.checkNotNullParameter(bottomMenu, "$this_apply");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                bottomMenu.dismiss();
                // Nothing is deleted yet: the confirm button, coloured red, runs
                // ActionClickListener7 with kind 11, the activity and the entry.
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(R.string.chat_favorite_delete_confirm);
                builder.confirmColor = R.color.red;
                builder.onConfirm = new ActionClickListener7(11, activity, item);
                builder.show(false);
                break;
            }
            case 3: {
                ImageViewActivity activity = (ImageViewActivity) owner;
                BottomButtonBoard bottomMenu = (BottomButtonBoard) context;

                bottomMenu.dismiss();
                // getInstance is called for the activity before the static isLocalSaveMediaOn
                // check, and its result is discarded. With the setting off, only the no-permission
                // toast is shown.
                AppPreferences.getInstance(activity).getClass();
                if (AppPreferences.isLocalSaveMediaOn()) {
                    ArrayList<WFile> arrayList = activity.files;
                    // Needs a non-empty file list and 0 <= currentIndex < size. With 3 files, an
                    // index of 3 or -1 shows the failure toast without looking at the path.
                    if (arrayList == null || arrayList.isEmpty() || activity.currentIndex < 0 || activity.files.size() <= activity.currentIndex) {
                        ToastUtils.showMessage(activity, R.string.operation_failed);
                        break;
                    }
                    // The payload is a local path. A null path, a file that does not exist, or a
                    // false result from savePublicMedia all reach the same failure toast below.
                    String tempUriStr = (String) payload;
                    if (tempUriStr != null) {
                        File file = new File(tempUriStr);
                        if (file.exists()) {
                            // On success the toast shows WELDABEX_PICTURES_DIR formatted into the
                            // saved message, and the method returns.
                            boolean b = FileUtils.savePublicMedia(activity, false, Uri.fromFile(file), FileUtils.WELDABEX_PICTURES_DIR);
                            if (b) {
                                ToastUtils.showMessage(activity, activity.getString(R.string.image_saved_q, new Object[]{FileUtils.WELDABEX_PICTURES_DIR}));
                                return;
                            }
                        }
                    }
                    ToastUtils.showMessage(activity, R.string.operation_failed);
                } else {
                    ToastUtils.showMessage(activity, R.string.operation_no_permission);
                }
                break;
            }
            case 4: {
                BottomButtonBoard bottomMenu = (BottomButtonBoard) context;
                MessageDetailAdapter adapter = (MessageDetailAdapter) owner;
                ChatMessage3 message = (ChatMessage3) payload;

                Intrinsics.checkNotNullParameter(bottomMenu, "$bottomMenu");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(message, "$message");
                bottomMenu.dismiss();
                adapter.adapterCallback.onMessageActionClick(message);
                break;
            }
            default: {
                // Roles are swapped from the other branches: context is the activity and owner
                // holds the selected contacts. Nothing here is null-checked.
                SelectContactsActivity activity = (SelectContactsActivity) context;
                Buddy[] selectedContacts = (Buddy[]) owner;
                String str = (String) payload;

                ForwardMessage forwardMessage = activity.forwardMessage;
                // The activity's pending ForwardMessage goes through MessageForwarder with an
                // empty string argument, and ContactSelectCallback receives the payload string,
                // the activity and the selected contacts.
                MessageForwarder.forwardWithCheck(3, 0, new ContactSelectCallback(str, activity, selectedContacts), activity, "", forwardMessage);
                break;
            }
        }
    }

    /**
     * Fixes kind to 3 for the image-save branch; its parameters come in a different order than the
     * general constructor's, with the activity first and the board second.
     */
    public ActionClickListener5(ImageViewActivity owner, BottomButtonBoard context, String payload) {
        this.kind = 3;
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }
}
