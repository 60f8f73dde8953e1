/*
 * Shows the pictures of one media folder in a grid and sends the tapped picture to
 * EditImageActivity. EditImageActivity writes its output to a new JPEG in the chat-message cache.
 * When the editor returns RESULT_OK, its result intent is passed unchanged to this screen's caller
 * and the screen closes.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import unnamed.DeviceUtils;
import unnamed.FileUtils;
import unnamed.MediaStoreQuery;
import unnamed.PicEditAdapter;
import unnamed.PictureInfo;

public class ChoosePicEditActivity extends BaseActivity {

    public PicEditAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic_edit);
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
        String folderName = getIntent().getStringExtra("folder_name");
        ((TextView) findViewById(R.id.title_tv)).setText(folderName);
        // An empty selection list: this screen marks no picture as picked.
        ArrayList<PictureInfo> pictures = MediaStoreQuery.queryPictures(this, folderName, new ArrayList<String>());
        adapter = new PicEditAdapter(this, R.layout.listitem_choose_pic_edit, pictures);
        // The adapter's fields are filled in after construction and must all be set before the
        // grid is given the adapter.
        adapter.items = pictures;
        adapter.inflater = getLayoutInflater();
        adapter.imageLoader = com.bumptech.glide.Glide.with(this);
        // Three square cells per screen width; for example, a 1080 px wide screen gives 360 × 360
        // px cells.
        adapter.imageSize = getResources().getDisplayMetrics().widthPixels / 3;
        adapter.layoutParams = new RelativeLayout.LayoutParams(adapter.imageSize, adapter.imageSize);
        GridView grid = findViewById(R.id.grid_pic);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Each tap makes a new unique destination file, so earlier edits are not overwritten.
            File des = FileUtils.createUniqueFile(FileUtils.CacheType.CHATMESSAGE, false, 1, ".jpg");
            // pictures is the same list the adapter shows, so position maps straight to the tapped
            // cell.
            EditImageActivity.start(this, pictures.get(position).uri, des.getAbsolutePath(), DeviceUtils.isTablet(this));
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the grid open for another pick.
        if (requestCode == EditImageActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
