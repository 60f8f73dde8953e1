/*
 * Lets the user tick pictures of one media folder in a three-column grid and returns the ticked
 * ones to the caller. The folder name, the pictures already picked and the show_order flag come
 * from the launching intent. The picture list comes from MediaStoreQuery, and the confirm button
 * shows the count against the static MediaStoreQuery.maxCount.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.MediaStoreQuery;
import unnamed.PictureInfo;

public class ChoosePicActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public String folderName;
    public ArrayList<String> selectedItems;
    public ChoosePicAdapter adapter;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic);
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
        folderName = getIntent().getStringExtra("folder_name");
        ((TextView) findViewById(R.id.title_tv)).setText(folderName);
        // A missing extra gives an empty list, so selectedItems is never null for the methods
        // below.
        selectedItems = getIntent().getStringArrayListExtra("selected_items");
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        boolean showOrder = getIntent().getBooleanExtra("show_order", false);
        // The adapter is given this same selectedItems list object, which the confirm label and
        // the result are built from.
        adapter = new ChoosePicAdapter(this, com.bumptech.glide.Glide.with(this), new ArrayList<>(), selectedItems, showOrder,
                new ChoosePicActivityListener(this));
        RecyclerView pictures = findViewById(R.id.recycler_pic);
        pictures.setLayoutManager(new GridLayoutManager(this, 3));
        pictures.setAdapter(adapter);
        confirmButton = findViewById(R.id.choose_pic_confirm);
        confirmButton.setOnClickListener(view -> startPicking(true));
        refreshPhotos(false);
    }

    public void refreshPhotos(boolean keepSelection) {
        // The current selection is passed to the query together with the folder name.
        ArrayList<PictureInfo> pictures = MediaStoreQuery.queryPictures(this, folderName, selectedItems);
        adapter.setList(pictures);
        // Called after each reload so that the label matches the list just shown.
        onSelectionChanged();
    }

    public void onSelectionChanged() {
        // For example, with 2 ticked and maxCount 9 the label is formatted from the numbers 2 and
        // 9. The button stays disabled while nothing is ticked.
        confirmButton.setText(getString(R.string.choose_pic_confirm, selectedItems.size(), MediaStoreQuery.maxCount));
        confirmButton.setEnabled(!selectedItems.isEmpty());
    }

    public void startPicking(boolean confirmed) {
        // With nothing ticked no result is set, so the caller gets the default cancelled result.
        if (confirmed && !selectedItems.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("result", selectedItems));
        }
        finish();
    }
}
