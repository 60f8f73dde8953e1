/*
 * Shows image folders in a vertical list under a clickable edit header, and returns one edited
 * image to the caller. A header tap goes through FolderEditClickListener, which lazily creates the
 * shared mediaInputHelper and starts a photo pick. A RESULT_OK reply with request code 1 is loaded
 * on ThreadPools.highExecutor under a wait dialog. It is copied into a new unique .jpg path in the
 * CHATMESSAGE cache and handed to EditImageActivity. A RESULT_OK reply with REQUEST_EDIT_PIC and
 * both saved paths present is passed back under path and thumb_path, and the activity finishes.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;

import org.weldabex.api.WFile;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.BackgroundTask;
import unnamed.DeviceUtils;
import unnamed.FileUtils;
import unnamed.MessageBox;
import unnamed.MultiplexListener;
import unnamed.PhotoLimit;
import unnamed.ThreadPools;

/**
 * 图片文件夹列表，加了一个可编辑的头部，点击后从相册选取图片进行编辑。
 */
public class ChoosePicFolderEditActivity extends BaseActivity implements  View.OnClickListener {

    /**
     * Request code whose result must carry both the save_file_path and save_thumb_path extras.
     */
    public static final int REQUEST_EDIT_PIC = 0;

    public ChoosePicFolderEditAdapter folderAdapter;
    /**
     * Set by FolderEditClickListener on the first header tap. While it is null, request code 1
     * results are ignored.
     */
    public MediaInputHelper mediaInputHelper = null;

    public RecyclerView recyclerView;

    /**
     * Wait dialog that spans the off-thread photo load; it is dismissed on both exits of that
     * worker.
     */
    public MessageBox progressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic_folder_edit);
        progressDialog = new MessageBox(this);

        ((TextView) findViewById(R.id.title_tv)).setText(R.string.input_edit_tv);
        recyclerView = findViewById(R.id.recycler_pic);

        folderAdapter = new ChoosePicFolderEditAdapter(this, com.bumptech.glide.Glide.with(this));
        View folderHead = LayoutInflater.from(this).inflate(R.layout.listitem_choose_pic_edit_header,null,false);
        // 已有头部时替换第一个头部，否则添加
        ViewGroup headerLayout = folderAdapter.getHeaderLayout();
        // getHeaderLayout may be null before any header exists, which sends control to
        // addHeaderView.
        if (headerLayout != null && headerLayout.getChildCount() > 0) {
            folderAdapter.getHeaderLayout().removeViewAt(0);
            folderAdapter.getHeaderLayout().addView(folderHead, 0);
        } else {
            folderAdapter.addHeaderView(folderHead, 0, LinearLayout.VERTICAL);
        }
        folderHead.setOnClickListener(new FolderEditClickListener(this));

        folderAdapter.t = new MultiplexListener(this, 4);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(folderAdapter);

        findViewById(R.id.title_cancel_btn).setOnClickListener(this);

        // Runs BackgroundTask with argument 1 on ThreadPools.highExecutor instead of the main
        // thread, passing no parameters.
        new BackgroundTask(this, 1).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On each resume the foreground flag is set back to true, after the helper callback in
        // FolderEditClickListener set it to false.
        setAppForeground(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results return before data is touched, so the extras are read only for RESULT_OK.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT_PIC:
                String imgPath = data.getStringExtra("save_file_path");
                String thumbPath = data.getStringExtra("save_thumb_path");
                // If either path is missing or empty, no result is set and the screen stays open.
                if (TextUtils.isEmpty(imgPath) || TextUtils.isEmpty(thumbPath)) {
                    return;
                }
                Intent dataIntent = new Intent();
                dataIntent.putExtra("path", imgPath);
                dataIntent.putExtra("thumb_path", thumbPath);
                setResult(RESULT_OK, dataIntent);
                finish();
                break;
            case 1:
                if (mediaInputHelper == null) {
                    break;
                }
                // The dialog is shown on the main thread before the worker is queued, so it is
                // already visible when loading starts.
                progressDialog.showWaitDialog();
                ThreadPools.highExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker with the default photo limit. A null file means
                        // nothing usable was picked, so only the dialog is closed.
                        WFile file = mediaInputHelper.loadPickedPhoto(ChoosePicFolderEditActivity.this, data, PhotoLimit.DEFAULT_PHOTO_LIMIT, null);
                        if (file == null) {
                            progressDialog.dismissWaitDialog();
                            return;
                        }
                        // A fresh unique .jpg in the CHATMESSAGE cache becomes the editor's output
                        // path.
                        File des = FileUtils.createUniqueFile(FileUtils.CacheType.CHATMESSAGE, false, 1, ".jpg");
                        // 点击图片区域 进入编辑界面
                        Uri sourceUri = Uri.fromFile(new File(file.localPath));
                        String outPath = des.getAbsolutePath();
                        // The editor is started from the worker thread, with the tablet flag from
                        // DeviceUtils.
                        EditImageActivity.start(ChoosePicFolderEditActivity.this, sourceUri, outPath, DeviceUtils.isTablet(ChoosePicFolderEditActivity.this));
                        progressDialog.dismissWaitDialog();
                    }
                });

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title cancel button is handled; it finishes without setting a result.
        switch (v.getId()) {
            case R.id.title_cancel_btn:
                finish();
                break;
        }
    }
}
