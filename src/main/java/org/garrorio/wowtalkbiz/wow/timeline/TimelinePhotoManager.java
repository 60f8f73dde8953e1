/*
 * Shares a single manager that shows a timeline moment's image files as pages of a ViewPager with
 * a row of page dots, and queues thumbnail downloads for pages whose cached thumbnail file is
 * missing. bindPhotos keeps only files with an image extension, restores the page last shown for
 * that moment and hands the list to a PhotoPagerAdapter. When the adapter builds a page without a
 * cached thumbnail, it adds a PendingDownload to pendingQueue unless the same file is already
 * pending or active, then calls downloadNext, which moves the oldest entry to activeQueue and
 * starts an ImageDownloadTask. The queues, runningCount and page memory are shared by every caller
 * through the single instance.
 */
package org.garrorio.wowtalkbiz.wow.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.garrorio.wowtalkbiz.R;

import unnamed.DispatchAdapter;
import unnamed.FileUtils;
import unnamed.FileType;
import unnamed.GlideImageLoader;
import com.bumptech.glide.RequestManager;
import unnamed.ChatSessionType;
import org.weldabex.ui.ImageViewActivity;
import unnamed.Logger2;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.ThreadPools;

/**
 * timeline 图片分页显示，以及缩略图下载队列
 */
public final class TimelinePhotoManager {

    /**
     * Context given to the first getInstance call; later calls do not replace it, and it inflates
     * pages, reads preferences and builds dots.
     */
    public Context context;
    /**
     * Last shown page per moment, keyed by the moment's localId; bindPhotos adds 0 for unseen
     * moments and resets out-of-range values to 0.
     */
    public LongSparseArray<Integer> currentPages;
    /**
     * Downloads waiting to start, taken oldest first by downloadNext through remove(0).
     */
    public ArrayList<PendingDownload> pendingQueue;
    /**
     * Downloads handed to an ImageDownloadTask; scanned with pendingQueue so a thumbnail already
     * on its way is not queued again.
     */
    public ArrayList<PendingDownload> activeQueue ;

    /**
     * Incremented for each task downloadNext starts; downloadNext refuses to start another once it
     * is above 5, so a seventh start waits while six are counted.
     */
    public int runningCount = 0;

    /**
     * One thumbnail request; fileId and fileKey together form the duplicate key, with fileKey
     * holding the file's extension as filled in instantiateItem.
     */
    public final class PendingDownload{
        public String fileId;
        public String fileKey;
        public RequestManager requestManager;
        public ImageView imageView;
    }



    public static TimelinePhotoManager instance;
    /**
     * A row's pager and dot strip, filled by bindPhotos.
     */
    public static final class PhotoViewHolder{
        public ViewPager pager;
        public LinearLayout dotContainer;
    }

    /**
     * Synchronized so concurrent first calls create only one instance with its maps and queues set
     * up before it is returned.
     */
    public static synchronized TimelinePhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new TimelinePhotoManager();
            instance.currentPages = new LongSparseArray<>();
            instance.pendingQueue = new ArrayList<>();
            instance.activeQueue = new ArrayList<>();
            instance.context=context;
        }
        return instance;
    }

    public final class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Page views keyed by position: destroyItem stores a removed view and instantiateItem
         * reuses it for the same position instead of inflating again.
         */
        public final SparseArray<View> recycledViews = new SparseArray<>();
        public List<WFile> files;
        public final RequestManager requestManager;

        public PhotoPagerAdapter(ArrayList<WFile> files, RequestManager requestManager) {
            this.files = files;
            this.requestManager = requestManager;
        }

        @Override
        public final int getCount() {
            return files.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup parent, int position) {
            Logger2.verbose("o", "#instantiateItem, at " + position);
            // A view kept by destroyItem for this position is reused; only a miss inflates a new
            // layout.
            View v = recycledViews.get(position, null);
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.listitem_timeline_photo, null);
            }
            ImageView mThumbnailImageView = v.findViewById(R.id.photo_iv);

            Context workContext = context;
            RequestManager workRequestManager = requestManager;
            ImageView workImageView = mThumbnailImageView;
            WFile workFile = files.get(position);
            // The expected cache path comes from the thumbnail id and extension, and is also
            // written back to the WFile as its localThumbnailPath.
            String workThumbFilePath = FileUtils.buildFilePath(unnamed.FileUtils.CacheType.TIMELINE, true, workFile.thumbFileId, workFile.extension);
            workFile.localThumbnailPath = workThumbFilePath;
            AppPreferences pref = AppPreferences.getInstance(context);
            int placeHolderResId = R.drawable.icon_40_image_placeholder;
            // When photo media is not allowed, a different placeholder is shown and the else
            // branch below queues no download.
            if (!pref.isMediaIpAllowed(FileType.PHOTO)) {
                placeHolderResId = R.drawable.icon_40_image_placeholder_forbidden;
            }
            if (!TextUtils.isEmpty(workThumbFilePath)
                    && DispatchAdapter.fileExists(workThumbFilePath)) {
                //有缓存，直接加载
                GlideImageLoader.loadPhotoImage(workContext, workRequestManager, workImageView, workThumbFilePath, placeHolderResId);
            } else { //没缓存,直接加载
                // Glide is pointed at the cache path even without a cached file, so the
                // placeholder shows until a download fills that path.
                GlideImageLoader.loadPhotoImage(workContext, workRequestManager, workImageView, workThumbFilePath, placeHolderResId);
                if (AppPreferences.getInstance().isMediaIpAllowed(FileType.PHOTO)) {
                String fileId =  workFile.thumbFileId;
                String fileKey = workFile.extension;
                if (!TextUtils.isEmpty(fileId)) {
                        // 避免重复下载
                        //看pending是否存在
                            boolean flag = true;
                            // A request counts as a duplicate when both fileId and fileKey match;
                            // for example a second page for id "a1" with extension "jpg" while
                            // "a1"/"jpg" is pending or active is skipped.
                            for (PendingDownload pendingDownload : pendingQueue)
                            {
                                if(pendingDownload.fileId.equals(fileId) &&  pendingDownload.fileKey.equals(fileKey)){
                                    Logger2.debug("o", "duplicate file require download,omit it");
                                    flag=false;
                                    break;
                                }
                            }
                            if(flag){
                                //看running是否存在
                                for (PendingDownload pendingDownload : activeQueue)
                                {
                                    if(pendingDownload.fileId.equals(fileId) &&  pendingDownload.fileKey.equals(fileKey)){
                                        Logger2.debug("o", "duplicate file require download loading,omit it");
                                        flag=false;
                                        break;
                                    }
                                }
                            }
                            if(flag){
                                PendingDownload pendingDownload = new PendingDownload();
                                pendingDownload.requestManager = workRequestManager;
                                pendingDownload.fileId = fileId;
                                pendingDownload.fileKey = fileKey;
                                pendingDownload.imageView = workImageView;
                                pendingQueue.add(pendingDownload);
                                // Starts this entry at once if the running limit allows, otherwise
                                // it stays queued.
                                downloadNext();
                            }
                } else {
                    Logger2.error("o", "#downloadS3FileRequest, fileId is null...");
                }
            }
            }
            // A tap opens the moment's photos in the viewer at this one, read only.
            final Context viewerContext = parent.getContext();
            // The viewer gets a copy of the file list, so a later bindPhotos that swaps files does
            // not alter what it shows; it opens only when the pager sits in an Activity.
            mThumbnailImageView.setOnClickListener(clicked -> {
                if (viewerContext instanceof android.app.Activity) {
                    ImageViewActivity.launch((android.app.Activity) viewerContext, position, new ArrayList<>(files), 2,
                            ChatSessionType.OTHER, 0, true);
                }
            });
            // The position tag lets a view be matched to its page later.
            v.setTag(position);
            parent.addView(v);
            return v;

        }

        /**
         * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
         * notifyDataSetChanged, which bindPhotos relies on after swapping files into a reused
         * adapter.
         */
        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE
            return -2;
        }

        @Override
        public final void destroyItem(ViewGroup parent, int position, Object object) {
            Logger2.verbose("o", "#destroyItem, at " + position);
            View item = (View) object;
            parent.removeView(item);
            // Kept for reuse by instantiateItem at the same position.
            recycledViews.put(position, item);
        }
    }


    /**
     * Binds one moment to a list row: hides the pager and dots for a null moment or one without
     * image files, otherwise builds dots and sets or refreshes the adapter.
     */
    public final void bindPhotos(Moment moment, final PhotoViewHolder holder) {
        Context ctx = this.context;
        if (null == moment) {
            holder.pager.setVisibility(View.GONE);
            holder.dotContainer.setVisibility(View.GONE);
            return;
        }
        final long albumId = moment.localId;

        // 确保有当前位置记录
        if (currentPages.indexOfKey(albumId) < 0) {
            currentPages.put(albumId, 0);
        }

        // 过滤出图片文件
        ArrayList<WFile> files = new ArrayList<>();
        if (moment.photos != null && !moment.photos.isEmpty()) {
            for (WFile file : moment.photos) {
                if (unnamed.FileUtils.isImageExtension(file.extension)) {
                    files.add(file);
                }
            }
        }
        if (files.isEmpty()) {
            holder.pager.setVisibility(View.GONE);
            holder.dotContainer.setVisibility(View.GONE);
            return;
        }
        holder.pager.setVisibility(View.VISIBLE);

        if (files.size() == 1) {
            // 只有一页的情况下隐藏底部圆点
            holder.dotContainer.setVisibility(View.GONE);
        } else {
            // 加载底部的分页圆点
            holder.dotContainer.setVisibility(View.VISIBLE);

            holder.dotContainer.removeAllViews();
            Bitmap bmp = BitmapFactory.decodeResource(
                    ctx.getResources(), R.drawable.icon_pagination_dot1);
            // Nine density-independent pixels rounded to the nearest pixel; at density 2.0 this is
            // 9*2.0+0.5 = 18.5, cast to 18.
            final int space = (int) (9 *ctx.getResources().getDisplayMetrics().density + 0.5f);
            // A stored page can exceed the list if the moment now has fewer images, handled just
            // below.
            int curPage = currentPages.get(albumId);
            if (curPage >= files.size()) {
                // 给定的当前页超出实际缓存了, 回到第1页
                curPage = 0;
                currentPages.put(albumId, curPage);
            }
            for (int i = 0; i < files.size(); i++) {
                ImageView view = new ImageView(ctx);
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) view.getLayoutParams();
                // Each dot is as wide as the dot drawable's bitmap, with the computed gap on its
                // left.
                lp.width = bmp.getWidth();
                lp.leftMargin = space;
                view.setLayoutParams(lp);
                view.setImageResource(curPage == i ?
                        R.drawable.icon_pagination_dot1 : R.drawable.icon_pagination_dot2);
                holder.dotContainer.addView(view);
            }
            // A reused pager would otherwise keep the listener of the moment it showed before and
            // update the wrong dots and page record.
            holder.pager.clearOnPageChangeListeners();
            holder.pager.addOnPageChangeListener(new PageChangeListener(this, holder, albumId));
        }

        // A reused row keeps its adapter, so only the file list is replaced and the pages rebuilt.
        PagerAdapter adapter = holder.pager.getAdapter();
        if (null == adapter) {
            adapter = new PhotoPagerAdapter(files, Glide.with(ctx));
            holder.pager.setAdapter(adapter);
        } else {
            ((PhotoPagerAdapter) adapter).files = files;
            adapter.notifyDataSetChanged();
        }
        // Single-image moments stay on page 0; for more, the pager returns to the page remembered
        // for this moment.
        if (files.size() > 1) {
            holder.pager.setCurrentItem(currentPages.get(albumId));
        }

    }

    // 推送以下文件下载的 线程池
    public final void downloadNext(){
    // 满员
        if(runningCount>5){
            return;
        }
    //如果没有pending，跳过
        if(pendingQueue.isEmpty()){
            return;
        }
        // The count rises and the entry moves from pending to active before the task starts on the
        // default executor, so a bindPhotos running meanwhile sees it as active.
        runningCount++;
        PendingDownload pendingDownload = pendingQueue.remove(0);
        activeQueue.add(pendingDownload);
        new ImageDownloadTask(this,pendingDownload).executeOnExecutor(ThreadPools.defaultExecutor, new Void[0]);

    }

}
