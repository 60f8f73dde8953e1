/*
 * Lets the user pick calendar resources. onCreate builds the list. runSearch either authorizes or
 * starts ResourceLoadTask. refreshAdapter applies the initial ids and shows the loaded items. The
 * confirm button hands the selected ids back to the caller and is disabled while a load runs.
 */
package org.garrorio.wowtalkbiz.cooperation.googleapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;

import unnamed.MessageBox;
import unnamed.ResourceLoadTask;
import unnamed.ThreadPools;

public class ResourceListActivity extends GoogleAppsBaseActivity
		implements View.OnClickListener {

	public ResourceAdapter adapter;
	public TextView confirmButton;
    public MessageBox progressHelper;
    public ArrayList<String> initialResourceIds = new ArrayList<>();

	@Override
	public final void runSearch() {
		finishOnResult = false;
		// Without a selected account, authorization runs first and no load starts in this call.
		if(credential.getSelectedAccountName() == null) {
			authorize();
		}
		else {
			confirmButton.setEnabled(false);
            progressHelper.showWaitDialog();
			new ResourceLoadTask(this).executeOnExecutor(ThreadPools.defaultExecutor);
		}
	}

	@Override
	public final void refreshAdapter() {
		confirmButton.setEnabled(true);
		// Toggles each id from init_resource_ids, so with an empty selection ["a","b"] ends with
		// both selected. The extra must be present, because a null list fails in this loop.
		for(String id : initialResourceIds) {
			if(adapter.selectedIds.contains(id)){
				adapter.selectedIds.remove(id);
			}else{
				adapter.selectedIds.add(id);
			}
		}
        progressHelper.dismissWaitDialog();
		adapter.h0(pendingItems);
	}

	public void onClick(View v) {
		switch(v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            // Returns the current selection under resource_calendar_ids with RESULT_OK; the back
            // button finishes without setting a result.
            case R.id.title_right_1_btn:
                Intent data = new Intent();
                data.putExtra("resource_calendar_ids", adapter.selectedIds);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
		}
	}

	@Override
	public final void onCreate(Bundle sis) {
		super.onCreate(sis);
		setContentView(R.layout.activity_calendar_resources);
		
		initialResourceIds = getIntent().getStringArrayListExtra("init_resource_ids");

		confirmButton = (TextView) findViewById(R.id.title_right_1_btn);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.gc_create_event_equipment));

		RecyclerView rv = (RecyclerView) findViewById(R.id.gc_resource_rv);

		adapter = new ResourceAdapter();
		adapter.t = new ResourceItemClickListener(this);
		rv.setAdapter(adapter);
		confirmButton.setOnClickListener(this);
		findViewById(R.id.title_back_btn).setOnClickListener(this);


        progressHelper = new MessageBox(this);

		// Loading starts only when checkPlayServices passes; otherwise the list stays empty.
		if(checkPlayServices()) {
			runSearch();
		}
	}


	/**
	 * Each row shows item.value and a marker that is visible only when item.key is in selectedIds,
	 * the same list returned on confirm.
	 */
	public static class ResourceAdapter
			extends BaseQuickAdapter<KeyValueItem, BaseViewHolder>
	{
		public final ArrayList<String> selectedIds = new ArrayList<>();

		public ResourceAdapter() {
			super(R.layout.listitem_calendar_resource);
		}

		@Override
		public final void convert(BaseViewHolder helper, KeyValueItem item) {
			helper.setText(R.id.gc_listitem_resource_name, item.value);
			helper.setVisible(R.id.gc_listitem_resource_selected, selectedIds.contains(item.key));
		}
	}
}
