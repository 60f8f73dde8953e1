package org.garrorio.wowtalkbiz.sms.ptt;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestViews.tapBoardButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.mps.MPSService;
import org.garrorio.wowtalkbiz.sms.ptt.helper.BluetoothManagerService;
import org.garrorio.wowtalkbiz.sms.ptt.helper.PttOverlayService;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.PTTMessage;
import org.weldabex.api.WebServerIF;
import org.weldabex.server.MpsStandInServer;

import unnamed.PermissionHelper;
import unnamed.PttFloatingWindow;

@RunWith(RobolectricTestRunner.class)
public class PushToTalkActivityTest {
    private TestSession session;
    private MpsStandInServer mps;
    private ServiceController<MPSService> push;
    private OtherUser bob;
    private String gid;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        MpsStandInServer.trustForThisRun();
        mps = MpsStandInServer.start();
        session.server.mps = mps;
        AppPreferences.defaultPrefs.edit().putString("mps_domain", mps.host())
                .putString("mps_port", String.valueOf(mps.port())).commit();
        Shadows.shadowOf(session.app).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.BLUETOOTH_CONNECT");
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.foregroundServicePermissions);
        // The device's media player knows the tones and the clips (a second and a half each).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    @After
    public void tearDown() {
        if (push != null) {
            push.destroy();
        }
        mps.stop();
        session.stop();
    }

    private boolean inChannel(OtherUser bob, String gid) {
        try {
            return bob.send("get_ptt_channel_info", "channel_id", gid, "is_group", "1").toString().contains("\"101\"");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** How many of Alice's clips Bob's history of the channel lists. */
    private int alicesClipsInHistory() {
        try {
            int clips = 0;
            for (com.google.gson.JsonElement clip : bob.send("get_ptt_history", "channel_id", gid, "is_group", "1")
                    .getAsJsonObject("body").getAsJsonObject("get_ptt_history").getAsJsonArray("ptt_messages")) {
                clips += "101".equals(clip.getAsJsonObject().get("from_uid").getAsString()) ? 1 : 0;
            }
            return clips;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bob's group with Alice in it, its room opened as the chats list opens it; the room's push-to-talk button opens the screen on the group's channel. */
    private PushToTalkActivity openTheGroupsScreen() throws Exception {
        bob = new OtherUser(session, "bob");
        gid = bob.send("create_temp_group_chat_room", "group_name", "Field team").getAsJsonObject("body")
                .getAsJsonObject("create_temp_group_chat_room").get("group_id").getAsString();
        bob.send("add_group_member", "group_id", gid, "buddy_id[]", "101");
        WebServerIF.getInstance(session.app).getGroupInfo(gid);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChattingActivity.start(list, gid, "Field team", 0, null, -1L);
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> room.titleBarBinding.rightView.getVisibility() == View.VISIBLE);
        room.titleBarBinding.rightView.performClick();
        Intent open = Shadows.shadowOf(room).getNextStartedActivity();
        assertEquals(PushToTalkActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(PushToTalkActivity.class, open).setup().get();
    }

    /** With the push connection up, as the main screen starts it, Alice joins the channel from the screen. */
    private PushToTalkService join(PushToTalkActivity screen) throws Exception {
        push = Robolectric.buildService(MPSService.class).create();
        await(() -> mps.isConnected("101"));
        screen.findViewById(R.id.btn_session).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        Intent join = session.startedService(i -> "join_session".equals(i.getAction()));
        PushToTalkService service = Robolectric.buildService(PushToTalkService.class, join).create().get();
        service.onStartCommand(join, 0, 1);
        await(() -> inChannel(bob, gid) && gid.equals(AppPreferences.getPttChannelId()));
        return service;
    }

    @Test
    public void aliceJoinsTheGroupsChannelHearsOfBobsClipAndLeaves() throws Exception {
        PushToTalkActivity screen = openTheGroupsScreen();
        PushToTalkService service = join(screen);

        // An exception no thread catches ends the app on a device (its crash handler); here it is kept.
        java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            uncaught.add(e);
            device.uncaughtException(thread, e);
        });
        // Alice talks twice with the screen's mic, which it enables once it shows the channel joined: a tap
        // starts her clip, which the screen shows recording, and the next tap sends it to the channel.
        View mic = screen.findViewById(R.id.iv_mic);
        await(mic::isEnabled);
        for (int clip = 1; clip <= 2; clip++) {
            int sent = clip - 1;
            // The app deletes a sent clip's file once the server has answered its send (TaskRunnable5 8): the next
            // clip starts after that, as its file would go too.
            await(() -> alicesClipsInHistory() == sent && service.audioManager.outputFile == null);
            Shadows.shadowOf(mic).checkedPerformClick();
            service.onStartCommand(session.startedService(i -> "start_recording".equals(i.getAction())), 0, 3);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getString(R.string.ptt_recording), screen.joinButton.getText().toString());
            // What the microphone records into the recorder's file.
            java.nio.file.Files.write(service.audioManager.outputFile.toPath(), new byte[2048]);
            Shadows.shadowOf(mic).checkedPerformClick();
            service.onStartCommand(session.startedService(i -> "stop_recording".equals(i.getAction())), 0, 4);
        }
        // The service's hold state, which the sent clip resets.
        int[] holds = new int[1];
        androidx.lifecycle.Observer<Boolean> hold = held -> holds[0]++;
        unnamed.PttStateHolder.INSTANCE.getHoldState().observeForever(hold);
        await(() -> alicesClipsInHistory() == 2);
        await(() -> holds[0] > 1 || !uncaught.isEmpty());
        unnamed.PttStateHolder.INSTANCE.getHoldState().removeObserver(hold);
        assertEquals("[]", uncaught.toString());

        // Bob talks: his device puts his clip (8,800 bytes) in the channel's folder of the file store and sends it;
        // its notice reaches Alice's device, which hands it to the push-to-talk service.
        bob.send("join_ptt_channel", "channel_id", gid, "is_group", "1");
        java.net.HttpURLConnection upload = (java.net.HttpURLConnection) new java.net.URL(
                session.server.baseUrl() + "s3/demo/ptt/" + gid + "/bob-1").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        upload.getOutputStream().write(new byte[8800]);
        assertEquals(200, upload.getResponseCode());
        bob.send("send_ptt_message", "channel_id", gid, "is_group", "1", "path_id", "bob-1");
        Intent incoming = session.startedService(i -> "org.wowtalkbiz.intent.ptt.incoming".equals(i.getAction()));
        assertTrue(incoming.getStringExtra("push_json").contains("bob-1"));
        // The service downloads the clip into its cache and plays it once the download ends (an
        // exception on the main looper reaches the test from its idling).
        service.onStartCommand(incoming, 0, 6);
        java.io.File clip = unnamed.FileUtils.createFileForType(unnamed.FileUtils.CacheType.PTT, false, 5, "bob-1", ".m4a");
        try {
            await(() -> !service.audioManager.listeners.isEmpty() || !uncaught.isEmpty());
        } catch (Throwable e) {
            uncaught.add(e);
        }
        Thread.setDefaultUncaughtExceptionHandler(device);
        assertEquals("[]", uncaught.toString());
        assertEquals(8800, clip.length());
        assertEquals(android.net.Uri.fromFile(clip), service.audioManager.listeners.get(0)
                .getCurrentMediaItem().localConfiguration.uri);

        // Leaving the channel from the screen.
        screen.sendAction("leave_session");
        Intent leave = session.startedService(i -> "leave_session".equals(i.getAction()));
        service.onStartCommand(leave, 0, 2);
        await(() -> !inChannel(bob, gid));
        // The service's teardown ends it.
        await(() -> Shadows.shadowOf(service).isStoppedBySelf());
    }

    /** Bob and Carol come into the channel after the screen opened; once Alice has joined, it offers to leave and counts the three; once she has left with the dialog's OK, it offers to join. */
    @Test
    public void afterJoiningTheScreenOffersToLeaveAndCountsTheChannelsMembers() throws Exception {
        PushToTalkActivity screen = openTheGroupsScreen();
        bob.send("add_group_member", "group_id", gid, "buddy_id[]", "103");
        bob.send("join_ptt_channel", "channel_id", gid, "is_group", "1");
        new OtherUser(session, "carol").send("join_ptt_channel", "channel_id", gid, "is_group", "1");
        PushToTalkService service = join(screen);
        await(() -> screen.getString(R.string.ptt_leave_from_channel).equals(screen.joinButton.getText().toString())
                && "3".equals(screen.countView.getText().toString()));

        screen.findViewById(R.id.btn_session).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        service.onStartCommand(session.startedService(i -> "leave_session".equals(i.getAction())), 0, 2);
        await(() -> screen.getString(R.string.ptt_join_to_channel).equals(screen.joinButton.getText().toString())
                && "2".equals(screen.countView.getText().toString()));
    }

    @Test
    public void theHistoryScreenListsBobsClip() throws Exception {
        PushToTalkActivity screen = openTheGroupsScreen();
        bob.send("join_ptt_channel", "channel_id", gid, "is_group", "1");
        bob.send("send_ptt_message", "channel_id", gid, "is_group", "1", "path_id", "ptt/bob-1.m4a");

        screen.findViewById(R.id.layout_history).performClick();
        Intent open = Shadows.shadowOf(session.app).getNextStartedActivity();
        // The history's first load fills its list and sets the list's empty-view flag on
        // the pool, then hands the rows to the list on the main thread: the list is laid out again
        // only once that load is done, as a layout the flag changes under fails.
        session.server.held.add("get_ptt_history");
        PushToTalkHistoryActivity history = Robolectric.buildActivity(PushToTalkHistoryActivity.class, open).setup().get();
        session.server.held.remove("get_ptt_history");
        for (long end = System.currentTimeMillis() + 60000; !TestSession.idle(unnamed.ThreadPools.defaultExecutor)
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        await(() -> history.mAdapter.getData().size() == 1);
        assertEquals("ptt/bob-1.m4a", ((PTTMessage) history.mAdapter.getData().get(0)).fileName);
    }

    @Test
    public void theSettingsScreenKeepsTheChosenTalkButtonMode() throws Exception {
        PushToTalkActivity screen = openTheGroupsScreen();
        screen.findViewById(R.id.title_right_button).performClick();
        Intent open = Shadows.shadowOf(session.app).getNextStartedActivity();
        PushToTalkSettingActivity settings = Robolectric.buildActivity(PushToTalkSettingActivity.class, open).setup().get();

        settings.findViewById(R.id.ptt_operate_setting_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tapBoardButton(settings.getString(R.string.ptt_long_press));
        assertEquals(1, AppPreferences.prefs.getInt("ptt_record_method_setting", 0));
        assertEquals(settings.getString(R.string.ptt_long_press),
                ((TextView) settings.findViewById(R.id.ptt_operate_setting_value)).getText().toString());
    }

    @Test
    public void theFloatingButtonTurnedOnInTheSettingsShowsOverTheMainScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PushToTalkActivity screen = openTheGroupsScreen();
        join(screen);
        // The push-to-talk service starts the overlay service, which follows the screens.
        session.startedService(i -> i.getComponent() != null && PttOverlayService.class.getName().equals(i.getComponent().getClassName()));
        PttOverlayService overlay = Robolectric.buildService(PttOverlayService.class).create().get();

        screen.findViewById(R.id.title_right_button).performClick();
        PushToTalkSettingActivity settings = Robolectric.buildActivity(PushToTalkSettingActivity.class,
                Shadows.shadowOf(session.app).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.floating_setting).performClick();
        assertTrue(AppPreferences.getPttFloatingBtnFlag());

        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(overlay.getFloatingButtonHelper().isFloatingButtonShown());
    }

    /** The floating window that a tap outside sends away is replaced when the next screen comes up; a turn of the device then brings back only the new one. */
    @Test
    public void aFloatingWindowSentAwayStaysAwayWhenTheDeviceTurns() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PushToTalkService service = join(openTheGroupsScreen());
        Robolectric.buildService(PttOverlayService.class).create();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PttFloatingWindow away = service.getFloatingWindow();
        assertTrue(away.isFloatingWindowAttached());
        away.floatingWindowView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(Activity.class).setup();
        assertNotSame(away, service.getFloatingWindow());

        session.app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(away.isFloatingWindowAttached());
    }

    /** The account's channel, which the server holds after a join, starts the push-to-talk service when the app starts again. */
    @Test
    public void theMainScreenStartsThePushToTalkServiceOfTheAccountsChannel() throws Exception {
        // The overlay allowed, as the floating window's channel name (set from the service's updates) needs its views.
        ShadowSettings.setCanDrawOverlays(true);
        join(openTheGroupsScreen());
        session.saveAccount();
        TestSession.openStart();
        Intent start = session.startedService(i -> "org.wowtalkbiz.intent.ptt.start".equals(i.getAction()));
        assertEquals(PushToTalkService.class.getName(), start.getComponent().getClassName());
    }

    /** Without the overlay allowed, the service that the main screen starts rejoins the channel; the floating window has no views to name it in. */
    @Test
    public void withoutTheOverlayAllowedTheServiceThatTheMainScreenStartsRejoinsTheChannel() throws Exception {
        join(openTheGroupsScreen());
        session.saveAccount();
        TestSession.openStart();
        Intent start = session.startedService(i -> "org.wowtalkbiz.intent.ptt.start".equals(i.getAction()));
        PushToTalkService service = Robolectric.buildService(PushToTalkService.class, start).create().get();
        service.onStartCommand(start, 0, 2);
        await(() -> gid.equals(service.getChannelId()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHeadsetsButtonStartsAliceTalking() throws Exception {
        PushToTalkService service = join(openTheGroupsScreen());
        // With a headset connected the push-to-talk service runs the headset's service; the system
        // hands the headset's button press to its media session's callback (a host without media
        // session routing: handed here as the system would).
        BluetoothManagerService headset = Robolectric.buildService(BluetoothManagerService.class).create().get();
        headset.getMediaButtonCallback().onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(
                Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Intent press = session.startedService(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction()));
        service.onStartCommand(press, 0, 5);
        assertTrue(service.getRecording());
    }
}
