package org.garrorio.wowtalkbiz.wow;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        wow.showTab(2);
        TaskFragment tasks = wow.taskFragment;
        // The start fetches the company's server settings, the file store's among them.
        await(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));

        // A document shared into a new task, as the task forward screen's "new task" row opens it.
        File pdf = new File(session.app.getFilesDir(), "minutes.pdf");
        Files.write(pdf.toPath(), new byte[4096]);
        ArrayList<MediaPath> paths = new ArrayList<>();
        paths.add(new MediaPath(pdf.getPath(), false));
        Intent intent = new Intent(session.app, NewTaskCreateActivity.class).putExtra("share_file", true)
                .putExtra("file_path", paths).putExtra("share_text", "");
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class, intent).setup().get();
        await(() -> create.task.images.size() == 1);
        ((EditText) create.findViewById(R.id.task_title)).setText("Read the minutes");
        create.findViewById(R.id.title_right_1_btn).performClick();
        await(() -> !tasks.taskAdapter.getData().isEmpty() && ((Task) tasks.taskAdapter.getData().get(0)).serverId > 0);

        // The device keeps the document under the id the file store gave it, and the store holds it.
        File taskFiles = new File(FileUtils.buildFilePath(FileUtils.CacheType.TASK, false, "x", "pdf")).getParentFile();
        File[] kept = taskFiles.listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, kept.length);
        String uploaded = kept[0].getName().replace(".pdf", "");
        assertTrue(uploaded, uploaded.startsWith("101_"));
        try (InputStream in = new URL(session.server.baseUrl() + "s3/demo/task/" + uploaded).openStream()) {
            assertEquals(4096, in.readAllBytes().length);
        }
    }
}
