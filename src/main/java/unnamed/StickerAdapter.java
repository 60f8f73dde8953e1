/*
 * Binds a fixed row of stamp images for an image editor and turns a tap into a new sticker. Each
 * position shows the drawable at the same index of stampResIds, while items supplies the asset
 * path that the click loads. The click halves the asset bitmap and builds a StickerItem with its
 * frame, delete and rotate button rectangles. That item is sized and centred on the editor's
 * StickerView, stored there as selected, and then the view is redrawn.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xinlan.imageeditlibrary.editimage.view.StickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.h<RecyclerView.D> {
    /**
     * Asset paths, one per position, read back as Strings when binding.
     */
    public final ArrayList items = new ArrayList();
    public final EditImageActivity2 editor;

    /**
     * Indexed by position when binding, so its four entries bound how many items can be shown.
     */
    public final int[] stampResIds = new int[]{
            DrawableResources2.stamp_selector_arrow,
            DrawableResources2.stamp_selector_line,
            DrawableResources2.stamp_selector_circle,
            DrawableResources2.stamp_selector_rect,
    };


    @Override
    public final int e() {
        // The count comes from items, not from stampResIds.
        return this.items.size();
    }

    @Override
    public final int g(int i) {
        // Every position uses the same view type, so any holder can be reused for any position.
        return 1;
    }

    @Override
    public final void p(RecyclerView.D viewHolder, int i) {
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        String path = (String) this.items.get(i);
        System.out.println(path);
        ImageView view = holder.imageView;
        view.setImageResource(stampResIds[i]);
        // loads the asset at half size and adds it to the sticker view as the selected item
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // path is captured at bind time, and setting a new listener on a reused holder
                // replaces the old one, so a tap always loads the path of the current position.
                EditImageActivity2 editor = StickerAdapter.this.editor;
                String assetPath = path;
                StickerView stickerView = editor.stickerView;
                AssetManager am = editor.getResources().getAssets();
                Bitmap loaded = null;
                try {

                    InputStream open = am.open(assetPath);
                    loaded = BitmapFactory.decodeStream(open);
                    // A size of 2 gives factor 1/2, so a 400x300 asset becomes 200x150 after the
                    // filtered createBitmap.
                    int size = 2;
                    Matrix matrix = new Matrix();
                    float factor = 1.0f;
                    factor /= size;
                    matrix.postScale(factor, factor);
                    loaded = Bitmap.createBitmap(
                            loaded,
                            0,
                            0,
                            loaded.getWidth(),
                            loaded.getHeight(),
                            matrix,
                            true);
                    open.close();
                } catch (IOException e) {
                    // do nothing
                }
                Bitmap bitmap = loaded;
                stickerView.getClass();
                Context con = stickerView.getContext();

                StickerItem element = new StickerItem();
                element.bitmap = bitmap;
                element.rotateAngle = 0.0f;
                element.selected = false;
                new Paint();
                new Paint();
                Paint paint = new Paint();
                element.framePaint = paint;
                paint = new Paint();

                paint = element.framePaint;

                paint.setColor(-16777216);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(4.0f);
                Paint delete = new Paint();
                delete.setColor(-65536);
                delete.setAlpha(120);
                Paint rotate = new Paint();
                rotate.setColor(-16711936);
                rotate.setAlpha(120);
                // The delete and rotate icons are static on StickerItem and decoded only for the
                // first sticker; halfButtonWidth is half the larger side of the delete icon and
                // sizes both buttons.
                if (StickerItem.deleteBitmap == null) {
                    StickerItem.deleteBitmap = BitmapFactory.decodeResource(con.getResources(), DrawableResources2.icon_16_sticker_delete);
                    StickerItem.halfButtonWidth = (Math.max(StickerItem.deleteBitmap.getWidth(), StickerItem.deleteBitmap.getHeight())) / 2;
                }
                Log.v("xT0", "half button width " + StickerItem.halfButtonWidth);
                if (StickerItem.rotateBitmap == null) {
                    StickerItem.rotateBitmap = BitmapFactory.decodeResource(con.getResources(), DrawableResources2.icon_16_sticker_rotate);
                }
                bitmap = element.bitmap;
                Rect originalRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

                // Width is capped at half the view width and height keeps the aspect ratio: a
                // 200x150 bitmap in a 300x400 view gets width 150 and height 112 (integer division
                // of 16800 by 200).
                int width = Math.min(bitmap.getWidth(), stickerView.getWidth() >> 1);
                int height = bitmap.getHeight() * width / bitmap.getWidth();
                // Centres the sticker by subtracting half its size from the view centre; the
                // example above gives catX 150 - 75 = 75 and catY 200 - 56 = 144.
                int catX = (stickerView.getWidth() >> 1) - (width >> 1);
                int catY = (stickerView.getHeight() >> 1) - (height >> 1);

                element.dstRect = new RectF(catX, catY, catX + width, catY + height);

                Matrix matrix = new Matrix();
                element.matrix = matrix;
                // The matrix translates to dstRect's corner and then scales about that corner, so
                // the bitmap lands exactly on dstRect.
                element.matrix.postTranslate(element.dstRect.left, element.dstRect.top);

                float scaleWidth = (float) width / bitmap.getWidth();
                float scaleHeight = (float) height / bitmap.getHeight();
                element.matrix.postScale(scaleWidth, scaleHeight, element.dstRect.left, element.dstRect.top);

                element.initWidth = 1.0f * element.dstRect.width();
                element.selected = true;

                // frameRect starts as a copy of dstRect before updateFrameRect adjusts it, and the
                // button rectangles are built from the adjusted frame.
                element.frameRect = new RectF(element.dstRect);
                element.updateFrameRect();
                Rect rect = new Rect(0, 0, StickerItem.deleteBitmap.getWidth(), StickerItem.deleteBitmap.getHeight());
                element.buttonSrcRect = rect;
                // The delete button is centred on the frame's top-left corner and the rotate
                // button on its bottom-right corner, each a square with sides of
                // 2*halfButtonWidth; the detect rectangles start as copies of them.
                element.deleteRect = new RectF(element.frameRect.left - StickerItem.halfButtonWidth, element.frameRect.top - StickerItem.halfButtonWidth, element.frameRect.left + StickerItem.halfButtonWidth, element.frameRect.top + StickerItem.halfButtonWidth);
                element.rotateRect = new RectF(element.frameRect.right - StickerItem.halfButtonWidth, element.frameRect.bottom - StickerItem.halfButtonWidth, element.frameRect.right + StickerItem.halfButtonWidth, element.frameRect.bottom + StickerItem.halfButtonWidth);
                element.rotateDetectRect = new RectF(element.rotateRect);
                element.deleteDetectRect = new RectF(element.deleteRect);
                // Clears selected on the item held in i, while the new element is already marked
                // selected.
                if (stickerView.i != null) {
                    stickerView.i.selected = false;
                }
                // The pre-incremented b is the key under which the element goes into n, and
                // invalidate then redraws the view.
                int i = ++stickerView.b;
                stickerView.n.put(i, element);
                stickerView.invalidate();
            }
        });


    }

    @Override
    public final RecyclerView.D r(int i, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        // Inflated without a parent, so the root's layout attributes are not applied here.
        View view = LayoutInflater.from(context).inflate(LayoutIds.view_sticker_item, (ViewGroup) null);
        StickerViewHolder holder = new StickerViewHolder(view);
        // The ImageView is looked up once per holder and reused on each bind.
        holder.imageView = (ImageView) view.findViewById(ViewIds.img);
        return holder;
    }

    public final class StickerViewHolder extends RecyclerView.D {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
        }
    }

    public StickerAdapter(EditImageActivity2 editor) {
        this.editor = editor;
    }


}
