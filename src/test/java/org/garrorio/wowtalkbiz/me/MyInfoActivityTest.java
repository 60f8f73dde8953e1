/*
 * Tests the profile screen opened from the me tab. It covers the shown name, position and employee
 * ID, the status editor, a new profile photo from the gallery and from the camera, and the email
 * check. The profile screen starts editors and pickers, and their results are handed back with
 * receiveResult, because separately built activities do not pass results to one another. The photo
 * tests wait until the upload timestamp in AppPreferences changes and
 * MyInfoActivity.avatarUploading is false. They then require the local buddy record for uid 101 to
 * carry that timestamp as its version.
 */
package org.garrorio.wowtalkbiz.me;

import static android.os.Looper.getMainLooper;
import static org.garrorio.wowtalkbiz.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.yalantis.ucrop.UCrop;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.garrorio.wowtalkbiz.ui.CropPhotoActivity;
import org.garrorio.wowtalkbiz.utils.choosepic.ChoosePicFolderActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.S3Transfers;

import unnamed.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = MeTab.alice();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void myProfileShowsMyNameAndSavesANewStatus() {
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class,
                MeTab.tap(R.id.my_info_layout)).setup().get();
        // The name is checked at once, while the position and employee ID are checked only after
        // the profile's load task.
        assertEquals("Alice Abe", profile.nameTv.getText().toString());
        // The position and employee ID rows show alice's, which the profile cannot change.
        TestSession.await(() -> "Manager".contentEquals(profile.positionValueTv.getText())
                && profile.loadTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // The load task must also be FINISHED so that no late update changes the rows after the
        // checks. Each value view's parent must be its own row layout.
        assertEquals(profile.findViewById(R.id.position_layout), profile.positionValueTv.getParent());
        assertEquals("E001", profile.jobIdValueTv.getText().toString());
        assertEquals(profile.findViewById(R.id.job_id_layout), profile.jobIdValueTv.getParent());

        profile.findViewById(R.id.status_layout).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        InputStatusActivity status = Robolectric.buildActivity(InputStatusActivity.class, edit).setup().get();
        // Choosing meeting and tapping the title's right button saves the status and closes the
        // editor with a result.
        status.meetingStatusButton.performClick();
        status.findViewById(R.id.title_right_1_btn).performClick();
        TestSession.await(status::isFinishing);

        // The editor's result is passed back by hand. The profile must then show the meeting text,
        // and the local buddy record for uid 101 must store it.
        shadowOf(profile).receiveResult(edit, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        String meeting = profile.getString(R.string.status_meeting);
        assertEquals(meeting, profile.statusValueTv.getText().toString());
        assertEquals(meeting, ChatDatabase.getInstance(session.app).getBuddyDetail("101").getStatusText());
    }

    @Test
    public void aPhotoPickedFromTheGalleryBecomesMyProfilePhoto() throws Exception {
        S3Transfers.reset();
        // Permissions are granted before the screen opens, so the flow runs with no permission
        // request pending.
        shadowOf(session.app).grantPermissions(PermissionHelper.cameraPermissions);
        shadowOf(session.app).grantPermissions(PermissionHelper.mediaImagePermissions);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class,
                MeTab.tap(R.id.my_info_layout)).setup().get();
        // The main screen's resume fetched the company's S3 settings, where the photo goes.
        TestSession.await(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        // Kept so the wait below can tell a new upload from the value already stored.
        long before = AppPreferences.getMyPhotoUploadedTimestamp();

        profile.findViewById(R.id.change_avatar_layout).performClick();
        shadowOf(getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(R.string.menu_photo_from_gallery)).performClick();
        shadowOf(getMainLooper()).idle();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChoosePicFolderActivity.class.getName(), picker.getComponent().getClassName());

        File photo = new File(session.app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200 by 200 PNG written to the app cache is the photo the gallery returns.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        // The picker's result is a list of paths under the "result" extra; one path is passed.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", picked));
        TestSession.await(() -> AppPreferences.getMyPhotoUploadedTimestamp() != before && !MyInfoActivity.avatarUploading);
        assertEquals(AppPreferences.getMyPhotoUploadedTimestamp(),
                ChatDatabase.getInstance(session.app).getBuddyDetail("101").version);
    }

    @Test
    public void aPhotoTakenWithTheCameraBecomesMyProfilePhoto() throws Exception {
        S3Transfers.reset();
        shadowOf(session.app).grantPermissions(PermissionHelper.cameraPermissions);
        shadowOf(session.app).grantPermissions(PermissionHelper.mediaImagePermissions);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter captures = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captures.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera feature is set and an activity is registered for ACTION_IMAGE_CAPTURE, so the
        // capture intent resolves to that activity.
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(session.app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(session.app.getPackageManager()).addIntentFilterForActivity(camera, captures);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class,
                MeTab.tap(R.id.my_info_layout)).setup().get();
        TestSession.await(() -> AppPreferences.defaultPrefs.contains("s3_use_session_token"));
        long before = AppPreferences.getMyPhotoUploadedTimestamp();

        profile.findViewById(R.id.change_avatar_layout).performClick();
        shadowOf(getMainLooper()).idle();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                profile.getString(R.string.menu_photo_from_camera)).performClick();
        shadowOf(getMainLooper()).idle();
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the photo into the Uri the app hands it.
        try (OutputStream out = profile.getContentResolver().openOutputStream(
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The JPEG is written through the content resolver into the EXTRA_OUTPUT Uri.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With EXTRA_OUTPUT given, a capture can return RESULT_OK without a data intent, so the
        // app must read the photo from its own Uri.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);

        // The crop screen is started on the camera's photo; its cropping needs real graphics, which
        // Robolectric's legacy shadows lack, so its result (the photo saved to the output Uri) is handed back.
        Intent cropping = shadowOf(profile).getNextStartedActivity();
        assertEquals(CropPhotoActivity.class.getName(), cropping.getComponent().getClassName());
        Uri cropped = cropping.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop intent carries UCrop's input and output Uris, and the camera photo is copied
        // unchanged to the output path.
        try (InputStream in = profile.getContentResolver().openInputStream(cropping.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
             OutputStream out = new FileOutputStream(cropped.getPath())) {
            in.transferTo(out);
        }
        // The crop result names the output Uri under UCrop.EXTRA_OUTPUT_URI, and that photo is the
        // one uploaded.
        shadowOf(profile).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        TestSession.await(() -> AppPreferences.getMyPhotoUploadedTimestamp() != before && !MyInfoActivity.avatarUploading);
        assertEquals(AppPreferences.getMyPhotoUploadedTimestamp(),
                ChatDatabase.getInstance(session.app).getBuddyDetail("101").version);
    }

    @Test
    public void anEmailAddressWithoutADomainIsRefused() {
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class,
                MeTab.tap(R.id.my_info_layout)).setup().get();
        profile.findViewById(R.id.email_layout).performClick();
        InputSimpleTextActivity email = Robolectric.buildActivity(InputSimpleTextActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // An address with nothing after the @ must be refused.
        email.binding.getEmailInput().setText("alice@");
        email.findViewById(R.id.title_right_1_btn).performClick();
        // Idling after the save tap lets the validation's toast show before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(email.getString(R.string.input_email_format_error), ShadowToast.getTextOfLatestToast());
    }
}
