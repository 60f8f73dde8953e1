/*
 * Shows how much space four groups of cached files take and lets the user clear each group, or all
 * data, after a confirmation dialog. Sizes are computed in onResume, so they are fresh each time
 * the screen returns. The clearing Runnables in this package hold the activity, do their work and
 * post a what code to handler. onHandleMessage then dismisses the wait dialog and either re-reads
 * one size (codes 1 to 4) or, for code 5, opens StartActivity flagged to add an account.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.weldabex.api.AppPreferences;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

import unnamed.ActionClickListener2;
import unnamed.AlertDialogBuilder;
import unnamed.ActivityClickRouter;
import unnamed.ClickDispatcher2;
import unnamed.ClickHandler3;
import unnamed.ClickHandler5;
import unnamed.FileUtils;
import unnamed.MessageBox;

/**
 * 清理缓存
 */
public class ClearCacheActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Combined size of the chat message, album and AI chat cache folders; onResume and message 1
	 * sum the same three.
	 */
	public TextView messageMediaSize;
	/**
	 * Combined size of the transfer file cache, DOCUMENTS_WELDABEX_DIR and the AI document folder,
	 * re-read on message 2.
	 */
	public TextView messageDocumentSize; 
	public TextView momentMediaSize;
	public TextView taskMediaSize;
	/**
	 * Public so the clearing Runnables in this package can post their result codes, 1 to 5, to it.
	 */
	public final BaseActivity.MessageHandler handler = new BaseActivity.MessageHandler(this);
	/**
	 * Wait dialog that every handled code from 1 to 5 dismisses.
	 */
	public MessageBox progressHelper;

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.clear_cache);
		getWindow().setBackgroundDrawable(null);
		
		((TextView)findViewById(R.id.title_tv)).setText(R.string.me_clear_cache);
		messageMediaSize = findViewById(R.id.message_media_size);
		messageDocumentSize = findViewById(R.id.message_document_size);
		momentMediaSize = findViewById(R.id.moment_media_size);
		taskMediaSize = findViewById(R.id.task_media_size);
		
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.clear_cache_message_media).setOnClickListener(this);
		findViewById(R.id.clear_cache_message_file).setOnClickListener(this);
		findViewById(R.id.clear_cache_moment).setOnClickListener(this);
		findViewById(R.id.clear_cache_task).setOnClickListener(this);
		AppPreferences appPref = AppPreferences.getInstance(this);
		// When the task feature is off, both the label and the row are hidden, so the task cache
		// can't be cleared from here, though onResume still measures it.
		if (!appPref.isUseTaskOn()) {
			findViewById(R.id.clear_cache_task_text).setVisibility(View.GONE);
			findViewById(R.id.clear_cache_task).setVisibility(View.GONE);
		}
		findViewById(R.id.clear_cache_all_data).setOnClickListener(this);
		progressHelper = new MessageBox(this);
	}

	@Override
    public final void onResume() {
		setAppForeground(true);
		super.onResume();
		// Each figure is a sum of folder sizes formatted with the KB unit; recomputing here rather
		// than in onCreate refreshes the figures whenever the screen comes back.
		messageMediaSize.setText(FileUtils.formatSize(
				FileUtils.getFolderSize(FileUtils.getChatMessageCacheDir())
						+ FileUtils.getFolderSize(FileUtils.getAlbumCacheDir())
						+ FileUtils.getFolderSize(FileUtils.getAiChatDir())
				, FileUtils.SizeUnit.KB));
		messageDocumentSize.setText(FileUtils.formatSize(
				FileUtils.getFolderSize(FileUtils.getTransferFileCacheDir())
						+ FileUtils.getFolderSize(FileUtils.DOCUMENTS_WELDABEX_DIR)
						+ FileUtils.getFolderSize(FileUtils.getAidocDir())
				, FileUtils.SizeUnit.KB));
		momentMediaSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.getMomentCacheDir()), FileUtils.SizeUnit.KB));
		taskMediaSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.getTaskCacheDir()), FileUtils.SizeUnit.KB));
	}
	
	public void onClick(View view) {
		AlertDialogBuilder builder;

		// Each clearing row opens a confirmation dialog whose positive listener gets this activity
		// and an integer; ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break; 
		case R.id.clear_cache_message_media:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.clear_cache_media_title);
			builder.positiveListener = new ClickHandler3(this, 5);
			builder.show(false);
			break;
		case R.id.clear_cache_message_file:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.clear_cache_message_file_title);
			builder.positiveListener = new ActionClickListener2(this, 4);
			builder.show(false);
			break;
		case R.id.clear_cache_moment:
			builder = new AlertDialogBuilder(this);
			// The moment and task rows reuse the media dialog title.
			builder.setTitle(R.string.clear_cache_media_title);
			builder.positiveListener = new ClickDispatcher2(this, 7);
			builder.show(false);
			break;
		case R.id.clear_cache_task:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.clear_cache_media_title);
			builder.positiveListener = new ActivityClickRouter(this, 3);
			builder.show(false);
			break;
		case R.id.clear_cache_all_data:
			builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.clear_cache_all_data_title);
			builder.positiveListener = new ClickHandler5(this, 3);
			builder.show(false);
			break;
		}
	}
	
	/**
	 * Handles the results posted by the cache clearing tasks.
	 */
	@Override
	public final void onHandleMessage(Message msg) {
		// Codes 1 to 4 match the row whose cache was cleared and re-read only that size; the
		// folders summed are the same as in onResume, just in another order.
		switch (msg.what) {
		case 1:
			progressHelper.dismissWaitDialog();
			messageMediaSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.getAiChatDir()) + FileUtils.getFolderSize(FileUtils.getChatMessageCacheDir()) + FileUtils.getFolderSize(FileUtils.getAlbumCacheDir()), FileUtils.SizeUnit.KB));
			break;
		case 2:
			progressHelper.dismissWaitDialog();
			messageDocumentSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.DOCUMENTS_WELDABEX_DIR) + FileUtils.getFolderSize(FileUtils.getAidocDir()) + FileUtils.getFolderSize(FileUtils.getTransferFileCacheDir()), FileUtils.SizeUnit.KB));
			break;
		case 3:
			progressHelper.dismissWaitDialog();
			momentMediaSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.getMomentCacheDir()), FileUtils.SizeUnit.KB));
			break;
		case 4:
			progressHelper.dismissWaitDialog();
			taskMediaSize.setText(FileUtils.formatSize(FileUtils.getFolderSize(FileUtils.getTaskCacheDir()), FileUtils.SizeUnit.KB));
			break;
		// Code 5 is posted after the contacts reset: it starts StartActivity with is_add_account
		// set to true and does not finish this activity.
		case 5:
			progressHelper.dismissWaitDialog();
			Intent intent3 = new Intent(this, StartActivity.class);
			intent3.putExtra("is_add_account", true);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
