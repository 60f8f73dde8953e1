package org.garrorio.wowtalkbiz.wow;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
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
import org.weldabex.api.Task;

import unnamed.TaskFragment;
import unnamed.WowTabFragment;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCreatedTaskIsListedAndOpensItsDetail() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.tab_wow_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WowTabFragment wow = (WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        wow.showTab(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TaskFragment tasks = wow.taskFragment;
        assertNotNull(tasks);

        // The menu's task entry opens the new-task screen.
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        Intent intent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(NewTaskCreateActivity.class.getName(), intent.getComponent().getClassName());
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.task_title)).setText("Write the minutes");
        create.findViewById(R.id.title_right_1_btn).performClick();
        settle(() -> !tasks.taskAdapter.getData().isEmpty() && ((Task) tasks.taskAdapter.getData().get(0)).serverId > 0);
        Task task = (Task) tasks.taskAdapter.getData().get(0);
        // The row shows a stored task's title, which the task list reads into dueDate.
        assertEquals("Write the minutes", task.dueDate);

        tasks.onTaskClick(task);
        Intent detailIntent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, detailIntent).setup().get();
        settle(() -> detail.viewModel.task != null && detail.viewModel.task.serverId == task.serverId);
        assertEquals("Write the minutes", detail.viewModel.task.title);
    }
}
