/*
 * Walks the edit path for one gallery picture: the edit folder screen, its picture grid and the
 * image editor, then hands each result back by hand to the screen that started it. The gallery
 * holds one 64 by 48 picture, so the grid's first item is that picture. The editor's buttons are
 * reached by position in its layout; the bitmaps read after rotate and after sticker show the turn
 * swapped width and height and the sticker made a new bitmap. At the end the folder screen
 * finishes with a result naming a picture file and a thumbnail file that both have content.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import static org.garrorio.wowtalkbiz.TestSession.settle;
import static org.garrorio.wowtalkbiz.TestViews.laidOutFull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.TestSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ChoosePicEditActivityTest {
    private TestSession session;

    @Before
    public void setUp() throws Exception {
        session = new TestSession().login("alice");
        DeviceGallery.install();
        DeviceGallery.add(session.app.getCacheDir(), "Camera", 64, 48);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aPictureFromAFolderIsTurnedStampedAndSaved() {
        // The chat input's edit entry opens the folders with an edit header.
        ChoosePicFolderEditActivity folders = Robolectric.buildActivity(ChoosePicFolderEditActivity.class,
                new Intent(session.app, ChoosePicFolderEditActivity.class)).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_pic);
        // The folders load asynchronously, so this waits for more than one row; row 0 is the edit
        // header, so row 1 is the first folder.
        settle(() -> laidOutFull(folderList).getChildCount() > 1);
        folderList.getChildAt(1).performClick();

        ShadowActivity.IntentForResult toPictures = Shadows.shadowOf(folders).getNextStartedActivityForResult();
        ChoosePicEditActivity pictures = Robolectric.buildActivity(ChoosePicEditActivity.class, toPictures.intent).setup().get();
        GridView grid = pictures.findViewById(R.id.grid_pic);
        laidOutFull(grid);
        // performItemClick goes through the grid's item click listener, as a tap would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        ShadowActivity.IntentForResult toEditor = Shadows.shadowOf(pictures).getNextStartedActivityForResult();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, toEditor.intent).setup().get();
        // The content view's first child holds the button row as its second child; these positions
        // must follow any change to the editor's layout.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) buttons.getChildAt(1);
        row.getChildAt(0).performClick(); // rotate
        Bitmap turned = editor.bitmap;
        row.getChildAt(3).performClick(); // sticker
        Bitmap edited = editor.bitmap;
        // The sticker (the app's first stamp, read from its assets) is drawn on a copy of the picture.
        assertNotSame(turned, edited);
        // 48 by 64 is the 64 by 48 picture after a quarter turn, kept through the sticker.
        assertEquals(48, edited.getWidth());
        assertEquals(64, edited.getHeight());
        row.getChildAt(4).performClick(); // ok

        // Results go back innermost first: editor to grid, then grid to folder screen.
        Shadows.shadowOf(pictures).receiveResult(toEditor.intent, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        Shadows.shadowOf(folders).receiveResult(toPictures.intent, Activity.RESULT_OK, Shadows.shadowOf(pictures).getResultIntent());
        Intent result = Shadows.shadowOf(folders).getResultIntent();
        assertTrue(folders.isFinishing());
        // File.length is 0 for a missing file, so a positive length shows each file exists and was
        // written.
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertTrue(new File(result.getStringExtra("thumb_path")).length() > 0);
    }
}
