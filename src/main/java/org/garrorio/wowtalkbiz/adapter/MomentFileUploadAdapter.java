/*
 * Shows the files attached to a timeline post in CreateTimelineActivity. Each item pairs a local
 * path with a title and is shown with an icon chosen from the path's extension and a size line.
 * The size is read from disk, or in edit mode taken from the matching entry of the activity's
 * timeline.photos. Tapping a row's delete button runs removeItem, which checks the matching WFile
 * against the admin deletion rule. If allowed, it takes the file out of the adapter, the photos
 * list and storage, then updates the activity's count text and file icon.
 */
package org.garrorio.wowtalkbiz.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;
import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.Pair3;
import unnamed.ToastUtils;

/*
 * 发布动态文件上传adapter
 *
 */
@SuppressWarnings({"deprecation", "rawtypes"})
public class MomentFileUploadAdapter extends BaseQuickAdapter<Pair3<String, String>, MomentFileUploadAdapter.ViewHolder> {

    public final Context context;

    // Must be a CreateTimelineActivity.FileUploadCallback, because convert (in edit mode) and
    // removeItem cast it to reach the activity.
    public final UploadCallback callback;

    // 是否是编辑状态，若是，使用已上传的大小，否则自己读
    public boolean useRemoteSize = false;

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final TextView nameText;
        public final TextView sizeText;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.file_icon_iv);
            nameText = view.findViewById(R.id.file_name);
            sizeText = view.findViewById(R.id.file_size);

            ImageView delBtn = view.findViewById(R.id.file_del);
            delBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.file_del) {
                // Comparing the size before and after shows whether removeItem removed anything.
                // Its early returns leave the list untouched, and then hasChanged is not changed.
                int countBefore = getData().size();
                removeItem(getLayoutPosition());
                if (MomentFileUploadAdapter.this.context instanceof CreateTimelineActivity
                        && getData().size() < countBefore) {
                    CreateTimelineActivity activity = (CreateTimelineActivity) MomentFileUploadAdapter.this.context;
                    // hasChanged takes the value of isEditMode, so a removal outside edit mode
                    // sets it to false.
                    activity.hasChanged = activity.isEditMode;
                }
            }
        }
    }

    public interface UploadCallback {

    }

    /**
     * @param context context
     * @param data    文件列表，first 为本地路径，second 为标题
     * @param cb      callback，在列表元素移除时使用
     */
    public MomentFileUploadAdapter(Context context, ArrayList<Pair3<String, String>> data, UploadCallback cb) {
        super(R.layout.listitem_file_upload, data);
        this.context = context;
        this.callback = cb;
    }

    @Override
    public final void convert(ViewHolder holder, Pair3<String, String> item) {
        String chain = FileUtils.getExtension(item.first);
        int typeByChain = FileUtils.getDocTypeIndex(chain);

        holder.icon.setImageResource(FileUtils.getFileIconRes(50, typeByChain));
        holder.nameText.setText(item.second);
        if (this.useRemoteSize) {
            String titleAndId = item.second;

            // 编辑状态下，使用远程大小
            String sizeText = "";
            // A null title, or no WFile with an equal title, leaves the size text empty. The first
            // matching WFile is used.
            if (titleAndId != null) {
                for (WFile remoteWFile : ((CreateTimelineActivity.FileUploadCallback) callback).activity.timeline.photos) {
                    String title0 = remoteWFile.title;
                    if ((title0 == null) || !title0.equals(titleAndId)) {
                        continue;
                    }

                    // A fileId starting with "0." is sized from its localPath. Otherwise
                    // description is parsed as a number and multiplied by 1024, so "5" gives 5120
                    // KB; a non-numeric description throws NumberFormatException.
                    boolean isLocalPath = remoteWFile.fileId.startsWith("0.");
                    long remoteKb;
                    if (isLocalPath) {
                        remoteKb = FileUtils.getFolderSize(remoteWFile.localPath);
                    } else {
                        remoteKb = Long.parseLong(remoteWFile.description) * 1024L; // 服务器端给的size单位是MB
                    }
                    sizeText = FileUtils.formatSize(remoteKb, FileUtils.SizeUnit.KB);
                    break;
                }
            }

            holder.sizeText.setText(sizeText);
        } else {
            holder.sizeText.setText(FileUtils.formatSize(FileUtils.getFolderSize(item.first), FileUtils.SizeUnit.KB));
        }
    }

    /**
     * 根据位置移除上传的文件
     *
     * @param position position
     */
    public final void removeItem(int position) {
        Pair3<String, String> item = getItem(position);
        // When there is no item at this position, the call is logged and the removal is skipped.
        if (item == null) {
            Logger2.log("MomentFileUploadAdapter", "#removeItem, position = " + position + ", item is null!");
            return;
        }

        String fileLocalPath = item.first;
        CreateTimelineActivity.FileUploadCallback uploadCallback = (CreateTimelineActivity.FileUploadCallback) MomentFileUploadAdapter.this.callback;

        WFile remoteWFileFound = null;
        {
            List<WFile> remoteFiles = uploadCallback.activity.timeline.photos;
            // Matches on localPath against the item's first value; the first equal entry is used.
            for (WFile remoteWFile : remoteFiles) {
                if (remoteWFile.localPath.equals(fileLocalPath)) {
                    remoteWFileFound = remoteWFile;
                    break;
                }
            }
        }

        if (remoteWFileFound != null) {
            // A file with serverId above 0 whose extension is not deletable is kept, and only the
            // toast is shown.
            if (remoteWFileFound.serverId > 0
                    && !AppPreferences.isExtensionDeletable(remoteWFileFound.extension)) {
                ToastUtils.show(uploadCallback.activity, R.string.operation_forbidden_by_admin);
                return;
            }

            MomentFileUploadAdapter.this.a0(position);

            CreateTimelineActivity activity = uploadCallback.activity;
            // The count text receives l_2's size and the constant 3 as its two format arguments.
            activity.fileCountText.setText(
                    activity.getString(R.string.timeline_new_file_with_count,
                            activity.fileUploadAdapter.l_2.size(),
                            3));

            String removePath = fileLocalPath;
            if (removePath != null) {
                WFile remoteFileWillBeRemove = null;

                // Searches photos again by the same path. When an entry is found, it is dropped
                // and the file at that path is deleted.
                List<WFile> allLocalRemoteFiles = activity.timeline.photos;
                for (WFile remoteWFile : allLocalRemoteFiles) {
                    if (remoteWFile.localPath.equals(removePath)) {
                        remoteFileWillBeRemove = remoteWFile;
                        break;
                    }
                }

                if (remoteFileWillBeRemove != null) {
                    activity.timeline.photos.remove(remoteFileWillBeRemove);
                    FileUtils.deleteFile2(removePath);
                }
            }

            // When no files are left, the activity's file icon is shown unselected.
            if (activity.fileUploadAdapter.getData().size() == 0) {
                activity.fileIcon.setSelected(false);
            }
        } else {
            // An item with no matching WFile in photos is not removed either; the same forbidden
            // toast is shown.
            ToastUtils.show(uploadCallback.activity, R.string.operation_forbidden_by_admin);
        }

    }
}
