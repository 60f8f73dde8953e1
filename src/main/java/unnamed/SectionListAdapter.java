/*
 * Shows a RecyclerView list of sections, each row made of a title and a grid of tiles laid out
 * four across. itemsBySection maps integer section keys to tile lists, and refreshSectionKeys has
 * to be called after the map changes to rebuild the sorted sectionKeys that drive row positions.
 * Binding pads each list to a multiple of four and inflates one tile per item. Each tile gets an
 * icon chosen from its type or loaded with Glide from its JSON data, an unread badge, a title and
 * a click listener, and is sized to a quarter of the screen width.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.R;

public final class SectionListAdapter extends RecyclerView.Adapter {

    public Listener mListener;

    public interface Listener {
    }

    public ArrayList<Integer> sectionKeys;
    public HashMap<Integer, List<MenuItem2>> itemsBySection;
    /**
     * Glide request manager that loads remote icons for tile types from 101 up.
     */
    public RequestManager imageRequests;

    /**
     * Used to inflate tiles, read resources and screen size, and look up titles; it has to be set
     * before binding.
     */
    public Activity activity;

    @Override
    public int getItemCount() {
        return sectionKeys.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) holder;

        viewHolder.titleView.setText(getTitleTextFromKey(sectionKeys.get(position)));

        List<MenuItem2> items = itemsBySection.get(sectionKeys.get(position));
        // A missing list gives an empty grid; that empty list is not stored back in the map.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            //the number of items in each row must be divisible by 4 for grid layout, so we need to
            //add empty items to make it happen.
            if ((items.size() % 4) != 0) {
                // Padding is appended to the map's own list, so it persists across binds; for
                // example 6 items gain 2 blank items to reach 8.
                while ((items.size() % 4) != 0) {
                    MenuItem2 emptyItem = new MenuItem2();
                    items.add(emptyItem);
                }
            }
        }

        FlexboxLayout container = viewHolder.gridContainer;
        // Tiles from an earlier bind of this recycled holder are removed before the grid is
        // rebuilt.
        container.removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            final MenuItem2 item = items.get(i);

            // Inflated without a parent, so layout params are set explicitly below.
            @SuppressLint("InflateParams") View itemView = LayoutInflater.from(activity).inflate(R.layout.griditem_cooperation, null);

            ImageView icon = itemView.findViewById(R.id.icon_cooperation_grid_item);
            int appType = item.type;
            // Types 2 and 10 keep this default icon; any type not listed gets -1.
            int defaultIcon = R.drawable.icon_48_thank_statistics;
            switch (appType) {
                case 0:
                    defaultIcon = R.drawable.icon_48_daily;
                    break;
                case 1:
                    defaultIcon = R.drawable.icon_48_new_daily;
                    break;
                case 2:
                case 10:
                    break;
                case 3:
                    defaultIcon = R.drawable.icon_48_account;
                    break;
                case 4:
                    defaultIcon = R.drawable.icon_48_google_search;
                    break;
                case 5:
                    defaultIcon = R.drawable.icon_48_calendar;
                    break;
                case 6:
                    defaultIcon = R.drawable.icon_48_google_drive;
                    break;
                case 7:
                    defaultIcon = R.drawable.icon_48_kot;
                    break;
                case 8:
                    defaultIcon = R.drawable.icon_48_calendar_new;
                    break;
                case 9:
                    defaultIcon = R.drawable.icon_48_thanks;
                    break;
                case 11:
                    defaultIcon = R.drawable.icon_48_thank_point;
                    break;
                case 12:
                    defaultIcon = R.drawable.icon_48_thank_explain;
                    break;
                case 13:
                    defaultIcon = R.drawable.icon_48_employee_services;
                    break;
                case 14:
                    defaultIcon = R.drawable.icon_48_employee_services_admin;
                    break;
                case 15:
                    defaultIcon = R.drawable.icon_48_approval_sent_to_me;
                    break;
                case 16:
                    defaultIcon = R.drawable.icon_48_approval_mine;
                    break;
                case 17:
                    defaultIcon = R.drawable.icon_48_approval_cc_to_me;
                    break;
                case 18:
                    defaultIcon = R.drawable.icon_48_approval_new;
                    break;
                case 19:
                    defaultIcon = R.drawable.icon_48_ai;
                    break;
                case 20:
                    defaultIcon = R.drawable.icon_48_wps_calendar;
                    break;
                default:
                    defaultIcon = -1;
                    break;
            }
            JsonObject app = item.data;
            // Type -1 hides the icon entirely.
            if (appType == -1) {
                icon.setVisibility(View.GONE);
            } else if (appType >= 101 && app != null) {
                // item types from 101 on load their icon from the item data
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                String iconUrl = JsonUtils.getString(app, "icon", "");
                RequestBuilder<Drawable> builder = imageRequests.asDrawable()
                        .load(iconUrl)
                        .placeholder(R.drawable.icon_48_htm);
                // 48 dp converted to pixels: at density 2.0 this is 96 px, and Glide loads the
                // icon at that size, showing the placeholder until it arrives.
                int size = (int) (48 * dm.density);
                builder = builder.override(size, size);
                builder.into(icon);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(defaultIcon);
            }

            TextView unreadCountTV = itemView.findViewById(R.id.unread_count_tv);
            // Falls back to 0 when unread_count is absent, which hides the badge.
            int unreadCount = JsonUtils.getInt(0, app, "unread_count");
            if (unreadCount == 0) {
                unreadCountTV.setVisibility(View.GONE);
            } else {
                unreadCountTV.setVisibility(View.VISIBLE);
                unreadCountTV.setText(SqlArgs.formatCount(unreadCount));
            }

            ((TextView) itemView.findViewById(R.id.title_cooperation_grid_item)).setText(item.title);

            // Click handling goes to UploadClickListener with kind 2, which is given this adapter
            // and the item.
            itemView.setOnClickListener(
                    new UploadClickListener(2, this, item)
            );
            int Width;
            {
                // Uses the real display size, including system bars; for example a 1080 px wide
                // screen gives 270 px per tile, so four tiles fill a row.
                Point point = new Point(0, 0);
                activity.getWindowManager()
                        .getDefaultDisplay()
                        .getRealSize(point);

                int width = point.x;
                Width = width / 4;
            }
            itemView.setLayoutParams(new ViewGroup.LayoutParams(Width, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, as RecyclerView expects.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cooperation_row, parent, false);
        return new RowViewHolder(itemView);
    }

    public void refreshSectionKeys() {
        if (sectionKeys == null)
            sectionKeys = new ArrayList<>();
        else
            sectionKeys.clear();
        // Keys are sorted ascending so rows follow key order; for example keys {8, 0, 3} give rows
        // 0, 3, 8.
        Set<Integer> keySet = itemsBySection.keySet();
        Integer[] keys = keySet.toArray(new Integer[keySet.size()]);
        Arrays.sort(keys);
        Collections.addAll(sectionKeys, keys);
    }

    private String getTitleTextFromKey(Integer key) {
        // Keys 0 to 7 map to fixed string resources.
        switch (key) {
            case 0:
                return activity.getString(R.string.daily_report_title);
            case 1:
                return activity.getString(R.string.title_thanks);
            case 2:
                return activity.getString(R.string.eas_title);
            case 3:
                return activity.getString(R.string.google_service);
            case 4:
                return activity.getString(R.string.title_kot_main);
            case 5:
                return activity.getString(R.string.title_consult_desk_tab);
            case 6:
                return activity.getString(R.string.title_ai_assistant_tab);
            case 7:
                return activity.getString(R.string.cooperation_wps);
            default: {
                // keys from 8 on index the stored app list
                JsonArray appArray = ChatDatabase.getInstance(activity).getApps();
                // Example: key 9 reads the title of the second stored app; a position past the end
                // of the array gives an empty title.
                int pos = key - 8;
                return pos < appArray.size() ? JsonUtils.getString(JsonUtils.getObjectAt(pos, appArray), "title", "") : "";
            }
        }
    }

    /**
     * Holds the row title and the flexbox that receives the tiles.
     */
    public static final class RowViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final FlexboxLayout gridContainer;

        public RowViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.title_cooperation_row);
            gridContainer = view.findViewById(R.id.flex_box_cooperation_item);
        }
    }
}
