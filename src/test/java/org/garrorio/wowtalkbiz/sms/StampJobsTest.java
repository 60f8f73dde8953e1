package org.garrorio.wowtalkbiz.sms;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.buddyRoom;
import static org.garrorio.wowtalkbiz.TestViews.tapRow;
import static org.garrorio.wowtalkbiz.TestViews.tapView;
import static org.garrorio.wowtalkbiz.TestViews.tapWord;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.garrorio.wowtalkbiz.OtherUser;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadListActivity;
import org.garrorio.wowtalkbiz.ui.StampPackageSettingActivity;
import org.garrorio.wowtalkbiz.ui.StampPackageSortActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.weldabex.api.ChatDatabase;

import unnamed.ChatMessage3;
import unnamed.FileUtils;
import unnamed.StampPack;
import unnamed.ThreadPools;

/** The room's stamp panel and the stamp pack screens, from the packs the start fetches (seed packs 1 to 3). */
@RunWith(RobolectricTestRunner.class)
public class StampJobsTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        // A new device: no stamp files an earlier test of this class downloaded.
        kotlin.io.FilesKt.deleteRecursively(new File(FileUtils.rootDir, "/.cache/moji/"));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Opens bob's room as the chats list does and, once the panel's config is fetched, its stamp panel. */
    private ChattingActivity openStampPanel() throws InterruptedException {
        ChattingActivity room = Robolectric.buildActivity(ChattingActivity.class, buddyRoom("102")).setup().get();
        File config = new File(FileUtils.rootDir, "/.cache/moji/stamp/suggestion-config/suggestion_config.json");
        await(config::exists);
        room.findViewById(R.id.btn_toggle_emotion).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /**
     * The start (the launcher with the stored account opens the main screen): its server info and
     * stamp pack refreshes (StartActivityFunction's, and the app's coming to the foreground), which download the
     * user's packs.
     */
    static void startsAndGetsPacks(TestSession session, int... packIds) throws InterruptedException {
        session.saveAccount();
        // A device that ran the app before holds the server's S3 settings. On the first start after a login the pack
        // download can begin before the start has fetched them, and S3FileDownloader then reads the fallback bucket.
        org.weldabex.api.WebServerIF.getInstance(session.app).getS3TemporaryToken();
        TestSession.openStart();
        for (int packId : packIds) {
            StampPack pack = new StampPack();
            pack.packId = packId;
            await(pack::isDownloadComplete);
        }
        await(() -> TestSession.idle(ThreadPools.defaultExecutor));
    }

    /** The room's stamp panel's more button: the stamp store, the list of packs. */
    private StampPackDownloadListActivity openStore() throws InterruptedException {
        ChattingActivity room = openStampPanel();
        room.findViewById(R.id.more_stamp_iv).performClick();
        Intent more = Shadows.shadowOf(room).getNextStartedActivity();
        return Robolectric.buildActivity(StampPackDownloadListActivity.class, more).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStampTappedInTheRoomsStampPanelReachesBob() throws Exception {
        startsAndGetsPacks(session, 1, 2);
        ChattingActivity room = openStampPanel();
        ViewGroup stamps = room.findViewById(R.id.stamp_listview);
        assertEquals(3, stamps.getChildCount());
        // The panel shows its stamps once their images have loaded; the last lies beyond the window's edge until a
        // finger drags the strip, then a finger taps it.
        await(() -> TestViews.withinWindow(stamps).getChildAt(2).getHeight() > 0);
        fingerDrag(stamps);
        TestViews.fingerTap(stamps.getChildAt(2));
        ChatDatabase db = ChatDatabase.getInstance(session.app);
        await(() -> !db.fetchChatMessagesWithUser("102").isEmpty() && db.fetchChatMessagesWithUser("102").get(0).sentStatus == 1);
        // A finger picks the second pack: its first stamp shows at the strip's start, within the window.
        RecyclerView packs = TestViews.withinWindow(room.findViewById(R.id.grid_facetype));
        TestViews.fingerTap(packs.getChildAt(1).findViewById(R.id.faceitem_stamp));
        await(() -> TestViews.withinWindow(stamps).getChildAt(0).getHeight() > 0);
        int[] strip = new int[2];
        int[] first = new int[2];
        stamps.getLocationInWindow(strip);
        TestViews.withinWindow(stamps.getChildAt(0)).getLocationInWindow(first);
        assertEquals(strip[0], first[0]);

        session.login("bob");
        WeldaBexApplication.fetchOfflineMessages(session.app, 0L, new HashSet<>());
        ChatMessage3 got = ChatDatabase.getInstance(session.app).fetchChatMessagesWithUser("101").get(0);
        assertEquals("b", got.messageType);
        assertEquals("{\"packid\":\"1\",\"stampid\":\"bye\"}", got.content);
    }

    /** A finger's drag through the window across the view, from its right edge to its left. */
    private static void fingerDrag(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = at[0] + view.getWidth() - 1 - (view.getWidth() - 2) * Math.min(step, 9) / 9f;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action, x, at[1] + view.getHeight() / 2f, 0));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPackDownloadedFromThePanelsPackListIsKeptAndCanBeHiddenInTheSettings() throws Exception {
        // Alice has packs 1 and 3 from another device, so the start downloads those only.
        new OtherUser(session).send("report_downloaded_stamp_package", "package_id", "1");
        new OtherUser(session).send("report_downloaded_stamp_package", "package_id", "3");
        startsAndGetsPacks(session, 1, 3);
        StampPackDownloadListActivity list = openStore();
        RecyclerView rows = list.findViewById(R.id.stamp_pack_rv);
        await(() -> laidOut(rows).getChildCount() >= 3);

        packRow(rows, R.id.stamp_package_download_btn, 2).performClick();
        await(() -> ChatDatabase.getInstance(session.app).getStamps(2).size() == 2 && packDisplay("2") != null
                && packDisplay("2").get("package_downloaded_timestamp").getAsLong() > 0);

        tapView(list.getWindow().getDecorView(), R.id.title_right_1_btn);
        StampPackageSettingActivity settings = Robolectric.buildActivity(StampPackageSettingActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView settingRows = settings.findViewById(R.id.stamp_pack_rv);
        // The shown section: its title, then packs 1 to 3.
        await(() -> laidOut(settingRows).getChildCount() >= 4);

        // "Order" opens the packs' order, the pack just downloaded first: Greetings dragged above Office is saved on the
        // server in that order.
        StampPackageSortActivity sort = openOrder(settings);
        assertEquals(List.of("Office", "Greetings", "Night shift"), names(laidOut(sort.findViewById(R.id.face_rv)), R.id.stamp_package_name));
        saveSecondFirst(sort);
        await(() -> sort.isFinishing() && packDisplay("1").get("package_order").getAsInt() == 1
                && packDisplay("2").get("package_order").getAsInt() == 2);
        // The device takes the saved order at once: the settings list shows Greetings above Office.
        await(() -> List.of("Greetings", "Office", "Night shift").equals(names(laidOut(settingRows), R.id.stamp_package_name_tv)));

        // Greetings hidden, Night shift saved above Office, Greetings shown again: the device lists it where the server
        // holds it, last.
        ((View) packRow(settingRows, R.id.stamp_package_iv, 1).getParent()).findViewById(R.id.is_shown_iv).performClick();
        await(() -> packDisplay("1").get("package_display").getAsInt() == 0
                && List.of("Office", "Night shift", "Greetings").equals(names(laidOut(settingRows), R.id.stamp_package_name_tv)));
        StampPackageSortActivity again = openOrder(settings);
        saveSecondFirst(again);
        await(() -> again.isFinishing() && packDisplay("1").get("package_order").getAsInt() == 3);
        ((View) packRow(laidOut(settingRows), R.id.stamp_package_iv, 1).getParent()).findViewById(R.id.is_shown_iv).performClick();
        // The shown section alone again: its title and the three packs.
        await(() -> packDisplay("1").get("package_display").getAsInt() == 1 && laidOut(settingRows).getChildCount() == 4);
        assertEquals(List.of("Night shift", "Office", "Greetings"), names(settingRows, R.id.stamp_package_name_tv));
        assertEquals(List.of("Night shift", "Office", "Greetings"),
                names(laidOut(openOrder(settings).findViewById(R.id.face_rv)), R.id.stamp_package_name));
        tapView(settings.getWindow().getDecorView(), R.id.title_back_btn);
        tapView(list.getWindow().getDecorView(), R.id.title_back_btn);
        assertTrue(settings.isFinishing() && list.isFinishing());
    }

    @Test
    public void aPackOpenedFromTheStoreIsDownloadedThereAndShowsItsStamps() throws Exception {
        // Alice has pack 1 from another device, so the start downloads that one only.
        new OtherUser(session).send("report_downloaded_stamp_package", "package_id", "1");
        startsAndGetsPacks(session, 1);
        StampPackDownloadListActivity store = openStore();
        RecyclerView rows = store.findViewById(R.id.stamp_pack_rv);
        await(() -> names(laidOut(rows), R.id.stamp_package_name_tv).size() >= 3);
        // The server's three packs, each once, by their names.
        assertEquals(List.of("Night shift", "Office", "Greetings"), names(rows, R.id.stamp_package_name_tv));

        StampPackDownloadDetailActivity pack = openPack(store, rows, "Office");
        tapView(pack.getWindow().getDecorView(), R.id.download_pb);
        await(() -> ChatDatabase.getInstance(session.app).getStamps(2).size() == 2
                && packDisplay("2").get("package_downloaded_timestamp").getAsLong() > 0);
        tapView(pack.getWindow().getDecorView(), R.id.title_back_btn);
        assertTrue(pack.isFinishing());

        // Opened again, it shows its two stamps.
        StampPackDownloadDetailActivity again = openPack(store, rows, "Office");
        await(() -> again.adapter.stamps.size() == 2);
        RecyclerView grid = laidOut(again.findViewById(R.id.pack_rv));
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View stamp = grid.getChildAt(i).findViewById(R.id.stamp_iv);
            shown += stamp != null && stamp.isShown() && stamp.getHeight() > 0 ? 1 : 0;
        }
        assertEquals(2, shown);
        // Leaving the store tells the server of the new packs it showed, its last row's (Greetings) too.
        tapView(again.getWindow().getDecorView(), R.id.title_back_btn);
        tapView(store.getWindow().getDecorView(), R.id.title_back_btn);
        await(() -> packDisplay("1").get("package_viewed_timestamp").getAsLong() > 0);
    }

    /** The settings' "Order": the packs' order screen. */
    private static StampPackageSortActivity openOrder(StampPackageSettingActivity settings) {
        tapWord(settings.getWindow().getDecorView(), settings.getString(R.string.stamp_pack_order));
        return Robolectric.buildActivity(StampPackageSortActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Drags the order screen's second pack above its first and taps Save. */
    private static void saveSecondFirst(StampPackageSortActivity sort) {
        RecyclerView rows = laidOut(sort.findViewById(R.id.face_rv));
        sort.adapter.draggableModule.itemTouchHelperCallback.onMove(rows,
                rows.findViewHolderForAdapterPosition(2), rows.findViewHolderForAdapterPosition(1));
        tapWord(sort.getWindow().getDecorView(), sort.getString(R.string.title_save));
    }

    /** Taps the store's row of the pack with this name: the pack's screen. */
    private static StampPackDownloadDetailActivity openPack(StampPackDownloadListActivity store, RecyclerView rows, String name) {
        tapRow(rows, name);
        return Robolectric.buildActivity(StampPackDownloadDetailActivity.class,
                Shadows.shadowOf(store).getNextStartedActivity()).setup().get();
    }

    /** The texts of the rows' views nameId, in the list's order. */
    private static List<String> names(RecyclerView rows, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(nameId);
            if (name != null) {
                names.add(((android.widget.TextView) name).getText().toString());
            }
        }
        return names;
    }

    /** Pack packId as the server lists it for alice. */
    private JsonObject packDisplay(String packId) {
        try {
            JsonObject reply = new OtherUser(session).send("get_stamp_package_info");
            for (JsonElement e : reply.getAsJsonObject("body").getAsJsonArray("get_stamp_package_info")) {
                if (packId.equals(e.getAsJsonObject().get("package_id").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The view viewId of the row of pack packId: the list tags its button with the id, the settings its cover with a key naming it. */
    private static View packRow(RecyclerView rows, int viewId, int packId) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View view = rows.getChildAt(i).findViewById(viewId);
            Object tag = view == null ? null : viewId == R.id.stamp_package_iv ? view.getTag(R.id.glide_tag) : view.getTag();
            if (tag != null && (tag.equals(packId) || tag.toString().startsWith("stamp_pack_" + packId + "_"))) {
                return view;
            }
        }
        throw new AssertionError("no row of pack " + packId);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
