/*
 * Checks ChatDatabase against a real SQLite file under Robolectric: buddies, the department tree,
 * temp groups and members, messages and read receipts, pinned chats, task media and stored
 * settings, plus the upgrade of an old database. setUp resets AppPreferences, sets the uid to 101
 * and then clears the BizDatabaseHelper and ChatDatabase singletons, so getInstance opens the
 * database of that uid. The last test shows the database file is named after the uid, which is why
 * the uid has to be set before the database is opened.
 */
package org.weldabex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.google.gson.JsonObject;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContext;
import unnamed.BizDatabaseHelper;
import unnamed.ChatMessage3;
import unnamed.GroupMemberRelation;
import unnamed.ReadReceipt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatDatabaseTest {
    private ChatDatabase db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.applicationRef = new SoftReference<>(app);
        AppPreferences.instance = null;
        AppPreferences.getInstance(app);
        // Must come before ChatDatabase.getInstance, because the user's database file is chosen by
        // this uid.
        AppPreferences.setMyUid("101");
        BizDatabaseHelper.instance = null;
        ChatDatabase.instance = null;
        db = ChatDatabase.getInstance(app);
    }

    /**
     * Builds a received one-to-one text message: ioType 2 is incoming (1 is outgoing), and
     * uniqueKey is also used as messageId so the two match. pendingFlag stays true; the receipt
     * test expects such a message to leave a read receipt waiting.
     */
    private static ChatMessage3 incoming(String from, long uniqueKey, long sentDate, String text) {
        ChatMessage3 m = new ChatMessage3();
        m.contactId = from;
        m.contactScope = 0;
        m.messageType = "0";
        m.content = text;
        m.ioType = 2;
        m.sentStatus = 1;
        m.uniqueKey = uniqueKey;
        m.messageId = uniqueKey;
        m.sentDate = sentDate;
        m.pendingFlag = true;
        return m;
    }

    @Test
    public void buddiesAreStoredUpdatedAndMarkedDeleted() {
        Buddy buddy = new Buddy("102");
        buddy.nickname = "Bob";
        buddy.status = "at work";
        buddy.version = 5;
        // storeBuddy inserts a new uid and updates an existing one in place, as the rename below
        // shows.
        db.storeBuddy(buddy);

        Buddy stored = db.getBuddy("102");
        assertEquals("Bob", stored.nickname);
        assertEquals("at work", stored.status);
        assertEquals(5, stored.version);
        assertFalse(stored.hasDeleted);

        buddy.nickname = "Robert";
        db.storeBuddy(buddy);
        assertEquals("Robert", db.getBuddy("102").nickname);

        // Deleting only sets the hasDeleted flag; the row stays readable through getBuddy.
        assertTrue(db.markBuddyDeleted("102"));
        assertTrue(db.getBuddy("102").hasDeleted);
        // An unknown uid is kept as a deleted placeholder, so its messages still find a name row.
        assertTrue(db.markBuddyDeleted("u9"));
        assertTrue(db.getBuddy("u9").hasDeleted);
        // An empty uid is not stored at all, so getBuddy returns null.
        assertNull(db.getBuddy(""));
    }

    @Test
    public void departmentsAreNumberedAsATreeAndClassifiedFromTheOwnDepartment() {
        GroupChatRoom root = new GroupChatRoom();
        root.groupID = "d0";
        root.groupName = "Company";
        root.parentGroupId = "";
        GroupChatRoom sales = new GroupChatRoom();
        sales.groupID = "d1";
        sales.groupName = "Sales";
        sales.parentGroupId = "d0";
        db.storeGroupChatRoom(root);
        db.storeGroupChatRoom(sales);
        ArrayList<GroupMemberRelation> relations = new ArrayList<>();
        relations.add(relation("d1", "101", true));
        relations.add(relation("d0", "101", false));
        // The relations tie user 101 directly to Sales and only indirectly to the company root.
        db.storeDeptMemberRelations(relations);

        // Rebuilding gives every department left and right numbers, so that each parent's range
        // encloses the ranges of its children.
        db.rebuildDeptTree();

        ArrayList<GroupChatRoom> depts = db.loadDeptList();
        assertEquals(2, depts.size());
        // The order of loadDeptList is not fixed, so the two rooms are picked out by id.
        GroupChatRoom top = depts.get(0).groupID.equals("d0") ? depts.get(0) : depts.get(1);
        GroupChatRoom own = top == depts.get(0) ? depts.get(1) : depts.get(0);
        // Only that the root's range contains the child's is required, not any particular numbers.
        assertTrue(top.left < own.left && top.right > own.right);
        // The direct flag follows the isDirect relation of the current user, 101: set for Sales
        // and clear for the root, which is still counted as in range.
        assertTrue(own.isGroupDirect());
        assertFalse(top.isGroupDirect());
        assertTrue(top.isInRange());
    }

    private static GroupMemberRelation relation(String groupId, String memberId, boolean direct) {
        GroupMemberRelation r = new GroupMemberRelation();
        r.groupId = groupId;
        r.memberId = memberId;
        r.isDirect = direct;
        return r;
    }

    @Test
    public void tempGroupKeepsItsOwnNameAndLosesALeavingMember() {
        GroupChatRoom room = new GroupChatRoom();
        room.groupID = "g1";
        room.groupName = "Lunch";
        room.isTempGroup = true;
        room.memberCount = 2;
        room.groupNameChangedType = 1;
        db.storeGroupChatRoom(room);
        HashSet<GroupMember> members = new HashSet<>();
        members.add(new GroupMember("101"));
        members.add(new GroupMember("102"));
        db.saveGroupMembers("g1", members, true);

        // getTempGroupIds lists the temp groups that hold the given member.
        assertEquals(List.of("g1"), db.getTempGroupIds("102"));

        // A synced name does not overwrite a temp group's name unless the user renamed it.
        room.groupName = "Synced";
        // With a change type of 0 the synced name "Synced" is dropped and "Lunch" is kept; only
        // type 1 lets the new name through.
        room.groupNameChangedType = 0;
        db.storeGroupChatRoom(room);
        assertEquals("Lunch", db.getGroupChatRoom("g1").groupName);
        room.groupNameChangedType = 1;
        room.groupName = "Dinner";
        db.storeGroupChatRoom(room);
        assertEquals("Dinner", db.getGroupChatRoom("g1").groupName);

        // Removing the member takes the group off that uid's temp list and lowers the member count
        // from 2 to 1.
        db.removeGroupMember("g1", "102");
        assertTrue(db.getTempGroupIds("102").isEmpty());
        assertEquals(1, db.getGroupMemberCount("g1"));
    }

    @Test
    public void messageIsStoredOnceAndCountsAsUnreadUntilRecalled() {
        ChatMessage3 first = incoming("102", 101, 1000, "hello");
        db.saveMessage(first);
        db.saveMessage(incoming("102", 102, 2000, "there"));

        ChatMessage3 stored = db.getMessageByUniqueKey(101);
        assertEquals("hello", stored.content);
        assertEquals("102", stored.contactId);
        assertTrue(stored.primaryId > 0);
        // The same server message arriving again is not saved a second time.
        assertFalse(db.saveMessage(incoming("102", 101, 1000, "hello")));
        assertEquals(2, db.getReceivedMessageCount("102"));

        // Once a recall date is set the message no longer counts as received: the count falls from
        // 2 to 1.
        db.updateRecallDate(101, 3000);
        assertEquals(3000, db.getMessageByUniqueKey(101).recallDate);
        assertEquals(1, db.getReceivedMessageCount("102"));
    }

    @Test
    public void receiptsWaitUntilSentAndReadersAreCountedOnce() {
        db.saveMessage(incoming("102", 201, 1000, "read me"));
        // The incoming message left one receipt waiting to be sent, keyed by its uniqueKey and
        // addressed from the sender's uid.
        ArrayList<ReadReceipt> waiting = db.getUnreadReceipts("102");
        assertEquals(1, waiting.size());
        assertEquals(201, waiting.get(0).messageUniqueKey);
        assertEquals("102", waiting.get(0).fromUid);

        ArrayList<Long> keys = new ArrayList<>(List.of(201L));
        // Marking receipts as failed keeps them in the message's receipt list;
        // deleteReceiptsToSend then takes them off the list of receipts waiting to be sent.
        db.markReceiptsFailed(keys);
        assertEquals(1, db.getMsgReceipts(201).size());
        db.deleteReceiptsToSend(keys);
        assertTrue(db.getUnreadReceipts("102").isEmpty());

        ChatMessage3 mine = incoming("g1", 202, 1500, "to all");
        mine.ioType = 1;
        mine.isGroupChat = true;
        mine.pendingFlag = false;
        // An outgoing group message with pendingFlag false, so it gets read receipts from members.
        db.saveMessage(mine);
        db.markMessageRead(receipt(202, "102"));
        db.markMessageRead(receipt(202, "103"));
        // A repeated receipt from 102 is not counted again: two readers give readCount 2, and the
        // status moves to 3.
        db.markMessageRead(receipt(202, "102"));
        ChatMessage3 read = db.getMessageByUniqueKey(202);
        assertEquals(2, read.readCount);
        assertEquals(3, read.sentStatus);
    }

    private static ReadReceipt receipt(long key, String reader) {
        ReadReceipt r = new ReadReceipt();
        r.messageUniqueKey = key;
        r.memberId = reader;
        r.readTime = 5000;
        return r;
    }

    @Test
    public void pinnedTargetsComeFirstInTheChatList() {
        db.saveMessage(incoming("102", 301, 1000, "older"));
        db.saveMessage(incoming("103", 302, 2000, "newer"));
        // Without pins, the chat with the newest message (sentDate 2000) comes first.
        ArrayList<LatestChatTarget> targets = db.fetchLatestChatTargets(false);
        assertEquals("103", targets.get(0).chatId);
        assertFalse(targets.get(0).isRead);

        ArrayList<Pair<String, Integer>> pinned = new ArrayList<>();
        pinned.add(new Pair<>("102", 0));
        // Pinning 102 moves it ahead of the newer chat; its unread message still counts as 1.
        db.savePinnedTargets(pinned, true);
        targets = db.fetchLatestChatTargets(false);
        assertEquals("102", targets.get(0).chatId);
        assertTrue(targets.get(0).isRead);
        assertEquals(1, targets.get(0).unreadCount);

        // Saving an empty pin list removes the pin, and the order goes back to newest first.
        db.savePinnedTargets(new ArrayList<>(), true);
        assertEquals("103", ((LatestChatTarget) db.fetchLatestChatTargets(false).get(0)).chatId);
    }

    @Test
    public void taskMediaAreReplacedAsAWhole() {
        WFile photo = new WFile("jpg", "f1", null);
        photo.thumbFileId = "t1";
        photo.title = "site.jpg";
        photo.fileSize = 2048;
        photo.expireTime = 90_500;
        ArrayList<WFile> files = new ArrayList<>(List.of(photo));
        // Media are stored per task id, here 7.
        db.storeTaskMedia(7, files);

        ArrayList<WFile> stored = db.getTaskMediaFiles(7);
        assertEquals(1, stored.size());
        WFile file = stored.get(0);
        assertEquals("f1", file.fileId);
        assertEquals("t1", file.thumbFileId);
        assertEquals("site.jpg", file.title);
        // The file size comes back as text in description, and the expiry is rounded down to a
        // multiple of 1000: 90_500 becomes 90_000.
        assertEquals("2048", file.description);
        assertEquals(90_000, file.expireTime);

        WFile doc = new WFile("pdf", "f2", null);
        // Storing again replaces the whole list: the jpg is gone and only the pdf is left.
        db.storeTaskMedia(7, new ArrayList<>(List.of(doc)));
        stored = db.getTaskMediaFiles(7);
        assertEquals(1, stored.size());
        assertEquals("f2", stored.get(0).fileId);
        assertTrue(db.getTaskMediaFiles(8).isEmpty());
    }

    @Test
    public void storedSettingsKeepTheirValuesWhenPartlyUpdated() {
        // With no id saved yet, the latest offline message id reads as 0; each later save replaces
        // it.
        assertEquals(0, db.getLatestOfflineMessageId());
        assertTrue(db.saveOfflineMessageId(40));
        assertTrue(db.saveOfflineMessageId(42));
        assertEquals(42, db.getLatestOfflineMessageId());

        JsonObject config = new JsonObject();
        config.addProperty("status", 1);
        config.addProperty("help_url", "http://127.0.0.1/help");
        config.addProperty("use_text_flag", 1);
        db.saveBotConfig(config, "bot1");
        JsonObject update = new JsonObject();
        update.addProperty("use_image_flag", 1);
        // The second save carries only the image flag, yet the earlier fields survive, so saves
        // merge into the stored row.
        db.saveBotConfig(update, "bot1");

        // Keys come back under their own names (help_url as helpUrl, use_text_flag as useText), a
        // flag never sent reads "0", and an unknown bot gives null.
        HashMap<String, String> stored = db.getBotConfig("bot1");
        assertNotNull(stored);
        assertEquals("1", stored.get("status"));
        assertEquals("http://127.0.0.1/help", stored.get("helpUrl"));
        assertEquals("1", stored.get("useText"));
        assertEquals("1", stored.get("useImage"));
        assertEquals("0", stored.get("useFile"));
        assertNull(db.getBotConfig("bot2"));
    }

    @Test
    public void aDatabaseOfVersionNineIsRebuiltAndOpens() {
        // An old install's database, at version 9, opens after the update and stores again.
        Application app = RuntimeEnvironment.getApplication();
        // The helper is closed before the file is deleted, and the singletons are cleared below so
        // the next getInstance opens the new file.
        db.dbHelper.close();
        ChatDatabase.deleteUserDatabase(app, "101");
        // Mode 0 is private; the bare file has just one table and version 9, so opening it must
        // bring the schema up to the current one before buddies can be stored.
        android.database.sqlite.SQLiteDatabase old = app.openOrCreateDatabase("wowtalkbizdb_101", 0, null);
        old.execSQL("CREATE TABLE chatmessage (id INTEGER PRIMARY KEY AUTOINCREMENT, msgtype TEXT)");
        old.setVersion(9);
        old.close();
        BizDatabaseHelper.instance = null;
        ChatDatabase.instance = null;
        db = ChatDatabase.getInstance(app);
        Buddy buddy = new Buddy("102");
        buddy.nickname = "Bob";
        db.storeBuddy(buddy);
        assertNotNull(db.getBuddy("102"));
        assertEquals("Bob", db.getBuddy("102").nickname);
    }
}
