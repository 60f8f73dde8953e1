/*
 * Handles the result of a permission request made from FilePreviewActivity for a web view's file
 * chooser. A denial cancels the pending chooser through the activity's view model. A grant opens a
 * bottom sheet with camera and gallery buttons, each wired to the chrome client that serves the
 * web view's file requests.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;

import wendu.dsbridge.DWebView;

public final class FileSourceCallback implements PermissionHelper.PermissionCallback {

    public final FilePreviewActivity activity;

    public final DWebView webView;

    public final FilePreviewChromeClient bridgeHandler;

    public FileSourceCallback(FilePreviewActivity filePreviewActivity, DWebView dWebView, FilePreviewChromeClient chromeClient) {
        this.activity = filePreviewActivity;
        this.webView = dWebView;
        this.bridgeHandler = chromeClient;
    }

    @Override // unnamed.PermissionHelper.PermissionCallback
    public final void onResult(boolean z) {
        FilePreviewActivity filePreviewActivity = this.activity;
        // These Kotlin intrinsics throw a NullPointerException naming the captured value if it is
        // null, so a broken capture fails here rather than deep in the sheet setup.
        Intrinsics.checkNotNullParameter(filePreviewActivity, "this$0");
        DWebView dWebView = this.webView;
        Intrinsics.checkNotNullParameter(dWebView, "$this_apply");
        FilePreviewChromeClient chromeClient = this.bridgeHandler;
        Intrinsics.checkNotNullParameter(chromeClient, "this$1");
        // Without a cancel on denial, the web view's chooser request would never receive an
        // answer.
        if (!z) {
            ChatFileViewModel chatFileViewModel = filePreviewActivity.viewModel;
            if (chatFileViewModel != null) {
                chatFileViewModel.cancelFileChooser();
                return;
            } else {
                // Throws when the activity's view model was never assigned; the following throw
                // null is unreachable and only ends the branch for the compiler.
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
        }
        BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(filePreviewActivity);
        bottomButtonBoard.dismissListener = new MultiplexListener(filePreviewActivity, 15);
        // Both buttons get the sheet and the chrome client, so a click can close the sheet and
        // forward the chosen source to the client.
        bottomButtonBoard.addButton(0, dWebView.getResources().getString(R.string.menu_photo_from_camera), 0, new ActionClickListener7(12, bottomButtonBoard, chromeClient));
        bottomButtonBoard.addButton(0, dWebView.getResources().getString(R.string.menu_photo_from_gallery), 0, new ClickActionListener3(10, bottomButtonBoard, chromeClient));
        // The sheet is shown only after both buttons and the dismiss listener are attached, so it
        // opens fully built.
        bottomButtonBoard.show();
    }
}
