/*
 * Exercises the chat room's media panel with alice (101) sending to bob (102). It covers a gallery
 * picture, an edited picture, files, a video, a location, voice, a calendar event, links to a
 * moment or a task, and WPS drive files. Most tests check the send by logging in as bob, fetching
 * offline messages and reading his copy. openBobsRoom opens the room with the panel showing.
 * tapMediaCell and the room's next activity-for-result drive a cell's picker, and receiveResult
 * hands the picker's answer back. bobsCopy waits until alice's first message is sent before
 * switching to bob, and download reads an upload back by its key.
 */
package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.buddyRoom;
import static org.garrorio.wowtalkbiz.TestViews.tapMediaCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.ui.SelectTaskActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderEditActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.DeviceGallery;
import org.garrorio.wowtalkbiz.wow.timeline.SelectTimelineActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.weldabex.api.AppPreferences;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.S3Transfers;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.ImageViewActivity;
import org.weldabex.ui.msg.PickLocActivity;

import unnamed.ChatFileViewModel;
import unnamed.ChatMessage3;
import unnamed.ViewIds;

/** Pictures and files sent from the chat room's input board (its media panel), as bob receives them. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        S3Transfers.reset();
        // The file provider reads its roots once a process: this test's app's folders, not an earlier test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // The company's server settings (the S3 bucket), as the app fetches them when a screen resumes.
        WebServerIF.getInstance(session.app).getServerInfo();
        // The newer per-media permission and the older storage permission are both granted, so the
        // gallery can be read whichever API level the test runs at.
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aPicturePickedFromTheGalleryReachesTheBuddy() throws Exception {
        // The gallery is installed before the room opens so that the pick finds pictures.
        DeviceGallery.install();
        // One 64 by 48 picture goes in a Camera folder. Its bytes are in Camera-1.png in the cache
        // directory, and the pick below answers with media id 1.
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_photo);
        // The photo cell starts a pick for a result. Its intent must be ACTION_PICK, and
        // receiveResult plays the gallery's answer.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        ChatMessage3 got = bobsCopy("c");
        // The uploaded original must match the gallery file byte for byte. The thumbnail only has
        // to be non-empty.
        assertArrayEquals(Files.readAllBytes(new File(session.app.getCacheDir(), "Camera-1.png").toPath()),
                download(got.getCloudFileId()));
        assertTrue(download(got.getThumbnailCloudId()).length > 0);
        // In bob's room the row shows the picture's thumbnail, and a tap opens the picture in the viewer.
        ChattingActivity bobsRoom = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("101")).setup().get();
        // receivedThumbnail waits until the thumbnail is written and drawn before the tap.
        receivedThumbnail(bobsRoom, got).performClick();
        // session.started finds the viewer's intent among the activities started.
        assertNotNull(session.started(ImageViewActivity.class));
    }

    @Test
    public void aFilePickedFromTheInputBoardReachesTheBuddy() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File report = new File(session.app.getCacheDir(), "report.txt");
        Files.write(report.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        ChattingActivity room = openBobsRoom();
        // An empty file is refused with its notice, and nothing is sent.
        File blank = new File(session.app.getCacheDir(), "blank-form.pdf");
        // createNewFile returns false if the file already exists, which fails the test. Otherwise
        // the file is zero bytes long.
        assertTrue(blank.createNewFile());
        tapMediaCell(room, R.string.input_send_file);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        // The size-zero notice is looked for as text inside the toast's view.
        await(() -> ShadowToast.getLatestToast() != null
                && TestViews.withText(ShadowToast.getLatestToast().getView(), room.getString(R.string.msg_transfer_size_zero)) != null);
        // No message to 102 is stored, so the refused file sent nothing.
        assertTrue(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("102").isEmpty());
        tapMediaCell(room, R.string.input_send_file);
        pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        // The second pick is the file cell's ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        // The row shows while the file goes up, and reads the file's name and "Sent" once it is sent.
        await(() -> TestViews.laidOut(room.messageRecyclerView).getChildCount() > 0);
        // The row first appears while the upload runs. This wait goes on until the file name is
        // drawn, and the same row must then carry the sent label.
        await(() -> TestViews.withText(TestViews.laidOut(room.messageRecyclerView), "report.txt") != null);
        assertNotNull(TestViews.withText(TestViews.row(room.messageRecyclerView, "report.txt"), room.getString(R.string.msg_sent)));

        // u is the type bob's copy of a file carries.
        ChatMessage3 got = bobsCopy("u");
        assertEquals("report.txt", got.getFileName());
        // Bob taps the file in his room with Alice: the file he gets is the one she sent.
        ChattingActivity bobsRoom = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("101")).setup().get();
        await(() -> TestViews.withText(TestViews.laidOut(bobsRoom.messageRecyclerView), "report.txt") != null);
        // The tap on the balloon starts bob's download. mediaPath is filled in once the file is
        // stored on his device.
        TestViews.row(bobsRoom.messageRecyclerView, "report.txt").findViewById(R.id.balloon_layout).performClick();
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> db.getMessageByUniqueKey(got.uniqueKey).mediaPath != null);
        // The downloaded file must hold the text alice's file was written with.
        assertEquals("quarterly numbers", new String(Files.readAllBytes(
                new File(db.getMessageByUniqueKey(got.uniqueKey).mediaPath).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileWhoseUploadEndsAfterItsRoomWasLeftReachesTheBuddyAndNamesTheChatsRow() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File manifest = new File(session.app.getCacheDir(), "late-manifest-w51.pdf");
        Files.write(manifest.toPath(), "%PDF-1.4 manifest".getBytes(StandardCharsets.UTF_8));
        // With the account saved, the splash screen's next started activity is the intent the main
        // screen is built from.
        session.saveAccount();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<StartActivity> main = Robolectric.buildActivity(StartActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        // The main screen goes to the background only after its view model reports the load
        // finished.
        await(() -> Boolean.TRUE.equals(main.get().getViewModel().getLoadFinished().getValue()));
        main.pause().stop();
        ActivityController<ChattingActivity> opened = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup();
        ChattingActivity room = opened.get();
        // The room is built with its controller kept, so it can be destroyed below. The toggle
        // opens the media panel as openBobsRoom does.
        room.findViewById(ViewIds.btn_toggle_media).performClick();
        tapMediaCell(room, R.string.input_send_file);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        // A slow upload: the S3 store's answer is held until alice has left the room with Back.
        session.server.held.add("s3");
        // The upload starts while answers from s3 are held, so it cannot finish while the room is
        // open.
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(manifest)));
        // The pending row shows that the send began before the room is left.
        await(() -> TestViews.laidOut(room.messageRecyclerView).getChildCount() > 0);
        room.onBackPressed();
        assertTrue(room.isFinishing());
        // The room is fully destroyed before the held answers are let through, so the send has to
        // finish without its activity.
        opened.pause().stop().destroy();
        session.server.held.remove("s3");

        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // sentStatus 1 is the sent state this class waits on, as bobsCopy does.
        await(() -> db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        // Bringing the main screen back to the front lets its chats list redraw with the sent
        // file.
        main.restart().start().resume();
        SmsFragment chats = (SmsFragment) main.get().smsFragment;
        // The chats row shows the apns_file string followed by the file name.
        String row = main.get().getString(R.string.apns_file) + "late-manifest-w51.pdf";
        await(() -> TestViews.withText(TestViews.laidOut(chats.recyclerView), row) != null);
        // bobsCopy's own wait passes at once here, since the message is already sent.
        assertEquals("late-manifest-w51.pdf", bobsCopy("u").getFileName());
    }

    @Test
    public void aFileMissingFromTheStoreIsNotOpenedAsDownloaded() throws Exception {
        // Bob's file message names a key the file store does not hold.
        session.login("bob");
        ChatMessage3 file = new ChatMessage3();
        file.contactId = "101";
        file.messageType = "u";
        // s3_file_name names a key that no upload in this test created.
        file.content = "{\"file_name\":\"plan.txt\",\"size\":3,\"s3_file_name\":\"102_missing\"}";
        assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(file, null, null));
        session.login("alice");
        // Alice fetches the message from the server into her own database.
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        await(() -> TestViews.withText(TestViews.laidOut(room.messageRecyclerView), "plan.txt") != null);
        TestViews.row(room.messageRecyclerView, "plan.txt").findViewById(R.id.balloon_layout).performClick();
        long key = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("102").get(0).uniqueKey;
        // The test reads the ChatFileViewModel held in the room's view model store under the
        // message's unique key, as a string.
        ChatFileViewModel download = new ViewModelProvider(room).get(String.valueOf(key), ChatFileViewModel.class);
        // A download failure must be reported and no open left pending, so a missing file is never
        // opened as if downloaded.
        await(() -> download.downloadFailed.getValue() != null);
        assertNull(download.pendingOpen.getValue());
    }

    @Test
    public void anEditedPictureIsSentToTheChat() throws Exception {
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_picture_edit);
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(room).getNextStartedActivityForResult();
        // The test does not run the editor. It writes the two files the editor would save and
        // answers with their paths under path and thumb_path.
        assertEquals(ChoosePicFolderEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor's saved picture and thumbnail, as ChoosePicFolderEditActivity hands them back.
        File picture = new File(session.app.getCacheDir(), "edited.jpg");
        File thumb = new File(session.app.getCacheDir(), "edited_thumb.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3, 4});
        Files.write(thumb.toPath(), new byte[] {5, 6});
        Shadows.shadowOf(room).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", picture.getPath()).putExtra("thumb_path", thumb.getPath()));

        // c is the picture type, as in the gallery test. The picture and its thumbnail must both
        // come back from the store unchanged.
        ChatMessage3 got = bobsCopy("c");
        assertArrayEquals(new byte[] {1, 2, 3, 4}, download(got.getCloudFileId()));
        assertArrayEquals(new byte[] {5, 6}, download(got.getThumbnailCloudId()));
    }

    @Test
    public void anOfficeFileSavedToTheCloudDriveFromItsRowReachesTheBuddyAsTheDrivesFile() throws Exception {
        session.login("bob");
        ChatMessage3 file = new ChatMessage3();
        file.contactId = "101";
        file.messageType = "u";
        // This docx row is expected to show the cloud-drive button once WPS is switched on.
        file.content = "{\"file_name\":\"quay-plan-q3.docx\",\"file_size\":2,\"file_extension\":\"docx\",\"s3_file_name\":\"files/quay-plan-q3.docx\"}";
        assertEquals(0, WebServerIF.getInstance(session.app).sendChatMessage(file, null, null));
        session.login("alice");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        // WPS is switched on after the fetch and before the room opens, so the row is drawn with
        // WPS on.
        wpsOn(1);
        ChattingActivity room = openBobsRoom();
        await(() -> TestViews.withText(TestViews.laidOut(room.messageRecyclerView), "quay-plan-q3.docx") != null);
        View save = TestViews.row(room.messageRecyclerView, "quay-plan-q3.docx").findViewById(R.id.uploadCloudDriveLayout);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        // The drive file's message, sent after bob's file, reaches bob.
        await(() -> ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("102").stream()
                .anyMatch(m -> "wcf".equals(m.messageType) && m.sentStatus == 1));
        // Saving to the drive sends a new wcf message from alice. Bob logs in and fetches it, and
        // it must name the same file.
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        assertTrue(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").stream()
                .anyMatch(m -> "wcf".equals(m.messageType) && m.content.contains("\"file_name\":\"quay-plan-q3.docx\"")));
    }

    @Test
    public void aDocumentPickedWhenTheUploadWayIsAskedGoesToTheWpsDriveChosenOnTheBoard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File costs = new File(session.app.getCacheDir(), "quay-costs-q3.docx");
        Files.write(costs.toPath(), "PK quay costs".getBytes(StandardCharsets.UTF_8));
        // Personal settings' chat file upload stays at "Ask each time".
        wpsOn(1);
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_send_file);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(costs)));
        // After the pick, the board asks where to upload. The WPS choice is tapped by its label,
        // and the dialog must then be closed.
        TestViews.tapBoardButton(room.getString(R.string.personal_setting_chat_file_upload_wps));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The document arrives as a wcf drive message, not as a plain file of type u.
        ChatMessage3 got = bobsCopy("wcf");
        assertTrue(got.content.contains("\"file_name\":\"quay-costs-q3.docx\""));
    }

    @Test
    public void anEventMadeFromTheGoogleServiceCellReachesTheBuddyAsAGoogleAppsItem() throws Exception {
        // The company offers Google apps (as the server sends it) and alice's Google account is linked.
        session.server.company().getAsJsonObject("features").addProperty("show_googleapps", 1);
        // The settings are fetched again so the app reads the feature just switched on. The
        // servies.plist entry then marks the Google service linked.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        session.app.getSharedPreferences("servies.plist", 0).edit().putBoolean("service_googleapps", true).commit();
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_google_service);
        TestViews.tapBoardButton(room.getString(R.string.gc_create_event));
        ShadowActivity.IntentForResult create = Shadows.shadowOf(room).getNextStartedActivityForResult();
        assertEquals(EventCreateActivity.class.getName(), create.intent.getComponent().getClassName());
        // The event screen gets buddy 102 as its target_id.
        assertEquals("102", create.intent.getStringExtra("target_id"));
        // The event screen's answer once the calendar holds the new event (EventCreateActivity's result 100).
        GoogleAppsItem event = new GoogleAppsItem();
        // The event runs for one hour, 3600000 ms, from now.
        event.setFromEvent(new Event().setId("ev1").setSummary("Berth review")
                .setStart(new EventDateTime().setDateTime(new DateTime(System.currentTimeMillis())))
                .setEnd(new EventDateTime().setDateTime(new DateTime(System.currentTimeMillis() + 3600000L))));
        // Result code 100 is the room's sign of a created event, and the item goes back as JSON
        // under json_string.
        Shadows.shadowOf(room).receiveResult(create.intent, 100, new Intent().putExtra("json_string", event.toJson()));

        // x is the type of bob's copy. Its content parses back into a GoogleAppsItem whose title
        // is the event's summary.
        assertEquals("Berth review", new GoogleAppsItem(bobsCopy("x").content).title);
    }

    @Test
    public void aMomentPickedFromTheLinkCellReachesTheBuddyAsItsLink() throws Exception {
        // Bob posts the moment, so alice's picker has one to list.
        new OtherUser(session, "bob").send("add_moment", "tag", "0", "text", "Crane schedule");
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_send_multilink);
        TestViews.tapBoardButton(room.getString(R.string.timeline));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        SelectTimelineActivity picker = Robolectric.buildActivity(SelectTimelineActivity.class, pick.intent).setup().get();
        // The picker's moments load in the background, so the adapter must hold data before a row
        // is looked up.
        await(() -> !picker.adapter.getData().isEmpty());
        // The moment's row, below the picker's header: its share button answers with the moment.
        int position = picker.adapter.getHeaderLayoutCount();
        // The list is scrolled to the first row below the header and laid out, so
        // findViewByPosition can find that row's view.
        picker.timelineList.scrollToPosition(position);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TestViews.laidOut(picker.timelineList).getLayoutManager().findViewByPosition(position).findViewById(R.id.select_timeline_share_btn).performClick();
        ShadowActivity picked = Shadows.shadowOf(picker);
        // The picker's result code and intent, as the share button set them, are handed to the
        // room as its answer.
        Shadows.shadowOf(room).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());

        JsonObject link = JsonParser.parseString(bobsCopy("sendmoment").content).getAsJsonObject();
        assertEquals("Crane schedule", link.get("content").getAsString());
        // creator_uid 102 shows that the link carries bob as the moment's creator.
        assertEquals("102", link.get("creator_uid").getAsString());
    }

    @Test
    public void aTaskPickedFromTheLinkCellReachesTheBuddyAsItsLink() throws Exception {
        OtherUser bob = new OtherUser(session, "bob");
        bob.send("create_task", "task_title", "Stack the pallets", "assigned_uid", "101");
        bob.send("create_task", "task_title", "Sweep the mezzanine", "assigned_uid", "101");
        // getTaskList(0L) loads both of bob's tasks into alice's data before the picker opens.
        WebServerIF.getInstance(session.app).getTaskList(0L);
        ChattingActivity room = openBobsRoom();
        // The picker's search finds the task, its row showing its title and assignee; the row is picked.
        pickTask(room, picker -> {
            picker.searchEdit.setText("mezzanine");
            // Enter starts the search. The wait covers the results coming in.
            picker.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            await(() -> TestViews.withText(TestViews.laidOut(picker.searchResultList), "Sweep the mezzanine") != null);
            // The row must also show the assignee's name, not only the title.
            assertNotNull(TestViews.withText(TestViews.row(picker.searchResultList, "Sweep the mezzanine"), "Alice Abe"));
            TestViews.tapRow(picker.searchResultList, "Sweep the mezzanine");
        });
        // A task of the picker's list, tapped by its title.
        pickTask(room, picker -> {
            await(() -> TestViews.withText(TestViews.laidOut(picker.taskList), "Stack the pallets") != null);
            TestViews.tapRow(picker.taskList, "Stack the pallets");
        });

        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // bobsCopy checks only the first message, so the second one's sent state is awaited here
        // first.
        await(() -> db.fetchChatMessagesWithUser("102").size() == 2 && db.fetchChatMessagesWithUser("102").get(1).sentStatus == 1);
        // bobsCopy gives bob's first message, the searched task. His second, read just after from
        // his database, is the task picked from the list.
        JsonObject searched = JsonParser.parseString(bobsCopy("send_task").content).getAsJsonObject();
        JsonObject listed = JsonParser.parseString(ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").get(1).content).getAsJsonObject();
        assertEquals("Sweep the mezzanine", searched.get("title").getAsString());
        assertEquals("101", searched.get("assigned_uid").getAsString());
        assertEquals("Stack the pallets", listed.get("title").getAsString());
        assertEquals("101", listed.get("assigned_uid").getAsString());
    }

    @Test
    public void theTaskPickerClosedByItsBackButtonNoLongerWatchesTheTasks() throws Exception {
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_send_multilink);
        TestViews.tapBoardButton(room.getString(R.string.task));
        // The picker is built from the room's started intent. Its controller is kept so the test
        // can take it through pause, stop and destroy.
        ActivityController<SelectTaskActivity> picker = Robolectric.buildActivity(SelectTaskActivity.class,
                Shadows.shadowOf(room).getNextStartedActivityForResult().intent).setup();
        picker.get().findViewById(R.id.title_back_btn).performClick();
        assertTrue(picker.get().isFinishing());
        // Once the picker is destroyed, its observer must no longer be among the content
        // resolver's observers for the task_info URI.
        picker.pause().stop().destroy();
        // Later task changes start no reload for the closed picker.
        assertFalse(Shadows.shadowOf(session.app.getContentResolver())
                .getContentObservers(Uri.parse("content://org.garrorio.weldabex/task_info")).contains(picker.get().taskObserver));
    }

    /** Link -> Task, then what the user does in the task picker; the picker's answer goes back to the room. */
    private void pickTask(ChattingActivity room, java.util.function.Consumer<SelectTaskActivity> choose) {
        tapMediaCell(room, R.string.input_send_multilink);
        TestViews.tapBoardButton(room.getString(R.string.task));
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        // Built from the room's own request intent, so the picker sees the extras the room sent.
        SelectTaskActivity picker = Robolectric.buildActivity(SelectTaskActivity.class, pick.intent).setup().get();
        choose.accept(picker);
        ShadowActivity picked = Shadows.shadowOf(picker);
        // The result code and intent are whatever the chosen row set. The room receives them for
        // the same request.
        Shadows.shadowOf(room).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
    }

    /** The company's WPS files switch on, as the server sends it; alice's WPS cooperation on and account bound, with this upload permission. */
    private void wpsOn(int permission) {
        session.server.company().getAsJsonObject("features").addProperty("use_wps_file_flag", 1);
        // The settings are fetched again so the app reads the feature flag just set on the server.
        WebServerIF.getInstance(session.app).getServerOnOffSet();
        // commit writes the values before the room opened next reads them.
        AppPreferences.defaultPrefs.edit().putInt("wps_online_mode", 1).putBoolean("wps_auth_bind", true)
                .putInt("chat_file_upload_wps_permission", permission).commit();
    }

    @Test
    public void aVideoPickedFromTheGalleryReachesTheBuddyWithItsThumbnail() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Video reading is granted on top of the image and storage permissions from setUp.
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        File video = new File(session.app.getCacheDir(), "loading-bay.mp4");
        // The video file is eight bytes long. The test only compares those bytes after upload and
        // download, and plays nothing itself.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The device's decoder gives the video's first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000L, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_video);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // e is the type of bob's copy of a video.
        ChatMessage3 got = bobsCopy("e");
        assertArrayEquals(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}, download(got.getCloudFileId()));
        assertTrue(download(got.getThumbnailCloudId()).length > 0);
        // In bob's room the row shows the video's thumbnail; a tap on its play button downloads the video and plays it.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Play");
        IntentFilter plays = new IntentFilter(Intent.ACTION_VIEW);
        plays.addCategory(Intent.CATEGORY_DEFAULT);
        plays.addDataType("video/*");
        Shadows.shadowOf(session.app.getPackageManager()).addActivityIfNotPresent(player);
        Shadows.shadowOf(session.app.getPackageManager()).addIntentFilterForActivity(player, plays);
        ChattingActivity bobsRoom = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("101")).setup().get();
        ((View) receivedThumbnail(bobsRoom, got).getParent()).findViewById(R.id.video_play_iv).performClick();
        Intent[] played = new Intent[1];
        // The wait keeps taking started activities until one is ACTION_VIEW, and the array hands
        // it out of the lambda.
        await(() -> (played[0] = Shadows.shadowOf(bobsRoom).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(played[0].getAction()));
        assertTrue(played[0].getType(), played[0].getType().startsWith("video/"));
        // The played file was downloaded to bob's mediaPath and holds the same eight bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'},
                Files.readAllBytes(new File(ChatDatabase.getInstance(session.app).getMessageByUniqueKey(got.uniqueKey).mediaPath).toPath()));
    }

    @Test
    public void aLocationPickedFromTheMediaPanelReachesTheBuddy() throws Exception {
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.6937);
        here.setLongitude(135.5023);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) session.app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The enabled GPS provider has reported this fix before the picker opens.
        Shadows.shadowOf(locations).simulateLocation(here);
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_location);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(room).getNextStartedActivityForResult();
        PickLocActivity picker = Robolectric.buildActivity(PickLocActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.pick_loc_send_btn).performClick();
        // The picker's result intent, set by its send button, goes back to the room.
        Shadows.shadowOf(room).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        // Bob's copy names the place as the location row reads it.
        JsonObject place = JsonParser.parseString(bobsCopy("a").content).getAsJsonObject();
        // a is the location type. The coordinates are compared to within 1e-6.
        assertEquals(34.6937, place.get("latitude").getAsDouble(), 1e-6);
        assertEquals(135.5023, place.get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aVoiceMessageHeldAndReleasedReachesTheBuddyWithItsLength() throws Exception {
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Recording needs both the audio permission and the microphone feature, so both are set.
        Shadows.shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_voice);
        View hold = room.findViewById(ViewIds.voice_speak);
        assertTrue(hold.isShown());
        // The press starts the recording at event time 0, and the room's voiceFile is the file
        // that recording writes.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The recorder writes the voice to its file while the button is held, two seconds and more.
        Files.write(room.inputManager.voiceFile.toPath(), new byte[] {7, 7, 7});
        // Waiting on the voice timer lets real time pass until two seconds have elapsed. The
        // release is stamped 2000 ms to match.
        await(() -> room.inputManager.mVoiceTimer.getElapsed() >= 2);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));

        // d is the voice type. The duration must be at least the two seconds held, and the
        // uploaded audio must be the three bytes written.
        ChatMessage3 got = bobsCopy("d");
        assertTrue(got.getDuration() >= 2);
        assertArrayEquals(new byte[] {7, 7, 7}, download(got.getCloudFileId()));
    }

    @Test
    public void aVoiceButtonReleasedAtOnceSendsNothingAndKeepsNoRecording() throws Exception {
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Shadows.shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ChattingActivity room = openBobsRoom();
        tapMediaCell(room, R.string.input_voice);
        View hold = room.findViewById(ViewIds.voice_speak);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The file is taken right after the press, so it can still be checked once the release has
        // dealt with it.
        File recording = room.inputManager.voiceFile;
        Files.write(recording.toPath(), new byte[] {7, 7, 7});
        // Released 300 ms after the press, far short of the two seconds the previous test holds.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(room.getString(R.string.msg_voice_too_short), ShadowToast.getTextOfLatestToast());
        // The too-short recording must be deleted, not only left unsent.
        assertFalse(recording.exists());
    }

    /** Bob's room opened as the chats list opens it, with the media panel open. */
    private ChattingActivity openBobsRoom() {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        // Idling the main looper runs the room's posted setup before the toggle is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        room.findViewById(ViewIds.btn_toggle_media).performClick();
        return room;
    }

    /** The thumbnail of bob's received picture or video in its row of his room, once written on his device and shown. */
    private static ImageView receivedThumbnail(ChattingActivity bobsRoom, ChatMessage3 got) {
        // generateThumbPath fills in thumbPath, where bob's device is waited on to write the
        // thumbnail.
        got.generateThumbPath();
        await(() -> new File(got.thumbPath).exists());
        ImageView[] thumb = new ImageView[1];
        // Waits until a laid-out row holds the thumbnail view and that view has a drawable, so the
        // picture is actually shown.
        await(() -> (thumb[0] = TestViews.laidOut(bobsRoom.messageRecyclerView).findViewById(R.id.photo_thumb_iv)) != null
                && thumb[0].getDrawable() != null);
        return thumb[0];
    }

    /** Waits until alice's message is sent, then fetches it as bob. */
    private ChatMessage3 bobsCopy(String type) throws InterruptedException {
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        // Only the first of alice's messages to 102 is checked. Tests that send more wait for the
        // rest themselves.
        await(() -> !db.fetchChatMessagesWithUser("102").isEmpty() && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        // After logging in as bob on the same session, ChatDatabase.getInstance reads bob's
        // messages, which is why the lookup below asks for 101.
        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        // Bob's first message from 101. The type check fails at once if the send took another
        // form.
        ChatMessage3 got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").get(0);
        assertEquals(type, got.messageType);
        return got;
    }

    static byte[] download(String key) throws Exception {
        // The store writes the object to this temporary file, and the listener reads it back from
        // there.
        File copy = File.createTempFile("s3copy", ".bin");
        CompletableFuture<byte[]> done = new CompletableFuture<>();
        // The download runs on its own thread, and the test thread waits on the future.
        new Thread(() -> S3FileUtils.downloadFile(key, "uploadfile/", new FileTransferListener() {
            // onChunk is taken as the end of the download: the whole file is read and completes
            // the future.
            public void onChunk(int flag, byte[] chunk, double percent) {
                try {
                    done.complete(Files.readAllBytes(copy.toPath()));
                } catch (Exception e) {
                    done.completeExceptionally(e);
                }
            }

            public void onProgress(int flag, int progress, double percent) {
            }

            // onData is taken as a failed download and fails the future.
            public void onData(int flag, byte[] data) {
                done.completeExceptionally(new AssertionError("download failed"));
            }
        }, 0, copy.getPath(), null)).start();
        // await polls until the future completes either way. get then returns the bytes or throws
        // the failure wrapped in an ExecutionException.
        await(done::isDone);
        return done.get();
    }
}
