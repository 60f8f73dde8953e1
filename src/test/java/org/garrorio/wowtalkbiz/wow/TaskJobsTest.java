package org.garrorio.wowtalkbiz.wow;

import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.garrorio.wowtalkbiz.TestViews.withinWindow;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.garrorio.wowtalkbiz.ui.TaskRelatedStaffActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.weldabex.api.AppPreferences;
import com.google.gson.JsonObject;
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
        // The screens' loads still running end and are handed on before the server stops (a detail's
        // rows bound without an application, else). The main screen's sync (a coroutine) can still
        // notify a change that starts another load.
        TestSession.calm();
        session.stop();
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

        // The menu's task entry opens the new-task screen, once the start's sync has stored alice (its assignee) and the
        // tab's first sync (100 ms after its view is made) has loaded the list, its spinner stopped: a load of the tab still
        // under way when the new task's notice comes makes the list drop that reload (TaskFragment.loadTab).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        settle(() -> session.ownContactStored() && !tasks.swipeRefreshLayout.isRefreshing() && tasks.loadingTab == -1
                && TestSession.idle(unnamed.ThreadPools.highExecutor) && TestSession.quiet());
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        Intent intent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(NewTaskCreateActivity.class.getName(), intent.getComponent().getClassName());
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.task_title)).setText("Write the minutes");
        // The title bar's button reads OK.
        android.view.View ok = withText(create.getWindow().getDecorView(), create.getString(R.string.btn_ok));
        assertTrue(ok.getId() == R.id.title_right_1_btn && ok.isShown() && ok.isEnabled());
        ok.performClick();
        settle(() -> !tasks.taskAdapter.getData().isEmpty() && tasks.taskAdapter.getData().get(0).serverId > 0);
        Task task = tasks.taskAdapter.getData().get(0);
        // The row shows a stored task's title, which the task list reads into dueDate.
        assertEquals("Write the minutes", task.dueDate);

        // The row's content, which holds its title, is tapped.
        android.view.View content = org.garrorio.wowtalkbiz.TestViews.row(org.garrorio.wowtalkbiz.TestViews.laidOut(tasks.taskList), "Write the minutes").findViewById(R.id.top_task_item_content);
        assertNotNull(withText(content, "Write the minutes"));
        content.performClick();
        Intent detailIntent = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, detailIntent).setup().get();
        settle(() -> detail.viewModel.task != null && detail.viewModel.task.serverId == task.serverId);
        assertEquals("Write the minutes", detail.viewModel.task.title);
        // The detail's title row shows it.
        settle(() -> withText(detail.recyclerView, "Write the minutes") != null);
        assertNotNull(withText(detail.recyclerView, "Write the minutes"));
        // Its rows show the assignee (alice, the new task's default) with the row's arrow, the due date (none set) and the status.
        for (String value : new String[] {"Alice Abe", detail.getString(R.string.task_management_due_date_none), detail.getString(R.string.task_management_new)}) {
            assertNotNull(value, withText(detail.recyclerView, value));
        }
        assertTrue(((android.view.View) withText(detail.recyclerView, "Alice Abe").getParent()).findViewById(R.id.arrow_item_arrow).isShown());
    }

    @Test
    public void aTaskWhoseUploadFailedIsSentAgainFromItsRowsRetry() throws Exception {
        WowTabFragment wow = openTaskTab();
        settle(session::ownContactStored);
        // The new task is sent while the server cannot be reached, so its upload fails.
        AppPreferences.defaultPrefs.edit().putString("web_domain", "http://127.0.0.1:1/").commit();
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(wow.getActivity()).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.task_title)).setText("Book the room");
        create.findViewById(R.id.title_right_1_btn).performClick();
        // The screen's send (MessageTask 6 on the media pool) stores the task, lists it, then submits it (MessageTask 8 on the
        // high pool): done once both pools are idle, checked again a moment later (a job handed to a new thread of the high
        // pool counts as neither running nor queued until that thread takes it).
        java.util.function.BooleanSupplier sent = () -> !unnamed.TaskHelper.tasks.isEmpty() && unnamed.TaskHelper.pendingTasks.isEmpty()
                && TestSession.idle(unnamed.ThreadPools.mediaExecutor) && TestSession.idle(unnamed.ThreadPools.highExecutor);
        settle(sent);
        Thread.sleep(200);
        settle(sent);
        AppPreferences.defaultPrefs.edit().putString("web_domain", session.server.baseUrl()).commit();
        // The task list, opened again, shows the failed task's row with its Retry, which sends it again.
        RecyclerView failed = openTaskTab().getView().findViewById(R.id.failed_task_list);
        String retry = create.getString(R.string.daily_item_retry);
        settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(failed), retry) != null && withText(failed, retry).isShown());
        ((android.view.View) withText(failed, retry).getParent()).performClick();
        settle(session::taskSent);
        assertTrue(session.taskSent());
    }

    /** Clicks the button with this text in a board (BottomButtonBoard) or any other view tree. */
    private static boolean clickText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Alice's task tab, opened from the app's start. */
    private static WowTabFragment openTaskTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartActivity start = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.tab_wow_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WowTabFragment wow = (WowTabFragment) start.getSupportFragmentManager().findFragmentByTag("tab_wow");
        wow.showTab(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return wow;
    }

    /** A task bob gives alice, opened from alice's task list. */
    private TaskDetailActivity openDetail(String taskId) throws Exception {
        WowTabFragment wow = openTaskTab();
        StartActivity start = (StartActivity) wow.getActivity();
        TaskFragment tasks = wow.taskFragment;
        Task[] listed = new Task[1];
        settle(() -> {
            for (Object t : tasks.taskAdapter.getData()) {
                if (((Task) t).serverId == Long.parseLong(taskId)) {
                    listed[0] = (Task) t;
                }
            }
            return listed[0] != null;
        });
        tasks.onTaskClick(listed[0]);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        settle(() -> detail.viewModel.task != null);
        return detail;
    }

    /** The edit screen of that task, opened through its detail's menu. */
    private TaskEditActivity openEditScreen(String taskId) throws Exception {
        TaskDetailActivity detail = openDetail(taskId);
        detail.findViewById(R.id.title_right_1_btn).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.task_management_edit_task_title)));
        Intent editIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), editIntent.getComponent().getClassName());
        return Robolectric.buildActivity(TaskEditActivity.class, editIntent).setup().get();
    }

    /** How many of the app's wait dialogs (MessageBox's) have shown. */
    private static long waitDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.wait_message) != null).count();
    }

    /** The task as the server holds it, seen by bob, once done says it has the change. */
    private static JsonObject serverTask(OtherUser bob, String taskId, java.util.function.Predicate<JsonObject> done) throws Exception {
        JsonObject[] task = new JsonObject[1];
        settle(() -> {
            try {
                task[0] = bob.send("get_task_info", "task_id", taskId).getAsJsonObject("body").getAsJsonObject("get_task_info");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return done.test(task[0]);
        });
        return task[0];
    }

    /** The detail screen of the task that bob gives alice. */
    private TaskDetailActivity openBobsTaskForAlice() throws Exception {
        String taskId = new OtherUser(session, "bob").send("create_task", "task_title", "Fix the door", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        return openDetail(taskId);
    }

    @Test
    public void theDetailsUpdateTaskRowOpensTheTasksEditScreen() throws Exception {
        TaskDetailActivity detail = openBobsTaskForAlice();
        String update = detail.getString(R.string.task_management_update_task);
        settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(detail.recyclerView), update) != null);
        withText(detail.recyclerView, update).performClick();
        Intent editIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), editIntent.getComponent().getClassName());
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, editIntent).setup().get();
        assertEquals("Fix the door", edit.binding.titleText.getText().toString());
    }

    @Test
    public void aTasksDetailNamesItsAssigneeAsItsSender() throws Exception {
        TaskDetailActivity detail = openBobsTaskForAlice();
        // The detail shows alice as its assignee, and holds her as its sender.
        settle(() -> detail.viewModel.detail.getValue() != null);
        assertEquals("Alice Abe", detail.viewModel.detail.getValue().senderName);
        assertEquals(AppPreferences.getUid(), detail.viewModel.detail.getValue().sender.userId);
    }

    @Test
    public void theListHeadersCategoryDialogListsThePickedCategorysTasks() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // Bob gives alice a task, and alice gives bob one; the list opens on the tasks assigned to her.
        bob.send("create_task", "task_title", "Fix the door", "assigned_uid", AppPreferences.getUid());
        new OtherUser(session).send("create_task", "task_title", "Sort the mail", "assigned_uid", bob.uid);
        WowTabFragment wow = openTaskTab();
        TaskFragment tasks = wow.taskFragment;
        assertTrue(settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(tasks.taskList), "Fix the door") != null));
        // The list settles first: the main screen's sync has ended and the task list's loads with it (checked again a moment
        // later, as a job handed to a new thread of the high pool counts as neither running nor queued until that thread takes it).
        java.util.function.BooleanSupplier settled = () -> tasks.loadingTab == -1 && TestSession.quiet()
                && TestSession.idle(unnamed.ThreadPools.highExecutor)
                && Boolean.TRUE.equals(((StartActivity) wow.getActivity()).getViewModel().getLoadFinished().getValue());
        assertTrue(settle(settled));
        Thread.sleep(200);
        assertTrue(settle(settled));
        android.view.View header = wow.getView().findViewById(R.id.top_task_header);
        assertTrue(header.isShown() && header.isEnabled());
        header.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The dialog's window shows the four categories; the one tapped lists its tasks alone and names itself in the header.
        android.view.View window = org.garrorio.wowtalkbiz.TestViews.laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int category : new int[] {R.string.task_management_all_tasks, R.string.task_management_assigned_tasks,
                R.string.task_management_own_tasks, R.string.task_management_related_tasks}) {
            assertNotNull(wow.getString(category), withText(window, wow.getString(category)));
        }
        android.view.View row = withText(window, wow.getString(R.string.task_management_own_tasks));
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        assertTrue(row.isAttachedToWindow() && row.isShown() && row.isEnabled());
        row.performClick();
        assertTrue(settle(() -> tasks.loadingTab == -1 && withText(org.garrorio.wowtalkbiz.TestViews.laidOut(tasks.taskList), "Sort the mail") != null));
        assertNull(withText(tasks.taskList, "Fix the door"));
        assertNotNull(withText(header, wow.getString(R.string.new_task_status_own)));
    }

    @Test
    public void aTaskStatusChangedInTheEditScreenReachesTheServer() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Order paper", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        TaskEditActivity edit = openEditScreen(taskId);
        assertEquals(edit.getString(R.string.task_management_new), edit.binding.statusText.getText().toString());

        // The status row's board offers the statuses that follow New.
        edit.binding.statusText.performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.task_management_in_progress)));
        edit.findViewById(R.id.title_right_1_btn).performClick();
        assertEquals(2, serverTask(bob, taskId, t -> t.get("status").getAsInt() == 2).get("status").getAsInt());
    }

    @Test
    public void aTasksPhotoAndDocumentStayOnTheDeviceWhenAnEditIsDiscarded() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Paint the door", "assigned_uid", AppPreferences.getUid(),
                "files", "[{\"ext\":\"jpg\",\"file_id\":\"door-photo\",\"title\":\"door.jpg\"}]",
                "docs", "[{\"ext\":\"pdf\",\"file_id\":\"door-plan\",\"title\":\"plan.pdf\"}]")
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        // The photo and the document as the device keeps them once downloaded.
        java.io.File photo = new java.io.File(unnamed.FileUtils.buildFilePath(unnamed.FileUtils.CacheType.TASK, false, "door-photo", "jpg"));
        java.io.File plan = new java.io.File(unnamed.FileUtils.buildFilePath(unnamed.FileUtils.CacheType.TASK, false, "door-plan", "pdf"));
        for (java.io.File kept : new java.io.File[] {photo, plan}) {
            kept.getParentFile().mkdirs();
            java.nio.file.Files.write(kept.toPath(), new byte[] {1, 2, 3});
        }
        TaskEditActivity edit = openEditScreen(taskId);
        // A title typed, then Cancel and the notice's OK: the task stays as it was, its attachments too.
        edit.binding.titleText.setText("Paint the gate");
        edit.findViewById(R.id.title_cancel_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertTrue(edit.isFinishing());
        assertTrue(photo.exists());
        assertTrue(plan.exists());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTaskTitleAndItsPermissionsEditedReachTheServer() throws Exception {
        // Alice's own task (its permission switches show to its creator): the assignee's on, the related staff's off.
        OtherUser alice = new OtherUser(session);
        String taskId = alice.send("create_task", "task_title", "Book a room", "assigned_uid", AppPreferences.getUid(),
                "expiration", "1893456000", "assignee_can_complete_flag", "1", "allow_relation_edit_flag", "0")
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        TaskEditActivity edit = openEditScreen(taskId);
        assertEquals("Book a room", edit.binding.titleText.getText().toString());
        // The title bar's Save is off while the task is as it was, and on once it is changed.
        android.view.View save = withText(edit.getWindow().getDecorView(), edit.getString(R.string.title_save));
        assertEquals(R.id.title_right_1_btn, save.getId());
        assertFalse(save.isEnabled());
        assertEquals(R.id.title_cancel_btn, withText(edit.getWindow().getDecorView(), edit.getString(R.string.cancel)).getId());
        // Each switch opens as the task has it; turned alone it turns Save on, turned back off again.
        android.view.View assignee = edit.findViewById(R.id.task_set_assignee_permission);
        android.view.View related = edit.findViewById(R.id.task_set_related_staff_permission);
        assertTrue(assignee.isSelected());
        assertFalse(related.isSelected());
        for (android.view.View permission : new android.view.View[] {assignee, related}) {
            withinWindow(permission).performClick();
            assertTrue(save.isEnabled());
            withinWindow(permission).performClick();
            assertFalse(save.isEnabled());
        }
        withinWindow(assignee).performClick();
        withinWindow(related).performClick();

        edit.binding.titleText.setText("Book the big room");
        long waits = waitDialogsShown();
        withinWindow(save).performClick();
        JsonObject saved = serverTask(alice, taskId, t -> "Book the big room".equals(t.get("task_title").getAsString()));
        assertEquals("Book the big room", saved.get("task_title").getAsString());
        assertEquals(0, saved.get("assignee_can_complete_flag").getAsInt());
        assertEquals(1, saved.get("allow_relation_edit_flag").getAsInt());
        // The save showed the wait while it ran.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(waits + 1, waitDialogsShown());
        // The deadline the task had stays.
        assertEquals(1893456000L, saved.get("expiration").getAsLong());
    }

    @Test
    public void aTaskForwardedToBobOpensHisChatWithIt() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // Bob wrote to alice before, so he is among her latest chat targets.
        bob.send("send_message_buddy", "buddy_id", AppPreferences.getUid(), "message_type", "0", "message_content", "hi");
        String taskId = bob.send("create_task", "task_title", "Check the invoice", "assigned_uid", AppPreferences.getUid(),
                "expiration", "1893456000").getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        TaskDetailActivity detail = openDetail(taskId);
        // The detail menu's share entry forwards the task to a chat.
        detail.findViewById(R.id.title_right_1_btn).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.action_sheet_task_share)));
        Intent forwardIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), forwardIntent.getComponent().getClassName());
        ForwardMessageActivity forward = Robolectric.buildActivity(ForwardMessageActivity.class, forwardIntent).setup().get();
        androidx.recyclerview.widget.RecyclerView targets = forward.findViewById(R.id.latest_target_rv);
        // The row of the chat with bob, alice's only chat.
        settle(() -> {
            for (int i = 0; i < targets.getChildCount(); i++) {
                if (targets.getChildAt(i).findViewById(R.id.contact_name) != null) {
                    return targets.getChildAt(i).performClick();
                }
            }
            return false;
        });
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive).performClick();
        // The chat room with bob opens with the task and sends it: its row shows the task's title.
        Intent chat = Shadows.shadowOf(forward).getNextStartedActivity();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.uid, chat.getStringExtra("target_uid"));
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        java.util.ArrayList<android.view.View> rows = new java.util.ArrayList<>();
        settle(() -> {
            room.getWindow().getDecorView().findViewsWithText(rows, "Check the invoice", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        });
        assertFalse(rows.isEmpty());
        // Bob receives it as a task message with its id and title.
        String received = taskCardFor(bob);
        assertTrue(received, received.contains("send_task") && received.contains(taskId) && received.contains("Check the invoice"));
        // The card carries the deadline the server sent with the task.
        assertTrue(received, received.contains("expiration_timestamp\\\":1893456000"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTaskCreatedFromBobsRoomReachesHimAsACardWithItsTitle() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        // The contacts, as the start-up sync stores them: bob becomes the task's assignee.
        org.weldabex.api.WebServerIF.getInstance(session.app).getCompanyDepts("demo");
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, new Intent(session.app, ChattingActivity.class)
                .putExtra("target_uid", bob.uid).putExtra("target_type", 1).putExtra("specified_message_id", -1L)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The input board's task cell opens the new task screen.
        room.findViewById(unnamed.ViewIds.btn_toggle_media).performClick();
        android.view.View panel = room.findViewById(R.id.input_media_pager);
        panel.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 480, 480);
        ((android.view.View) withText(panel, room.getString(R.string.menu_create_task)).getParent()).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(room).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.task_title)).setText("Draft the agenda");
        // Both permission switches show on screen and are turned on.
        org.garrorio.wowtalkbiz.TestViews.withinWindow(create.findViewById(R.id.task_set_assignee_permission)).performClick();
        org.garrorio.wowtalkbiz.TestViews.withinWindow(create.findViewById(R.id.task_set_related_staff_permission)).performClick();
        create.findViewById(R.id.title_right_1_btn).performClick();
        // Once the server has the task, bob gets its card in the chat, titled with the task's title.
        String received = taskCardFor(bob);
        assertTrue(received, received.contains("send_task") && received.contains("title\\\":\\\"Draft the agenda"));
        // The task holds the two permissions its switches turned on.
        JsonObject task = bob.send("get_task_list").getAsJsonObject("body").getAsJsonObject("get_task_list").getAsJsonArray("task").get(0).getAsJsonObject();
        assertEquals(1, task.get("assignee_can_complete_flag").getAsInt());
        assertEquals(1, task.get("allow_relation_edit_flag").getAsInt());
        // Bob, its assignee, taps the card in his room with alice: the task's detail opens.
        session.login("bob");
        org.garrorio.wowtalkbiz.WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new java.util.HashSet<>());
        ChattingActivity bobsRoom = Robolectric.buildActivity(ChattingActivity.class, new Intent(session.app, ChattingActivity.class)
                .putExtra("target_uid", "101").putExtra("target_type", 1).putExtra("specified_message_id", -1L)).setup().get();
        java.util.ArrayList<android.view.View> cards = new java.util.ArrayList<>();
        settle(() -> {
            bobsRoom.getWindow().getDecorView().findViewsWithText(cards, "Draft the agenda", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        });
        ((android.view.View) cards.get(0).getParent()).findViewById(R.id.balloon_layout).performClick();
        Intent[] opened = new Intent[1];
        settle(() -> (opened[0] = Shadows.shadowOf(bobsRoom).getNextStartedActivity()) != null);
        assertEquals(TaskDetailActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void aTaskCommentWrittenInTheDetailReachesTheServer() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Call the printer", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        TaskDetailActivity detail = openDetail(taskId);
        ((EditText) detail.findViewById(R.id.comment_content)).setText("Done by Friday");
        detail.findViewById(R.id.send_comment).performClick();
        JsonObject task = serverTask(bob, taskId, t -> t.getAsJsonArray("comment").toString().contains("Done by Friday"));
        assertTrue(task.getAsJsonArray("comment").toString(), task.getAsJsonArray("comment").toString().contains("Done by Friday"));
        // The history names alice as its author and dates it today, not in 1970.
        String commented = detail.getString(R.string.task_management_add_comment, "Alice Abe");
        settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(detail.recyclerView), commented) != null);
        assertNotNull(withText(detail.recyclerView, commented));
        java.util.ArrayList<android.view.View> dated1970 = new java.util.ArrayList<>();
        detail.recyclerView.findViewsWithText(dated1970, "1970", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dated1970.isEmpty());
    }

    /** The first view in this tree showing exactly this text, or null. */
    private static android.view.View withText(android.view.View view, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View v : found) {
            if (text.contentEquals(((android.widget.TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void aTextSharedIntoATaskFromAnotherAppReachesItsContent() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Plan the trip", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        // Another app's share sheet offers the task screen for a text.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Leave at nine");
        boolean offered = false;
        for (android.content.pm.ResolveInfo target : session.app.getPackageManager().queryIntentActivities(share, 0)) {
            offered |= TaskForwardActivity.class.getName().equals(target.activityInfo.name);
        }
        assertTrue(offered);
        TaskForwardActivity forward = Robolectric.buildActivity(TaskForwardActivity.class,
                share.setClassName(session.app, TaskForwardActivity.class.getName())).setup().get();
        // The task's row (its list comes from the server) shows its title; a word of it searched (the
        // field's Enter) finds the row, with its title, which opens the task's edit screen with the text.
        settle(() -> withText(forward.taskRecyclerView, "Plan the trip") != null);
        EditText search = forward.findViewById(R.id.search_et);
        search.setText("trip");
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        settle(() -> forward.mode == 4);
        assertNotNull(withText(org.garrorio.wowtalkbiz.TestViews.laidOut(forward.searchedTaskRecyclerView), "Plan the trip"));
        org.garrorio.wowtalkbiz.TestViews.tapRow(forward.searchedTaskRecyclerView, "Plan the trip");
        Intent editIntent = Shadows.shadowOf(forward).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), editIntent.getComponent().getClassName());
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, editIntent).setup().get();
        assertEquals("Leave at nine", edit.binding.contentText.getText().toString());
        // The content alone changed, and Save is on for it.
        android.view.View save = edit.findViewById(R.id.title_right_1_btn);
        assertTrue(save.isShown() && save.isEnabled());
        save.performClick();
        assertEquals("Leave at nine", serverTask(bob, taskId,
                t -> "Leave at nine".equals(t.get("task_content").getAsString())).get("task_content").getAsString());
    }

    @Test
    public void aTasksRelatedStaffRowListsItsMembers() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Sort the mail", "assigned_uid", AppPreferences.getUid(),
                "related_member_uids[]", "103").getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        TaskDetailActivity detail = openDetail(taskId);
        RecyclerView rows = detail.recyclerView;
        settle(() -> withText(rows, detail.getString(R.string.task_management_task_related_staff)) != null);
        ((android.view.View) withText(rows, detail.getString(R.string.task_management_task_related_staff)).getParent())
                .findViewById(R.id.arrow_item_value).performClick();
        Intent staffIntent = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskRelatedStaffActivity.class.getName(), staffIntent.getComponent().getClassName());
        TaskRelatedStaffActivity staff = Robolectric.buildActivity(TaskRelatedStaffActivity.class, staffIntent).setup().get();
        settle(() -> withText(staff.getWindow().getDecorView(), "Carol Chiba") != null);
        assertNotNull(withText(staff.getWindow().getDecorView(), "Carol Chiba"));
    }

    @Test
    public void theNewTaskScreensGalleryEntryOpensThePicturePicker() throws Exception {
        // The task tab's menu entry opens the new task screen, once the start-up sync has stored alice (its assignee).
        WowTabFragment wow = openTaskTab();
        settle(session::ownContactStored);
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(wow.getActivity()).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(create.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The photo row's add cell opens the photo menu; its gallery entry opens the album picker.
        ((RecyclerView) create.findViewById(R.id.task_image_rv)).getChildAt(0).findViewById(R.id.photo_iv).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.menu_photo_from_gallery)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(create).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = Shadows.shadowOf(create).getNextStartedActivity();  // the permission requests before it
        }
        assertEquals(org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theNewTaskScreensDocumentsEntryOpensTheFilePicker() throws Exception {
        WowTabFragment wow = openTaskTab();
        settle(session::ownContactStored);
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(wow.getActivity()).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(create.getApplication()).grantPermissions(unnamed.PermissionHelper.storagePermissions);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The entry that reads Documents opens the file picker.
        withText(create.getWindow().getDecorView(), create.getString(R.string.task_management_task_document)).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(create).getNextStartedActivity();
        while (next != null && !Intent.ACTION_GET_CONTENT.equals(next.getAction())) {
            next = Shadows.shadowOf(create).getNextStartedActivity();  // the permission requests before it
        }
        assertNotNull(next);
    }

    @Test
    public void aNewTaskLeftWithItsTitleTypedIsDiscardedOnTheNoticesOk() throws Exception {
        WowTabFragment wow = openTaskTab();
        settle(session::ownContactStored);
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(wow.getActivity()).getNextStartedActivity()).setup().get();
        android.widget.TextView cancel = create.findViewById(R.id.title_cancel_btn);
        assertEquals(create.getString(R.string.cancel), cancel.getText().toString());
        ((EditText) create.findViewById(R.id.task_title)).setText("Draft");
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        assertTrue(create.isFinishing());
    }

    @Test
    public void aNewTasksPickedAssigneeStaysWhenTheScreenIsRecreated() throws Exception {
        WowTabFragment wow = openTaskTab();
        settle(session::ownContactStored);
        wow.getView().findViewById(R.id.task_fab_layout).performClick();
        org.robolectric.android.controller.ActivityController<NewTaskCreateActivity> screen = Robolectric.buildActivity(NewTaskCreateActivity.class,
                Shadows.shadowOf(wow.getActivity()).getNextStartedActivity()).setup();
        // The assignee row's picker gives bob.
        screen.get().findViewById(R.id.task_assignee).performClick();
        Intent pick = Shadows.shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        org.garrorio.wowtalkbiz.sms.SelectContactsActivity picker = Robolectric.buildActivity(org.garrorio.wowtalkbiz.sms.SelectContactsActivity.class, pick).setup().get();
        settle(() -> withText(org.garrorio.wowtalkbiz.TestViews.laidOut(picker.contactsListView), "Bob Baba") != null);
        org.garrorio.wowtalkbiz.TestViews.tapRow(picker.contactsListView, "Bob Baba");
        picker.findViewById(R.id.btn_ok).performClick();
        Shadows.shadowOf(screen.get()).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob Baba", ((android.widget.TextView) screen.get().findViewById(R.id.task_assignee)).getText().toString());
        // Turned (the screen made anew from its saved state), it still names bob.
        screen.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bob Baba", ((android.widget.TextView) screen.get().findViewById(R.id.task_assignee)).getText().toString());
    }

    @Test
    public void aDocumentSharedIntoATaskFromAnotherAppIsAttached() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        String taskId = bob.send("create_task", "task_title", "Sign the contract", "assigned_uid", AppPreferences.getUid())
                .getAsJsonObject("body").getAsJsonObject("create_task").get("task_id").getAsString();
        // 150 KB: over the company's limit (100) were it read as KB, well under its 100 MB.
        TaskForwardActivity forward = shareDocument("contract.pdf", 150 * 1024);
        settle(() -> !forward.filePaths.isEmpty() && withText(forward.taskRecyclerView, "Sign the contract") != null);
        ((android.view.View) withText(forward.taskRecyclerView, "Sign the contract").getParent()).performClick();
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, Shadows.shadowOf(forward).getNextStartedActivity()).setup().get();
        // The edit screen lists it among the task's documents.
        settle(() -> edit.viewModel.filesLive.getValue().size() == 1);
        assertEquals("contract.pdf", edit.viewModel.filesLive.getValue().get(0).title);
        edit.findViewById(R.id.title_right_1_btn).performClick();
        JsonObject saved = serverTask(bob, taskId, t -> t.get("docs").getAsString().contains("contract.pdf"));
        assertTrue(saved.get("docs").getAsString(), saved.get("docs").getAsString().contains("contract.pdf"));
        // with its size in KB, as the task's detail shows it.
        assertEquals(150, com.google.gson.JsonParser.parseString(saved.get("docs").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("size").getAsLong());
    }

    @Test
    public void aDocumentSharedIntoANewTaskIsSentWithItsSize() throws Exception {
        TaskForwardActivity forward = shareDocument("labels.pdf", 60000);
        // The list's "create task" header opens the new task screen with it, once the start's sync has stored alice (its assignee).
        settle(() -> !forward.filePaths.isEmpty() && forward.findViewById(R.id.createNewTaskTV) != null && session.ownContactStored());
        forward.findViewById(R.id.createNewTaskTV).performClick();
        NewTaskCreateActivity create = Robolectric.buildActivity(NewTaskCreateActivity.class, Shadows.shadowOf(forward).getNextStartedActivity()).setup().get();
        settle(() -> create.fileAdapter.files.size() == 1);
        ((EditText) create.findViewById(R.id.task_title)).setText("Print pallet labels");
        create.findViewById(R.id.title_right_1_btn).performClick();
        settle(session::taskSent);
        long taskId = org.weldabex.api.ChatDatabase.getInstance(session.app).getTasksByStatus(0).stream().filter(t -> t.serverId > 0).findFirst().get().serverId;
        JsonObject saved = serverTask(new OtherUser(session), String.valueOf(taskId), t -> t.has("docs"));
        // The server holds it with its size in KB (60,000 bytes), as the form showed it.
        assertEquals(59, com.google.gson.JsonParser.parseString(saved.get("docs").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject().get("size").getAsLong());
    }

    /** A PDF of this many bytes shared from another app, which opens the task forward screen, once the start has fetched the file store's settings. */
    private TaskForwardActivity shareDocument(String name, int bytes) throws Exception {
        openTaskTab();
        settle(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        java.io.File pdf = new java.io.File(session.app.getFilesDir(), name);
        java.nio.file.Files.write(pdf.toPath(), new byte[bytes]);
        Shadows.shadowOf(session.app).grantPermissions(unnamed.PermissionHelper.storagePermissions);
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(pdf));
        return Robolectric.buildActivity(TaskForwardActivity.class,
                share.setClassName(session.app, TaskForwardActivity.class.getName())).setup().get();
    }

    /** Waits until bob's offline messages hold a task card; gives them. */
    private static String taskCardFor(OtherUser bob) throws Exception {
        String[] received = new String[1];
        settle(() -> {
            try {
                received[0] = bob.send("get_offline_message").getAsJsonObject("body").getAsJsonObject("get_offline_message").toString();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return received[0].contains("send_task");
        });
        return received[0];
    }
}
