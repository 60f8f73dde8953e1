/*
 * Drives WebServerIF against a local ApiStandInServer: logins and their result codes, logout and
 * login elsewhere, company structure and profile, offline messages, favourites, NG words,
 * push-to-talk channels, message history and the assistant token. setUp resets the AppPreferences,
 * BizDatabaseHelper and ChatDatabase singletons, starts the server, points web_domain at it and
 * stores the device id; tearDown stops the server. Session-ending events are checked through the
 * broadcasts that the Robolectric shadow of the application records.
 */
package org.weldabex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.weldabex.server.ApiStandInServer;

import unnamed.AppContext;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.JsonUtils;
import unnamed.Pair2;
import unnamed.RetrofitUtil;
import kotlin.Triple;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServerIFTest {
    private Application app;
    private ApiStandInServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.applicationRef = new SoftReference<>(app);
        AppPreferences.instance = null;
        AppPreferences.getInstance(app);
        BizDatabaseHelper.instance = null;
        ChatDatabase.instance = null;
        server = ApiStandInServer.start();
        // Writing the server's base URL into web_domain is what makes the client's requests go to
        // it.
        AppPreferences.defaultPrefs.edit().putString("web_domain", server.baseUrl()).commit();
        // The device's id, which the first login on a device stores.
        AppPreferences.rootPrefs.edit().putString("uuid_preference", "device-1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Uses company "demo" and the same device id that setUp stored; the returned Triple carries
     * the result code first, and the Buddy passed in receives the profile.
     */
    private Triple<Integer, Integer, Integer> login(String user, String password) {
        return WebServerIF.getInstance(app).loginWithPassword("demo", user, password, "device-1", true, new Buddy());
    }

    /**
     * Collects the action of each intent the application has broadcast so far in this test.
     */
    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void wrongPasswordIsCountedRightOneLogsInAndLogoutEndsTheSession() {
        Triple<Integer, Integer, Integer> wrong = login("alice", "guess");
        // Code 2 is a wrong password; no uid is stored.
        assertEquals(2, (int) wrong.getFirst());
        assertEquals(5, (int) wrong.getSecond());
        assertEquals(1, (int) wrong.getThird());
        assertEquals("", AppPreferences.getUid());
        // A failed login is not an ended session: nothing is broadcast.
        assertTrue(broadcastActions().isEmpty());

        Buddy me = new Buddy();
        Triple<Integer, Integer, Integer> right =
                WebServerIF.getInstance(app).loginWithPassword("demo", "alice", "alice-pass", "device-1", true, me);
        assertEquals(0, (int) right.getFirst());
        assertEquals("101", AppPreferences.getUid());
        assertEquals("Alice Abe", me.nickname);
        // After a good login the uid is 101, the nickname comes back in the Buddy, and a profile
        // request succeeds with 0.
        assertEquals(0, WebServerIF.getInstance(app).getMyProfile());

        assertEquals(0, WebServerIF.getInstance(app).logout());
        // Once logged out, the same request fails with 2 and the auth_failure broadcast is sent.
        assertEquals(2, WebServerIF.getInstance(app).getMyProfile());
        assertTrue(broadcastActions().contains("org.weldabex.api.auth_failure"));
    }

    @Test
    public void frozenAccountCannotLogIn() {
        // 1012 is the result for a frozen account, and no uid is stored.
        assertEquals(1012, (int) login("dave", "dave-pass").getFirst());
        assertEquals("", AppPreferences.getUid());
    }

    @Test
    public void loginElsewhereEndsThisSessionWithItsBroadcast() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        // web_password_preference holds the session credential; the value from the first login is
        // kept so it can be put back.
        String firstSession = AppPreferences.defaultPrefs.getString("web_password_preference", "");
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        // This device still holds the first session while the second is the live one.
        AppPreferences.defaultPrefs.edit().putString("web_password_preference", firstSession).commit();

        // Sending the older session's credential is refused with 222, and the multi-login
        // broadcast goes out.
        assertEquals(222, WebServerIF.getInstance(app).getMyProfile());
        assertTrue(broadcastActions().contains("org.weldabex.api.auth_failure_multi_login"));
    }

    @Test
    public void companyStructureIsStoredInTheDatabase() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());

        // A successful fetch stores the company's people as buddies and its departments as rooms,
        // and records a structure update time above 0.
        assertEquals(0, WebServerIF.getInstance(app).getCompanyDepts("demo"));

        ChatDatabase db = ChatDatabase.getInstance(app);
        assertEquals("Carol Chiba", db.getBuddy("103").nickname);
        HashSet<String> names = new HashSet<>();
        for (GroupChatRoom dept : db.loadDeptList()) {
            names.add(dept.groupName);
        }
        assertTrue(names.contains("Sales"));
        assertTrue(AppPreferences.getLatestStructureUpdateTimestamp() > 0);
        // Another company's structure is refused.
        assertEquals(1, WebServerIF.getInstance(app).getCompanyDepts("other"));
    }

    @Test
    public void companyProfileNameIsKept() {
        assertEquals(0, (int) login("bob", "bob-pass").getFirst());
        // The name is blanked first so the value checked below can only come from the profile
        // call.
        AppPreferences.defaultPrefs.edit().putString("company_name", "").commit();

        assertEquals(0, WebServerIF.getInstance(app).getCompanyProfile("demo"));
        assertEquals("Demo Trading", AppPreferences.getCompanyName());
    }

    @Test
    public void messageSentByOneUserIsFetchedOfflineByAnother() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        ChatMessage3 message = new ChatMessage3();
        message.contactId = "102";
        message.messageType = "0";
        message.content = "meeting at ten";
        message.ioType = 1;
        message.sentDate = System.currentTimeMillis();
        // Sending sets the server's uniqueKey on the message and sent status 1.
        assertEquals(0, WebServerIF.getInstance(app).sendChatMessage(message, null, null));
        assertTrue(message.uniqueKey > 0);
        assertEquals(1, message.sentStatus);

        // Logging in as another user on the same app switches the uid to 102.
        assertEquals(0, (int) login("bob", "bob-pass").getFirst());
        assertEquals("102", AppPreferences.getUid());
        HashSet<String> targets = new HashSet<>();
        // Fetching from id 0 returns the result code in the first element and adds the chat id of
        // each sender to targets.
        Object[] result = WeldaBexApplication.fetchOfflineMessages(app, 0L, targets);

        assertEquals(0, (int) (Integer) result[0]);
        assertTrue(targets.contains("101"));
        // The received copy keeps the sender's uniqueKey, is filed under the sender as contact and
        // is marked incoming (ioType 2).
        ChatMessage3 received = ChatDatabase.getInstance(app).getMessageByUniqueKey(message.uniqueKey);
        assertNotNull(received);
        assertEquals("meeting at ten", received.content);
        assertEquals("101", received.contactId);
        assertEquals(2, received.ioType);
    }

    @Test
    public void favouriteMessageIsReadBackOnlyByItsOwner() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        ChatMessage3 message = new ChatMessage3();
        message.contactId = "102";
        message.messageType = "0";
        message.content = "keep this";
        message.ioType = 1;
        message.sentDate = System.currentTimeMillis();
        WebServerIF server = WebServerIF.getInstance(app);
        assertEquals(0, server.sendChatMessage(message, null, null));
        // Adds the favourite through the raw API with the session's auth params, then takes the
        // first id of the fav_id array in the reply.
        long favId = JsonUtils.getArray(JsonHelper.getBodyObject(RetrofitUtil.execute("add_fav",
                RetrofitUtil.createBizApi(false).addFav(server.buildAuthParams(),
                        Collections.singletonList(message.uniqueKey))), "add_fav"), "fav_id").get(0).getAsLong();

        Pair2<Integer, ChatMessage3> detail = server.getFavDetail(favId);
        assertEquals(0, (int) detail.first);
        assertEquals("keep this", detail.second.content);

        assertEquals(0, (int) login("bob", "bob-pass").getFirst());
        Pair2<Integer, ChatMessage3> other = WebServerIF.getInstance(app).getFavDetail(favId);
        // Another user asking for the same favourite gets a nonzero code and no message.
        assertTrue(other.first != 0);
        assertEquals(null, other.second);
    }

    @Test
    public void ngWordsAreStoredOnceAndOnlyNewerOnesFetchedAgain() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        WebServerIF server = WebServerIF.getInstance(app);
        assertEquals(0, server.updateNgWords());
        // Fetching a second time leaves the one stored word as it was, without a second copy.
        assertEquals(0, server.updateNgWords());
        ArrayList<String> words = ChatDatabase.getInstance(app).getNgWords().first;
        assertEquals(Collections.singletonList("confidential"), words);
    }

    @Test
    public void pushToTalkChannelListsWhoJoinedUntilTheyLeave() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        WebServerIF server = WebServerIF.getInstance(app);
        RetrofitUtil.execute("join_ptt_channel",
                RetrofitUtil.createBizApi(false).joinPttChannel(server.buildAuthParams(), "101_102", "alice", 0));
        ArrayList<unnamed.ChannelMember> members = server.getPttChannelInfo("101_102", false).second;
        assertEquals(1, members.size());
        assertEquals("101", members.get(0).userId);
        // Leaving returns 0 as its code, after which the channel lists nobody.
        assertEquals(0, (int) server.leavePttChannel("101_102", "alice", false).first);
        assertTrue(server.getPttChannelInfo("101_102", false).second.isEmpty());
    }

    @Test
    public void historyAroundAMessageLoadsBothSidesAndTheMessageItself() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        WebServerIF server = WebServerIF.getInstance(app);
        long[] keys = new long[5];
        for (int i = 0; i < keys.length; i++) {
            ChatMessage3 message = new ChatMessage3();
            message.contactId = "102";
            message.messageType = "0";
            message.content = "line " + i;
            message.ioType = 1;
            message.sentDate = System.currentTimeMillis();
            assertEquals(0, server.sendChatMessage(message, null, null));
            keys[i] = message.uniqueKey;
        }

        android.util.Pair<Integer, ArrayList<ChatMessage3>> before = server.getMessageHistory(keys[2], false, false, "102", 10);
        android.util.Pair<Integer, ArrayList<ChatMessage3>> after = server.getMessageHistory(keys[2], false, true, "102", 1);
        ChatMessage3 anchor = new ChatMessage3();

        assertEquals(0, (int) before.first);
        assertEquals(2, before.second.size());
        assertEquals("line 0", before.second.get(0).content);
        assertEquals(1, after.second.size());
        assertEquals("line 3", after.second.get(0).content);
        // getMessageInfo fills the object passed in with the anchor message itself.
        assertEquals(0, server.getMessageInfo(keys[2], null, false, anchor));
        assertEquals("line 2", anchor.content);
    }

    @Test
    public void assistantTokenIsKeptForThePage() {
        assertEquals(0, (int) login("alice", "alice-pass").getFirst());
        android.util.Pair<Integer, String> token = WebServerIF.getInstance(app).requestGptAuthToken();
        assertEquals(0, (int) token.first);
        assertTrue(token.second.length() > 0);
        // The token returned is also stored in gpt_authorize_token, where later reads find it.
        assertEquals(token.second, AppPreferences.defaultPrefs.getString("gpt_authorize_token", ""));
    }
}
