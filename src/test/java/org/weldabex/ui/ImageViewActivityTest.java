/*
 * Runs the full-screen image viewer end to end against a logged-in test session. Each test stores
 * an image in the S3 store and opens the screen a user would tap from. It then builds
 * ImageViewActivity from the intent that screen started, and waits until the viewer's first file
 * exists at its local path before comparing bytes. setUp logs in, resets S3Transfers and fetches
 * the server info before any upload. tearDown stops the session after each test.
 */
package org.weldabex.ui;

import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.garrorio.wowtalkbiz.TestViews.laidOutFull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.weldabex.api.FileTransferListener;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.S3Transfers;
import org.weldabex.api.S3FileUtils;
import org.weldabex.api.WebServerIF;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import unnamed.AlbumItem;
import unnamed.RetrofitUtil;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    /**
     * The login session, created anew in each setUp. It supplies the application context and the
     * test server's base URL.
     */
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        S3Transfers.reset();
        // The company's server settings (the S3 bucket), as the app fetches them when a screen resumes.
        WebServerIF.getInstance(session.app).getServerInfo();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void anAlbumPhotoOpensFullScreenDownloaded() throws Exception {
        // Bob's shared album holds one photo in the S3 store.
        File png = new File(session.app.getCacheDir(), "beach.png");
        // Content of the uploaded file; the same array is compared with the downloaded copy at the
        // end of the test.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(png.toPath(), bytes);
        // Completed with the stored object's key by onChunk, or failed by onData with its text as
        // the error message. A failure makes key.get() below throw, so the test stops there.
        CompletableFuture<String> key = new CompletableFuture<>();
        S3FileUtils.uploadFile(true, png.getPath(), AlbumItem.Companion.s3Dir(), new FileTransferListener() {
            public void onChunk(int flag, byte[] chunk, double percent) {
                key.complete(new String(chunk));
            }

            public void onProgress(int flag, int progress, double percent) {
            }

            public void onData(int flag, byte[] data) {
                key.completeExceptionally(new AssertionError(new String(data)));
            }
        }, 0);
        // Waits until the upload callback has completed the future, so key.get() below does not
        // block.
        settle(key::isDone);
        // Creates the album through the business API with the session's auth parameters; the
        // "add_album" object in the reply body carries the new album_id.
        JsonObject album = JsonHelper.getBodyObject(RetrofitUtil.execute("add_album", RetrofitUtil.createBizApi(false)
                .addAlbum(WebServerIF.getInstance(session.app).buildAuthParams(), "Trip", "102", 0)), "add_album");
        long albumId = album.get("album_id").getAsLong();
        // Registers the uploaded file in the new album, passing the upload key for both of the two
        // arguments that follow the file name.
        RetrofitUtil.execute("add_photo", RetrofitUtil.createBizApi(false).addPhoto(
                WebServerIF.getInstance(session.app).buildAuthParams(), albumId, "beach.png", key.get(), key.get(), 1));

        // The album's photos, as the album screen opens them; a tap on the photo opens the viewer.
        Intent albumIntent = new Intent(session.app, AlbumPhotosActivity.class)
                .putExtra("album_enable", true).putExtra("is_group", false).putExtra("target_id", "102")
                .putExtra("album_id", albumId).putExtra("album_name", "Trip").putExtra("operate_permission", 63);
        // setup() drives the album screen through create, start and resume before the grid is
        // read.
        AlbumPhotosActivity photos = Robolectric.buildActivity(AlbumPhotosActivity.class, albumIntent).setup().get();
        RecyclerView grid = photos.findViewById(R.id.photos_rv);
        // Waits until the adapter has items and the grid, laid out at full size, has child views;
        // the click below needs a real child at index 0.
        settle(() -> grid.getAdapter().getItemCount() > 0 && laidOutFull(grid).getChildCount() > 0);
        grid.getChildAt(0).performClick();

        // The album screen starts the viewer for a result. Robolectric only records that intent,
        // so the test builds the viewer from it directly.
        Intent viewer = Shadows.shadowOf(photos).getNextStartedActivityForResult().intent;
        ImageViewActivity screen = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        // The counter shows position over total; with one photo this is "1/1".
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.photo_count)).getText().toString());
        // The viewer downloads its first file to localPath, and the test polls for the file before
        // reading it.
        File local = new File(screen.files.get(0).localPath);
        settle(local::exists);
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        ViewPager pager = screen.findViewById(R.id.photo_pager);
        // The pager has created a page view for the single photo.
        assertNotNull(pager.getChildAt(0));
    }

    @Test
    public void myAvatarOpensFullScreenFromMyProfile() throws Exception {
        // Alice's profile photo in the S3 store (bucket demo), where her avatar upload puts it.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 7, 8, 9};
        // Stores the bytes with an HTTP PUT straight to the test server's S3 path. A 200 response
        // confirms the object is there before the profile opens.
        HttpURLConnection put = (HttpURLConnection) new URL(session.server.baseUrl() + "s3/demo/userprofile/photo/101").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(photo);
        assertEquals(200, put.getResponseCode());

        // Tapping the avatar starts the viewer with a plain start rather than for a result, so
        // getNextStartedActivity is used here.
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        profile.findViewById(R.id.avatar_iv).performClick();
        ImageViewActivity screen = Robolectric.buildActivity(ImageViewActivity.class,
                Shadows.shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("1/1", ((TextView) screen.findViewById(R.id.photo_count)).getText().toString());
        File local = new File(screen.files.get(0).localPath);
        settle(local::exists);
        assertArrayEquals(photo, Files.readAllBytes(local.toPath()));
    }
}
