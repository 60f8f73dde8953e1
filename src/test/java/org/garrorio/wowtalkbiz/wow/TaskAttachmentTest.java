/*
 * Tests task attachments and comments end to end, logged in as alice, against the test session's
 * server. The first test shares a 4096-byte PDF into a new task and waits for the list to show the
 * task with a server id. It then checks that the device keeps one PDF named by its store id, and
 * that the store serves all 4096 bytes. After a reload, the task's detail must still list the
 * document by name. The second test has bob create a task for alice and comment on it; alice then
 * copies the comment through its row's menu.
 */
package org.garrorio.wowtalkbiz.wow;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.MediaPath;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.S3Transfers;
import org.weldabex.api.Task;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.FileUtils;
import unnamed.TaskFragment;
import unnamed.WowTabFragment;

@RunWith(RobolectricTestRunner.class)
public class TaskAttachmentTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        // Reset for each test, after login, before any screen is opened.
        S3Transfers.reset();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aSharedDocumentIsUploadedWithItsNewTask() throws Exception {
        StartActivity start = TestSession.openStart();
        WowTabFragment wow = TestSession.openTab(start, StartActivity.TAB_WOW);
        // Tab index 2 of the WOW tab is the task list whose fragment the test uses.
        wow.showTab(2);
        TaskFragment tasks = wow.taskFragment;
        // The start fetches the company's server settings, the file store's among them, and stores alice (the assignee).
        await(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token") && session.ownContactStored());

        // A document shared into a new task, as the task forward screen's "new task" row opens it.
        File pdf = new File(session.app.getFilesDir(), "minutes.pdf");
        // 4096 zero bytes; only the size is checked, at the store's end.
        Files.write(pdf.toPath(), new byte[4096]);
        ArrayList<MediaPath> paths = new ArrayList<>();
        // The extras mirror the forward screen's: share_file set, the MediaPath list, and an empty
        // share text.
        paths.add(new MediaPath(pdf.getPath(), false));
        Intent intent = new Intent(session.app, NewTaskCreateActivity.class).putExtra("share_file", true)
                .putExtra("file_path", paths).putExtra("share_text", "");
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class, intent).setup().get();
        // The shared document is counted once it appears in the task's images list.
        await(() -> create.task.images.size() == 1);
        ((EditText) create.findViewById(R.id.task_title)).setText("Read the minutes");
        create.findViewById(R.id.title_right_1_btn).performClick();
        // The newest task sits at position 0; a positive serverId there means the server has
        // accepted it.
        await(() -> !tasks.taskAdapter.getData().isEmpty() && tasks.taskAdapter.getData().get(0).serverId > 0);

        // The device keeps the document under the id the file store gave it, and the store holds it.
        File taskFiles = new File(FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, "x", "pdf")).getParentFile();
        File[] kept = taskFiles.listFiles((dir, name) -> name.endsWith(".pdf"));
        // Exactly one PDF there means the upload saved the document once, under its store id.
        assertEquals(1, kept.length);
        String uploaded = kept[0].getName().replace(".pdf", "");
        // The store id is expected to start with "101_"; the id itself is the failure message.
        assertTrue(uploaded, uploaded.startsWith("101_"));
        // The server serves stored task files under s3/demo/task/ followed by the id, and reading
        // them back checks that all 4096 bytes arrived.
        try (InputStream in = new URL(session.server.baseUrl() + "s3/demo/task/" + uploaded).openStream()) {
            assertEquals(4096, in.readAllBytes().length);
        }

        // A pull on the task list fetches the tasks again; the task's detail still lists the document.
        tasks.swipeRefreshLayout.setRefreshing(true);
        // Refreshing is switched on by hand before loadTasks, so the wait below can tell when the
        // reload has ended.
        tasks.loadTasks();
        await(() -> !tasks.swipeRefreshLayout.isRefreshing());
        // Clicking starts the detail through the start activity, whose next started intent builds
        // it.
        tasks.onTaskClick(tasks.taskAdapter.getData().get(0));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        // fileAdapter is checked for null first, as it can still be missing when the wait begins.
        await(() -> detail.fileAdapter != null && detail.fileAdapter.files.size() == 1);
        assertEquals("minutes.pdf", detail.fileAdapter.files.get(0).title);
    }

    @Test
    public void aTaskCommentIsCopiedFromItsMenu() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // Bob's reply carries the new task's id at body.create_task.task_id.
        String taskId = bob.send("create_task", "task_title", "Call the printer", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        bob.send("add_task_review", "task_id", taskId, "comment", "Done by Friday");
        // Alice opens it from her task list.
        StartActivity start = TestSession.openStart();
        WowTabFragment wow = TestSession.openTab(start, StartActivity.TAB_WOW);
        wow.showTab(2);
        // Runs the tab's posted work before the list is polled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Task[] listed = new Task[1];
        await(() -> {
            for (Object t : wow.taskFragment.taskAdapter.getData()) {
                // Each poll scans the whole list and keeps the task whose serverId matches; an
                // array holds it so the lambda can set it.
                listed[0] = ((Task) t).serverId == Long.parseLong(taskId) ? (Task) t : listed[0];
            }
            return listed[0] != null;
        });
        wow.taskFragment.onTaskClick(listed[0]);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        ArrayList<View> comment = new ArrayList<>();
        await(() -> {
            // Each try adds to the same list, so the wait ends once any view has shown the
            // comment.
            detail.getWindow().getDecorView().findViewsWithText(comment, "Done by Friday", View.FIND_VIEWS_WITH_TEXT);
            return !comment.isEmpty();
        });

        // The comment's row opens its menu; copy closes it.
        ((View) comment.get(0).getParent()).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ArrayList<View> copy = new ArrayList<>();
        // The copy entry is found by its label among the menu window's views.
        menu.getWindow().getDecorView().findViewsWithText(copy, detail.getString(R.string.chat_menu_copy), View.FIND_VIEWS_WITH_TEXT);
        copy.get(0).performClick();
        assertFalse(menu.isShowing());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold the comment's exact text.
        assertEquals("Done by Friday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
