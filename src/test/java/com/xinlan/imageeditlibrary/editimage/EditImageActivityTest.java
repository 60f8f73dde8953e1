/*
 * Drives EditImageActivity end to end under Robolectric. The source is an 800 x 400 blue PNG
 * written to the cache dir, and the activity starts with its Uri and an output path. rotate,
 * addSticker and save then run in that order. The result must be RESULT_OK, and the saved picture
 * and its thumbnail are read from the paths given in the result intent.
 */
package com.xinlan.imageeditlibrary.editimage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditImageActivityTest {
    @Test
    public void rotatesStampsAndSavesThePictureWithAThumbnail() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.png");
        Bitmap picture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(dir, "edited.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra(EditImageActivity.EXTRA_SOURCE, Uri.fromFile(source))
                .putExtra(EditImageActivity.EXTRA_OUTPUT, output.getPath());
        // setup() takes the activity through create, start and resume, so it has read its extras
        // before the edit calls.
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();

        activity.rotate();
        activity.addSticker();
        activity.save();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The saved file is found through the result extra save_file_path, not by assuming it is
        // output.
        Bitmap saved = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("save_file_path"));
        // The sides swap, so the 800 x 400 source is saved as 400 x 800.
        assertEquals(400, saved.getWidth());
        assertEquals(800, saved.getHeight());
        // Only the thumbnail's width, 200, is checked.
        assertEquals(200, BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("save_thumb_path")).getWidth());
    }
}
