/*
 * Stand-in for the image edit library's editor (a project module that isn't in the tree): shows the
 * picture, turns it in quarter turns and saves it, with a thumbnail, where the caller asked.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.garrorio.wowtalkbiz.R;

public class EditImageActivity extends Activity {
    public static final String EXTRA_SOURCE = "edit_image_source";
    public static final String EXTRA_OUTPUT = "edit_image_output";
    public static final int REQUEST_CODE = 0;

    public Bitmap bitmap;
    public ImageView imageView;
    public String outputPath;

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
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null || outputPath == null) {
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button rotate = new Button(this);
        rotate.setText(R.string.crop_rotate);
        rotate.setOnClickListener(view -> rotate());
        layout.addView(rotate);
        Button save = new Button(this);
        save.setText(R.string.ok);
        save.setOnClickListener(view -> save());
        layout.addView(save);
        setContentView(layout);
    }

    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        imageView.setImageBitmap(bitmap);
    }

    public void save() {
        String thumbPath = outputPath + ".thumb.jpg";
        int thumbWidth = Math.min(200, bitmap.getWidth());
        int thumbHeight = Math.max(1, bitmap.getHeight() * thumbWidth / bitmap.getWidth());
        try (OutputStream out = new FileOutputStream(outputPath); OutputStream thumbOut = new FileOutputStream(thumbPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true).compress(Bitmap.CompressFormat.JPEG, 80, thumbOut);
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("save_file_path", outputPath).putExtra("save_thumb_path", thumbPath));
        finish();
    }
}
