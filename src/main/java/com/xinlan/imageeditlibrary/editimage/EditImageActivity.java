/*
 * Lets the user edit one image and save it as a JPEG plus a thumbnail. start launches the screen
 * with a source Uri and an output path, and onCreate decodes the source into the bitmap field and
 * builds the image view and a row of buttons in code. Every edit (rotate, crop, text, sticker)
 * makes a new bitmap from the current one and hands it to showBitmap, so edits stack in the order
 * they are made. save writes the final bitmap and returns both file paths to the caller.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.garrorio.wowtalkbiz.R;

public class EditImageActivity extends Activity {
    public static final String EXTRA_SOURCE = "edit_image_source";
    public static final String EXTRA_OUTPUT = "edit_image_output";
    public static final String STICKER_PATH = "stickers/stamp1";
    public static final int REQUEST_CODE = 0;
    public static final int REQUEST_CROP = 1;

    public Bitmap bitmap;
    public ImageView imageView;
    public String outputPath;

    /**
     * The caller gets the outcome in its own onActivityResult under REQUEST_CODE; on success the
     * data carries "save_file_path" and "save_thumb_path".
     */
    public static void start(Activity activity, Uri source, String outputPath, boolean isTablet) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
        bitmap = decode(source);
        // Nothing is built when the source cannot be decoded or no output path was given, so the
        // other methods can rely on bitmap, imageView and outputPath being set.
        if (bitmap == null || outputPath == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        // Height 0 with weight 1 gives the image all the height the button row leaves.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, R.string.crop_rotate).setOnClickListener(view -> rotate());
        addButton(buttons, R.string.edit_image_crop).setOnClickListener(view -> crop());
        addButton(buttons, R.string.edit_image_text).setOnClickListener(view -> askText());
        addButton(buttons, R.string.edit_image_sticker).setOnClickListener(view -> addSticker());
        addButton(buttons, R.string.ok).setOnClickListener(view -> save());
        layout.addView(buttons);
        setContentView(layout);
    }

    public Button addButton(LinearLayout buttons, int textRes) {
        Button button = new Button(this);
        button.setText(textRes);
        // Width 0 with weight 1 gives each button an equal share of the row.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Returns null when the stream cannot be opened or read, when a RuntimeException is thrown, or
     * when BitmapFactory cannot decode the data.
     */
    public Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The only place the current bitmap is replaced; later edits read bitmap, so each one builds
     * on the result of the last.
     */
    public void showBitmap(Bitmap edited) {
        bitmap = edited;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * A positive angle turns clockwise, and createBitmap sizes the result to the rotated bounds,
     * so a 1200x900 image becomes 900x1200.
     */
    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        showBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /**
     * The current bitmap is written losslessly to a fixed cache file, so each crop overwrites the
     * files of the previous one; if the write fails, no crop screen opens. The cropped file comes
     * back through onActivityResult under REQUEST_CROP.
     */
    public void crop() {
        File source = new File(getCacheDir(), "edit_image_crop_source.png");
        File cropped = new File(getCacheDir(), "edit_image_cropped.png");
        try (OutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        Intent intent = new Intent().setClassName(this, "org.garrorio.wowtalkbiz.ui.CropPhotoActivity")
                .putExtra(UCrop.EXTRA_INPUT_URI, Uri.fromFile(source))
                .putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped));
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop, missing data, or an output that does not decode all leave the current
        // bitmap unchanged.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            Uri output = UCrop.getOutput(data);
            Bitmap cropped = output != null ? decode(output) : null;
            if (cropped != null) {
                showBitmap(cropped);
            }
        }
    }

    public void askText() {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.edit_image_text)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> addText(input.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void addText(String text) {
        // Blank or whitespace-only input draws nothing.
        if (text.trim().isEmpty()) {
            return;
        }
        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(edited);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size scales with the width but never drops below 12: a 1200-pixel-wide image
        // gets 100-pixel text, and a 100-pixel-wide one gets 12.
        paint.setTextSize(Math.max(12f, edited.getWidth() / 12f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The text is centred horizontally, with its baseline one text height above the bottom: an
        // image 900 high with 100-pixel text puts the baseline at y 800.
        canvas.drawText(text, edited.getWidth() / 2f, edited.getHeight() - paint.getTextSize(), paint);
        showBitmap(edited);
    }

    public void addSticker() {
        Bitmap sticker;
        try {
            // Only the first name the asset list returns is used; an empty folder, an unreadable
            // asset or undecodable data leaves the image unchanged.
            String[] names = getAssets().list(STICKER_PATH);
            if (names == null || names.length == 0) {
                return;
            }
            try (InputStream in = getAssets().open(STICKER_PATH + "/" + names[0])) {
                sticker = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return;
        }
        if (sticker == null) {
            return;
        }
        Bitmap edited = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The sticker is scaled into a centred square a quarter of the shorter side: for 1200x900
        // that is size 225 at left 487, top 337. The max keeps the square at least one pixel wide
        // on tiny images.
        int size = Math.max(1, Math.min(edited.getWidth(), edited.getHeight()) / 4);
        int left = (edited.getWidth() - size) / 2;
        int top = (edited.getHeight() - size) / 2;
        new Canvas(edited).drawBitmap(sticker, null, new Rect(left, top, left + size, top + size), new Paint(Paint.FILTER_BITMAP_FLAG));
        showBitmap(edited);
    }

    public void save() {
        String thumbPath = outputPath + ".thumb.jpg";
        // The thumbnail is at most 200 pixels wide and keeps the aspect ratio: 1000x800 gives
        // 200x160, while a 150x90 image keeps its size.
        int thumbWidth = Math.min(200, bitmap.getWidth());
        int thumbHeight = Math.max(1, bitmap.getHeight() * thumbWidth / bitmap.getWidth());
        try (OutputStream out = new FileOutputStream(outputPath); OutputStream thumbOut = new FileOutputStream(thumbPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true).compress(Bitmap.CompressFormat.JPEG, 80, thumbOut);
        } catch (IOException e) {
            // On a write failure the screen closes without setting a result, so the caller sees
            // RESULT_CANCELED.
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("save_file_path", outputPath).putExtra("save_thumb_path", thumbPath));
        finish();
    }
}
