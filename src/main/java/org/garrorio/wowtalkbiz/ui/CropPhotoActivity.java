/*
 * Crops a photo with the uCrop views and reports back through activity results. startForResult
 * passes the source and output URIs as uCrop extras. onCreate reads them back, wires the rotate
 * wheel, rotate, cancel and done controls, and loads the image into the crop view. If loading
 * fails, the activity ends with a uCrop error result.
 */
package org.garrorio.wowtalkbiz.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;

import org.garrorio.wowtalkbiz.R;

import unnamed.ClickDispatcher3;
import unnamed.CropScrollListener;
import unnamed.RotateClickListener;

public class CropPhotoActivity extends BaseActivity {
    public GestureCropImageView cropImageView;
    public View doneButton;
    public Uri outputUri;
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;

    /**
     * The output URI is also passed to setImageUri in onCreate, so both extras must be set.
     */
    public static void startForResult(Activity activity, int requestCode, Uri sourceUri, Uri outputUri) {
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.putExtra(UCrop.EXTRA_INPUT_URI, sourceUri);
        intent.putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        cropImageView = ((UCropView) findViewById(R.id.crop_view)).getCropImageView();
        ((HorizontalProgressWheelView) findViewById(R.id.rotate_wheel)).setScrollingListener(new CropScrollListener(this));
        findViewById(R.id.rotate_button).setOnClickListener(new RotateClickListener(this));
        // Cancel finishes without setting a result, so the caller sees the default cancelled
        // result.
        findViewById(R.id.crop_cancel).setOnClickListener(view -> finish());
        doneButton = findViewById(R.id.crop_done);
        doneButton.setOnClickListener(new ClickDispatcher3(this, 7));
        // outputUri is kept in a field so later steps can reach it after onCreate.
        outputUri = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Uri inputUri = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try {
            cropImageView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            setResultError(e);
            finish();
        }
    }

    public void setResultError(Throwable throwable) {
        // The Throwable travels as a Serializable extra under UCrop.EXTRA_ERROR, where the caller
        // can read it back from the result intent.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
