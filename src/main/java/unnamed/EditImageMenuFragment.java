/*
 * Main menu of the image editor: six buttons, each of which switches the host EditImageActivity to
 * one tool. Each listener, either directly or through the tool's panel and that panel's activity,
 * writes a number into m (1 stickers, 2 filter, 3 crop, 4 rotate, 5 text, 6 draw), prepares the
 * tool's views, selects a page with w.setCurrentItem and calls q.showNext. onCreateView finds the
 * buttons and onActivityCreated attaches the listeners, which relies on the fragment lifecycle
 * calling them in that order. The activity field is never assigned here and must be set before any
 * click, because every listener dereferences it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.view.RotateImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

public class EditImageMenuFragment extends Fragment {
    public View rootView;
    public EditImageActivity activity;
    public View stickersButton;
    public View filterButton;
    public View cropButton;
    public View rotateButton;
    public View textButton;
    public View drawButton;

    public final class FilterClickListener implements View.OnClickListener {
        public FilterClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EditImageMenuFragment editImageMenuFragment = EditImageMenuFragment.this;
            EditImageActivity editImageActivity = editImageMenuFragment.activity;
            editImageActivity.m = 2;
            // A chained assignment gives activity.o to both E.n and the local, so E and p start
            // from the same bitmap.
            Bitmap bitmap = editImageActivity.E.n = editImageActivity.o;
            editImageActivity.p.setImageBitmap(bitmap);
            editImageMenuFragment.activity.p.setScaleEnabled(false);
            editImageMenuFragment.activity.w.setCurrentItem(6);
            editImageMenuFragment.activity.q.showNext();
        }
    }

    public final class CropClickListener implements View.OnClickListener {
        public CropClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EditImageMenuFragment editImageMenuFragment = EditImageMenuFragment.this;
            editImageMenuFragment.activity.m = 3;
            // 0 is View.VISIBLE, so s is shown before its crop rect is set.
            editImageMenuFragment.activity.s.setVisibility(0);
            // When H is false, p.i is reset and l is called with the current scale clamped to
            // [getMinScale, getMaxScale], along with 0, 0 and 200. Example: scale 5 with limits 1
            // and 4 passes 4.
            if (!editImageMenuFragment.activity.H) {
                editImageMenuFragment.activity.p.i.reset();
                ImageViewTouch imageViewTouch = editImageMenuFragment.activity.p;
                float scale = imageViewTouch.getScale();
                imageViewTouch.l(Math.min(imageViewTouch.getMaxScale(), Math.max(scale, imageViewTouch.getMinScale())), 0.0f, 0.0f, 200.0f);
                imageViewTouch.invalidate();
            }
            editImageMenuFragment.activity.w.setCurrentItem(5);
            editImageMenuFragment.activity.p.setScaleEnabled(false);
            // The rect is read after that branch, so s gets the rect as p holds it afterwards.
            RectF bitmapRect = editImageMenuFragment.activity.p.getBitmapRect();
            editImageMenuFragment.activity.s.setCropRect(bitmapRect);
            editImageMenuFragment.activity.q.showNext();
        }
    }

    public final class DrawClickListener implements View.OnClickListener {
        public DrawClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EditImageMenuFragment editImageMenuFragment = EditImageMenuFragment.this;
            DrawPanel drawPanel = editImageMenuFragment.activity.z;
            EditImageActivity editImageActivity = drawPanel.activity;
            editImageActivity.m = 6;
            editImageActivity.w.setCurrentItem(2);
            drawPanel.activity.q.showNext();
            // -16777216 is 0xFF000000, opaque black in ARGB; applyPaintColor is called after the
            // assignment so it sees the new value.
            drawPanel.paintColor = -16777216;
            drawPanel.applyPaintColor();
            drawPanel.contentView.setVisibility(0);
        }
    }

    public final class RotateClickListener implements View.OnClickListener {
        public RotateClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EditImageMenuFragment editImageMenuFragment = EditImageMenuFragment.this;
            editImageMenuFragment.activity.m = 4;
            editImageMenuFragment.activity.w.setCurrentItem(4);
            if (!editImageMenuFragment.activity.H) {
                editImageMenuFragment.activity.p.i.reset();
                ImageViewTouch imageViewTouch = editImageMenuFragment.activity.p;
                float scale = imageViewTouch.getScale();
                imageViewTouch.l(Math.min(imageViewTouch.getMaxScale(), Math.max(scale, imageViewTouch.getMinScale())), 0.0f, 0.0f, 200.0f);
                imageViewTouch.invalidate();
            }
            // 8 is View.GONE: p is hidden and t is shown in its place at the end.
            editImageMenuFragment.activity.p.setVisibility(8);
            RotateImageView rotateImageView = editImageMenuFragment.activity.t;
            Bitmap bitmap = editImageMenuFragment.activity.o;
            RectF bitmapRect = editImageMenuFragment.activity.p.getBitmapRect();
            // t receives the bitmap o, its bounds in b and r, and p's bitmap rect in f; o must not
            // be null because its size is read.
            rotateImageView.k = bitmap;
            rotateImageView.b.set(0, 0, bitmap.getWidth(), rotateImageView.k.getHeight());
            rotateImageView.f = bitmapRect;
            RectF rectF = rotateImageView.r;
            rectF.left = 0.0f;
            rectF.top = 0.0f;
            rectF.right = bitmap.getWidth();
            rectF.bottom = bitmap.getHeight();
            rotateImageView.invalidate();
            EditImageActivity editImageActivity = editImageMenuFragment.activity;
            RotatePanel rotatePanel = editImageActivity.B;
            // Each time the tool opens, the panel's angle goes back to 0 and rotated to false, and
            // t's n, o and m go back to 0, false and 1.0.
            rotatePanel.rotateAngle = 0;
            rotatePanel.rotated = false;
            RotateImageView rotateImageView2 = editImageActivity.t;
            rotateImageView2.n = 0;
            rotateImageView2.o = false;
            rotateImageView2.m = 1.0f;
            rotateImageView2.invalidate();
            editImageMenuFragment.activity.t.setVisibility(0);
            editImageMenuFragment.activity.q.showNext();
        }
    }

    public final class StickersClickListener implements View.OnClickListener {
        public StickersClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EditImageMenuFragment editImageMenuFragment = EditImageMenuFragment.this;
            editImageMenuFragment.activity.m = 1;
            editImageMenuFragment.activity.D.m.setVisibility(0);
            // Uses index 0 of DEFAULT_STICKER_PATHS, so that array must not be empty.
            editImageMenuFragment.activity.D.l(StickerAdapter2.DEFAULT_STICKER_PATHS[0]);
            editImageMenuFragment.activity.w.setCurrentItem(1);
            editImageMenuFragment.activity.q.showNext();
        }
    }

    public final class TextClickListener implements View.OnClickListener {
        public TextClickListener() {
        }

        @Override
        public final void onClick(View view) {
            TextPanel textPanel = EditImageMenuFragment.this.activity.C;
            EditImageActivity editImageActivity = textPanel.activity;
            editImageActivity.m = 5;
            editImageActivity.w.setCurrentItem(3);
            textPanel.activity.q.showNext();
            textPanel.contentView.setVisibility(0);
            EditText editText = textPanel.inputText;
            // Puts the cursor after the last character of the existing input, then clears focus.
            editText.setSelection(editText.getText().toString().length());
            textPanel.inputText.clearFocus();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.stickersButton.setOnClickListener(new StickersClickListener());
        this.filterButton.setOnClickListener(new FilterClickListener());
        this.cropButton.setOnClickListener(new CropClickListener());
        this.rotateButton.setOnClickListener(new RotateClickListener());
        this.textButton.setOnClickListener(new TextClickListener());
        this.drawButton.setOnClickListener(new DrawClickListener());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the root is not attached here and no container layout
        // params are applied; the framework adds the returned view.
        this.rootView = layoutInflater.inflate(LayoutIds.fragment_edit_image_main_menu, (ViewGroup) null);
        this.stickersButton = this.rootView.findViewById(ViewIds.btn_stickers);
        this.filterButton = this.rootView.findViewById(ViewIds.btn_fliter);
        this.cropButton = this.rootView.findViewById(ViewIds.btn_crop);
        this.rotateButton = this.rootView.findViewById(ViewIds.btn_rotate);
        this.textButton = this.rootView.findViewById(ViewIds.btn_text);
        this.drawButton = this.rootView.findViewById(ViewIds.btn_draw);
        return this.rootView;
    }
}
