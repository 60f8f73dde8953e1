/*
 * Exercises the picture picker path from an album: the album screen's title button starts the
 * folder list, a folder click starts the picture grid, and each screen's result is handed back by
 * hand to the screen that started it, since Robolectric only records the starts. setUp installs
 * DeviceGallery with three pictures in two folders, two in Camera and one in Screenshots, and
 * grants the media permissions the picker uses. The first test creates a real album on the
 * session's server and polls its photo list until the picked picture is stored; the second removes
 * the media provider and expects an empty folder list.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import static org.garrorio.wowtalkbiz.TestViews.laidOutFull;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.S3Transfers;
import org.weldabex.api.WebServerIF;

import unnamed.PermissionHelper;
import unnamed.RetrofitUtil;

@RunWith(RobolectricTestRunner.class)
public class ChoosePicActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        S3Transfers.reset();
        DeviceGallery.install();
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 32, 32);
        DeviceGallery.add(session.app.getCacheDir(), "Screenshots", 40, 80);
        Shadows.shadowOf(session.app).grantPermissions(PermissionHelper.mediaImagePermissions);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aPicturePickedFromAFolderIsSentToTheAlbum() throws Exception {
        // The album is created through the same authenticated API the app uses, so its id is one
        // the server knows; 102 is also the target_id put in the intent below.
        JsonObject album = JsonHelper.getBodyObject(RetrofitUtil.execute("add_album", RetrofitUtil.createBizApi(false)
                .addAlbum(WebServerIF.getInstance(session.app).buildAuthParams(), "Trip", "102", 0)), "add_album");
        Intent albumIntent = new Intent(session.app, AlbumPhotosActivity.class)
                .putExtra("album_enable", true).putExtra("is_group", false).putExtra("target_id", "102")
                .putExtra("album_id", album.get("album_id").getAsLong()).putExtra("album_name", "Trip")
                .putExtra("operate_permission", 63);
        AlbumPhotosActivity photos = Robolectric.buildActivity(AlbumPhotosActivity.class, albumIntent).setup().get();
        photos.findViewById(R.id.title_right_1_btn).performClick();
        // Lets the click's posted work run so the start of the folder screen is recorded.
        idle();

        ShadowActivity.IntentForResult toFolders = Shadows.shadowOf(photos).getNextStartedActivityForResult();
        ChoosePicFolderActivity folders = Robolectric.buildActivity(ChoosePicFolderActivity.class, toFolders.intent).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_pic);
        // The list needs a layout pass before getChildAt returns rows.
        laidOutFull(folderList);
        // Two folders, because the three pictures sit in Camera and Screenshots.
        assertEquals(2, folderList.getAdapter().getItemCount());
        // Row 0 must be Camera, as the grid it opens then holds two pictures.
        folderList.getChildAt(0).performClick();

        ShadowActivity.IntentForResult toPictures = Shadows.shadowOf(folders).getNextStartedActivityForResult();
        ChoosePicActivity pictures = Robolectric.buildActivity(ChoosePicActivity.class, toPictures.intent).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.recycler_pic);
        laidOutFull(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Exactly one picture is checked, which the final count of one stored photo matches.
        grid.getChildAt(0).findViewById(R.id.select_checkbox).performClick();
        pictures.findViewById(R.id.choose_pic_confirm).performClick();

        // Results go back innermost first: the grid's result to the folder screen, then the result
        // the folder screen sets on receiving it to the album screen.
        Shadows.shadowOf(folders).receiveResult(toPictures.intent, Activity.RESULT_OK,
                Shadows.shadowOf(pictures).getResultIntent());
        Shadows.shadowOf(photos).receiveResult(toFolders.intent, Activity.RESULT_OK,
                Shadows.shadowOf(folders).getResultIntent());
        // The album screen hands the picture to the album's uploads, which store it in the album.
        long albumId = album.get("album_id").getAsLong();
        JsonArray stored = new JsonArray();
        // Polls for at most 20 seconds of wall time and stops as soon as the server's list holds a
        // photo.
        for (long end = System.currentTimeMillis() + 20000; stored.isEmpty() && System.currentTimeMillis() < end; ) {
            // The uploads report on the main thread, one task at a time (the screen redraws as it goes).
            for (int i = 0; i < 50 && !Shadows.shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                // Tasks run one at a time, at most 50 per round, so the server is checked between
                // rounds instead of draining the looper in one go.
                Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Reads the album's photos back from the server through the same API, not from the
            // screen.
            stored = JsonHelper.getBodyObject(RetrofitUtil.execute("get_photo_list", RetrofitUtil.createBizApi(false)
                    .getPhotoList(WebServerIF.getInstance(session.app).buildAuthParams(), albumId, 1, 32)), "get_photo_list")
                    .getAsJsonArray("photo");
            // The short sleep gives the background uploads time between rounds.
            Thread.sleep(20);
        }
        assertEquals(1, stored.size());
    }

    @Test
    public void theFolderScreenOpensEmptyWhenTheGalleryGivesNoAnswer() {
        // The media store is not available (storage not ready): its queries give no cursor.
        ShadowContentResolver.registerProviderInternal("media", null);
        ChoosePicFolderActivity folders = Robolectric.buildActivity(ChoosePicFolderActivity.class,
                new Intent(session.app, ChoosePicFolderActivity.class)).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_pic);
        laidOutFull(folderList);
        // Zero rows, and no crash, when the query yields no cursor.
        assertEquals(0, folderList.getAdapter().getItemCount());
    }

    /**
     * Runs all work queued on the main looper.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
