/*
 * Handles two clicks on the remote file list screen, selected by kind: 0 switches the screen into
 * search mode, and any other value configures a confirmation dialog built around the
 * search_recent_result_delete_confirm message.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;

public final class RemoteFileToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final ChatRemoteFileListActivity activity;

    public RemoteFileToolbarClickListener(ChatRemoteFileListActivity chatRemoteFileListActivity, int i) {
        this.kind = i;
        this.activity = chatRemoteFileListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatRemoteFileListActivity chatRemoteFileListActivity = this.activity;
        switch (this.kind) {
            // Keyword history is loaded and the search field emptied before setSearchMode receives
            // the same empty string, so search mode starts with no query.
            case 0:
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                chatRemoteFileListActivity.loadKeywordHistory();
                TextView textView = chatRemoteFileListActivity.mSearchET;
                // Each view is a lateinit-style property: an unset one throws
                // UninitializedPropertyAccessException, and the steps already done above it stay
                // applied.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                    throw null;
                }
                textView.setText("");
                chatRemoteFileListActivity.setSearchMode("", true);
                View view2 = chatRemoteFileListActivity.mTitleBarLayout;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTitleBarLayout");
                    throw null;
                }
                // The title bar and file list are hidden and the search and history layouts are
                // shown, so the search panels take their place.
                view2.setVisibility(View.GONE);
                View view3 = chatRemoteFileListActivity.mFilesRV;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFilesRV");
                    throw null;
                }
                view3.setVisibility(View.GONE);
                View view4 = chatRemoteFileListActivity.mSearchLayout;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchLayout");
                    throw null;
                }
                view4.setVisibility(View.VISIBLE);
                View view5 = chatRemoteFileListActivity.mSearchHistoryLayout;
                if (view5 != null) {
                    view5.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchHistoryLayout");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                // The dialog gets a red button colour and a ChatFileListClickListener with kind 0
                // as its confirm action, and it is made non-cancelable.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(chatRemoteFileListActivity);
                dialogBuilder.setMessage(R.string.search_recent_result_delete_confirm);
                dialogBuilder.buttonColor = R.color.red;
                dialogBuilder.onConfirm = new ChatFileListClickListener(chatRemoteFileListActivity, 0);
                dialogBuilder.setCancelable(false);
                return;
        }
    }
}
