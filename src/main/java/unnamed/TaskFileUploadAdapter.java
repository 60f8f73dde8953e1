/*
 * RecyclerView adapter that lists task attachment files from its own copy of the given list. Each
 * bind fills in the name, size and icon, then shows either a delete button or the expiry status
 * and upload progress, depending on showDeadline. A delete tap asks a Context that implements
 * FileActionListener to confirm. It then removes the row and reports the removed file's local
 * path.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.weldabex.api.WFile;
import org.weldabex.ui.msg.RoundedImageViewOld;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.ShadowMaskProgressBar;

public final class TaskFileUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final TaskHelper fileHelper;
    /**
     * Holds a copy of the constructor list, so removals in ViewHolder.onClick change only this
     * copy.
     */
    public final ArrayList<WFile> files = new ArrayList<>();
    /**
     * Per-row progress indexed by adapter position. It is sized once from the initial file count
     * and read only for rows whose retryCount is 4.
     */
    public final int[] progressValues;
    /**
     * When true, rows show expiry status and progress. When false, they show the delete button.
     */
    public boolean showDeadline = false;

    public TaskFileUploadAdapter(Context context, ArrayList<WFile> files, boolean showDeadline) {
        this.progressValues = new int[files.size()];
        this.context = context;
        this.files.addAll(files);
        this.showDeadline = showDeadline;
        this.fileHelper = TaskHelper.newInstance(context);
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder d, int position) {
        ViewHolder viewHolder = (ViewHolder) d;
        WFile wFile = this.files.get(position);
        boolean hasLocalFile = false;
        viewHolder.itemLayout.setVisibility(View.VISIBLE);
        viewHolder.nameText.setText(wFile.title);
        // The description string is parsed as the size below. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String str = wFile.description;
        TaskHelper taskHelper = this.fileHelper;
        // Size is given in KB; sizes of 1024 KB and above are shown in MB.
        int parseInt = Integer.parseInt(str);
        // Example: 1500 KB gives 1500/1024 = 1.4648, times 100 is 146.48, ceil gives 147, and
        // dividing by 100 shows "1.47 MB". 1023 KB shows "1023 KB". MB values always round up to
        // two decimals.
        String format = parseInt < 1024 ? String.format("%d KB", Integer.valueOf(parseInt)) : String.format("%.2f MB", Double.valueOf(Math.ceil((parseInt / 1024.0d) * 100.0d) / 100.0d));
        viewHolder.sizeText.setText(format);
        // The icon resource is picked for size 48 from the document type index of the extension.
        viewHolder.iconView.setImageResource(FileUtils.getFileIconRes(48, FileUtils.getDocTypeIndex(wFile.extension)));
        boolean showDeadline = this.showDeadline;
        ImageView imageView = viewHolder.deleteButton;
        TextView textView = viewHolder.deadlineText;
        // In this mode the delete button is hidden and the deadline line and progress are shown
        // instead.
        if (showDeadline) {
            imageView.setVisibility(View.GONE);
            // A non-positive expiry time means ALWAYS. Otherwise the file is AVAILABLE while
            // server time is at or before the expiry time, and OUT_OF_DATE after it.
            FileUtils.CacheState cacheState = FileUtils.CacheState.OUT_OF_DATE;
            Context context = this.context;
            long expireTime = wFile.getExpiryTime(context);
            if (expireTime <= 0) {
                cacheState = FileUtils.CacheState.ALWAYS;
            } else if (DateTimeUtils.getServerTimeMillis(context) <= expireTime) {
                cacheState = FileUtils.CacheState.AVAILABLE;
            }
            // This visibility is always overwritten, because each case of the switch below sets it
            // again.
            if (cacheState == FileUtils.CacheState.OUT_OF_DATE) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            // The same expiry check is repeated with the TaskHelper's context, which also supplies
            // the colours and strings.
            Context context2 = taskHelper.context;
            long expireTime2 = wFile.getExpiryTime(context2);
            FileUtils.CacheState cacheState2 = FileUtils.CacheState.OUT_OF_DATE;
            if (expireTime2 <= 0) {
                cacheState2 = FileUtils.CacheState.ALWAYS;
            } else if (DateTimeUtils.getServerTimeMillis(context2) <= expireTime2) {
                cacheState2 = FileUtils.CacheState.AVAILABLE;
            }
            switch (cacheState2) {
                case ALWAYS:
                    // INVISIBLE, unlike GONE, keeps the text's space in the layout.
                    textView.setVisibility(View.INVISIBLE);
                    break;
                case AVAILABLE:
                    textView.setVisibility(View.VISIBLE);
                    // Orange marks files that expire within the next day; all others are gray.
                    if (DateTimeUtils.isWithinNextDay(context2, wFile.getExpiryTime(context2))) {
                        ColorUtil.setTextColor(context2, R.color.orange, textView);
                    } else {
                        ColorUtil.setTextColor(context2, R.color._2ed_gray, textView);
                    }
                    long expireTime3 = wFile.getExpiryTime(context2);
                    String str2 = "";
                    if (expireTime3 > 0) {
                        Date date = new Date(expireTime3);
                        // The expiry time is formatted with the year-month-day dash pattern in the
                        // default locale and time zone.
                        str2 = new SimpleDateFormat(DateTimeUtils.TimeFormat.YEAR_MONTH_DAY_DASH.getValue()).format(date);
                    }
                    textView.setText(context2.getString(R.string.msg_transfer_file_expiration, str2));
                    break;
                case OUT_OF_DATE:
                    textView.setVisibility(View.VISIBLE);
                    textView.setTextColor(context2.getResources().getColor(R.color.red));
                    textView.setText(R.string.msg_transfer_file_outofdate);
                    break;
                default:
                    textView.setVisibility(View.INVISIBLE);
                    break;
            }
            // hasLocalFile is set only in this mode; otherwise it stays false when passed to the
            // click listener.
            hasLocalFile = FileUtils.isValidPath(wFile.localPath);
            // Only a retryCount of exactly 4 shows the bar with this position's stored progress.
            // Any other count hides it, whether or not a local file exists.
            if (wFile.retryCount == 4) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(this.progressValues[position]);
            } else if (hasLocalFile) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            // In this mode the delete button is visible and the deadline line is removed from the
            // layout.
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        // A new listener is made on every bind. It receives this adapter, the holder, the
        // local-file flag and the constant 1.
        viewHolder.itemLayout.setOnClickListener(new ChatCallClickListener(this, viewHolder, hasLocalFile, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type i is not used. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.listitem_task_document_upload, viewGroup, false));
    }

    /**
     * Implemented by the hosting Context to confirm or observe deletions. Only confirmRemove and
     * onFileRemoved are called in this adapter.
     */
    public interface FileActionListener {
        boolean confirmRemove(WFile wFile);

        void onFileRemoved(String str);

        void onItemStateChanged(int i, boolean z);
    }

    /**
     * Finds the row's views once per holder. Only the delete button is registered for this click
     * handler.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView deadlineText;
        public final ImageView deleteButton;
        public final RoundedImageViewOld iconView;
        public final RelativeLayout itemLayout;
        public final TextView nameText;
        public final ShadowMaskProgressBar progressBar;
        public final TextView sizeText;

        public ViewHolder(View view) {
            super(view);
            this.deleteButton = (ImageView) view.findViewById(R.id.file_del);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.read_layout);
            this.iconView = (RoundedImageViewOld) view.findViewById(R.id.read_file_icon);
            this.nameText = (TextView) view.findViewById(R.id.read_file_name);
            this.sizeText = (TextView) view.findViewById(R.id.read_file_size);
            this.deadlineText = (TextView) view.findViewById(R.id.read_file_deadline);
            this.progressBar = (ShadowMaskProgressBar) view.findViewById(R.id.read_file_circle_progress);
            this.deleteButton.setOnClickListener(this);
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Only clicks from the delete button's id go on to removal.
            if (view.getId() != R.id.file_del) {
                return;
            }
            // The layout position locates the tapped file in the adapter's list at the time of the
            // tap.
            int layoutPosition = getLayoutPosition();
            TaskFileUploadAdapter tac = TaskFileUploadAdapter.this;
            ArrayList<WFile> files = tac.files;
            WFile wFile = files.get(layoutPosition);
            // A null entry is logged and left in place rather than removed.
            if (wFile == null) {
                Logger2.warn("TaskFileUploadAdapter", "#removeItem, position = " + layoutPosition + ", item is null!");
                return;
            }
            Context context = tac.context;
            boolean isFileRemoveListener = context instanceof FileActionListener;
            // A Context implementing FileActionListener can cancel the deletion by returning
            // false. Any other Context deletes without asking.
            if (isFileRemoveListener) {
                if (!((FileActionListener) context).confirmRemove(wFile)) {
                    return;
                }
            }
            // The local path is read before removal so it can still be reported after the entry is
            // gone.
            String str = wFile.localPath;
            files.remove(layoutPosition);
            // Notifying after the list change lets RecyclerView animate only this row.
            tac.notifyItemRemoved(layoutPosition);
            // The listener hears of the removal last, after both the list and the view have been
            // updated.
            if (isFileRemoveListener) {
                ((FileActionListener) context).onFileRemoved(str);
            }
        }
    }
}
