/*
 * Entry point of the picture picker. launch asks for the media-image permission and only then
 * opens the list of picture folders. Tapping a folder opens ChoosePicActivity with the current
 * selection and flags under request code 11. A RESULT_OK from there is passed unchanged to this
 * activity's caller and ends the screen, so the picked list travels back through both screens. The
 * second launch also sets the static MediaStoreQuery.maxCount and loaded before starting, and the
 * picture screens read these.
 */
package org.garrorio.wowtalkbiz.utils.choosepic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.ChoosePicLauncher;
import unnamed.FolderInfo;
import unnamed.MediaStoreQuery;
import unnamed.PermissionHelper;

public class ChoosePicFolderActivity extends BaseActivity {
    public static int requestCode = 2;

    public ArrayList<FolderInfo> folders = new ArrayList<>();
    public ArrayList<String> selectedItems;
    public boolean showOrder;
    public boolean showCompressQualityOption;

    /**
     * Hands both the permission request and the start of the picker to ChoosePicLauncher, together
     * with the caller's current selection.
     */
    public static void launch(int maxCount, Activity activity, ArrayList<String> selectedItems) {
        new PermissionHelper(activity).requestPermissions(PermissionHelper.mediaImagePermissions,
                new ChoosePicLauncher(maxCount, activity, selectedItems), true);
    }

    public static void launch(int requestCode, int maxCount, PermissionHelper.PermissionCallback callback, Activity activity,
                              boolean showOrder, boolean showCompressQualityOption, boolean loaded) {
        new PermissionHelper(activity).requestPermissions(PermissionHelper.mediaImagePermissions, granted -> {
            // The callback hears the permission outcome before anything starts, denied or granted.
            if (callback != null) {
                callback.onResult(granted);
            }
            if (granted) {
                // These statics are shared state read later by the picker screens, such as the
                // limit shown on the confirm label.
                MediaStoreQuery.maxCount = maxCount;
                MediaStoreQuery.loaded = loaded;
                // No selected_items extra is added here, so onCreate starts with an empty
                // selection.
                Intent intent = new Intent(activity, ChoosePicFolderActivity.class);
                intent.putExtra("show_order", showOrder);
                intent.putExtra("show_compress_quality_option", showCompressQualityOption);
                activity.startActivityForResult(intent, requestCode);
            }
        }, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pic_folder);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.choose_pic_folders);
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
        selectedItems = getIntent().getStringArrayListExtra("selected_items");
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        showOrder = getIntent().getBooleanExtra("show_order", false);
        showCompressQualityOption = getIntent().getBooleanExtra("show_compress_quality_option", false);
        // The folders are queried once per creation; returning from a folder does not reload them.
        folders = MediaStoreQuery.queryFolders(this);
        RecyclerView folderList = findViewById(R.id.recycler_pic);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.listitem_choose_pic_folder, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView.findViewById(R.id.tv_pic_folder_name)).setText(folders.get(position).name);
                // The position is read at click time rather than captured at bind time, so it
                // follows any later change of the row's place.
                holder.itemView.setOnClickListener(view -> openFolder(holder.getBindingAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        });
    }

    public void openFolder(int position) {
        Intent intent = new Intent(this, ChoosePicActivity.class);
        intent.putExtra("folder_name", folders.get(position).name);
        // Handing on the activity's selection lets the picture screen show what is already ticked.
        intent.putExtra("selected_items", selectedItems);
        intent.putExtra("show_order", showOrder);
        intent.putExtra("show_compress_quality_option", showCompressQualityOption);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is forwarded; backing out of a folder returns to this list.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
