/*
 * Drives the QR scanner under Robolectric with a logged-in TestSession. scan opens the scanner
 * from the chats tab's add menu, fakes the preview surface and feeds the camera one NV21 frame
 * drawn by frame, then returns the activity it starts, if any. The first test scans a web login
 * code from the fake server, confirms the login, and logs the web session out again from the chats
 * tab's header. The second test checks that a "102" code shows as invalid and that a blank image
 * starts nothing. setUp logs in before each test, and tearDown stops the session after it.
 */
package com.zxing.activity;

import static org.garrorio.wowtalkbiz.TestSession.await;
import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.TestViews;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.ui.QRCodeResultActivity;
import org.garrorio.wowtalkbiz.ui.QRSuccess4LoginFragment;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.CameraManager;
import unnamed.QrCodeUtil;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCodeScannedFromTheChatsTabLogsTheWebPageInUntilItsSessionIsLoggedOut() {
        // zxing finds no code in a perfect frame of about one drawn code in 200 (some finder-like
        // patterns); the scanner keeps scanning then, and the web page's next code is scanned.
        String shown = null;
        Intent result = null;
        // Tries up to three fresh codes, and the loop stops at the first scan that opens a result.
        for (int tries = 0; result == null && tries < 3; tries++) {
            shown = session.server.newLoginQrCode();
            result = scan(QrCodeUtil.createQrCode(shown));
        }
        assertNotNull(result);
        String code = result.getStringExtra("scan_result");
        // The scan result must be exactly the text drawn into the code.
        assertEquals(shown, code);

        QRCodeResultActivity screen = Robolectric.buildActivity(QRCodeResultActivity.class, result).setup().get();
        settle(() -> screen.findViewById(R.id.qr_login_btn) != null);
        screen.findViewById(R.id.qr_login_btn).performClick();
        // The login screen finishes once the login is confirmed, and after that the server lists
        // the code among the QR clients of "101".
        settle(() -> screen.isFinishing());
        assertTrue(session.server.qrClientsOf("101").contains(code));

        // The chats tab tells of the web login; its header opens the web sessions, which log the web page out.
        SmsFragment chats = TestSession.openTab(TestSession.openStart(), StartActivity.TAB_SMS);
        await(() -> chats.pcLoginHeaderShown);
        chats.pcLoginHeaderView.performClick();
        QRCodeResultActivity sessions = Robolectric.buildActivity(QRCodeResultActivity.class,
                session.started(QRCodeResultActivity.class)).setup().get();
        QRSuccess4LoginFragment web = (QRSuccess4LoginFragment) sessions.getSupportFragmentManager().findFragmentById(R.id.fragment_wrap);
        // Waits until the web sessions fragment holds a login token that contains the scanned
        // code.
        await(() -> web.getLoginToken() != null && web.getLoginToken().contains(code));
        // The web list shows the session's row, read by its word within the window.
        RecyclerView webSessions = TestViews.withinWindow(sessions.findViewById(R.id.device_web_rv));
        TestViews.withinWindow(TestViews.row(webSessions, "web"));
        sessions.findViewById(R.id.qr_quit_btn).performClick();
        // Quitting must empty the server's QR clients of "101".
        await(() -> session.server.qrClientsOf("101").isEmpty());
    }

    @Test
    public void aContactCodeIsNotValidAndAnImageWithNoCodeKeepsScanning() {
        Intent result = scan(QrCodeUtil.createQrCode("102"));
        QRCodeResultActivity screen = Robolectric.buildActivity(QRCodeResultActivity.class, result).setup().get();
        // Idling the main looper lets the result screen show its failure detail.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.qr_invalid),
                ((TextView) screen.findViewById(R.id.qr_fail_detail_tv)).getText().toString());

        Bitmap blank = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A blank white image starts no activity, and the scanner stays open to keep scanning.
        assertNull(scan(blank));
        assertFalse(capture.isFinishing());
    }

    /**
     * The scanner that scan opened most recently; the second test reads it after scanning the
     * blank image.
     */
    private CaptureActivity capture;

    /** Opens the scanner from the chats tab's add menu, shows it the image and returns what it opens. */
    private Intent scan(Bitmap image) {
        Shadows.shadowOf(session.app).grantPermissions(Manifest.permission.CAMERA);
        SmsFragment chats = TestSession.openTab(TestSession.openStart(), StartActivity.TAB_SMS);
        chats.getView().findViewById(R.id.title_edit_btn).performClick();
        Shadows.shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.scan_layout).performClick();
        capture = Robolectric.buildActivity(CaptureActivity.class, session.started(CaptureActivity.class)).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(
                (SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Each surface callback is told the surface exists, as it would be for a real preview
            // surface. The camera is read only after this.
            callback.surfaceCreated(holder);
        }
        Camera camera = CameraManager.instance.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size, so it matches the buffer the
        // scanner expects.
        Shadows.shadowOf(camera).invokePreviewCallback(frame(image, size.width, size.height));
        // The decode thread answers with a result, or asks the camera for the next frame.
        settle(() -> capture.isFinishing() || CameraManager.instance.previewCallback.previewHandler != null);
        // Returns null when nothing was started, as for an image with no code.
        return Shadows.shadowOf(capture).getNextStartedActivity();
    }

    /** A camera preview frame (NV21) of the image drawn large in the middle of a white field. */
    private static byte[] frame(Bitmap image, int width, int height) {
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so a 640 x
        // 480 preview takes 460,800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // Filling with 255 makes a white field, and only luminance bytes are drawn over it.
        java.util.Arrays.fill(data, (byte) 255);
        // An integer scale fills about two thirds of the shorter side. A 60-pixel image in a 640 x
        // 480 preview gets 480 * 2 / 3 / 60 = 5 and is drawn 300 pixels wide at left 170 and top
        // 90. An image wider than two thirds of that side gives scale 0, and x / scale then
        // throws.
        int scale = Math.min(width, height) * 2 / 3 / image.getWidth();
        int left = (width - image.getWidth() * scale) / 2;
        int top = (height - image.getHeight() * scale) / 2;
        for (int y = 0; y < image.getHeight() * scale; y++) {
            for (int x = 0; x < image.getWidth() * scale; x++) {
                int pixel = image.getPixel(x / scale, y / scale);
                // Each pixel becomes pure white or pure black by its red channel alone: red above
                // 127 gives 255, anything else gives 0.
                data[(top + y) * width + left + x] = (byte) (Color.red(pixel) > 127 ? 255 : 0);
            }
        }
        return data;
    }
}
