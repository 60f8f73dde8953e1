/*
 * Lists the Google Drive contents of one folder and lets the user pick an item to share. onCreate
 * and onNewIntent set folderId from the "gaKeyFolder" extra, falling back to "root", and then call
 * runSearch. runSearch needs a selected account and calls authorize() instead when there is none.
 * The adapter is built on fileList and folderList. Once driveData is chosen, startShare2 shares it
 * with any passed emails and then either forwards its JSON or returns it to the caller.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.DriveAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import unnamed.ActivityClickRouter;
import unnamed.CallbackDispatcher5;
import unnamed.CallbackRouter2;
import unnamed.Analytics;
import unnamed.KeywordSearchTask;
import unnamed.DriveRefreshRunnable;
import unnamed.DispatchRunnable15;
import unnamed.ListDividerDecoration;
import unnamed.Logger2;
import unnamed.ShareFileTask;
import unnamed.ThreadPools;

public final class DriveActivity extends GoogleAppsBaseActivity
{
	public static final int defaultCode = 0;

	/**
	 * Must be set before startShare2 runs, because that method dereferences it without a check.
	 */
	public GoogleAppsItem driveData;
	public DriveAdapter driveAdapter;
	public String folderId = "root";
	/**
	 * Final and handed to the adapter in onCreate, so updates must change these same instances in
	 * place for the list to show them.
	 */
	public final ArrayList fileList = new ArrayList<>();
	public final ArrayList folderList = new ArrayList<>();
	public String[] emails;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_apps_result);

		Intent intent = getIntent();
		forwardFlag = intent.getBooleanExtra("parent_is_service_list", false);
		emails = intent.getStringArrayExtra("emails");

		TextView titleTV = (TextView) findViewById(R.id.title_tv);
		String gaKeyFolder = intent.getStringExtra("gaKeyFolder");
		String gaKeyTitle = intent.getStringExtra("gaKeyTitle");
		// A missing folder extra means the top-level drive, shown under the my-drive title;
		// otherwise the caller's title is used as it is.
		if (null == gaKeyFolder)
		{
			folderId = "root";
			titleTV.setText(getString(R.string.ga_my_drive));
		}
		else
		{
			folderId = gaKeyFolder;
			titleTV.setText(gaKeyTitle);
		}
		findViewById(R.id.title_back_btn).setOnClickListener(new ActivityClickRouter(this, 7));

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.date_layout);
		layout.setVisibility(View.GONE);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
		swipeRefreshLayout.setOnRefreshListener(this::runSearch);

		// ListView
		RecyclerView listView = (RecyclerView) findViewById(R.id.rv);
		driveAdapter = new DriveAdapter(this, fileList, folderList);

		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_of_listview, null);
		TextView emptyTV = (TextView) emptyView.findViewById(R.id.empty_tv);
		emptyTV.setText(R.string.base_adapter_data_empty);
		driveAdapter.f0(emptyView);
		BaseQuickAdapter adapter = driveAdapter;
		adapter.t = new CallbackRouter2(this, 6);
		adapter.u = new CallbackDispatcher5(this, 11);
		listView.addItemDecoration(new ListDividerDecoration(this));
		listView.setAdapter(driveAdapter);

		if (checkPlayServices())
		{
			runSearch();
		}
		Analytics.getInstance().logEvent(getApplicationContext(), "07_001", null);
	}

	@Override
	public final void onNewIntent(Intent intent)
	{
		Logger2.info("DriveActivity", "onNewIntent");
		String gaKeyFolder = intent.getStringExtra("gaKeyFolder");
		// Only the folder is read again here; the title set in onCreate stays as it was.
		folderId = (null == gaKeyFolder) ? "root" : gaKeyFolder;

		// Looks the view up again if the field is still null, then binds pull-to-refresh to
		// runSearch once more.
		if (null == swipeRefreshLayout)
		{
			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
		}
		swipeRefreshLayout.setOnRefreshListener(this::runSearch);

		if (checkPlayServices())
		{
			runSearch();
		}
		super.onNewIntent(intent);
	}

	@Override
	public final void runSearch()
	{
		// Without a chosen account the search is skipped and authorize() is called instead.
		if (null == credential.getSelectedAccountName())
		{
			authorize();
			return;
		}
		// The runnable is posted 100 ms later on a handler of the calling thread, while the search
		// task runs on the shared default executor starting from folderId.
		new Handler().postDelayed(new DispatchRunnable15(this, 9), 100);
		new KeywordSearchTask(this, folderId, null).executeOnExecutor(ThreadPools.defaultExecutor);
	}

	@Override
	public final void startShare2()
	{
		// Sharing is attempted only when the caller passed emails; the item is forwarded or
		// returned either way.
		if (null != emails)
		{
			List<String> targetEmail = Arrays.asList(emails);
			String fileId = driveData.id;
			ShareFileTask apiTask = new ShareFileTask(this);
			apiTask.itemId = fileId;
			apiTask.emails = targetEmail;
			apiTask.executeOnExecutor(ThreadPools.defaultExecutor);
		}

		if (forwardFlag)
		{
			forwardMessage(driveData.toJson());
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("json_string", driveData.toJson());
			// The caller receives result code 100 with the item JSON under "json_string", and then
			// the activity closes.
			setResult(100, intent);
			finish();
		}
	}

	@Override
	public final void refreshAdapter()
	{
		ThreadPools.defaultExecutor.execute(new DriveRefreshRunnable(this));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Cleared on every resume, so the flag stays set only until the next resume.
		skipResumeRefresh = false;
	}
}
