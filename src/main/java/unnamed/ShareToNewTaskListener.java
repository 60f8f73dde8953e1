/*
 * On click, starts the new-task screen with request code 7, marked as a file share and carrying
 * the forwarding activity's file paths and share text. It then finishes the forwarding activity at
 * once.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class ShareToNewTaskListener implements View.OnClickListener {
    public final TaskForwardActivity activity;

    public ShareToNewTaskListener(TaskForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TaskForwardActivity activity = this.activity;
        Intent intent = new Intent(activity, NewTaskCreateActivity.class);
        intent.putExtra("share_file", true);
        intent.putExtra("file_path", activity.filePaths);
        intent.putExtra("share_text", activity.shareText);
        activity.startActivityForResult(intent, 7);
        // Finishing right after the start removes the forwarding screen from the back stack.
        activity.finish();
    }
}
