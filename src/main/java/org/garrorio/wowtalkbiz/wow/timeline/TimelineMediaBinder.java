/*
 * Shows a moment's Office and PDF attachments in a vertical RecyclerView, and hides the list when
 * there are none. bindMedia filters the moment's photos by extension and builds a new
 * TimelineDocAdapter on each call. It passes this binder as the adapter's transfer callback and
 * the static map as its download task store, so every binder shares one map.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

import unnamed.Callback;
import unnamed.FileUtils;
import unnamed.TimelineDocAdapter;

public final class TimelineMediaBinder implements Callback {
    public static final class MediaViewHolder {
        public RecyclerView mediaList;
    }

    public final Activity activity;
    /**
     * Static, so its entries outlive any single activity or binder.
     */
    public static final HashMap imageCache;

    @Override
    public final void onComplete2() {
        ((BaseActivity)this.activity).setAppForeground(false);
    }

    public final void bindMedia(MediaViewHolder mediaViewHolder, Moment moment) {
        ArrayList list = new ArrayList();
        if (moment.photos != null && !moment.photos.isEmpty()) {
            Iterator iterator = moment.photos.iterator();
            while(iterator.hasNext()) {
                WFile file = (WFile) iterator.next();
                // Files that are not documents, such as images, are skipped; a null or empty
                // photos list goes straight to hiding the view.
                if (FileUtils.isOfficeOrPdfExtension(file.extension)) {
                    list.add(file);
                }
            }
        }
        if (list.isEmpty()) {
            mediaViewHolder.mediaList.setVisibility(View.GONE);
        } else {
            mediaViewHolder.mediaList.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = mediaViewHolder.mediaList;
            Activity activity = this.activity;
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            HashMap imageCache = TimelineMediaBinder.imageCache;
            TimelineDocAdapter adapter = new TimelineDocAdapter();
            adapter.files = list;
            adapter.activity = activity;
            adapter.transferManager = this;
            adapter.downloadTasks = imageCache;
            mediaViewHolder.mediaList.setAdapter(adapter);
        }
    }

    public TimelineMediaBinder(Activity activity) {
        super();
        this.activity = activity;
    }

    static {
        imageCache = new HashMap();
    }
}
