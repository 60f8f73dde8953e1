/*
 * Handles the outcome of a permission request for one of two screens, chosen by callbackId. For id
 * 0 the target is an incoming share Intent for the timeline editor. On grant it adds shared images
 * to the editor's photo list, imports a non-image stream, or fills the text box with shared text;
 * on denial it shows a dialog. Any other id serves the file preview screen, where a grant opens
 * the picture folder chooser and a denial cancels the pending file chooser.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;

public final class ShareOrPickCallback implements PermissionHelper.PermissionCallback {
    public final Object target;
    public final BaseActivity activity;
    /**
     * Picks the branch in onResult. With 0, activity must be a CreateTimelineActivity and target
     * an Intent; any other value expects a FilePreviewActivity and a FilePreviewChromeClient, and
     * a mismatched pair fails with ClassCastException.
     */
    public final int callbackId;

    public ShareOrPickCallback(BaseActivity activity, Object target, int callbackId) {
        this.callbackId = callbackId;
        this.activity = activity;
        this.target = target;
    }

    /**
     * z is the permission result; every path ends in a return, so at most one action runs per
     * call.
     */
    @Override
    public final void onResult(boolean z) {
        String stringExtra;
        switch (callbackId) {
            case 0:
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) this.activity;
                if (z) {
                    // Even with permission granted, nothing is added when the stored upload
                    // preference is false; an absent preference counts as true.
                    if (!AppPreferences.defaultPrefs.getBoolean("on_off_upload_moment_file", true)) {
                        ToastUtils.showToast(createTimelineActivity, R.string.operation_no_permission);
                        return;
                    }
                    Intent intent = (Intent) this.target;
                    String action = intent.getAction();
                    // A null action falls back to the intent_source_action extra, so a forwarded
                    // intent without its own action can still be routed; if both are null no
                    // branch below matches and nothing happens.
                    if (action == null && (stringExtra = intent.getStringExtra("intent_source_action")) != null) {
                        action = stringExtra;
                    }
                    String type = intent.getType();
                    if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                        ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                        // A missing or empty stream list adds nothing and shows no message.
                        if (parcelableArrayListExtra != null && parcelableArrayListExtra.size() > 0) {
                            // The list is seeded with the captions already in photoList, so
                            // addSelectedPhotos gets the current selection plus the new items.
                            // Each URI string is checked against it before adding; for example
                            // captions [a] and shared URIs [a, b] give [a, b].
                            ArrayList<String> arrayList = new ArrayList<>();
                            Iterator it = createTimelineActivity.photoList.iterator();
                            while (it.hasNext()) {
                                arrayList.add(((WPhoto) it.next()).caption);
                            }
                            Iterator it2 = parcelableArrayListExtra.iterator();
                            while (it2.hasNext()) {
                                Uri uri = (Uri) it2.next();
                                // Only URIs whose media name has an image extension are added;
                                // every other item shows its own long toast, so three unsupported
                                // files give three toasts.
                                if (FileUtils.isImageExtension(FileUtils.getExtension(FileUtils.getMediaName(createTimelineActivity, uri)))) {
                                    if (!arrayList.contains(uri.toString())) {
                                        arrayList.add(uri.toString());
                                    }
                                } else {
                                    Toast.makeText(createTimelineActivity, R.string.outer_share_text_file_not_supported, Toast.LENGTH_LONG).show();
                                }
                            }
                            createTimelineActivity.addSelectedPhotos(arrayList);
                            return;
                        }
                        return;
                    } else if ("android.intent.action.SEND".equals(action)) {
                        LogHelper.info("send action, outer share, type ", type, "CreateTimelineActivity");
                        // Image shares are checked first, so an image share that also carries a
                        // text extra still goes down the image path.
                        if (type != null) {
                            if (type.startsWith("image")) {
                                Uri uri2 = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
                                if (uri2 != null) {
                                    ArrayList<String> arrayList2 = new ArrayList<>();
                                    Iterator it3 = createTimelineActivity.photoList.iterator();
                                    while (it3.hasNext()) {
                                        arrayList2.add(((WPhoto) it3.next()).caption);
                                    }
                                    if (!arrayList2.contains(uri2.toString())) {
                                        arrayList2.add(uri2.toString());
                                    }
                                    createTimelineActivity.addSelectedPhotos(arrayList2);
                                    return;
                                }
                                return;
                            } else if (!intent.hasExtra("android.intent.extra.TEXT")) {
                                if (intent.hasExtra("android.intent.extra.STREAM")) {
                                    // The stream URI is copied into the intent's data and read
                                    // back for importMedia; the progress dialog is shown before
                                    // the import starts, and a CallbackRouter2 with id 3 is passed
                                    // as its callback.
                                    intent.setData((Uri) intent.getParcelableExtra("android.intent.extra.STREAM"));
                                    Uri data = intent.getData();
                                    createTimelineActivity.progressDialog.show();
                                    MediaInputHelper.importMedia(createTimelineActivity, data, FileUtils.CacheType.TIMELINE, new CallbackRouter2(createTimelineActivity, 3));
                                    return;
                                }
                                return;
                            } else {
                                CharSequence charSequenceExtra = intent.getCharSequenceExtra("android.intent.extra.TEXT");
                                // A text extra that is present but null leaves the editor text
                                // unchanged.
                                if (charSequenceExtra != null) {
                                    String charSequence = charSequenceExtra.toString();
                                    LogHelper.info("#outerTextShare,share text: ", charSequence, "CreateTimelineActivity");
                                    createTimelineActivity.contentEditText.setText(charSequence);
                                    return;
                                }
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // Reached only on denial: a dialog shows the missing-permission message, and its
                // confirm button goes to an ActivityClickRouter with id 6.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(createTimelineActivity);
                dialogBuilder.message = createTimelineActivity.getString(R.string.err_transfer_file_no_permission);
                dialogBuilder.confirmListener = new ActivityClickRouter(createTimelineActivity, 6);
                dialogBuilder.show();
                return;
            default:
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.activity;
                // Both checks throw if the activity or the chrome client is null, before the
                // result is looked at.
                Intrinsics.checkNotNullParameter(filePreviewActivity, "this$0");
                FilePreviewChromeClient filePreviewChromeClient = (FilePreviewChromeClient) this.target;
                Intrinsics.checkNotNullParameter(filePreviewChromeClient, "this$1");
                if (z) {
                    // The chooser is launched on the chrome client's own activity, not on
                    // this.activity; the lambda cancels that activity's file chooser when it gets
                    // false.
                    final FilePreviewActivity chooserActivity = filePreviewChromeClient.activity;
                    ChoosePicFolderActivity.launch(1001, 9, granted -> {
                        if (!granted) {
                            chooserActivity.viewModel.cancelFileChooser();
                        }
                    }, chooserActivity, false, false, false);
                    return;
                }
                // On denial the preview activity's pending file chooser is cancelled; a null
                // viewModel throws the uninitialized-property exception instead.
                ChatFileViewModel chatFileViewModel = filePreviewActivity.viewModel;
                if (chatFileViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                chatFileViewModel.cancelFileChooser();
                return;
        }
    }
}
