package org.weldabex.ui.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

import java.util.List;

import unnamed.Stamp;
import unnamed.StampImageLoader;
import unnamed.StampPack;

/**
 * The stamp panel's suggestion strip: the thumbnails of the suggested stamps, shown in the panel's
 * horizontal list. StampPanel sets selectedPack and items and notifies on each refresh.
 */
public final class StampSuggestionAdapter extends BaseAdapter {

    /** Told when the user asks for more stamps. */
    public interface Callback {
        void onMoreClick();
    }

    public final Context context;
    public final RequestManager requestManager;
    public final Callback moreListener;
    public StampPack selectedPack;
    public List<Stamp> items;

    public StampSuggestionAdapter(Context context, RequestManager requestManager, StampPack selectedPack,
            List<Stamp> items, Callback moreListener) {
        this.context = context;
        this.requestManager = requestManager;
        this.selectedPack = selectedPack;
        this.items = items;
        this.moreListener = moreListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Stamp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The stamp's cell takes the strip's height, its width the image's at that height.
        imageView.setAdjustViewBounds(true);
        StampImageLoader.loadStamp(requestManager, imageView, getItem(position), true, 0, null);
        return imageView;
    }
}
