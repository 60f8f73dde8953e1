/*
 * Binds FolderInfo items into folder rows, showing the folder name, a photo count and a square
 * thumbnail. The count comes from a MediaStore query on external images whose bucket display name
 * equals the folder name. The thumbnail is loaded from the folder's uri through the shared Glide
 * RequestManager at thumbSize by thumbSize.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.garrorio.wowtalkbiz.R;

import unnamed.FolderInfo;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;

public class ChoosePicFolderEditAdapter extends BaseQuickAdapter<Object, ChoosePicFolderEditAdapter.ViewHolder> {

    public final RequestManager requestManager;
    /**
     * Edge in pixels of the square thumbnail; the float dimension is truncated by the int cast.
     */
    public final int thumbSize;
    public final Context context;

    public ChoosePicFolderEditAdapter(Context context, RequestManager aRequestManager) {
        super(R.layout.listitem_choose_pic_edit_folder);
        this.context = context;
        requestManager = aRequestManager;
        // 读取 activity_choose_folder_width 尺寸作为缩略图的宽高
        thumbSize = (int) context.getResources().getDimension(R.dimen.activity_choose_folder_width);
    }

    @Override
    public final void convert(ViewHolder holder, Object item) {
        // Items are held as Object, so any item that is not a FolderInfo throws here.
        FolderInfo folderInfo = (FolderInfo) item;
        // 展示文件名称
        holder.nameView.setText(folderInfo.name);
        // 展示文件夹中图片的总数
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{folderInfo.name},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Counts every external image with that display name, so two folders with the same name
        // but different paths share one total. The DESC ordering has no effect on the count.
        int count = cursor.getCount();
        // Closed as soon as the count is read, because only the row count is needed.
        cursor.close();
        holder.countView.setText(String.valueOf(count));
        GlideImageLoader.loadModelSized(requestManager,holder.imageView, folderInfo.uri,thumbSize,thumbSize);

    }
    public static class ViewHolder extends BaseViewHolder {
        public final TextView countView;
        public final TextView nameView;
        public final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_pic_folder_count);
            nameView = itemView.findViewById(R.id.tv_pic_folder_name);
            imageView = itemView.findViewById(R.id.img_pic);
        }
    }
}
