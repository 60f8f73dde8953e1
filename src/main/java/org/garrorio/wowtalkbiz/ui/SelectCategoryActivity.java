/*
 * Shows a list of moment categories to pick from. With category 0 the list holds the built-in
 * categories enabled in the preferences, then custom tags read from a stored JSON array. Names and
 * ids go into two lists kept index-aligned; for any other category both lists stay empty. The
 * adapter gets the names, the initial selection and the category.
 */
package org.garrorio.wowtalkbiz.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.adapter.SelectCategoryAdapter;

import unnamed.DispatchListener;
import unnamed.MomentTagUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.JsonUtils;

public class SelectCategoryActivity extends BaseActivity {
    public static final int ALL_CATEGORIES = 0;

    public int category;
    public int selection;
    /**
     * Index i here is the id of the name at index i in the adapter's list, since both are appended
     * together.
     */
    public final ArrayList<Integer> categoryIds = new ArrayList<>();
    public AppPreferences sessionManager;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_select_category);

        // Defaults to -1 when absent, which leaves the lists empty because only ALL_CATEGORIES
        // fills them.
        category = getIntent().getIntExtra("select_activity_category", -1);
        selection = getIntent().getIntExtra("select_activity_selection", 0);

        sessionManager = AppPreferences.getInstance(this);

        // title bar
        TextView titleTextView = findViewById(R.id.title_tv);
        titleTextView.setText(R.string.timeline_update_category);

        // category list
        RecyclerView categoryRV = findViewById(R.id.category_rv);

        ArrayList<String> categories = new ArrayList<String>();
        if (category == ALL_CATEGORIES) {
            if (sessionManager.isMomentStatusOn()) {
                categories.add(MomentTagUtil.getTagName(this, 0));
                categoryIds.add(0);
            }
            if (sessionManager.isMomentQaOn()) {
                categories.add(MomentTagUtil.getTagName(this, 1));
                categoryIds.add(1);
            }
            if (sessionManager.isMomentSharingOn()) {
                categories.add(MomentTagUtil.getTagName(this, 2));
                categoryIds.add(2);
            }
            JsonArray tagArray = JsonUtils.getJsonArray(sessionManager.getMomentTagPlus());
            // A missing or unparsable array counts as empty; non-object entries are skipped in
            // both lists, keeping them aligned.
            int count = tagArray != null ? tagArray.size() : 0;
            JsonObject object;
            for (int i = 0; i < count; i++) {
                object = JsonUtils.getJsonObject(i, tagArray);
                if (object != null) {
                    categories.add(JsonUtils.getString(object, "title", ""));
                    categoryIds.add(JsonUtils.getInt(ALL_CATEGORIES, object, "tag"));
                }
            }
        }

        SelectCategoryAdapter readAdapter = new SelectCategoryAdapter(this, categories, selection, category);
        readAdapter.t = new DispatchListener(this, 20);

        categoryRV.setAdapter(readAdapter);

        // title bar
        findViewById(R.id.title_back_btn).setOnClickListener(view -> finish());
    }
}
