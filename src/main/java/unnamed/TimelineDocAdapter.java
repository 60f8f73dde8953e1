package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;

/**
 * The office and PDF attachments of one moment, one row each (TimelineMediaBinder builds it anew
 * on every bind). A tap opens the local copy or downloads it (DocFileOpenClickListener); downloads
 * in flight are kept by file id in downloadTasks, which outlives the adapter.
 */
public final class TimelineDocAdapter extends RecyclerView.Adapter<TimelineDocAdapter.FileViewHolder> {
    public List files;
    public Activity activity;
    /** Told before another app is started to open a file. */
    public Callback transferManager;
    public HashMap downloadTasks;

    /** A download's progress (0-100) and its end. */
    public interface DownloadCallback {
        void onResult(boolean success);

        void onProgress(int progress);
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView fileIcon;
        public final TextView fileName;
        public final TextView fileSize;
        public final ProgressBar downloadProgress;

        public FileViewHolder(View itemView) {
            super(itemView);
            fileIcon = itemView.findViewById(R.id.file_icon_iv);
            fileName = itemView.findViewById(R.id.file_name);
            fileSize = itemView.findViewById(R.id.file_size);
            downloadProgress = itemView.findViewById(R.id.download_progress);
        }
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_timeline_doc, parent, false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        WFile file = (WFile) files.get(position);
        holder.fileIcon.setImageResource(FileUtils.getFileIconRes(48, FileUtils.getDocTypeIndex(file.extension)));
        holder.fileName.setText(file.title);
        // A moment's file carries its size in bytes as its description, as the composer sends it (JsonHelper.parseMultimedia).
        String sizeText = file.description;
        long size = file.fileSize == 0 && sizeText != null && sizeText.matches("\\d+") ? Long.parseLong(sizeText) : file.fileSize;
        holder.fileSize.setText(android.text.format.Formatter.formatFileSize(holder.itemView.getContext(), size));
        File localFile = new File(file.localPath == null ? "" : file.localPath);
        // A downloaded file shows its icon selected; a download in flight keeps its bar.
        holder.fileIcon.setSelected(localFile.exists());
        holder.downloadProgress.setVisibility(downloadTasks != null && downloadTasks.containsKey(file.fileId) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new DocFileOpenClickListener(this, file, localFile, file.fileId, holder));
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }
}
